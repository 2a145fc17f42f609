package http;

import java.util.Locale;

/**
 * Volley's VolleyLog message builder under the short name the app's files use: the formatted
 * message prefixed with the thread id, as Volley logs it.
 */
public final class RequestLog {
    private RequestLog() {
    }

    public static String buildMessage(String format, Object... args) {
        String msg = (args == null || args.length == 0) ? format : String.format(Locale.US, format, args);
        return String.format(Locale.US, "[%d] %s", Thread.currentThread().getId(), msg);
    }
}
