/*
 * Shows a checklist of saved movie or series resume entries and, on OK, rewrites the stored list
 * and syncs each entry's progress. onCreateView loads the entries through PreferencesHelper into
 * entryNames and checkedStates and puts every name into keptNames. Row toggles reach keptNames
 * through DialogOptionListener kind 0, and the select-all button replaces keptNames in one step.
 * On OK, onClick turns keptNames back into models, stores them, clears every listed entry through
 * ContentRepository and then restores the kept ones. mode and activity are read in onCreateView,
 * so changing them after the view is built does not change the header or the list.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.MediaAdapter;
import app.mellario.tv.R;
import app.mellario.tv.activities.SettingActivity;
import app.mellario.tv.helper.AppHelper;
import app.mellario.tv.helper.PreferencesHelper;
import app.mellario.tv.models.ResumeModel;
import app.mellario.tv.models.ResumeSeriesModel;
import app.mellario.tv.models.WordModels;
import handlers.SeriesSyncCallback;
import listeners.MovieSyncCallback;
import data.ContentRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Dialog for clearing saved resume entries. A checked row marks an entry for removal:
 * keptNames starts with every name and holds the entries that will be kept.
 */
public class ClearResumeFragment extends DialogFragment implements View.OnClickListener {

    public RecyclerView recyclerView;

    /**
     * Row labels, one per loaded entry. DialogOptionListener reads entryNames[position] to turn a
     * row toggle into a name, and select-all copies the whole array back into keptNames.
     */
    public String[] entryNames;
    /**
     * Passed to MediaAdapter with entryNames. A new boolean array is all false, so every row
     * starts unchecked.
     */
    public boolean[] checkedStates;
    /**
     * 0 shows the channel header, 1 works on movie resumes, 2 on series resumes. Only 1 and 2 fill
     * entryNames and checkedStates.
     */
    public int mode = 0;
    /**
     * Passed to PreferencesHelper and AppHelper.getWordModels in onCreateView.
     */
    public SettingActivity activity;
    public MediaAdapter adapter;

    public Button okButton, cancelButton, selectAllButton;
    public TextView headerText;
    public PreferencesHelper preferencesHelper;

    /**
     * The movie resumes as loaded in onCreateView. OK matches keptNames against this list and
     * sends a clearing sync for every entry in it.
     */
    public List<ResumeModel> movieList = new ArrayList<>();
    /**
     * The series counterpart of movieList, used the same way when mode is 2.
     */
    public List<ResumeSeriesModel> seriesList = new ArrayList<>();
    /**
     * Holds names rather than models, so DialogOptionListener can add and remove entries by the
     * label of a row.
     */
    public ArrayList<String> keptNames = new ArrayList<>();

    public ClearResumeFragment() {
        // Required empty public constructor
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // setStyle runs in onCreate because the dialog is created after onCreate, so the theme
        // applies to it.
        setStyle(STYLE_NORMAL, R.style.DialogTheme);
    }

    /**
     * This default is replaced in onCreateView by the texts from AppHelper, which fill the header
     * and the three buttons.
     */
    public WordModels wordModels = new WordModels();

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_hide_categories, viewGroup, false);
        headerText = view.findViewById(R.id.txt_header);
        recyclerView = view.findViewById(R.id.recyclerGroups);
        okButton = view.findViewById(R.id.btn_ok);
        cancelButton = view.findViewById(R.id.btn_cancel);
        selectAllButton = view.findViewById(R.id.btn_all);

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);

        preferencesHelper = new PreferencesHelper(activity);

        wordModels = AppHelper.getWordModels(activity);

        // Any mode other than 0, 1 or 2 leaves the header with the text the layout gives it.
        if (mode == 0) headerText.setText(wordModels.getClear_channel_header());
        else if (mode == 1)
            headerText.setText(wordModels.getClear_movie_header());
        else if (mode == 2)
            headerText.setText(wordModels.getClear_series_header());

        okButton.setText(wordModels.getOk());
        selectAllButton.setText(wordModels.getSelect_all());
        cancelButton.setText(wordModels.getCancel());

        // Every name starts in keptNames with its box unchecked, so pressing OK without
        // touching anything keeps every entry.
        if (mode == 1) {
            movieList = new ArrayList<>();
            // keptNames is reset before names are added, so a second onCreateView on the same
            // instance does not add every name twice.
            keptNames = new ArrayList<>();
            // An empty stored list gives zero-length arrays, and the dialog shows no rows.
            movieList = preferencesHelper.getMovieResumes();
            entryNames = new String[movieList.size()];
            checkedStates = new boolean[movieList.size()];
            for (int i = 0; i < movieList.size(); i++) {
                keptNames.add(movieList.get(i).getName());
                entryNames[i] = movieList.get(i).getName();
            }
        } else if (mode == 2) {
            seriesList = new ArrayList<>();
            keptNames = new ArrayList<>();
            seriesList = preferencesHelper.getSeriesResumes();
            entryNames = new String[seriesList.size()];
            checkedStates = new boolean[seriesList.size()];
            for (int i = 0; i < seriesList.size(); i++) {
                keptNames.add(seriesList.get(i).getName());
                entryNames[i] = seriesList.get(i).getName();
            }
        }
        // entryNames and checkedStates are index-aligned with movieList or seriesList, so row i is
        // entry i.
        adapter = new MediaAdapter(entryNames, checkedStates, new DialogOptionListener(this, 0));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
          recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.btn_all) {
            // Kept names mean some rows are unchecked, so the button checks everything and the
            // kept list becomes empty. With every row checked it unchecks everything and every
            // name is kept again, once.
            if (keptNames.size() > 0) {
                adapter.setAllChecked(true);
                keptNames = new ArrayList<>();
            } else {
                adapter.setAllChecked(false);
                // The fixed-size list from Arrays.asList is copied into an ArrayList, because
                // DialogOptionListener later adds and removes names and a fixed-size list rejects
                // that.
                keptNames = new ArrayList<>(Arrays.asList(entryNames));
            }
        } else if (id == R.id.btn_cancel) {
            // Cancel discards every tick: nothing is stored or synced.
            dismiss();
        } else if (id == R.id.btn_ok) {
            // The dialog is closed before saving. The steps below only use this instance's fields,
            // which stay set after dismiss.
            dismiss();

            if (mode == 1) {
                // Keep only the entries whose names are still selected
                ArrayList<ResumeModel> keptMovies = new ArrayList<>();
                // The kept list follows the order of keptNames, not the stored order. Names
                // match ignoring case, and each name keeps only its first match. For example, kept
                // ["b", "A"] over stored [A, B] gives [B, A].
                for (String name : keptNames) {
                    for (ResumeModel m : movieList) {
                        if (name.equalsIgnoreCase(m.getName())) {
                            keptMovies.add(m);
                            break;
                        }
                    }
                }
                // Replaces the stored movie resumes with the kept subset. If every row was ticked,
                // keptMovies is empty and an empty list is stored.
                preferencesHelper.setMovieResumes(keptMovies);

                // Every entry shown in the dialog is first synced as not resumable with zero
                // positions. The kept entries are then re-synced with their stored positions, so
                // only removed entries end up cleared.
                for (ResumeModel m : movieList) {
                    // Every entry, kept or not, is sent with resumable false and both positions 0.
                    // The restore pass below then overwrites the kept ones.
                    ContentRepository.getInstance().saveProgress(m.getName(), m.getTmdb_id(), false, 0, 0, new MovieSyncCallback(22));
                }
                // This is read back after setMovieResumes, so it holds exactly the kept entries.
                List<ResumeModel> resume = preferencesHelper.getMovieResumes();
                // With nothing kept the list is empty and no restore call is made.
                if (resume.size() > 0) {
                    for (ResumeModel m : resume) {
                        ContentRepository.getInstance().saveProgress(m.getName(), m.getTmdb_id(), true, m.getLast_position(), m.getPro(), new MovieSyncCallback(23));
                    }
                }

            } else if (mode == 2) {
                // Keep only the entries whose names are still selected
                ArrayList<ResumeSeriesModel> keptSeries = new ArrayList<>();
                // The matching is the same as for movies: it follows keptNames order, compares
                // names ignoring case and takes the first match for each name.
                for (String name : keptNames) {
                    for (ResumeSeriesModel m : seriesList) {
                        if (name.equalsIgnoreCase(m.getName())) {
                            keptSeries.add(m);
                            break;
                        }
                    }
                }
                // Stores the kept series before they are read back for the restore pass.
                preferencesHelper.setSeriesResumes(keptSeries);

                // The same two passes as for movies: first clear everything that was listed, then
                // restore what was kept.
                for (ResumeSeriesModel m : seriesList) {
                    // Series entries are synced by name alone, with no id, and with both the
                    // season and episode positions at 0.
                    ContentRepository.getInstance().saveEpisodeState(m.getName(), false, 0, 0, new SeriesSyncCallback(23));
                }
                // Read back after setSeriesResumes, so it holds exactly the kept series.
                List<ResumeSeriesModel> resume = preferencesHelper.getSeriesResumes();
                for (ResumeSeriesModel m : resume) {
                    // Restores each kept series with its stored season and episode positions.
                    ContentRepository.getInstance().saveEpisodeState(m.getName(), true, m.getSeason_pos(), m.getEpisode_pos(), new SeriesSyncCallback(24));
                }
            }


        }
    }
}
