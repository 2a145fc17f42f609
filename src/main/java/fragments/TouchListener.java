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

    public TouchListener(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (index) {
            case 0:
                EpisodeFragment episodeFragment = (EpisodeFragment) target;
                // A cancel resets the highlight only and then falls through to the checks below.
                if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL)
                    episodeFragment.closeButton.setColorFilter(view.getContext().getColor(R.color.trans_parent));
                // Only a press returns true, which consumes that event. Every other path
                // returns false, so the view's normal handling still runs.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    episodeFragment.closeButton.setColorFilter(view.getContext().getColor(R.color.hover_color));
                    return true;
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    episodeFragment.closeButton.setColorFilter(view.getContext().getColor(R.color.trans_parent));
                    episodeFragment.dismiss();
                }
                return false;
            case 1:
                EpisodeFragment sheet = (EpisodeFragment) target;
                if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL)
                    sheet.seeAllText.setTextColor(sheet.getResources().getColor(R.color.gray));
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    sheet.seeAllText.setTextColor(sheet.getResources().getColor(R.color.hover_color));
                    return true;
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    sheet.seeAllText.setTextColor(sheet.getResources().getColor(R.color.gray));
                    // The resume position is saved before finish(), so leaving through "see all"
                    // keeps the playback point.
                    SeriesMobilePlayer player = sheet.callback.player;
                    player.saveResumePosition();
                    player.finish();
                    sheet.dismiss();
                }
                return false;
            default:
                // No other listener is made: the other index was appcompat's ListPopupWindow
                // touch interceptor, which the library itself makes.
                return false;
        }
    }
}
