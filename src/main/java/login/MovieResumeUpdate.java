/*
 * A Realm transaction that copies one saved movie resume point onto the first MovieModel whose
 * name equals the resume's name, and marks that movie as recent. Kind 0 copies the progress value
 * and the last position, and every other kind also copies the tmdb id. If no movie has that name,
 * nothing changes. ChannelRefreshConsumer uses kind 0 and LoadCallback uses kind 1.
 */
package login;

import app.mellario.tv.models.MovieModel;
import app.mellario.tv.models.ResumeModel;

import io.realm.Realm;
import io.realm.RealmQuery;

public final class MovieResumeUpdate implements Realm.Transaction {
    public final int kind;
    public final ResumeModel resume;

    public MovieResumeUpdate(ResumeModel resume, int kind) {
        this.kind = kind;
        this.resume = resume;
    }

    @Override
    public final void execute(Realm realm) {
        MovieModel model;
        switch(this.kind) {
            case 0: {
                RealmQuery query = realm.where(MovieModel.class);
                // The name match is exact and only the first row is updated, so later rows with
                // the same name keep their old state.
                query.equalTo("name", this.resume.getName());
                model = (MovieModel)query.findFirst();
                if(model != null) {
                    model.setIs_recent(true);
                    model.setPro(this.resume.getPro());
                    model.setTime(this.resume.getLast_position());
                }

                break;
            }
            case 1: {
                RealmQuery query = realm.where(MovieModel.class);
                query.equalTo("name", this.resume.getName());
                model = (MovieModel)query.findFirst();
                if(model != null) {
                    model.setIs_recent(true);
                    model.setPro(this.resume.getPro());
                    model.setTime(this.resume.getLast_position());
                    // Only this branch and the default one write tmdb_id, so a kind 0 update
                    // leaves the stored id as it was.
                    model.setTmdb_id(this.resume.getTmdb_id());
                }

                break;
            }
            default: {
                RealmQuery query = realm.where(MovieModel.class);
                query.equalTo("name", this.resume.getName());
                model = (MovieModel)query.findFirst();
                if(model != null) {
                    model.setIs_recent(true);
                    model.setPro(this.resume.getPro());
                    model.setTime(this.resume.getLast_position());
                    model.setTmdb_id(this.resume.getTmdb_id());
                }
            }
        }
    }
}
