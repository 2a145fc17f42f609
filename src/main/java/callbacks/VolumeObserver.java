package callbacks;

import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import app.mellario.tv.activities.mobile.LiveChannelMobileActivity;
import app.mellario.tv.activities.mobile.LiveMobileActivity;
import app.mellario.tv.activities.mobile.MovieMobilePlayer;
import app.mellario.tv.activities.mobile.SeriesMobilePlayer;

/**
 * `kind` selects the cast: 0 for LiveChannelMobileActivity, 1 for LiveMobileActivity, 2 for
 * MovieMobilePlayer, anything else for SeriesMobilePlayer. A kind that does not match the context
 * throws ClassCastException.
 */
public final class VolumeObserver extends ContentObserver {
    public final int kind;
    public final AppCompatActivity target;

    /**
     * `onChange` is delivered on this handler's thread. Since it touches views, the handler should
     * run on the main looper.
     */
    public VolumeObserver(AppCompatActivity context, Handler handler, int i) {
        super(handler);
        this.kind = i;
        this.target = context;
    }

    @Override // android.database.ContentObserver
    public final void onChange(boolean z) {
        int i = this.kind;
        AppCompatActivity context = this.target;
        switch (i) {
            case 0:
                super.onChange(z);
                LiveChannelMobileActivity liveMobilePlayer = (LiveChannelMobileActivity) context;
                AudioManager audioManager = liveMobilePlayer.audioManager;
                // Either value may be null, in which case the change is ignored.
                if (audioManager != null && liveMobilePlayer.volumeBar != null) {
                    // Stream 3 is STREAM_MUSIC. Its raw volume index becomes the progress, so the
                    // bar's range must be 0..getStreamMaxVolume(3) for positions to match.
                    int streamVolume = audioManager.getStreamVolume(3);
                    liveMobilePlayer.volumeBar.setProgress(streamVolume);
                    return;
                }
                return;
            case 1:
                super.onChange(z);
                LiveMobileActivity liveMobilePlayer2 = (LiveMobileActivity) context;
                AudioManager audioManager2 = liveMobilePlayer2.audioManager;
                if (audioManager2 != null && liveMobilePlayer2.volumeSeekBar != null) {
                    int streamVolume2 = audioManager2.getStreamVolume(3);
                    liveMobilePlayer2.volumeSeekBar.setProgress(streamVolume2);
                    return;
                }
                return;
            case 2:
                super.onChange(z);
                MovieMobilePlayer movieMobilePlayer = (MovieMobilePlayer) context;
                AudioManager audioManager3 = movieMobilePlayer.audioManager;
                if (audioManager3 != null && movieMobilePlayer.volumeSeekBar != null) {
                    int streamVolume3 = audioManager3.getStreamVolume(3);
                    movieMobilePlayer.volumeSeekBar.setProgress(streamVolume3);
                    return;
                }
                return;
            default:
                super.onChange(z);
                SeriesMobilePlayer seriesMobilePlayer = (SeriesMobilePlayer) context;
                AudioManager audioManager4 = seriesMobilePlayer.audioManager;
                if (audioManager4 != null && seriesMobilePlayer.volumeSeekBar != null) {
                    int streamVolume4 = audioManager4.getStreamVolume(3);
                    seriesMobilePlayer.volumeSeekBar.setProgress(streamVolume4);
                    return;
                }
                return;
        }
    }
}
