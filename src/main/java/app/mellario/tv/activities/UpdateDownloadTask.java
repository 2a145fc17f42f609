/*
 * Downloads an update APK on a background thread and then asks the system to install it.
 * onPreExecute shows a modal progress dialog. doInBackground fetches the first URL into
 * update_mellario.apk and publishes percentages. onPostExecute closes the dialog and either shows
 * a failure toast or starts an install intent. doInBackground returns null on success and a
 * message string on any failure, and apkFile is filled there for onPostExecute to read.
 */
package app.mellario.tv.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class UpdateDownloadTask extends AsyncTask<String, Integer, String> {

    /**
     * Set only once a response with HTTP 200 has arrived, and read only on the success path of
     * onPostExecute.
     */
    public File apkFile;

    public ProgressDialog progressDialog;

    public final SettingActivity activity;

    public UpdateDownloadTask(final SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPreExecute() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.words.getRequest_download());
        // The dialog stays indeterminate until the first progress update, which never comes when
        // the server omits the length.
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public final String doInBackground(final String... urls) {
        InputStream input = null;
        FileOutputStream output = null;
        HttpURLConnection connection = null;
        try {
            // Only the first URL is used; a missing array or null entry ends the task with a
            // failure message before any connection.
            final String urlString = (urls != null && urls.length > 0) ? urls[0] : null;
            if (urlString == null) {
                return "No URL Provided";
            }
            final URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("GET");
            connection.connect();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "HTTP Error: " + connection.getResponseCode();
            }
            // getContentLength returns -1 when the length is unknown, so the fileLength > 0 check
            // below then skips all progress reports.
            final int fileLength = connection.getContentLength();
            input = connection.getInputStream();
            // Fall back to internal storage when external storage is unavailable
            File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (dir == null) {
                dir = activity.getFilesDir();
            }
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // A fixed file name means each download overwrites the previous APK.
            apkFile = new File(dir, "update_mellario.apk");
            output = new FileOutputStream(apkFile);
            final byte[] data = new byte[4096];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                // Cancellation is checked once per 4096-byte chunk, so a stalled read delays it
                // until data arrives or the 15-second read timeout fires.
                if (isCancelled()) {
                    input.close();
                    return "Cancelled";
                }
                total += count;
                if (fileLength > 0) {
                    // total is a long so total * 100 cannot overflow on large files; for example,
                    // 2048 of 8192 bytes gives 204800 / 8192 = 25 percent.
                    publishProgress((int) (total * 100 / fileLength));
                }
                output.write(data, 0, count);
            }
            output.flush();
        } catch (Exception e) {
            Log.e("SettingActivity", "doInBackground_001", e);
            return e.toString();
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (final IOException ioe) {
                    Log.e("SettingActivity", "doInBackground_002", ioe);
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (final IOException ioe) {
                    Log.e("SettingActivity", "doInBackground_003", ioe);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Null is the success signal checked in onPostExecute.
        return null;
    }

    @Override
    public final void onProgressUpdate(final Integer... progress) {
        // The first update switches the bar to a determinate 0–100 scale.
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setProgress(progress[0]);
    }

    @Override
    public final void onPostExecute(final String result) {
        progressDialog.dismiss();
        if (result != null) {
            // The specific error text is not shown; any non-null result gives the same localized
            // failure toast.
            Toast.makeText(activity.getApplicationContext(), activity.words.getUpdate_failed(), Toast.LENGTH_SHORT).show();
        } else {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            // Newer platforms reject file:// URIs in intents, so the APK is shared through the FileProvider
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority string must match a FileProvider declared in the app manifest, or
                // getUriForFile throws.
                final Uri apkUri = FileProvider.getUriForFile(activity, "app.mellario.tv.provider", apkFile);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Read permission lets the installer open the content URI, which it could not
                // access otherwise.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            activity.startActivity(intent);
        }
    }
}
