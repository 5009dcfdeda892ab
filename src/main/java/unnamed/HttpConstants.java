package unnamed;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Shared static state.
 */
public class HttpConstants {
    public static abstract class Listener {

    }

    public static JSONObject json = new JSONObject();

    /**
     * Timestamp format with milliseconds and zone offset, in UTC.
     */
    public static final SimpleDateFormat isoDateFormat = new SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ");

    static {
        // Timestamps always render with offset +0000. The formatter is one shared static instance.
        isoDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public static Listener listener;
}
