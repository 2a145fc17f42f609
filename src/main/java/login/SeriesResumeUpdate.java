/*
 * A Realm transaction that copies one saved series resume point, the season and episode positions,
 * onto the first SeriesModel whose name matches, and marks that series as recent. All kinds take
 * the same steps, so kind does not change the result. LoadCallback queues it with kind 2 through
 * executeTransactionAsync, after the synchronous insert of the new series rows has committed, so
 * the match runs against the fresh rows.
 */
package login;

import app.mellario.tv.models.ResumeSeriesModel;
import app.mellario.tv.models.SeriesModel;

import io.realm.Realm;
import io.realm.RealmQuery;

public final class SeriesResumeUpdate implements Realm.Transaction {
    /**
     * Every branch below does the same work, so any int value gives the same update.
     */
    public final int kind;
    public final ResumeSeriesModel resume;

    public SeriesResumeUpdate(ResumeSeriesModel resume, int kind) {
        this.kind = kind;
        this.resume = resume;
    }

    @Override
    public final void execute(Realm realm) {
        SeriesModel model;
        switch(this.kind) {
            case 0: {
                RealmQuery query = realm.where(SeriesModel.class);
                // The name match is exact and only the first row is updated. With no matching
                // series, the transaction commits with no change.
                query.equalTo("name", this.resume.getName());
                model = (SeriesModel)query.findFirst();
                if(model != null) {
                    model.setIs_recent(true);
                    // Only the positions and the recent flag are written, and unlike movie resumes
                    // no progress value or id is copied.
                    model.setSeason_pos(this.resume.getSeason_pos());
                    model.setEpisode_pos(this.resume.getEpisode_pos());
                }

                break;
            }
            case 1: {
                RealmQuery query = realm.where(SeriesModel.class);
                query.equalTo("name", this.resume.getName());
                model = (SeriesModel)query.findFirst();
                if(model != null) {
                    model.setIs_recent(true);
                    model.setSeason_pos(this.resume.getSeason_pos());
                    model.setEpisode_pos(this.resume.getEpisode_pos());
                }

                break;
            }
            default: {
                RealmQuery query = realm.where(SeriesModel.class);
                query.equalTo("name", this.resume.getName());
                model = (SeriesModel)query.findFirst();
                if(model != null) {
                    model.setIs_recent(true);
                    model.setSeason_pos(this.resume.getSeason_pos());
                    model.setEpisode_pos(this.resume.getEpisode_pos());
                }
            }
        }
    }
}
