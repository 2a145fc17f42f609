package login;

import app.mellario.tv.models.EPGChannel;
import app.mellario.tv.models.EpisodeModel;
import app.mellario.tv.models.MovieModel;
import app.mellario.tv.models.SeriesModel;

import callbacks.Consumer;

import io.realm.t_2;
import io.realm.u_2;

import java.util.List;

import listeners.ItemHolder;
import listeners.Listener;

import playback.ListReceiver;

/**
 * kind selects the model: 0 works on MovieModel, 1 on EpisodeModel and SeriesModel, and any other
 * value, including 2 and 4, on EPGChannel, before items go to realm.T.
 */
public final class ReplaceAllTransaction implements t_2, Consumer {
    public final int kind;
    public final List items;

    public ReplaceAllTransaction(int kind, List items) {
        this.kind = kind;
        this.items = items;
    }

    /**
     * The listener argument is not stored; kind is always 4 here.
     */
    public ReplaceAllTransaction(Listener listener, List items) {
        this.kind = 4;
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

    @Override
    public void invoke(Object listener) {
        switch(this.kind) {
            case 3: {
                ((ListReceiver)listener).onListReceived(this.items);
                break;
            }
            default: {
                ((ItemHolder)listener).getClass();
            }
        }
    }
}
