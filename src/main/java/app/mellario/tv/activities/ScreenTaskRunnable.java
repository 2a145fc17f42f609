/*
 * Runs one small job per kind on a single target. Kind 1 dismisses a dialog fragment, kinds 7 and
 * 8 refresh a player's position, duration and progress bar, and kind 18 runs a delayed channel
 * search. The player kinds keep going by reposting this same instance on the activity's
 * progressHandler every second, and they read the activity's player fresh on each run. The search
 * kind works with the fragment's searchCountdown and searchTask: each run lowers the counter and
 * reposts searchTask, and the run that finds it at zero queries the content repository and passes
 * the channels, with a matching visibility array, to the channel adapter.
 */
package app.mellario.tv.activities;

import android.os.Handler;
import android.os.SystemClock;

import androidx.media3.exoplayer.ExoPlayer;

import app.mellario.tv.models.CategoryModel;
import app.mellario.tv.models.EPGChannel;

import fragments.SearchChannelFragment;

import io.realm.RealmResults;

/**
 * Runnable that performs one of several small tasks, selected by {@link #kind},
 * on the object held in {@link #target}.
 */
public final class ScreenTaskRunnable implements Runnable {
    /** Selects the task performed by {@link #run()}. */
    public final int kind;
    /** Object the selected task works on. */
    public final Object target;

    /**
     * Both fields are final, so a reposted instance always repeats the same task on the same
     * target.
     */
    public ScreenTaskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Each case casts target to the type its task expects, so a target of another type throws
        // ClassCastException. Every kind not listed, including negative kinds and kinds above 28,
        // reaches the default case.
        int channelIndex = 0;
        switch (kind) {
            case 1:
                {
                    // onDismiss receives whatever getDialog() returns at the moment this runs.
                    androidx.fragment.app.DialogFragment dialogFragment = (androidx.fragment.app.DialogFragment) target;
                    dialogFragment.onDismiss(dialogFragment.getDialog());
                    return;
                }
            case 7:
                {
                    // Polls once a second by reposting this task. With no player it keeps polling,
                    // and any exception resets the bar to 0 but keeps polling. Polling stops once
                    // progress is above 98 percent.
                    CatchUpPlayerActivity activity = (CatchUpPlayerActivity) target;
                    Handler handler = activity.progressHandler;
                    try {
                        ExoPlayer player = activity.player;
                        if (player != null) {
                            // getDuration() can report an unknown duration as a negative constant
                            // before the media is ready, and that value goes to formatDuration and
                            // getProgressPercent unchanged.
                            long duration = player.getDuration();
                            long position = activity.player.getCurrentPosition();
                            activity.positionText.setText(theme.ActivityTheme.formatDuration(position));
                            activity.durationText.setText(theme.ActivityTheme.formatDuration(duration));
                            int percent = theme.ActivityTheme.getProgressPercent(position, duration);
                            activity.progressBar.setProgress(percent);
                            // For example, 99 ends polling while 98 still reposts, and the value
                            // returned by getProgressPercent is the only input to this test.
                            if (percent > 98) {
                                // This removes only pending posts of progressRunnable. Returning
                                // here is what skips the repost of this task.
                                handler.removeCallbacks(activity.progressRunnable);
                                return;
                            }
                        }
                    } catch (Exception e) {
                        activity.progressBar.setProgress(0);
                    }
                    // This line is reached when there is no player, after an exception, or at 98
                    // percent or less, and reposting this instance keeps its kind and target for
                    // the next run.
                    handler.postDelayed(this, 1000L);
                    return;
                }
            case 8:
                {
                    // Same polling rules as the catch-up player: once a second, reset to 0 on an
                    // exception, stop above 98 percent.
                    MoviePlayerActivity activity = (MoviePlayerActivity) target;
                    Handler handler = activity.progressHandler;
                    try {
                        ExoPlayer player = activity.player;
                        if (player != null) {
                            long duration = player.getDuration();
                            long position = activity.player.getCurrentPosition();
                            activity.positionText.setText(theme.ActivityTheme.formatDuration(position));
                            activity.durationText.setText(theme.ActivityTheme.formatDuration(duration));
                            int percent = theme.ActivityTheme.getProgressPercent(position, duration);
                            activity.progressBar.setProgress(percent);
                            if (percent > 98) {
                                handler.removeCallbacks(activity.progressRunnable);
                                return;
                            }
                        }
                    } catch (Exception e) {
                        activity.progressBar.setProgress(0);
                    }
                    handler.postDelayed(this, 1000L);
                    return;
                }
            case 18:
                {
                    // Debounces the search. While the countdown is above zero, it decrements and
                    // reposts searchTask one second later. Starting at 2, the search runs on
                    // the third run, about two seconds after the first.
                    SearchChannelFragment fragment = (SearchChannelFragment) target;
                    int countdown = fragment.searchCountdown;
                    if (countdown == 0) {
                        // The search text is read only when the countdown reaches zero, so the
                        // query uses whatever was typed last, trimmed, together with the selected
                        // category and isM3u.
                        RealmResults results = data.ContentRepository.getInstance()
                                .getChannels((CategoryModel) fragment.categories.get(fragment.selectedCategory), fragment.searchBox.getText().toString().trim(), fragment.isM3u, 0);
                        fragment.allChannels = results;
                        // The array is sized to the results so that indexes line up with channels.
                        // An entry is true when the channel's name is not in hiddenChannels.
                        fragment.selected = new boolean[results.size()];
                        // channelIndex starts at 0 from its declaration at the top of run(). For
                        // example, with three results where only the second channel's name is in
                        // selectedNames, selected becomes {true, false, true}.
                        for (; channelIndex < fragment.allChannels.size(); channelIndex++) {
                            fragment.selected[channelIndex] = !fragment.selectedNames.contains(((EPGChannel) fragment.allChannels.get(channelIndex)).getName());
                        }
                        // The adapter gets the results and the flags built from them in one call,
                        // so it never sees one without the other.
                        fragment.channelAdapter.setChannels(fragment.allChannels, fragment.selected);
                    } else {
                        // This task only lowers the counter and never raises it, so another search
                        // needs searchCountdown set again.
                        fragment.searchCountdown = countdown - 1;
                        // This reposts fragment.searchTask, not this instance, one second after
                        // the current uptime, which has the same effect as postDelayed with 1000
                        // ms.
                        fragment.handler.postAtTime(fragment.searchTask, SystemClock.uptimeMillis() + 1000L);
                    }
                    return;
                }
            default:
                return;
        }
    }
}
