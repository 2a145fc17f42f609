package login;

import app.mellario.tv.models.EPGChannel;
import app.mellario.tv.models.EpisodeModel;
import app.mellario.tv.models.MovieModel;
import app.mellario.tv.models.SeriesModel;

import io.realm.t_2;
import io.realm.u_2;

import java.util.List;

/**
 * kind selects the model: 0 works on MovieModel, 1 on EpisodeModel and SeriesModel, and any other
 * value, including 2 and 4, on EPGChannel, before items go to realm.T.
 */
public final class ReplaceAllTransaction implements t_2 {
    public final int kind;
    public final List items;

    public ReplaceAllTransaction(int kind, List items) {
        this.kind = kind;
        this.items = items;
    }

    @Override
    public void e(u_2 realm) {
        switch(this.kind) {
            case 0: {
                realm.V(MovieModel.class).d().f();
                realm.T(this.items);
                break;
            }
            case 1: {
                realm.V(EpisodeModel.class).d().f();
                realm.V(SeriesModel.class).d().f();
                realm.T(this.items);
                break;
            }
            default: {
                realm.V(EPGChannel.class).d().f();
                realm.T(this.items);
            }
        }
    }
}
