/*
 * Shows a grid of subtitle colours, for either the text or the background depending on
 * isTextColor, with the saved colour marked. A preview line is styled with the saved subtitle
 * colours and size. The marked entry is found by matching the stored preference string against the
 * relevant colour array. The array, that index and a DialogOptionListener bound to this fragment
 * are then passed to an OptionAdapter, which reports picks to that listener. The caller must set
 * context and isTextColor before show, because onCreateView reads this.context rather than
 * getContext().
 */
package fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;

import adapters.OptionAdapter;

import app.mellario.tv.R;
import app.mellario.tv.activities.ItemSelectionListener;
import app.mellario.tv.helper.PreferencesHelper;
import app.mellario.tv.helper.AppHelper;
import app.mellario.tv.models.WordModels;
import app.mellario.tv.view.LiveVerticalGridView;

import com.google.gson.Gson;

public class SubtitleColorFragment extends DialogFragment
{
    /**
     * Index into whichever colour array is shown; it stays 0 until onCreateView finds the stored
     * colour.
     */
    public int selectedIndex;
    /**
     * True selects the text colours and the "subtitle_color" preference; false selects the
     * background colours and "subtitle_bg_color".
     */
    public boolean isTextColor;

    public String[] textColors;
    public String[] backgroundColors;
    /** Holds (as target) the SubtitleSettingsFragment whose previews follow the chosen colour. */
    public M3UParser settingsHolder;
    /**
     * Set by the caller. PreferencesHelper, the string lookup, the TV check and the preferences
     * read all use it, so it must be non-null before the view is built.
     */
    public Context context;
    public PreferencesHelper prefs;
    public WordModels words;
    public TextView headerText;
    public TextView previewText;
    public LiveVerticalGridView colorList;

    public SubtitleColorFragment() {
        this.selectedIndex = 0;
        this.isTextColor = true;
        this.words = new WordModels();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NORMAL, R.style.DialogTheme);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_color, container, false);
        this.prefs = new PreferencesHelper(this.context);
        this.words = AppHelper.getWordModels(this.context);
        this.headerText = view.findViewById(R.id.txt_header);
        this.previewText = view.findViewById(R.id.txt_subtitle);
        this.colorList = view.findViewById(R.id.recycler_colors);
        if (AppHelper.isTv(this.context)) {
            // On TV the grid has five columns, no wrap-around and focus kept after layout;
            // elsewhere a five-column GridLayoutManager gives the same shape.
            this.colorList.setNumColumns(5);
            this.colorList.setLoop(false);
            this.colorList.setPreserveFocusAfterLayout(true);
            this.colorList.setOnChildViewHolderSelectedListener(new ItemSelectionListener(27, new View[] { null }));
        }
        else {
            this.colorList.setLayoutManager(new GridLayoutManager(this.context, 5));
            this.colorList.setHasFixedSize(true);
        }
        if (this.isTextColor) {
            this.headerText.setText(this.words.getSubtitel_color());
        }
        else {
            this.headerText.setText(this.words.getSubtitel_background());
        }
        this.textColors = getResources().getStringArray(R.array.subtitle_colors);
        this.backgroundColors = getResources().getStringArray(R.array.subtitle_background_colors);
        if (this.isTextColor) {
            final Context context = this.context;
            final String[] textColors = this.textColors;
            new Gson();
            final SharedPreferences sharedPreferences = context.getSharedPreferences("PREF", Context.MODE_PRIVATE);
            String storedColor;
            try {
                // getString throws ClassCastException on a value of another type; the fallback
                // then uses the same default string.
                storedColor = sharedPreferences.getString("subtitle_color", "#ffffff");
            }
            catch (Exception ignored) {
                storedColor = "#ffffff";
            }
            // index of the stored color, first entry if it is not in the list
            int selectedIndex = 0;
            for (int index = 0; index < textColors.length; index++) {
                // The match ignores case and the first match wins. For example, a stored "#FFFFFF"
                // selects an entry "#ffffff".
                if (storedColor.equalsIgnoreCase(textColors[index])) {
                    selectedIndex = index;
                    break;
                }
            }
            this.selectedIndex = selectedIndex;
        }
        else {
            final Context context = this.context;
            final String[] backgroundColors = this.backgroundColors;
            new Gson();
            final SharedPreferences sharedPreferences = context.getSharedPreferences("PREF", Context.MODE_PRIVATE);
            String storedColor;
            try {
                storedColor = sharedPreferences.getString("subtitle_bg_color", "#00ffffff");
            }
            catch (Exception ignored) {
                storedColor = "#00ffffff";
            }
            // Same search as the text branch, run against the background array and falling back to
            // index 0.
            int selectedIndex = 0;
            for (int index = 0; index < backgroundColors.length; index++) {
                if (storedColor.equalsIgnoreCase(backgroundColors[index])) {
                    selectedIndex = index;
                    break;
                }
            }
            this.selectedIndex = selectedIndex;
        }
        // The preview always shows both saved colours, whichever one is being picked.
        // Color.parseColor throws IllegalArgumentException if a stored value is not a colour
        // string it can read.
        this.previewText.setBackgroundColor(Color.parseColor(this.prefs.getSubtitleBackgroundColor()));
        this.previewText.setTextColor(Color.parseColor(this.prefs.getSubtitleColor()));
        // Points, matching the "pt" labels on the settings screen.
        this.previewText.setTextSize(TypedValue.COMPLEX_UNIT_PT, this.prefs.getSubtitleSize());
        // In the adapter, extra holds the colours shown, selected the marked index and items the
        // listener that receives picks.
        String[] options = this.isTextColor ? this.textColors : this.backgroundColors;
        int selected = this.selectedIndex;
        DialogOptionListener selectionListener = new DialogOptionListener(this, 6);
        OptionAdapter adapter = new OptionAdapter(3);
        adapter.extra = options;
        adapter.selected = selected;
        adapter.items = selectionListener;
        this.colorList.setAdapter(adapter);
        getDialog().setOnKeyListener(new FragmentKeyListener(this, 10));
        return view;
    }
}
