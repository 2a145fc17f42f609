/*
 * Receives row events from the dialogs' lists and writes each result straight into the public
 * fields of the owning fragment, which it casts according to kind. onSelected handles the checkbox
 * lists (kinds 0 and 3) and passes the other kinds to onOptionChosen. onOptionChosen records
 * single-choice picks; for colours it also saves the colour and updates the previews at once.
 * onEpisodeSelected serves the episode sheet. If kind does not match the fragment's real class,
 * the first event throws ClassCastException.
 */
package fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import app.mellario.tv.activities.mobile.SeriesMobilePlayer;
import app.mellario.tv.models.EpisodeModel;

/**
 * The option and checkbox lists of the dialogs report here; kind names the dialog: 0
 * ClearResumeFragment (resume rows), 1 EpisodeFragment (an episode), 2 ExternalPlayerFragment,
 * 3 HideCategoriesFragment (category rows), 4 LanguageFragment, 5 SortFragment, 6
 * SubtitleColorFragment (a colour).
 */
public final class DialogOptionListener implements callbacks.SelectionListener, listeners.Listener {
    /**
     * Typed as Object so that one listener class can serve every dialog; each branch casts it to
     * the class its kind names.
     */
    public final Object fragment;
    public final int kind;

    public DialogOptionListener(Object fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    /** A row was clicked (single-choice lists) or its box was ticked or cleared (checkbox lists). */
    @Override
    public void onSelected(int position, boolean checked) {
        switch (kind) {
            case 0: {
                // A ticked resume entry is cleared on OK: it leaves the kept names.
                ClearResumeFragment clear = (ClearResumeFragment) fragment;
                // position indexes entryNames, which lines up with the adapter's rows.
                String name = clear.entryNames[position];
                if (checked) {
                    // remove takes out one occurrence of the name. On the other branch, the
                    // contains check keeps the name from being added twice when a row is cleared
                    // more than once.
                    clear.keptNames.remove(name);
                } else if (!clear.keptNames.contains(name)) {
                    clear.keptNames.add(name);
                }
                return;
            }
            case 3: {
                // A ticked category is hidden: its id joins the selection.
                HideCategoriesFragment hide = (HideCategoriesFragment) fragment;
                // ids lines up with the category rows. The contains check keeps each id in
                // selected only once, however often a row is ticked.
                String id = hide.ids[position];
                if (checked) {
                    if (!hide.selected.contains(id)) {
                        hide.selected.add(id);
                    }
                } else {
                    hide.selected.remove(id);
                }
                return;
            }
            case 1:
                // The episode sheet reports through onEpisodeSelected.
                return;
            default:
                // Kinds 2, 4, 5 and 6 are single-choice lists, and onOptionChosen handles them.
                onOptionChosen(position, checked);
        }
    }

    /** The chosen row of a single-choice list; OK then reports it. */
    public void onOptionChosen(int position, boolean selected) {
        switch (kind) {
            case 2:
                ((ExternalPlayerFragment) fragment).selectedPosition = position;
                return;
            case 4:
                ((LanguageFragment) fragment).selectedIndex = position;
                return;
            case 5:
                ((SortFragment) fragment).selectedIndex = position;
                return;
            case 6: {
                // A picked colour is saved at once and shown in both dialogs' previews.
                SubtitleColorFragment colors = (SubtitleColorFragment) fragment;
                // One picker serves both the text colour and the background colour. isTextColor
                // chooses both the option list and the preference key.
                String[] options = colors.isTextColor ? colors.textColors : colors.backgroundColors;
                colors.selectedIndex = position;
                // apply updates the in-memory preferences at once and writes them to disk in the
                // background, so the caller is not blocked.
                SharedPreferences.Editor editor = colors.context.getSharedPreferences("PREF", Context.MODE_PRIVATE).edit();
                editor.putString(colors.isTextColor ? "subtitle_color" : "subtitle_bg_color", options[position]);
                editor.apply();
                if (colors.isTextColor) {
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse, so every option must be a valid colour string.
                    colors.previewText.setTextColor(Color.parseColor(options[position]));
                } else {
                    colors.previewText.setBackgroundColor(Color.parseColor(options[position]));
                }
                // settingsHolder is an M3UParser of type 1, whose target is the
                // SubtitleSettingsFragment that opened this picker.
                SubtitleSettingsFragment settings = (SubtitleSettingsFragment) colors.settingsHolder.target;
                // textColorPreview is the only thing checked: when it is null, neither preview is
                // updated.
                if (settings.textColorPreview != null) {
                    settings.textColorPreview.setBackgroundColor(Color.parseColor(settings.prefs.getSubtitleColor()));
                    settings.bgColorPreview.setBackgroundColor(Color.parseColor(settings.prefs.getSubtitleBackgroundColor()));
                }
                return;
            }
            // Checkbox kinds that end up here go back to onSelected. onSelected handles 0 and 3
            // itself, so the two methods never call each other in a loop.
            case 0:
            case 3:
                onSelected(position, selected);
                return;
            default:
                // The episode sheet reports through onEpisodeSelected.
        }
    }

    /** An episode of the player's sheet: the player saves its place and plays it. */
    public void onEpisodeSelected(EpisodeModel episode, int position) {
        // fragment must be an EpisodeFragment here. The player is reached through the sheet's
        // callback.
        EpisodeFragment sheet = (EpisodeFragment) fragment;
        SeriesMobilePlayer player = sheet.callback.player;
        // The place is saved before playEpisode, so the position in the current episode is stored
        // before playback moves to the new one.
        player.saveResumePosition();
        player.playEpisode(position);
        // The sheet closes only after the new episode has been started.
        sheet.dismiss();
    }
}
