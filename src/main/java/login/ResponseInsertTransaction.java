package login;

import app.mellario.tv.models.EPGChannel;
import app.mellario.tv.models.MovieModel;
import app.mellario.tv.models.SeriesModel;

import io.realm.t_2;
import io.realm.u_2;

import java.util.Collection;

import retrofit2.Response;

/**
 * kind picks the model: 0 and 1 for EPGChannel, 2 and any kind above 4 for MovieModel, 3 and 4 for
 * SeriesModel. The response body must be a Collection of that model.
 */
public final class ResponseInsertTransaction implements t_2 {
    public final int kind;
    public final Response response;

    public ResponseInsertTransaction(Response response, int kind) {
        this.kind = kind;
        this.response = response;
    }

    @Override
    public final void e(u_2 realm) {
        // LoadCallback passes 0, 2 and 4, and only after checking that the body is non-null.
        switch(this.kind) {
            case 0: {
                realm.V(EPGChannel.class).d().f();
                realm.T(((Collection)this.response.body()));
                break;
            }
            case 1: {
                realm.V(EPGChannel.class).d().f();
                realm.T(((Collection)this.response.body()));
                break;
            }
            case 2: {
                realm.V(MovieModel.class).d().f();
                realm.T(((Collection)this.response.body()));
                break;
            }
            case 3: {
                realm.V(SeriesModel.class).d().f();
                realm.T(((Collection)this.response.body()));
                break;
            }
            case 4: {
                realm.V(SeriesModel.class).d().f();
                realm.T(((Collection)this.response.body()));
                break;
            }
            default: {
                realm.V(MovieModel.class).d().f();
                realm.T(((Collection)this.response.body()));
            }
        }
    }
}
