/*
 * Lets the user pick which categories of one content type to hide: mode 0 live, 1 VOD, 2 series.
 * The caller sets mode, settingActivity and host before the view is built. onCreateView lists the
 * stored categories after the first offset entries and pre-checks those whose ids are already
 * hidden; rows report checks through DialogOptionListener. The all button toggles every row and
 * cancel closes. OK applies the selection through AdultFilterConfig and saves it as JSON under a
 * per-playlist key.
 */
package fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import function.DispatchingFunction;

import adapters.MediaAdapter;

import app.mellario.tv.R;
import app.mellario.tv.activities.SettingActivity;
import app.mellario.tv.helper.AppHelper;
import app.mellario.tv.helper.PreferencesHelper;
import app.mellario.tv.models.CategoryModel;
import app.mellario.tv.models.WordModels;

import login.AdultFilterConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HideCategoriesFragment extends DialogFragment implements View.OnClickListener {
    public RecyclerView recyclerView;
    public TextView headerText;
    public Button okButton;
    public Button cancelButton;
    public Button allButton;
    /**
     * Ids of the categories to hide; replaced by the stored hidden ids in onCreateView and written
     * out on OK.
     */
    public List selected = new ArrayList();
    public MediaAdapter adapter;
    public PreferencesHelper prefsHelper;
    public SettingActivity settingActivity;
    public WordModels words = new WordModels();
    // 0 = live, 1 = VOD, 2 = series
    public int mode;
    /**
     * names, ids and checked are parallel arrays indexed like the adapter rows.
     */
    public String[] names;
    public ArrayList categories;
    public boolean[] checked;
    public String[] ids;
    public DispatchingFunction host;
    /**
     * Count of leading stored categories left out of the list.
     */
    public int offset = 0;

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_all) {
            // Fewer selected ids than listed ones checks every row; otherwise every row is
            // cleared. With 5 rows and 3 selected, all 5 become checked, and pressing again with 5
            // of 5 clears them.
            if (this.selected.size() < this.ids.length) {
                this.adapter.setAllChecked(true);
                // Copied into an ArrayList because Arrays.asList is fixed-size and backed by ids:
                // an add or remove on selected would fail, and a set would write into ids.
                this.selected = new ArrayList(Arrays.asList(this.ids));
                return;
            }
            this.adapter.setAllChecked(false);
            this.selected = new ArrayList();
        } else if (id == R.id.btn_cancel) {
            dismiss();
        } else if (id == R.id.btn_ok) {
            if (this.mode == 0) {
                List hiddenIds = this.selected;
                // The filter is applied before the ids are saved. The playlist id is appended to
                // the key, so with a playlist id of 12 the list goes under
                // invisible_live_categories12.
                AdultFilterConfig.applyLiveFilter(this.settingActivity, hiddenIds);
                SharedPreferences.Editor editor = this.prefsHelper.preferences.edit();
                editor.putString("invisible_live_categories" + this.prefsHelper.getPlaylistId(), this.prefsHelper.gson.toJson(hiddenIds));
                editor.apply();
            } else if (this.mode == 1) {
                List hiddenIds = this.selected;
                AdultFilterConfig.applyVodFilter(hiddenIds, this.settingActivity);
                SharedPreferences.Editor editor = this.prefsHelper.preferences.edit();
                editor.putString("invisible_vod_categories" + this.prefsHelper.getPlaylistId(), this.prefsHelper.gson.toJson(hiddenIds));
                editor.apply();
            } else if (this.mode == 2) {
                List hiddenIds = this.selected;
                AdultFilterConfig.applySeriesFilter(hiddenIds, this.settingActivity);
                SharedPreferences.Editor editor = this.prefsHelper.preferences.edit();
                editor.putString("invisible_series_categories" + this.prefsHelper.getPlaylistId(), this.prefsHelper.gson.toJson(hiddenIds));
                editor.apply();
            }
            // The result is discarded; the call throws NullPointerException when host is null, so
            // OK needs host set.
            this.host.getClass();
            dismiss();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NORMAL, R.style.DialogTheme);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_hide_categories, viewGroup, false);
        this.headerText = view.findViewById(R.id.txt_header);
        this.recyclerView = view.findViewById(R.id.recyclerGroups);
        this.okButton = view.findViewById(R.id.btn_ok);
        this.cancelButton = view.findViewById(R.id.btn_cancel);
        this.allButton = view.findViewById(R.id.btn_all);
        this.okButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        this.allButton.setOnClickListener(this);
        // Preferences and words come from settingActivity, so it must be set before the view is
        // created.
        this.prefsHelper = new PreferencesHelper(this.settingActivity);
        WordModels wordModels = AppHelper.getWordModels(this.settingActivity);
        this.words = wordModels;
        this.headerText.setText(wordModels.getSelect_categories_you_want_to_hide());
        this.okButton.setText(this.words.getOk());
        this.allButton.setText(this.words.getSelect_all());
        this.cancelButton.setText(this.words.getCancel());
        // the first `offset` entries of each list are skipped and cannot be hidden
        if (this.mode == 0) {
            this.categories = new ArrayList();
            // Live skips the group names plus 5 entries: with 2 group names and 20 live
            // categories, offset is 7 and the rows hold entries 7 to 19. A list no longer than
            // offset gives no rows.
            this.offset = this.prefsHelper.getGroupNames().size() + 5;
            for (int index = 0; index < this.prefsHelper.getLiveCategories().size() - this.offset; index++) {
                this.categories.add(this.prefsHelper.getLiveCategories().get(this.offset + index));
            }
            this.selected = this.prefsHelper.getHiddenLiveIds();
        } else if (this.mode == 1) {
            this.categories = new ArrayList();
            // VOD and series skip the first 3 entries.
            this.offset = 3;
            for (int index = 0; index < this.prefsHelper.getMovieCategories().size() - this.offset; index++) {
                this.categories.add(this.prefsHelper.getMovieCategories().get(this.offset + index));
            }
            this.selected = this.prefsHelper.getHiddenVodIds();
        } else if (this.mode == 2) {
            this.categories = new ArrayList();
            this.offset = 3;
            for (int index = 0; index < this.prefsHelper.getSeriesCategories().size() - this.offset; index++) {
                this.categories.add(this.prefsHelper.getSeriesCategories().get(this.offset + index));
            }
            this.selected = this.prefsHelper.getHiddenSeriesIds();
        }
        this.names = new String[this.categories.size()];
        this.ids = new String[this.categories.size()];
        this.checked = new boolean[this.names.length];
        for (int index = 0; index < this.categories.size(); index++) {
            CategoryModel categoryModel = (CategoryModel) this.categories.get(index);
            this.names[index] = categoryModel.getName();
            this.ids[index] = categoryModel.getId();
            // A row starts checked when its id is in the stored hidden list.
            this.checked[index] = this.selected.contains(categoryModel.getId());
        }
        MediaAdapter mediaAdapter = new MediaAdapter(this.names, this.checked, new DialogOptionListener(this, 3));
        this.adapter = mediaAdapter;
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setAdapter(mediaAdapter);
        // Key presses on the dialog go to a listener tagged 4 that receives this fragment.
        getDialog().setOnKeyListener(new FragmentKeyListener(this, 4));
        return view;
    }
}
