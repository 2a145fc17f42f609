package app.mellario.tv.activities;

import app.mellario.tv.helper.ChannelSelectListener;
import data.ContentRepository;

public final class SeriesSecondCallback implements ChannelSelectListener {
    public final ContentRepository owner;
    public final int index;
    public final int kind;

    public SeriesSecondCallback(ContentRepository contentRepository, int index, int kind) {
        this.kind = kind;
        this.owner = contentRepository;
        this.index = index;
    }

    @Override
    public final void execute() {
        // Both kinds run the same steps. host must be a SeriesSecondActivity; the adapter receives
        // position, and then the repository's saved series are written to settings.
        int type = this.kind;
        int position = this.index;
        ContentRepository contentRepository = this.owner;
        switch (type) {
            case 0:
                SeriesSecondActivity seriesSecondActivity = (SeriesSecondActivity) contentRepository.activity;
                seriesSecondActivity.seriesAdapter.notifyItemChanged(position);
                seriesSecondActivity.settings.setFavoriteSeries(ContentRepository.getInstance().getFavoriteSeries());
                return;
            default:
                SeriesSecondActivity seriesSecondActivity2 = (SeriesSecondActivity) contentRepository.activity;
                seriesSecondActivity2.seriesAdapter.notifyItemChanged(position);
                seriesSecondActivity2.settings.setFavoriteSeries(ContentRepository.getInstance().getFavoriteSeries());
                return;
        }
    }
}
