/*
 * Shows one season's episodes as a horizontal list in a dialog, with the current episode scrolled
 * into view and the list focused. The caller fills episodes, seasonPosition and selectedPosition
 * before showing it. onCreateView copies them into an EpisodeAdapter whose picks go to a
 * DialogOptionListener bound to this fragment. Touches on close and see-all go to TouchListener
 * objects, and dialog key presses go to a FragmentKeyListener, all bound to this fragment.
 */
package fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.EpisodeAdapter;

import app.mellario.tv.R;
import app.mellario.tv.helper.AppHelper;
import app.mellario.tv.models.WordModels;

import java.util.List;

import callbacks.SeriesPlayerCallbacks;

public class EpisodeFragment extends DialogFragment
{
    public SeriesPlayerCallbacks callback;
    public int selectedPosition;
    public int seasonPosition;
    public EpisodeAdapter episodeAdapter;
    public List episodes;
    public ImageButton closeButton;
    public RecyclerView episodeList;
    public TextView episodesText;
    public TextView seeAllText;
    /**
     * Starts as an empty WordModels so the field is never null before onCreateView replaces it
     * with the strings from AppHelper.
     */
    public WordModels words = new WordModels();

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // setStyle has to run before the dialog is built, which is why the app dialog theme is
        // applied in onCreate rather than in onCreateView.
        setStyle(STYLE_NORMAL, R.style.DialogTheme);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_episode, container, false);
        this.words = AppHelper.getWordModels(getContext());
        this.episodesText = view.findViewById(R.id.str_episodes);
        this.seeAllText = view.findViewById(R.id.txt_see_all);
        this.closeButton = view.findViewById(R.id.btn_close);
        this.episodeList = view.findViewById(R.id.recycler_episodes);
        this.episodesText.setText(this.words.getStr_more_episodes());
        this.seeAllText.setText(this.words.getSee_all());
        // The two TouchListener instances differ only in their first argument: 0 for the close
        // button and 1 for see-all.
        this.closeButton.setOnTouchListener(new TouchListener(0, this));
        this.seeAllText.setOnTouchListener(new TouchListener(1, this));
        Context context = getContext();
        List episodes = this.episodes;
        int season = this.seasonPosition;
        int selected = this.selectedPosition;
        DialogOptionListener listener = new DialogOptionListener(this, 1);
        // The adapter shares the fragment's episodes list object, so episodes, seasonPosition and
        // selectedPosition must be assigned before this runs.
        EpisodeAdapter adapter = new EpisodeAdapter(1);
        adapter.context = context;
        adapter.episodes = episodes;
        adapter.season = season;
        adapter.selectedIndex = selected;
        adapter.listener = listener;
        this.episodeAdapter = adapter;
        // The list is a horizontal, non-reversed row. Fixed size tells RecyclerView that the
        // list's own size does not change with the adapter's contents.
        this.episodeList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        this.episodeList.setHasFixedSize(true);
        this.episodeList.setAdapter(this.episodeAdapter);
        // selectedPosition is used directly as an index into episodes, so it must point at the
        // current episode for the right item to scroll into view.
        this.episodeList.scrollToPosition(this.selectedPosition);
        this.episodeList.requestFocus();
        // getDialog() already returns the dialog here, because DialogFragment creates it before
        // onCreateView. Key presses on the dialog go to a FragmentKeyListener bound to this
        // fragment.
        getDialog().setOnKeyListener(new FragmentKeyListener(this, 2));
        return view;
    }
}
