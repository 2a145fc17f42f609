/*
 * Keeps the volume slider of one of four player screens in step with the music stream volume
 * whenever the observed content changes. `kind` selects the type that `target` is cast to: 0 is
 * LiveChannelMobileActivity, 1 LiveMobileActivity, 2 MovieMobilePlayer, and any other value
 * SeriesMobilePlayer. A kind that does not match the activity throws ClassCastException on the
 * first change. When the Handler passed to the constructor is non-null, onChange runs on that
 * Handler's thread.
 */
package callbacks;

import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import app.mellario.tv.activities.mobile.LiveChannelMobileActivity;
import app.mellario.tv.activities.mobile.LiveMobileActivity;
import app.mellario.tv.activities.mobile.MovieMobilePlayer;
import app.mellario.tv.activities.mobile.SeriesMobilePlayer;

public final class VolumeObserver extends ContentObserver {
    public final int kind;
    public final AppCompatActivity target;

    public VolumeObserver(AppCompatActivity context, Handler handler, int kind) {
        super(handler);
        this.kind = kind;
        this.target = context;
    }

    @Override // android.database.ContentObserver
    public final void onChange(boolean selfChange) {
        switch (kind) {
            case 0: {
                // Every case calls `super.onChange` first and only then casts `target`.
                super.onChange(selfChange);
                LiveChannelMobileActivity activity = (LiveChannelMobileActivity) target;
                AudioManager audioManager = activity.audioManager;
                // If the audio manager or the bar is null, the change is ignored without error.
                if (audioManager != null && activity.volumeBar != null) {
                    // The music stream's raw volume index becomes the progress, so the bar's range
                    // must be 0..getStreamMaxVolume(STREAM_MUSIC) for positions to match.
                    activity.volumeBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                    return;
                }
                return;
            }
            case 1: {
                super.onChange(selfChange);
                LiveMobileActivity activity = (LiveMobileActivity) target;
                AudioManager audioManager = activity.audioManager;
                if (audioManager != null && activity.volumeSeekBar != null) {
                    // Same as case 0, except that it writes to `volumeSeekBar` instead of
                    // `volumeBar`; cases 2 and the default do the same for their activities.
                    activity.volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                    return;
                }
                return;
            }
            case 2: {
                super.onChange(selfChange);
                MovieMobilePlayer activity = (MovieMobilePlayer) target;
                AudioManager audioManager = activity.audioManager;
                if (audioManager != null && activity.volumeSeekBar != null) {
                    activity.volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                    return;
                }
                return;
            }
            default: {
                super.onChange(selfChange);
                SeriesMobilePlayer activity = (SeriesMobilePlayer) target;
                AudioManager audioManager = activity.audioManager;
                if (audioManager != null && activity.volumeSeekBar != null) {
                    activity.volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                    return;
                }
                return;
            }
        }
    }
}
