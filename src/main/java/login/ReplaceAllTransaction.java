package login;

import app.mellario.tv.models.EPGChannel;
import app.mellario.tv.models.EpisodeModel;
import app.mellario.tv.models.MovieModel;
import app.mellario.tv.models.SeriesModel;

import io.realm.Realm;

import java.util.List;

/**
 * kind selects the model: 0 works on MovieModel, 1 on EpisodeModel and SeriesModel, and any other
 * value, including 2 and 4, on EPGChannel: its rows are deleted and items inserted in their place.
 */
public final class ReplaceAllTransaction implements Realm.Transaction {
    public final int kind;
    public final List items;

    public ReplaceAllTransaction(int kind, List items) {
        this.kind = kind;
        this.items = items;
    }

    @Override
    public void execute(Realm realm) {
        switch(this.kind) {
            case 0: {
                realm.where(MovieModel.class).findAll().deleteAllFromRealm();
                realm.insert(this.items);
                break;
            }
            case 1: {
                realm.where(EpisodeModel.class).findAll().deleteAllFromRealm();
                realm.where(SeriesModel.class).findAll().deleteAllFromRealm();
                realm.insert(this.items);
                break;
            }
            default: {
                realm.where(EPGChannel.class).findAll().deleteAllFromRealm();
                realm.insert(this.items);
            }
        }
    }
}
