/*
 * Shows a catch-up screen for one channel, with a list of dates, a list of programs and a back
 * button. onCreate looks the channel up in the Realm store by the app-wide selected channel name
 * and shows its number, name and icon. It then attaches two empty adapters to the grids and
 * requests the channel's full EPG, handing the response to a ContentRepository callback built with
 * this activity. Key handling moves focus between the back button and the two lists. Leaving the
 * screen, by key or by click, returns RESULT_OK with an empty "is_changed" extra.
 */
package app.mellario.tv.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import adapters.MultiTypeAdapter;
import app.network.ApiClient;
import app.mellario.tv.R;
import app.mellario.tv.apps.LTVApp;
import app.mellario.tv.helper.AppHelper;
import app.mellario.tv.helper.PreferencesHelper;
import app.mellario.tv.models.EPGChannel;
import app.mellario.tv.models.WordModels;
import app.mellario.tv.view.LiveVerticalGridView;
import data.ContentRepository;
import com.bumptech.glide.Glide;
import io.realm.Realm;
import theme.ActivityTheme;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CatchUpActivity extends AppCompatActivity {

    public ImageView channelImage;
    public TextView channelName;
    public LiveVerticalGridView dateList;
    public LiveVerticalGridView epgList;
    public ProgressBar progressBar;
    public PreferencesHelper accountHelper;
    public EPGChannel channel;
    public List epgPrograms;
    public ArrayList dateItems;
    public List currentPrograms;
    public MultiTypeAdapter dateAdapter;
    public MultiTypeAdapter epgAdapter;
    /**
     * These indexes start at -1, so the up-key checks against row 0 in handleKey do not match
     * until a row has been recorded as selected.
     */
    public int selectedDateIndex = -1;
    public int pendingDateIndex = -1;
    public int selectedProgramIndex = -1;
    /**
     * Both formats use the default locale; "MMM d" yields a short month and day such as "Mar 5",
     * and "EEEE" yields the full weekday name.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d");
    public final SimpleDateFormat dayNameFormat = new SimpleDateFormat("EEEE");
    public TextView catchUpText;
    public WordModels words = new WordModels();
    public ImageButton backButton;

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Only key-down events are routed to handleKey, so each press is handled once; key-up
        // events and unconsumed keys go to the default dispatch.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (handleKey(keyEvent.getKeyCode())) {
                return true;
            }
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    // Moves focus between the back button and the two lists; returns true when the key was consumed.
    private boolean handleKey(int keyCode) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (backButton.hasFocus()) {
                        // The back button is made unfocusable on leaving it, so D-pad moves inside
                        // the lists cannot land on it; it becomes focusable again only through the
                        // up-key branch or the EPG request failure path.
                        backButton.setFocusable(false);
                        dateList.requestFocus();
                        return true;
                    }
                    return false;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Right moves to the program list only when it has programs; otherwise the key
                    // falls through to default handling.
                    if (backButton.hasFocus() && currentPrograms != null && !currentPrograms.isEmpty()) {
                        backButton.setFocusable(false);
                        epgList.requestFocus();
                        return true;
                    }
                    return false;
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Up on the first row of either list returns focus to the back button; on any
                    // other row it returns false, so the grid moves its own selection.
                    if (dateList.hasFocus() && selectedDateIndex == 0) {
                        backButton.setFocusable(true);
                        backButton.requestFocus();
                        return true;
                    } else if (epgList.hasFocus() && selectedProgramIndex == 0) {
                        backButton.setFocusable(true);
                        backButton.requestFocus();
                        return true;
                    } else {
                        return false;
                    }
                default:
                    return false;
            }
        } else {
            // The back key finishes with the same result as a back-button click.
            Intent intent = new Intent();
            intent.putExtra("is_changed", "");
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_catch_up);
        ActivityTheme.apply(this);
        accountHelper = new PreferencesHelper(this);
        words = AppHelper.getWordModels(this);
        channelImage = findViewById(R.id.channel_image);
        channelName = findViewById(R.id.channel_name);
        dateList = findViewById(R.id.date_list);
        epgList = findViewById(R.id.epg_list);
        catchUpText = findViewById(R.id.txt_catch);
        progressBar = findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.GONE);
        backButton = findViewById(R.id.image_back);
        // The back button starts out unfocusable, so initial focus goes to the lists.
        backButton.setFocusable(false);
        backButton.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("is_changed", "");
            setResult(RESULT_OK, intent);
            finish();
        });

        dateList.setNumColumns(1);
        dateList.setLoop(false);
        dateList.setPreserveFocusAfterLayout(true);
        // The one-slot array is a mutable holder handed to the listener; it starts empty.
        View[] currentDateViewHolder = new View[1];
        dateList.setOnChildViewHolderSelectedListener(new ItemSelectionListener(2, currentDateViewHolder));

        epgList.setNumColumns(1);
        epgList.setPreserveFocusAfterLayout(true);
        epgList.setLoop(false);
        View[] currentEpgViewHolder = new View[1];
        epgList.setOnChildViewHolderSelectedListener(new ItemSelectionListener(3, currentEpgViewHolder));
        catchUpText.setText(words.getCatch_up());

        // Look up the selected channel by its name
        channel = ContentRepository.getInstance().realm.where(EPGChannel.class).equalTo("name", LTVApp.selectedChannelName).findFirst();
        channelName.setText(channel.getNum() + " " + channel.getName());
        // Glide's error() shows the home logo when the icon load fails; the catch covers
        // exceptions thrown while the request is being set up and loads the logo instead.
        try {
            Glide.with(this).load(channel.getStream_icon()).error(R.drawable.home_logo).into(channelImage);
        } catch (Exception exception) {
            Glide.with(this).load(R.drawable.home_logo).error(R.drawable.home_logo).into(channelImage);
        }
        
        // Both adapters start with empty data lists and no selected position.
        ArrayList adapterData = new ArrayList();
        SelectionCallback dateCallback = new SelectionCallback(0, this);
        dateAdapter = new MultiTypeAdapter(1);
        dateAdapter.selectedPosition = -1;
        dateAdapter.host = this;
        dateAdapter.data = adapterData;
        dateAdapter.listener = dateCallback;
        dateList.setAdapter(dateAdapter);
        
        ArrayList epgAdapterData = new ArrayList();
        ListActionCallback epgClickListener = new ListActionCallback(this, 1); 
        epgAdapter = new MultiTypeAdapter(3);
        epgAdapter.selectedPosition = -1;
        epgAdapter.host = this;
        epgAdapter.data = epgAdapterData;
        epgAdapter.listener = epgClickListener;
        epgList.setAdapter(epgAdapter);
        
        // The spinner is shown before the request; the catch below hides it again on failure.
        progressBar.setVisibility(View.VISIBLE);
        
        try {
            // The request uses the stored server URL, username, password and the channel's stream
            // id; enqueue does not block onCreate.
            ApiClient.createService(this.accountHelper.getServerUrl())
                    .get_full_epg(this.accountHelper.getUsername(), this.accountHelper.getPassword(), channel.getStream_id())
                    .enqueue(new ContentRepository(8, this));
        } catch (Exception e) {
            // On failure, the no-EPG message is shown and the program list is set empty. With
            // nothing to navigate, the back button is made focusable and given focus.
            Toast.makeText(this, words.getNo_epg_avaliable(), Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
            epgPrograms = new ArrayList();
            backButton.setFocusable(true);
            backButton.requestFocus();
        }
    }
}
