package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * STAND-IN for the vendor's licence portal (https://portal.example/), which activates the device
 * and reports its expiry. It always refuses: the login answers with an account that is not
 * activated and expired yesterday, with no playlists, and every account change (playlist delete or
 * edit, parental password) answers status false. Nothing it says passes the app's expiry check.
 *
 * It serves on this machine (127.0.0.1); the app is pointed at it with the system property
 * mellario.portal (base.Config.portal), e.g. -Dmellario.portal=http://127.0.0.1:PORT/.
 * Paths: POST api/login (JSON {"username", "password"}), api/playlist/delete (also edits) and
 * api/parent_control (JSON {"data": payload}, the payload encoded as n_2 / ParentControlListener
 * do).
 */
public final class LicencePortal {
    private final HttpServer server;

    /** Starts the portal on a free port of 127.0.0.1 (port 0) or on the given one. */
    public LicencePortal(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base address to put in mellario.portal, ending with "/". */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        JSONObject answer = new JSONObject();
        int status = 200;
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                status = 405;
                answer.put("status", false).put("message", "POST only");
            } else if (path.endsWith("/api/login")) {
                answer = login(new JSONObject(body.isEmpty() ? "{}" : body));
            } else if (path.endsWith("/api/playlist/delete") || path.endsWith("/api/parent_control")) {
                JSONObject data = decode(new JSONObject(body).getString("data"));
                answer.put("status", false).put("message", "This device is not activated.");
                if (data.has("playlist_id")) {
                    answer.put("playlist_id", data.getString("playlist_id"));
                }
            } else {
                status = 404;
                answer.put("status", false).put("message", "Unknown path " + path);
            }
        } catch (Exception e) {
            status = 400;
            answer = new JSONObject();
            try {
                answer.put("status", false).put("message", "Bad request: " + e.getMessage());
            } catch (Exception ignored) {
                // put of a string cannot fail
            }
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The account of the device that logs in: not activated, expired yesterday, no playlists. */
    static JSONObject login(JSONObject request) throws Exception {
        String yesterday = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() - 86_400_000L));
        JSONObject account = new JSONObject();
        account.put("status", false);
        account.put("message", "This device is not activated: its licence has expired.");
        account.put("expired_date", yesterday);
        account.put("is_trial", 1);
        account.put("is_unlimited", 0);
        account.put("mac_address", request.optString("username", ""));
        // The device key that the portal gives this MAC address.
        account.put("device_key", String.format(Locale.US, "%06d", Math.floorMod(request.optString("username", "").hashCode(), 1_000_000)));
        account.put("price", "");
        account.put("version_code", 0);
        account.put("apk_link", "");
        account.put("result", new org.json.JSONArray());
        return account;
    }

    /**
     * Undoes the app's payload encoding: the envelope is Base64; in it the last four digits are
     * the filler's offset and length, and the rest, without the filler, is the data in Base64.
     */
    static JSONObject decode(String envelope) throws Exception {
        String payload = new String(Base64.getDecoder().decode(envelope), StandardCharsets.UTF_8);
        int offset = Integer.parseInt(payload.substring(payload.length() - 4, payload.length() - 2));
        int length = Integer.parseInt(payload.substring(payload.length() - 2));
        String padded = payload.substring(0, payload.length() - 4);
        String data = padded.substring(0, offset) + padded.substring(offset + length);
        return new JSONObject(new String(Base64.getMimeDecoder().decode(data), StandardCharsets.UTF_8));
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }

    /** Runs the portal alone: java standin.LicencePortal [port]. */
    public static void main(String[] args) throws IOException {
        LicencePortal portal = new LicencePortal(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("licence portal stand-in at " + portal.address());
    }
}
