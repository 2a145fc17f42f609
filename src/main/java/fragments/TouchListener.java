package fragments;

import android.view.MotionEvent;
import android.view.View;

import app.mellario.tv.R;
import app.mellario.tv.activities.mobile.SeriesMobilePlayer;

/**
 * One listener class for two targets: index 0 is an EpisodeFragment close button, 1 its "see
 * all" text.
 */
public final class TouchListener implements View.OnTouchListener {
    public final int index;
    public final Object target;

    public TouchListener(int i, Object obj) {
        this.index = i;
        this.target = obj;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (index) {
            case 0:
                EpisodeFragment episodeFragment = (EpisodeFragment) target;
                // The 3 code resets the highlight only and then falls through to the checks below.
                if (motionEvent.getAction() == 3)
                    episodeFragment.closeButton.setColorFilter(view.getContext().getColor(R.color.trans_parent));
                boolean z = true;
                // Only the 0 code returns true, which consumes that event. Every other path
                // returns false, so the view's normal handling still runs.
                if (motionEvent.getAction() == 0) {
                    episodeFragment.closeButton.setColorFilter(view.getContext().getColor(R.color.hover_color));
                    return z;
                }
                if (motionEvent.getAction() == 1) {
                    episodeFragment.closeButton.setColorFilter(view.getContext().getColor(R.color.trans_parent));
                    episodeFragment.dismiss();
                }
                z = false;
                return z;
            case 1:
                EpisodeFragment episodeFragment2 = (EpisodeFragment) target;
                if (motionEvent.getAction() == 3)
                    episodeFragment2.seeAllText.setTextColor(episodeFragment2.getResources().getColor(R.color.gray));
                boolean z2 = true;
                if (motionEvent.getAction() == 0) {
                    episodeFragment2.seeAllText.setTextColor(episodeFragment2.getResources().getColor(R.color.hover_color));
                    return z2;
                }
                if (motionEvent.getAction() == 1) {
                    episodeFragment2.seeAllText.setTextColor(episodeFragment2.getResources().getColor(R.color.gray));
                    // The resume position is saved before finish(), so leaving through "see all"
                    // keeps the playback point.
                    SeriesMobilePlayer seriesMobilePlayerActivity = episodeFragment2.callback.player;
                    seriesMobilePlayerActivity.saveResumePosition();
                    seriesMobilePlayerActivity.finish();
                    episodeFragment2.dismiss();
                }
                z2 = false;
                return z2;
            default:
                // No other listener is made: the other index was appcompat's ListPopupWindow
                // touch interceptor, which the library itself makes.
                return false;
        }
    }
}
