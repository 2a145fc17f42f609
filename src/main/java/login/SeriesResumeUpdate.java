package login;

import app.mellario.tv.models.ResumeSeriesModel;
import app.mellario.tv.models.SeriesModel;

import io.realm.RealmQuery;
import io.realm.t_2;
import io.realm.u_2;

/**
 * Copies season and episode position from a ResumeSeriesModel onto the SeriesModel with the same
 * name and marks it recent. If no series matches, the store is unchanged.
 */
public final class SeriesResumeUpdate implements t_2 {
    public final int kind;
    public final ResumeSeriesModel resume;

    public SeriesResumeUpdate(ResumeSeriesModel resume, int kind) {
        this.kind = kind;
        this.resume = resume;
    }

    @Override
    public final void e(u_2 realm) {
        SeriesModel model;
        ResumeSeriesModel current;
        // All kinds do the same work, so kind does not change the result; LoadCallback passes 2.
        switch(this.kind) {
            case 0: {
                current = this.resume;
                RealmQuery query = realm.V(SeriesModel.class);
                query.c("name", current.getName());
                model = (SeriesModel)query.e();
                if(model != null) {
                    model.setIs_recent(true);
                    model.setSeason_pos(current.getSeason_pos());
                    model.setEpisode_pos(current.getEpisode_pos());
                }

                break;
            }
            case 1: {
                current = this.resume;
                RealmQuery query = realm.V(SeriesModel.class);
                query.c("name", current.getName());
                model = (SeriesModel)query.e();
                if(model != null) {
                    model.setIs_recent(true);
                    model.setSeason_pos(current.getSeason_pos());
                    model.setEpisode_pos(current.getEpisode_pos());
                }

                break;
            }
            default: {
                current = this.resume;
                RealmQuery query = realm.V(SeriesModel.class);
                query.c("name", current.getName());
                model = (SeriesModel)query.e();
                if(model != null) {
                    model.setIs_recent(true);
                    model.setSeason_pos(current.getSeason_pos());
                    model.setEpisode_pos(current.getEpisode_pos());
                }
            }
        }
    }
}
