/*
 * Sends one batch of request records to the stats service. The constructor captures the batch
 * along with device, app and connection settings. run wraps them in one JSON object, gzips it and
 * posts it over HTTPS with a token from AuthHeaderProvider. A null or empty batch sends nothing, a
 * JSON or encoding failure is reported and stops the send, I/O errors during the post are dropped
 * and other exceptions are reported. Once a connection is opened, it is disconnected whether or
 * not the post succeeds.
 */
package unnamed;

import com.mireto.app.NeumobContext;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestStatsDispatchTask implements Runnable {
    private String clientKey;
    private JSONArray requests;
    private String clientIp;
    private String appVersion;
    private String deviceId;
    private String model;
    private int    osVersion;

    private boolean cdnRouted;
    private boolean tlsWarmup;
    private int spareConn;

    public RequestStatsDispatchTask(JSONArray requests, String clientKey, String appVersion, String deviceId, String model, int osVersion, String clientIp, boolean cdnRouted, boolean tlsWarmup, int spareConn) {
        this.requests = requests;
        this.clientKey = clientKey;
        this.appVersion = appVersion;
        this.clientIp = clientIp;
        this.deviceId = deviceId;
        this.model = model;
        this.osVersion = osVersion;

        this.cdnRouted = cdnRouted;
        this.tlsWarmup = tlsWarmup;
        this.spareConn = spareConn;
    }

    @Override
    public void run() {
        if (requests == null || requests.length() == 0) { return; }

        JSONObject packet = new JSONObject();
        try {
            packet.put("requests", requests);
            packet.put("clientkey", clientKey);
            ClientConfig.getInstance();
            packet.put("os", ClientConfig.getOsName());
            packet.put("os_ver", Integer.toString(osVersion));
            // The device model is URL-encoded as UTF-8 before it goes into the JSON.
            packet.put("model", URLEncoder.encode(model, "UTF-8"));
            packet.put("app_ver", appVersion);
            packet.put("sdk_ver", "3.0.0-beta7");
            packet.put("device_id", deviceId);
            packet.put("clientip", clientIp);
            // passthru is the inverse of cdnRouted.
            packet.put("passthru", Boolean.valueOf(!cdnRouted));
            packet.put("tls_warmup", Boolean.valueOf(tlsWarmup));
            packet.put("spare_conn", Integer.valueOf(spareConn));
            // actualClientKey is added only when the batch's client key differs from the context's
            // current one.
            if (!this.clientKey.equals(NeumobContext.getInstance().clientKey)) {
                packet.put("actualClientKey", NeumobContext.getInstance().clientKey);
            }
        }
        catch (JSONException | UnsupportedEncodingException err)
        {
            NeumobContext.getInstance().reportError(getClass(), err);
            return;
        }

        HttpsURLConnection ctn = null;
        try {
            ClientConfig.getInstance();
            URL url = new URL(ClientConfig.getStatsUrl());
            String authToken = AuthHeaderProvider.getAuthToken();


            // The cast needs the stats URL to open an HTTPS connection; otherwise the
            // ClassCastException is reported by the general catch.
            ctn = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            ctn.setUseCaches(false);
            ctn.setRequestProperty("Authorization", authToken);
            ctn.setRequestProperty("Content-Type", "application/json");
            ctn.setRequestProperty("Content-Encoding", "gzip");
            ctn.setRequestMethod("POST");
            ctn.setDoOutput(true);

            OutputStream ros = ctn.getOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(ros);
            gzip.write(packet.toString().getBytes());
            // Closing the gzip stream writes its trailer, which has to happen before the response
            // is read.
            gzip.close();
            ros.close();

            // Reading the response code completes the request and waits for the server's reply.
            int code = ctn.getResponseCode();
        } catch (IOException err) {
            // I/O failures are not reported as errors
        }
        catch (Exception err)
        {
            NeumobContext.getInstance().reportError(getClass(), err);
        } finally {
            if (ctn != null) { ctn.disconnect(); }
        }
    }
}
