/*
 * Downloads an M3U playlist into a cache file in the app's external files directory and parses
 * that file into a LinkedList of PlaylistEntry objects. computeResult derives the file name from
 * the URL. It skips the download when the file exists and the date stored for the current user is
 * today, and otherwise streams the HTTP body to disk. It then reads the file line by line, keeping
 * the entry being built in the target field of the shared M3UParser.instance. Network and read
 * failures are rethrown so BaseLoadTask records them as ioError.
 */
package login;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.mellario.tv.apps.LTVApp;

import fragments.M3UParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class LoadM3UItemsTask extends BaseLoadTask {
    public final String url;

    public LoadM3UItemsTask(String url) {
        this.url = url;
    }

    @Override
    public final Object computeResult() throws IOException {
        String fileUrl = this.url;
        // A new client is built on each call, with 60-second connect, read and write timeouts.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(60000L, TimeUnit.MILLISECONDS).readTimeout(60000L, TimeUnit.MILLISECONDS).writeTimeout(60000L, TimeUnit.MILLISECONDS).build();
        String cleaned = "m3u";
        try {
            cleaned = fileUrl.replaceAll("[:/.?=&]", "");
        } catch (Exception ignored) {
        }
        String cacheSuffix = cleaned + ".m3u";
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        File file = new File(LTVApp.getInstance().getExternalFilesDir(null), cacheSuffix);
        boolean reload = true;
        if (file.exists()) {
            String todayStr = dateFormat.format(new Date());
            Context context = LTVApp.appContext;
            SharedPreferences prefs = context.getSharedPreferences("PREF", Context.MODE_PRIVATE);
            try {
                String userId = "";
                try {
                    userId = prefs.getString("user_id", "");
                } catch (Exception ignored) {
                }
                // The date key is per user, e.g. user id "42" reads "LastM3uDate42"; with no
                // stored id the key is plain "LastM3uDate".
                String lastDate = prefs.getString("LastM3uDate" + userId, "");
                if (lastDate == null || lastDate.isEmpty()) {
                    lastDate = "";
                }
                // A missing preference yields "", which never equals a yyyy-MM-dd date, so the
                // file is downloaded again.
                if (todayStr.equals(lastDate)) {
                    reload = false;
                }
            } catch (Exception e) {
                // keep reload = true
            }
        }
        if (reload) {
            // A failed delete is only logged; the FileOutputStream below opens with append false
            // and truncates the old file anyway.
            if (file.exists() && !file.delete()) {
                Log.w("LoadM3UItemsCommand", "Failed to delete file: " + file.getAbsolutePath());
            }
            HttpUrl parsed = HttpUrl.parse(fileUrl);
            if (parsed == null) {
                // HttpUrl.parse returns null for malformed or non-HTTP(S) URLs; throwing
                // IOException sends this case to ioError.
                throw new IOException("Invalid URL: " + fileUrl);
            }
            HttpUrl builtUrl = parsed.newBuilder().build();
            Request request = new Request.Builder().url(builtUrl).get().build();
            try {
                try (Response response = client.newCall(request).execute()) {
                    // Any non-2xx status fails the load, e.g. "HTTP 404 Not Found".
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    ResponseBody body = response.body();
                    if (body == null) {
                        throw new IOException("Empty response body");
                    }
                    try (InputStream in = body.byteStream();
                         FileOutputStream out = new FileOutputStream(file, false)) {
                        // Copies in 8 KB chunks until read returns -1; try-with-resources closes
                        // both streams even when a read or write fails.
                        byte[] buffer = new byte[8192];
                        while (true) {
                            int read = in.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            out.write(buffer, 0, read);
                        }
                        out.flush();
                    }
                }
            } catch (IOException e) {
                Log.e("LoadM3UItemsCommand", "execute", e);
                // Logged and rethrown so doInBackground records it as ioError and errorCallback
                // runs.
                throw e;
            }
        }
        String filePath = file.getPath();
        LinkedList entries = new LinkedList();
        // The shared holder is created lazily. Its target carries the entry being built from one
        // line to the next.
        if (M3UParser.instance == null) {
            M3UParser instance = new M3UParser(11);
            instance.target = null;
            M3UParser.instance = instance;
        }
        M3UParser parseHolder = M3UParser.instance;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), StandardCharsets.UTF_8))) {
            while (true) {
                String rawLine = reader.readLine();
                // readLine returns null at end of file, which ends the loop.
                String trimmed = rawLine == null ? null : rawLine.trim();
                if (trimmed == null) {
                    break;
                }
                if (trimmed.startsWith("#EXTM3U")) {
                    String attrText = trimmed.replaceFirst("#EXTM3U", "");
                    // Attributes from the header line go to parseHeader, and its return value is
                    // discarded.
                    M3UParser.parseHeader(attrText == null ? null : attrText.trim());
                } else if (trimmed.startsWith("#EXTINF:")) {
                    // a new entry starts: keep the previous one if it got a URL
                    PlaylistEntry pending = (PlaylistEntry) parseHolder.target;
                    // The previous entry is kept only if a URL line set its url; otherwise it is
                    // discarded here.
                    if (pending != null) {
                        if (pending.url != null) {
                            entries.add(pending);
                        }
                        parseHolder.target = null;
                    }
                    String infoText = trimmed.replaceFirst("#EXTINF:", "");
                    // parseChannel's result becomes the pending entry; a later non-comment line
                    // fills in its url, and a second such line overwrites the first.
                    parseHolder.target = M3UParser.parseChannel(infoText == null ? null : infoText.trim());
                } else if (!trimmed.startsWith("#") && !trimmed.equals("") && parseHolder.target != null && !"http://0.0.0.0:1234".equals(trimmed)) {
                    // stream URL line of the current entry; the placeholder address is skipped
                    ((PlaylistEntry) parseHolder.target).url = trimmed.trim();
                }
            }
            // The last entry has no following #EXTINF to flush it, so it is added here, and target
            // is reset so the next parse starts empty.
            PlaylistEntry pending = (PlaylistEntry) parseHolder.target;
            if (pending != null) {
                if (pending.url != null) {
                    entries.add(pending);
                }
                parseHolder.target = null;
            }
            return entries;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // A read error fails the load (ioError) instead of passing a cut list on.
            e.printStackTrace();
            throw e;
        }
        // Reached only after a FileNotFoundException, returning the still-empty list.
        return entries;
    }
}
