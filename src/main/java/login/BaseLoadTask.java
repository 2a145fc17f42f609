/*
 * Runs a load off the main thread and routes its outcome back to the caller. doInBackground calls
 * the subclass's computeResult and stores any thrown exception in one of three fields by type
 * instead of letting it escape. onPostExecute then runs errorCallback if any of those fields is
 * set, and otherwise hands the result to resultCallback. onPreExecute checks the active network
 * first; with no connection it ends the login shown by owner, marks the task aborted and cancels
 * it, so neither callback runs.
 */
package login;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.widget.Toast;

import app.mellario.tv.apps.LTVApp;

import java.io.IOException;

import org.json.JSONException;

public abstract class BaseLoadTask extends AsyncTask {
    public Action errorCallback;
    public Exception genericError;
    public IOException ioError;
    public JSONException jsonError;
    public ResultConsumer resultCallback;
    /**
     * Set only by the failed network check; finished turns true once onPostExecute runs, whether
     * or not a callback fires.
     */
    public boolean aborted = false;
    public boolean finished = false;
    public ContentSorter owner;

    public abstract Object computeResult() throws IOException;

    @Override
    public final Object doInBackground(Object... params) {
        // A task cancelled before it starts, as by the network check, skips computeResult and
        // returns null at once.
        if (isCancelled()) {
            return null;
        }
        try {
            // never runs; it only lets the JSONException handler below compile
            if (false) {
                throw (JSONException) null;
            }
            return computeResult();
        } catch (JSONException caught) {
            jsonError = caught;
            return null;
        } catch (IOException caught) {
            ioError = caught;
            return null;
        } catch (Exception caught) {
            genericError = caught;
            return null;
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        finished = false;
        aborted = false;
        NetworkInfo activeNet = ((ConnectivityManager) LTVApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A null active network means no connection at all; a network still connecting counts as
        // usable.
        if (activeNet == null || !activeNet.isConnectedOrConnecting()) {
            if (owner != null) {
                LoginActivity activity = owner.host;
                // The message and finishLogin(false) are skipped when the activity's cancelled
                // flag is set, but the loading indicator is cleared either way.
                if (!activity.cancelled) {
                    activity.finishLogin(false);
                    Toast.makeText(activity.getApplicationContext(), activity.words.getUser_incorrect(), Toast.LENGTH_SHORT).show();
                }
                LoginActivity.setLoading(false);
            }
            aborted = true;
            cancel(true);
        }
    }

    @Override
    public final void onPostExecute(Object o) {
        super.onPostExecute(o);
        finished = true;
        if (isCancelled() || aborted) {
            return;
        }
        // Errors are checked in the order JSON, IO, generic, and all three run the same
        // argument-less errorCallback, so a handler can tell them apart only by reading the
        // fields.
        if (jsonError != null) {
            if (errorCallback != null) {
                errorCallback.run();
            }
        } else if (ioError != null) {
            if (errorCallback != null) {
                errorCallback.run();
            }
        } else if (genericError != null) {
            if (errorCallback != null) {
                errorCallback.run();
            }
        } else if (resultCallback != null) {
            resultCallback.accept(o);
        }
    }

    @Override
    public final void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
    }
}
