/*
 * Answers every request from the JSON files the constructor loads once. start binds an HttpServer
 * to the loopback address and sends every path to handle, which picks the branch by path and turns
 * any RuntimeException into a 500 carrying the exception text. Each answer is rebuilt per request:
 * the current time drives the guide and the account's expiry, and the Host header gives the base
 * of every logo, stream and image address. Series info, the playlist and the stream check all
 * build episode ids with episodeId, so an id from either listing opens the same stream.
 */
package contentserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for an IPTV content server and for TMDB (the real ones are other people's services): a
 * small HTTP server on localhost that answers from its own data files (accounts, live categories
 * and channels with a daily guide, movies, series with seasons and episodes, TMDB movies and
 * people) and computes every answer from the request:
 * <ul>
 * <li>Xtream-style player_api.php: the account (no action; auth 0 for a wrong username or password),
 * get_live_categories, get_vod_categories, get_series_categories, get_live_streams, get_vod_streams,
 * get_series (optional category_id), get_series_info (series_id), get_short_epg (stream_id, limit)
 * and get_simple_data_table (stream_id): the guide is laid out from the data's programme cycle around
 * the current time, with now_playing and has_archive (catch-up) flags;</li>
 * <li>the M3U playlist of the same content: get.php (Xtream style) or playlist.m3u, with username and
 * password in the query (401 when wrong);</li>
 * <li>stream URLs /live|movie|series/user/pass/id.ext and catch-up URLs
 * /timeshift/user/pass/minutes/yyyy-MM-dd:HH-mm/id.ts (a few bytes of an empty MPEG-TS stream; 401
 * or 404 when the account, id or archive is wrong), channel logos and TMDB images (/logos/,
 * /tmdb/img/);</li>
 * <li>TMDB under /tmdb/3/: movie/{id}, movie/{id}/credits, movie/{id}/videos,
 * person/{id}/movie_credits (an api_key is required).</li>
 * </ul>
 * Addresses in the answers are built from the request's Host, so the app reaches everything through
 * the address it was given. It binds to 127.0.0.1 on the port its starter picks (0 = any free port).
 * Run alone: java contentserver.ContentServer [port] [dataDir].
 */
public final class ContentServer {
    private static final Pattern STREAM = Pattern.compile("^/(live|movie|series)/([^/]+)/([^/]+)/(\\d+)\\.(\\w+)$");
    private static final Pattern TIMESHIFT = Pattern.compile("^/timeshift/([^/]+)/([^/]+)/(\\d+)/(\\d{4}-\\d{2}-\\d{2}:\\d{2}-\\d{2})/(\\d+)\\.(\\w+)$");
    private static final Pattern TMDB = Pattern.compile("^/tmdb/3/(movie|person)/(\\d+)(?:/(credits|videos|movie_credits))?$");
    /** A 1x1 transparent PNG for logos and images. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    private final JsonArray accounts;
    private final JsonObject live;
    private final JsonObject vod;
    private final JsonObject series;
    private final JsonObject epg;
    private final JsonObject tmdb;
    private HttpServer server;

    /** Reads the data files of dataDir (accounts, live, epg, vod, series, tmdb .json). */
    public ContentServer(Path dataDir) throws IOException {
        accounts = read(dataDir.resolve("accounts.json")).getAsJsonArray();
        live = read(dataDir.resolve("live.json")).getAsJsonObject();
        vod = read(dataDir.resolve("vod.json")).getAsJsonObject();
        series = read(dataDir.resolve("series.json")).getAsJsonObject();
        epg = read(dataDir.resolve("epg.json")).getAsJsonObject();
        tmdb = read(dataDir.resolve("tmdb.json")).getAsJsonObject();
    }

    /** The data files next to this source (stubs/contentserver/data), from the project's root. */
    public static Path defaultData() {
        return Paths.get("stubs", "contentserver", "data");
    }

    private static JsonElement read(Path file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, JsonElement.class);
        }
    }

    /** Starts listening on 127.0.0.1:port (0 = a free port). */
    public ContentServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:port/ */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The Xtream-style playlist URL of an account. */
    public String xtreamUrl(String username, String password) {
        return url() + "get.php?username=" + username + "&password=" + password + "&type=m3u_plus&output=ts";
    }

    /** The M3U playlist URL of an account. */
    public String m3uUrl(String username, String password) {
        return url() + "playlist.m3u?username=" + username + "&password=" + password;
    }

    /** The TMDB API root of this stand-in. */
    public String tmdbUrl() {
        return url() + "tmdb/3/";
    }

    /** The TMDB image root of this stand-in. */
    public String tmdbImageUrl() {
        return url() + "tmdb/img";
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path data = args.length > 1 ? Paths.get(args[1]) : defaultData();
        ContentServer server = new ContentServer(data).start(port);
        System.out.println("content server: " + server.url() + "  (e.g. " + server.xtreamUrl("demo", "demo123") + ")");
    }

    // ---- requests ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            Matcher m;
            if (path.equals("/player_api.php")) {
                playerApi(exchange, query, base);
            } else if (path.equals("/get.php") || path.endsWith(".m3u")) {
                JsonObject account = account(query.get("username"), query.get("password"));
                if (account == null) {
                    send(exchange, 401, "text/plain", "Unauthorized".getBytes(StandardCharsets.UTF_8));
                } else {
                    // Only output is read and type is ignored, so type=m3u also gets the tvg
                    // attributes that Xtream panels give only for m3u_plus.
                    String output = query.containsKey("output") ? query.get("output") : "ts";
                    send(exchange, 200, "audio/x-mpegurl", m3u(base, query.get("username"), query.get("password"), output).getBytes(StandardCharsets.UTF_8));
                }
            } else if ((m = STREAM.matcher(path)).matches()) {
                stream(exchange, m);
            } else if ((m = TIMESHIFT.matcher(path)).matches()) {
                timeshift(exchange, m);
            } else if (path.startsWith("/logos/") || path.startsWith("/tmdb/img/")) {
                // Every logo and image path gets the same PNG, whatever size or file it names;
                // TMDB's image server returns the image stored at that path.
                send(exchange, 200, "image/png", PNG);
            } else if ((m = TMDB.matcher(path)).matches()) {
                tmdb(exchange, m, query);
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void json(HttpExchange exchange, int status, JsonElement body) throws IOException {
        send(exchange, status, "application/json", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject account(String username, String password) {
        for (JsonElement e : accounts) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("username").getAsString().equals(username) && a.get("password").getAsString().equals(password)) {
                return a;
            }
        }
        return null;
    }

    private void playerApi(HttpExchange exchange, Map<String, String> q, String base) throws IOException {
        JsonObject account = account(q.get("username"), q.get("password"));
        String action = q.get("action");
        if (account == null) {
            JsonObject info = new JsonObject();
            info.addProperty("auth", 0);
            JsonObject body = new JsonObject();
            body.add("user_info", info);
            json(exchange, 200, body);
            return;
        }
        String user = q.get("username");
        String pass = q.get("password");
        long now = System.currentTimeMillis() / 1000L;
        if (action == null || action.isEmpty()) {
            json(exchange, 200, accountInfo(account, base, now));
            return;
        }
        switch (action) {
            case "get_live_categories":
                json(exchange, 200, live.get("categories"));
                return;
            case "get_vod_categories":
                json(exchange, 200, vod.get("categories"));
                return;
            case "get_series_categories":
                json(exchange, 200, series.get("categories"));
                return;
            case "get_live_streams":
                json(exchange, 200, streams(live, "live", base, q.get("category_id")));
                return;
            case "get_vod_streams":
                json(exchange, 200, streams(vod, "movie", base, q.get("category_id")));
                return;
            case "get_series":
                json(exchange, 200, seriesList(base, q.get("category_id")));
                return;
            case "get_series_info": {
                JsonObject one = byId(series.getAsJsonArray("series"), "series_id", q.get("series_id"));
                json(exchange, 200, one == null ? new JsonArray() : seriesInfo(base, one));
                return;
            }
            case "get_short_epg":
            case "get_simple_data_table": {
                JsonObject channel = byId(live.getAsJsonArray("streams"), "stream_id", q.get("stream_id"));
                JsonObject body = new JsonObject();
                boolean full = action.equals("get_simple_data_table");
                int limit = q.containsKey("limit") ? Integer.parseInt(q.get("limit")) : 4;
                body.add("epg_listings", channel == null ? new JsonArray() : guide(channel, now, full, limit));
                json(exchange, 200, body);
                return;
            }
            default:
                json(exchange, 200, new JsonArray());
        }
    }

    private static JsonObject byId(JsonArray items, String key, String id) {
        for (JsonElement e : items) {
            if (e.getAsJsonObject().get(key).getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject accountInfo(JsonObject account, String base, long now) {
        JsonObject info = new JsonObject();
        info.addProperty("username", account.get("username").getAsString());
        info.addProperty("password", account.get("password").getAsString());
        info.addProperty("auth", 1);
        info.addProperty("status", account.get("status").getAsString());
        info.addProperty("exp_date", String.valueOf(now + account.get("exp_date_days").getAsLong() * 86400L));
        info.addProperty("is_trial", account.get("is_trial").getAsString());
        info.addProperty("active_cons", "0");
        info.addProperty("max_connections", account.get("max_connections").getAsString());
        JsonObject server = new JsonObject();
        String host = base.substring("http://".length(), base.length() - 1);
        server.addProperty("url", host.contains(":") ? host.substring(0, host.indexOf(':')) : host);
        server.addProperty("port", host.contains(":") ? host.substring(host.indexOf(':') + 1) : "80");
        server.addProperty("server_protocol", "http");
        server.addProperty("timestamp_now", now);
        server.addProperty("time_now", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now * 1000L)));
        JsonObject body = new JsonObject();
        body.add("user_info", info);
        body.add("server_info", server);
        return body;
    }

    private static boolean inCategory(JsonObject item, String categoryId) {
        return categoryId == null || categoryId.isEmpty() || item.get("category_id").getAsString().equals(categoryId);
    }

    /** The live or movie streams (type "live" or "movie") of source, of one category or all. */
    private static JsonArray streams(JsonObject source, String type, String base, String categoryId) {
        JsonArray out = new JsonArray();
        int num = 0;
        for (JsonElement e : source.getAsJsonArray("streams")) {
            JsonObject s = e.getAsJsonObject();
            num++;
            if (!inCategory(s, categoryId)) {
                continue;
            }
            JsonObject c = s.deepCopy();
            c.addProperty("num", num);
            c.addProperty("stream_type", type);
            c.addProperty("stream_icon", base + "logos/" + s.get("stream_id").getAsString() + ".png");
            out.add(c);
        }
        return out;
    }

    private JsonArray seriesList(String base, String categoryId) {
        JsonArray out = new JsonArray();
        int num = 0;
        for (JsonElement e : series.getAsJsonArray("series")) {
            JsonObject s = e.getAsJsonObject();
            num++;
            if (!inCategory(s, categoryId)) {
                continue;
            }
            JsonObject c = s.deepCopy();
            c.remove("seasons");
            c.addProperty("num", num);
            c.addProperty("cover", base + "logos/" + s.get("series_id").getAsString() + ".png");
            out.add(c);
        }
        return out;
    }

    /** Episode id: series id, season and episode number, e.g. 501 S1 E2 -> 50112. */
    private static String episodeId(JsonObject s, String season, int episode) {
        return s.get("series_id").getAsString() + season + episode;
    }

    private JsonObject seriesInfo(String base, JsonObject s) {
        JsonObject info = s.deepCopy();
        info.remove("seasons");
        info.addProperty("cover", base + "logos/" + s.get("series_id").getAsString() + ".png");
        JsonArray backdrops = new JsonArray();
        backdrops.add(base + "logos/" + s.get("series_id").getAsString() + "-backdrop.png");
        info.add("backdrop_path", backdrops);
        JsonArray seasons = new JsonArray();
        JsonObject episodes = new JsonObject();
        for (Map.Entry<String, JsonElement> season : s.getAsJsonObject("seasons").entrySet()) {
            JsonObject seasonInfo = new JsonObject();
            seasonInfo.addProperty("season_number", Integer.parseInt(season.getKey()));
            seasonInfo.addProperty("name", "Season " + season.getKey());
            seasons.add(seasonInfo);
            JsonArray list = new JsonArray();
            int n = 0;
            for (JsonElement e : season.getValue().getAsJsonArray()) {
                n++;
                JsonArray ep = e.getAsJsonArray();
                JsonObject episode = new JsonObject();
                episode.addProperty("id", episodeId(s, season.getKey(), n));
                episode.addProperty("episode_num", n);
                episode.addProperty("title", s.get("name").getAsString() + " - S" + season.getKey() + "E" + n + " - " + ep.get(0).getAsString());
                episode.addProperty("container_extension", "mkv");
                episode.addProperty("season", Integer.parseInt(season.getKey()));
                JsonObject epInfo = new JsonObject();
                int secs = ep.get(1).getAsInt();
                epInfo.addProperty("movie_image", base + "logos/" + episodeId(s, season.getKey(), n) + ".png");
                epInfo.addProperty("plot", ep.get(0).getAsString() + ": " + s.get("plot").getAsString());
                epInfo.addProperty("duration_secs", secs);
                epInfo.addProperty("duration", String.format("%02d:%02d:%02d", secs / 3600, secs / 60 % 60, secs % 60));
                episode.add("info", epInfo);
                list.add(episode);
            }
            episodes.add(season.getKey(), list);
        }
        JsonObject body = new JsonObject();
        body.add("seasons", seasons);
        body.add("info", info);
        body.add("episodes", episodes);
        return body;
    }

    /**
     * The guide of a channel: its programme cycle repeated from midnight (UTC) of two days ago to
     * one day ahead. Short: the programme on air and the next ones (limit); full: all, with the
     * catch-up flag for aired programmes inside the channel's archive days.
     */
    private JsonArray guide(JsonObject channel, long now, boolean full, int limit) {
        JsonArray out = new JsonArray();
        JsonArray cycle = epg.has(channel.get("epg_channel_id").getAsString())
                ? epg.getAsJsonArray(channel.get("epg_channel_id").getAsString()) : new JsonArray();
        if (cycle.size() == 0) {
            return out;
        }
        boolean archive = channel.get("tv_archive").getAsInt() == 1;
        long archiveFrom = now - channel.get("tv_archive_duration").getAsLong() * 86400L;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long start = (now / 86400L - 2) * 86400L;
        long end = now + 86400L;
        int index = 0;
        int id = 0;
        while (start < end && (full || out.size() < limit)) {
            JsonArray p = cycle.get(index % cycle.size()).getAsJsonArray();
            long stop = start + p.get(2).getAsLong() * 60L;
            index++;
            id++;
            if (full || stop > now) {
                JsonObject item = new JsonObject();
                item.addProperty("id", channel.get("stream_id").getAsString() + "-" + id);
                item.addProperty("epg_id", channel.get("epg_channel_id").getAsString());
                item.addProperty("title", Base64.getEncoder().encodeToString(p.get(0).getAsString().getBytes(StandardCharsets.UTF_8)));
                item.addProperty("lang", "en");
                item.addProperty("start", format.format(new Date(start * 1000L)));
                item.addProperty("end", format.format(new Date(stop * 1000L)));
                item.addProperty("description", Base64.getEncoder().encodeToString(p.get(1).getAsString().getBytes(StandardCharsets.UTF_8)));
                item.addProperty("channel_id", channel.get("epg_channel_id").getAsString());
                item.addProperty("start_timestamp", start);
                item.addProperty("stop_timestamp", stop);
                item.addProperty("now_playing", start <= now && now < stop ? 1 : 0);
                item.addProperty("has_archive", archive && stop <= now && start >= archiveFrom ? 1 : 0);
                out.add(item);
            }
            start = stop;
        }
        return out;
    }

    /** The whole content as an M3U playlist (live, movies, episodes) with the account's stream URLs. */
    private String m3u(String base, String user, String pass, String output) {
        StringBuilder out = new StringBuilder("#EXTM3U\n");
        Map<String, String> liveNames = names(live);
        for (JsonElement e : live.getAsJsonArray("streams")) {
            JsonObject s = e.getAsJsonObject();
            entry(out, s.get("epg_channel_id").getAsString(), s.get("name").getAsString(), base + "logos/" + s.get("stream_id").getAsString() + ".png",
                    liveNames.get(s.get("category_id").getAsString()), base + "live/" + user + "/" + pass + "/" + s.get("stream_id").getAsString() + "." + output);
        }
        Map<String, String> vodNames = names(vod);
        for (JsonElement e : vod.getAsJsonArray("streams")) {
            JsonObject s = e.getAsJsonObject();
            entry(out, "", s.get("name").getAsString(), base + "logos/" + s.get("stream_id").getAsString() + ".png",
                    vodNames.get(s.get("category_id").getAsString()),
                    base + "movie/" + user + "/" + pass + "/" + s.get("stream_id").getAsString() + "." + s.get("container_extension").getAsString());
        }
        Map<String, String> seriesNames = names(series);
        for (JsonElement e : series.getAsJsonArray("series")) {
            JsonObject s = e.getAsJsonObject();
            for (Map.Entry<String, JsonElement> season : s.getAsJsonObject("seasons").entrySet()) {
                int n = 0;
                for (JsonElement ignored : season.getValue().getAsJsonArray()) {
                    n++;
                    String name = String.format("%s S%02d E%02d", s.get("name").getAsString(), Integer.parseInt(season.getKey()), n);
                    entry(out, "", name, base + "logos/" + s.get("series_id").getAsString() + ".png",
                            seriesNames.get(s.get("category_id").getAsString()),
                            base + "series/" + user + "/" + pass + "/" + episodeId(s, season.getKey(), n) + ".mkv");
                }
            }
        }
        return out.toString();
    }

    private static Map<String, String> names(JsonObject content) {
        Map<String, String> names = new LinkedHashMap<>();
        for (JsonElement e : content.getAsJsonArray("categories")) {
            names.put(e.getAsJsonObject().get("category_id").getAsString(), e.getAsJsonObject().get("category_name").getAsString());
        }
        return names;
    }

    private static void entry(StringBuilder out, String id, String name, String logo, String group, String url) {
        out.append("#EXTINF:-1 tvg-id=\"").append(id).append("\" tvg-name=\"").append(name).append("\" tvg-logo=\"").append(logo)
                .append("\" group-title=\"").append(group).append("\",").append(name).append('\n').append(url).append('\n');
    }

    /** A stream: the account and the id must exist; the body is a few empty MPEG-TS packets. */
    private void stream(HttpExchange exchange, Matcher m) throws IOException {
        if (account(m.group(2), m.group(3)) == null) {
            send(exchange, 401, "text/plain", "Unauthorized".getBytes(StandardCharsets.UTF_8));
            return;
        }
        boolean found = false;
        String id = m.group(4);
        switch (m.group(1)) {
            case "live":
                found = byId(live.getAsJsonArray("streams"), "stream_id", id) != null;
                break;
            case "movie":
                found = byId(vod.getAsJsonArray("streams"), "stream_id", id) != null;
                break;
            default:
                for (JsonElement e : series.getAsJsonArray("series")) {
                    JsonObject s = e.getAsJsonObject();
                    for (Map.Entry<String, JsonElement> season : s.getAsJsonObject("seasons").entrySet()) {
                        for (int n = 1; n <= season.getValue().getAsJsonArray().size(); n++) {
                            found |= episodeId(s, season.getKey(), n).equals(id);
                        }
                    }
                }
        }
        if (!found) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, m.group(1).equals("live") ? "video/mp2t" : "video/mp4", emptyTs());
    }

    /** A catch-up stream: the channel must keep an archive reaching back to the start asked for. */
    private void timeshift(HttpExchange exchange, Matcher m) throws IOException {
        if (account(m.group(1), m.group(2)) == null) {
            send(exchange, 401, "text/plain", "Unauthorized".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject channel = byId(live.getAsJsonArray("streams"), "stream_id", m.group(5));
        long start;
        try {
            start = new SimpleDateFormat("yyyy-MM-dd:HH-mm").parse(m.group(4)).getTime() / 1000L;
        } catch (java.text.ParseException e) {
            start = -1;
        }
        long now = System.currentTimeMillis() / 1000L;
        if (channel == null || channel.get("tv_archive").getAsInt() != 1 || start < 0 || start > now
                || start < now - channel.get("tv_archive_duration").getAsLong() * 86400L - 86400L) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "video/mp2t", emptyTs());
    }

    private static byte[] emptyTs() {
        byte[] ts = new byte[188 * 8];
        for (int i = 0; i < ts.length; i += 188) {
            ts[i] = 0x47;
            ts[i + 1] = 0x1F;
            ts[i + 2] = (byte) 0xFF;
            ts[i + 3] = 0x10;
        }
        return ts;
    }

    private void tmdb(HttpExchange exchange, Matcher m, Map<String, String> q) throws IOException {
        // Any non-empty api_key passes, and only this query parameter counts. TMDB checks the key
        // and also accepts a bearer token in the Authorization header, which is refused here.
        if (!q.containsKey("api_key") || q.get("api_key").isEmpty()) {
            JsonObject error = new JsonObject();
            error.addProperty("status_code", 7);
            error.addProperty("status_message", "Invalid API key: You must be granted a valid key.");
            json(exchange, 401, error);
            return;
        }
        JsonObject movies = tmdb.getAsJsonObject("movies");
        JsonObject people = tmdb.getAsJsonObject("people");
        String id = m.group(2);
        String what = m.group(3);
        JsonObject body = new JsonObject();
        body.addProperty("id", Integer.parseInt(id));
        if (m.group(1).equals("movie") && movies.has(id)) {
            JsonObject movie = movies.getAsJsonObject(id);
            if (what == null) {
                // Details hold only these fields plus poster, backdrop and genres; TMDB's movie
                // answer has many more, such as budget, status and spoken languages.
                for (String key : new String[]{"title", "overview", "release_date", "vote_average", "runtime"}) {
                    body.add(key, movie.get(key));
                }
                body.addProperty("poster_path", "/poster" + id + ".png");
                body.addProperty("backdrop_path", "/backdrop" + id + ".png");
                JsonArray genres = new JsonArray();
                int g = 0;
                for (JsonElement name : movie.getAsJsonArray("genres")) {
                    JsonObject genre = new JsonObject();
                    // Genre ids here are list positions counted from 1, not TMDB's fixed genre
                    // ids.
                    genre.addProperty("id", ++g);
                    genre.add("name", name);
                    genres.add(genre);
                }
                body.add("genres", genres);
            } else if (what.equals("credits")) {
                JsonArray cast = new JsonArray();
                for (JsonElement personId : movie.getAsJsonArray("cast")) {
                    JsonObject person = people.getAsJsonObject(personId.getAsString());
                    JsonObject member = new JsonObject();
                    member.addProperty("id", personId.getAsInt());
                    member.add("name", person.get("name"));
                    member.add("character", person.get("character"));
                    member.addProperty("profile_path", "/profile" + personId.getAsString() + ".png");
                    cast.add(member);
                }
                body.add("cast", cast);
            } else if (what.equals("videos")) {
                JsonArray results = new JsonArray();
                if (!movie.get("trailer").getAsString().isEmpty()) {
                    JsonObject video = new JsonObject();
                    video.add("key", movie.get("trailer"));
                    video.addProperty("name", movie.get("title").getAsString() + " Trailer");
                    video.addProperty("site", "YouTube");
                    video.addProperty("type", "Trailer");
                    results.add(video);
                }
                body.add("results", results);
            } else {
                notFound(exchange);
                return;
            }
        } else if (m.group(1).equals("person") && people.has(id) && "movie_credits".equals(what)) {
            JsonArray cast = new JsonArray();
            for (Map.Entry<String, JsonElement> movie : movies.entrySet()) {
                for (JsonElement personId : movie.getValue().getAsJsonObject().getAsJsonArray("cast")) {
                    if (personId.getAsString().equals(id)) {
                        JsonObject credit = new JsonObject();
                        credit.addProperty("id", Integer.parseInt(movie.getKey()));
                        for (String key : new String[]{"title", "overview", "release_date", "vote_average"}) {
                            credit.add(key, movie.getValue().getAsJsonObject().get(key));
                        }
                        credit.addProperty("poster_path", "/poster" + movie.getKey() + ".png");
                        credit.addProperty("backdrop_path", "/backdrop" + movie.getKey() + ".png");
                        cast.add(credit);
                    }
                }
            }
            // Only cast is filled; TMDB's movie_credits answer also holds a crew list.
            body.add("cast", cast);
        } else {
            notFound(exchange);
            return;
        }
        json(exchange, 200, body);
    }

    private static void notFound(HttpExchange exchange) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("status_code", 34);
        error.addProperty("status_message", "The resource you requested could not be found.");
        json(exchange, 404, error);
    }
}
