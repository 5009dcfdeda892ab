/*
 * Sends a stored alert JSON as an ALERT metric using the shared context's client key, running the
 * sender directly on the calling thread, and does nothing when the alert is null.
 */
package unnamed;

import com.mireto.app.NeumobContext;

import java.io.Serializable;

import org.json.JSONObject;

public class AlertFallbackTask implements Runnable, Serializable {

    public static final String tag = AlertFallbackTask.class.getSimpleName();

    private JSONObject alert;

    public AlertFallbackTask(JSONObject alert) {
        this.alert = alert;
    }

    @Override
    public void run(){

        if (alert == null) {
            return;
        }

        new StringBuilder("Executing alert fallback for: ").append(this.alert.toString());
        MetricsSender fallbackTask = new MetricsSender(MetricsSender.MetricType.ALERT, NeumobContext.getInstance().clientKey, alert, null, null);
        fallbackTask.run();
    }
}
