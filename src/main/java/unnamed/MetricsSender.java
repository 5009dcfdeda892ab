/*
 * Sends one metrics payload as a gzip-compressed JSON POST to the configured metrics URL, then
 * runs a success or failure callback. run first adds common fields: timestamp, client key, OS name
 * and SDK level, model, device id and the metric type code. It then opens an instrumented HTTPS
 * connection with an auth header. Only 200 and 204 count as success; other codes and IO errors run
 * the failure callback. It does its work on whichever thread runs it.
 */
package unnamed;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class MetricsSender implements Runnable {
  private final MetricType metricType;
  private final String clientKey;

  private JSONObject payload;
  private Runnable onSuccess;
  private Runnable onFailure;

  public MetricsSender(MetricType metricType, String clientKey, JSONObject payload,
                       Runnable onSuccess, Runnable onFailure) {
    this.metricType = metricType;
    this.clientKey = clientKey;
    this.payload = payload;
    this.onSuccess = onSuccess;
    this.onFailure = onFailure;
  }

  @Override
  public void run() {
    // A null payload is replaced with an empty object, so the common fields are still sent. A
    // non-null payload is modified in place.
    JSONObject payload = this.payload;
    if (payload == null) {
      payload = new JSONObject();
    }

    try {
      long timestamp = TimeSource.elapsedMillis(true);
      payload.put("timestamp", timestamp);
      payload.put("clientkey", this.clientKey);
      ClientConfig.getInstance();
      payload.put("os", ClientConfig.getOsName());
      payload.put("os_ver", Integer.toString(DeviceInfo2.getSdkVersion()));
      payload.put("sdk_ver", "3.0.0-beta7");
      // The model is URL-encoded, so "Google Pixel 4" is sent as "Google+Pixel+4".
      payload.put("model", URLEncoder.encode(DeviceInfo2.getDeviceModel(), "UTF-8"));
      payload.put("device_id", DeviceInfo2.getDeviceId());
      payload.put("st", metricType.code);
    } catch (Exception e) {
      // If the common fields cannot be added, no request is made and only the failure callback
      // runs.
      if (onFailure != null) { onFailure.run(); }
      return;
    }

    URL url;
    HttpsURLConnection conn = null;
    try {
      ClientConfig.getInstance();
      url = new URL(ClientConfig.getMetricsUrl());
      String authHeader = AuthHeaderProvider.getAuthHeader();
      // The cast requires the metrics URL to use https.
      conn = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

      conn.setUseCaches(false);
      conn.setRequestProperty("Authorization", authHeader);
      conn.setRequestProperty("Content-Type", "application/json");
      conn.setRequestProperty("Content-Encoding", "gzip");
      conn.setRequestMethod("POST");
      conn.setDoOutput(true);

      OutputStream out = conn.getOutputStream();
      GZIPOutputStream compressedOut = new GZIPOutputStream(out);
      compressedOut.write(payload.toString().getBytes());
      // Closing the gzip stream writes its trailer; this must happen before getResponseCode sends
      // the request.
      compressedOut.close();
      out.close();

      int res = conn.getResponseCode();

      if (res == HttpURLConnection.HTTP_OK || res == HttpURLConnection.HTTP_NO_CONTENT) {
        if (onSuccess != null) {
          onSuccess.run();
        }
      } else {
        new StringBuilder("Unknown error. Response code: ").append(res)
                                                           .append(", msg: ")
                                                           .append(conn.getResponseMessage());
        if (onFailure != null) {
          onFailure.run();
        }
      }
    } catch (IOException e) {
      new StringBuilder("IOException: ").append(e.getMessage());
      if (onFailure != null) {
        onFailure.run();
      }
    } finally {
      if (conn != null) {
        // The connection is released on every path, including after an IOException.
        conn.disconnect();
      }
    }
  }

  public enum MetricType {
    EXCEPTION(1),
    RESP_TIME(2),
    ALERT(3),
    INIT_FAILURE(4);

    /**
     * Sent as the "st" field.
     */
    final int code;

    MetricType(int code) {
      this.code = code;
    }
  }
}
