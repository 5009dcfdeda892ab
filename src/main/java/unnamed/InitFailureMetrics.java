/*
 * Records initialization failures as a message and a numeric reason code. It uses the base store
 * with room for five entries and its own cache file and JSON key. recordFailure goes through
 * recordMetric, which adds and persists each call. There is no merging, so repeated failures take
 * separate slots.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class InitFailureMetrics extends MetricsStore {
    public InitFailureMetrics(Context context, String clientKey) {
        super(context, clientKey, "com.neumob.NMInitMetricsFile.ser", "init_exception",
                5, MetricsSender.MetricType.INIT_FAILURE);
    }

    public enum InitFailureReason {
        UNKNOWN(0),
        INVALID_CONFIGURATION(1),
        API_FETCH_FAILURE(2),
        CPX_INIT_ERROR(3),
        RESET_CALLED(4),
        SETUP_FAILURE(5),
        ACTIVITY_LIFECYCLE_EXCEPTION(6);

        /**
         * This explicit code, not the enum ordinal, is what toJson writes as "t".
         */
        final int code;

        InitFailureReason(int code) {
            this.code = code;
        }
    }

    public final void recordFailure(String msg, InitFailureReason reason) {
        super.recordMetric(new InitFailureMetric(msg, reason.code));
    }

    static final class InitFailureMetric extends Metric {
        String message;
        int code;

        InitFailureMetric(String msg, int code) {
            // A null message becomes "?", so "msg" is always a string.
            this.message = (msg == null) ? "?" : msg;
            this.code = code;
        }

        @Override
        final JSONObject toJson() {
            JSONObject ob;
            try {
                ob = new JSONObject();
                ob.put("msg", message);
                ob.put("t", code);
            } catch (JSONException je) {
                ob = null;
            }
            return ob;
        }
    }
}
