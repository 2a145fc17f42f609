/*
 * A Realm transaction that deletes every row of one model and inserts the Retrofit response body
 * in its place. Kinds 0 and 1 target EPGChannel, kinds 3 and 4 target SeriesModel, and kind 2 and
 * every other value target MovieModel. Because the delete and the insert share one transaction, a
 * failed insert cancels the whole transaction and leaves the old rows in place.
 */
package login;

import app.mellario.tv.models.EPGChannel;
import app.mellario.tv.models.MovieModel;
import app.mellario.tv.models.SeriesModel;

import io.realm.Realm;

import java.util.Collection;

import retrofit2.Response;

public final class ResponseInsertTransaction implements Realm.Transaction {
    public final int kind;
    /**
     * The body is read only when execute runs. It must be a Collection, and LoadCallback checks it
     * for null before it queues this transaction.
     */
    public final Response response;

    public ResponseInsertTransaction(Response response, int kind) {
        this.kind = kind;
        this.response = response;
    }

    @Override
    public final void execute(Realm realm) {
        switch(this.kind) {
            case 0: {
                // The delete comes first, so the table ends up holding exactly the response's
                // rows.
                realm.where(EPGChannel.class).findAll().deleteAllFromRealm();
                realm.insert(((Collection)this.response.body()));
                break;
            }
            case 1: {
                realm.where(EPGChannel.class).findAll().deleteAllFromRealm();
                realm.insert(((Collection)this.response.body()));
                break;
            }
            case 2: {
                realm.where(MovieModel.class).findAll().deleteAllFromRealm();
                realm.insert(((Collection)this.response.body()));
                break;
            }
            case 3: {
                realm.where(SeriesModel.class).findAll().deleteAllFromRealm();
                realm.insert(((Collection)this.response.body()));
                break;
            }
            case 4: {
                realm.where(SeriesModel.class).findAll().deleteAllFromRealm();
                realm.insert(((Collection)this.response.body()));
                break;
            }
            default: {
                // Kinds not listed above fall back to replacing the movies, the same as kind 2.
                realm.where(MovieModel.class).findAll().deleteAllFromRealm();
                realm.insert(((Collection)this.response.body()));
            }
        }
    }
}
