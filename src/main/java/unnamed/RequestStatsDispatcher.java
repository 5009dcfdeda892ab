/*
 * Turns HTTP request records, native proxy timing arrays and rate-limited KPI key/value pairs into
 * flat JSON metric objects and batches them for upload. Unnamed metrics share one main batch sent
 * under the constructor's key, while metrics carrying a name go into a separate batch per name. A
 * batch is flushed by handing its array to a RequestStatsDispatchTask on a single-thread executor,
 * either when it reaches batchSize after start() has run or from a timer on a handler thread. Most
 * methods synchronize on the instance, so the batches and the KPI window counters share one lock.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.mireto.app.NeumobContext;
import com.mireto.cproxy.CProxyJNI;
import com.mireto.rules.Rule;
import com.mireto.util.NMNetworkUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestStatsDispatcher {
  public static final String TAG = "w";
  private CProxyJNI cproxy;
  /**
   * Collects metrics added with a null name; flushed under mainKey.
   */
  private JSONArray mainBatch;
  private String mainKey;
  /**
   * One batch per metric name; an entry is replaced with an empty array after each flush, so keys
   * are never removed.
   */
  private Map<String, JSONArray> batches;
  private Handler handler;
  private ExecutorService executor;
  /**
   * Delay passed to Handler.postDelayed between timer flushes, so it is in milliseconds.
   */
  private int frequency;
  /**
   * Size at which addMetric flushes a batch immediately; it only applies once start() has set
   * started.
   */
  private int batchSize;
  private NetworkProbe networkInfo;
  private String appVersion;
  private RuleEvaluator ruleEvaluator;
  /**
   * Zero makes shouldDrop reject every KPI; otherwise a quarter of it is the per-window allowance.
   */
  private long maxPerWindow = 0;
  private long windowCount = 0;
  private long windowStart = 0;

  public RequestStatsDispatcher(CacheSettings cacheSettings, String apiKey, String appVersion,
      NetworkProbe networkInfo, CProxyJNI cproxy) {
    if (cacheSettings == null) {
      throw new IllegalArgumentException("Invalid session configuration");
    }

    this.frequency = cacheSettings.metricSendFrequency;
    this.batchSize = cacheSettings.metricBatchSize;
    this.maxPerWindow = cacheSettings.kpiMetricsMaxPerHour;
    this.mainKey = apiKey;
    this.appVersion = appVersion;
    this.networkInfo = networkInfo;
    this.cproxy = cproxy;

    this.mainBatch = new JSONArray();
    this.batches = new HashMap<String, JSONArray>();
    this.ruleEvaluator =
        new RuleEvaluator(cacheSettings.rules, Rule.Module.RESP_METRICS);
  }

  private synchronized void flushBatch(String apiKey) {
    // A name that matches mainKey, ignoring case, flushes the main batch rather than a per-name
    // batch.
    boolean keyed = !apiKey.equalsIgnoreCase(mainKey);
    if (keyed ? batches.get(apiKey) != null && batches.get(apiKey).length() > 0
        : mainBatch.length() > 0) {
      // Falls back to false when the TLS manager or its config is absent.
      boolean isWarmKPICBuckets = NeumobContext.getInstance().tlsManager != null
          && NeumobContext.getInstance().tlsManager.config != null
          ? NeumobContext.getInstance().tlsManager.config.warmKpiBuckets
          : false;
      // executor must already exist; addMetric and start() both call startDispatcher before any
      // flush can reach this line.
      executor.submit(
          new RequestStatsDispatchTask(keyed ? batches.get(apiKey) : mainBatch, apiKey, appVersion,
              DeviceInfo2.getDeviceId(), DeviceInfo2.getDeviceModel(),
              DeviceInfo2.getSdkVersion(), networkInfo.clientIp, cproxy.tlsEnabled,
              isWarmKPICBuckets, cproxy.port));
      // The submitted array now belongs to the task; swapping in a new array keeps later metrics
      // out of the batch being sent.
      if (keyed) {
        this.batches.put(apiKey, new JSONArray());
      } else {
        this.mainBatch = new JSONArray();
      }
    }
  }

  private synchronized void addMetric(JSONObject metric, String header) {
    // Metrics that arrive before the context is initialized are dropped, not queued.
    if (!NeumobContext.getInstance().initialized) {
      return;
    }
    try {
      // Lazily creates the handler thread and executor so a flush triggered below has an executor
      // to submit to.
      startDispatcher();
      NMNetworkUtil.NetworkType networkType = networkInfo.networkType;
      String mobileType = networkInfo.mobileType.getName();
      String clientIp = networkInfo.clientIp;

      metric.put("net_type", networkType.getName());
      // On Wi-Fi the sub type is the literal WIFI; otherwise it is the mobile type's name.
      metric.put("net_sub_type", networkType == NMNetworkUtil.NetworkType.WIFI ? "WIFI" : mobileType);
      metric.put("net_op", URLEncoder.encode(networkInfo.operatorName, "UTF-8"));
      metric.put("clientip", clientIp);

      if (header != null) {
        JSONArray batch = batches.get(header);
        if (batch == null) {
          batch = new JSONArray();
        }
        batch.put(metric);
        batches.put(header, batch);
      } else {
        mainBatch.put(metric);
        // Only unnamed metrics, which includes every proxy metric, pass through the rule
        // evaluator.
        ruleEvaluator.evaluate(metric);
      }

      if (mainBatch.length() >= batchSize && this.started) {
        flushBatch(mainKey);
      }
      // flushBatch only replaces values under existing keys, which a HashMap does not count as a
      // structural change, so this loop is not broken by flushing inside it.
      for (Map.Entry<String, JSONArray> entry : batches.entrySet()) {
        JSONArray batch = entry.getValue();
        if (batch != null && batch.length() >= batchSize && this.started) {
          flushBatch(entry.getKey());
        }
      }
    } catch (Exception e) {
      Logger.error(TAG, "Failed to process request metrics", e);
      NeumobContext.getInstance().reportError(this.getClass(), e);
    }
  }

  private synchronized void recordRequest(RequestMetric requestMetrics, JSONObject extraInfo) {
    try {
      if (extraInfo == null) {
        extraInfo = new JSONObject();
      }
      // Count requests per URL and method
      JSONObject HTTP_JSON = HttpConstants.json;
      // The shared per-URL counters are only kept when HttpConstants.json exists.
      if (HTTP_JSON != null) {
        String url =
            "http" + (requestMetrics.secure ? "s" : "") + "://" + requestMetrics.host + requestMetrics.path;

        // Each URL starts with five counters: slots 0 to 3 for methods 0 to 3 and slot 4 for
        // method -1.
        JSONArray methodCounts = HTTP_JSON.optJSONArray(url);
        if (methodCounts == null) {
          methodCounts = new JSONArray();
          methodCounts.put(0, new JSONObject("{\"method\":0,\"count\":0}"));
          methodCounts.put(1, new JSONObject("{\"method\":1,\"count\":0}"));
          methodCounts.put(2, new JSONObject("{\"method\":2,\"count\":0}"));
          methodCounts.put(3, new JSONObject("{\"method\":3,\"count\":0}"));
          methodCounts.put(4, new JSONObject("{\"method\":-1,\"count\":0}"));
          HTTP_JSON.put(url, methodCounts);
        }
        methodCounts = HTTP_JSON.getJSONArray(url);

        int idx = requestMetrics.method;
        if (idx == -1) {
          idx = 4;
        }
        JSONObject methodCount = methodCounts.getJSONObject(idx);
        methodCount.put("count", methodCount.getInt("count") + 1);
      }

      extraInfo.put("cproxy_metric", false);
      // Prefers the remote id when one is set.
      extraInfo.put("req_id", requestMetrics.remoteMetricId == null ? requestMetrics.metricId : requestMetrics.remoteMetricId);
      if (requestMetrics.rayId.length() > 0) {
        extraInfo.put("ray_id", requestMetrics.rayId);
      }
      if (requestMetrics.cacheStatus.length() > 0) {
        extraInfo.put("cache_status", requestMetrics.cacheStatus);
      }
      // 1 when no response was received, 2 when one was.
      extraInfo.put("req_intf", !requestMetrics.responded ? 1 : 2);
      extraInfo.put("http_version", requestMetrics.getStatusCode());
      extraInfo.put("host", requestMetrics.host);
      extraInfo.put("timestamp", requestMetrics.startTime);
      extraInfo.put("server_t", requestMetrics.useElapsedClock);
      extraInfo.put("http_method", requestMetrics.httpMethod);
      extraInfo.put("method", requestMetrics.method);
      extraInfo.put("flag", 0);
      extraInfo.put("treqheader", 0);
      extraInfo.put("tdns", 0);
      extraInfo.put("tconnect", 0);
      extraInfo.put("tttfb", requestMetrics.getTimeToFirstByte());
      // Content time is the total minus time to first byte; a 300 total with a 120 first byte
      // gives 180.
      extraInfo.put("tcontent", (requestMetrics.getTotalDuration() - requestMetrics.getTimeToFirstByte()));
      extraInfo.put("treqbody", 0);
      extraInfo.put("ttotal", requestMetrics.getTotalDuration());
      extraInfo.put("inbytes", requestMetrics.responseBodySize + requestMetrics.responseHeaderSize);
      extraInfo.put("outbytes", requestMetrics.requestBodySize + requestMetrics.requestHeaderSize);
      extraInfo.put("header_in_size", requestMetrics.responseHeaderSize);
      extraInfo.put("body_in_size", requestMetrics.responseBodySize);
      extraInfo.put("body_in_size2", requestMetrics.rawResponseBodySize);
      extraInfo.put("header_out_size", requestMetrics.requestHeaderSize);
      extraInfo.put("body_out_size", requestMetrics.requestBodySize);
      // Fields that only the native proxy can measure are zero here, so both sources produce
      // objects with the same keys.
      extraInfo.put("nm_status", 0);
      extraInfo.put("sdk_error_code", requestMetrics.errorCode);
      extraInfo.put("error_sys", 0);
      extraInfo.put("error_aux", 0);
      extraInfo.put("error_timeout", 0);
      extraInfo.put("rc_client", requestMetrics.resultCode);

      extraInfo.put("rc_server", 0);
      extraInfo.put("ssl_status", 0);
      extraInfo.put("ssl_aux", 0);
      extraInfo.put("ssl_version", 0);
      extraInfo.put("ssl_cipher", 0);
      extraInfo.put("ssl_tm_total", 0);
      extraInfo.put("ssl_req_count", 0);
      extraInfo.put("ssl_tm_start", 0);
      extraInfo.put("ssl_tm_nego", 0);
      extraInfo.put("ssl_tm_ttfb", 0);
      extraInfo.put("ssl_tm_ttlb", 0);
      extraInfo.put("ssl_tr_data_inb", 0);
      extraInfo.put("ssl_tr_data_outb", 0);
      extraInfo.put("ssl_alpn", "");

      extraInfo.put("metric_source", requestMetrics.priority);
      extraInfo.put("req_type", requestMetrics.requestType);
      extraInfo.put("https", requestMetrics.secure);
      extraInfo.put("path", requestMetrics.path);
      extraInfo.put("local_cache_hit", requestMetrics.enabled);
      if (requestMetrics.viewName != null && requestMetrics.viewName.length() > 0) {
        extraInfo.put("view_name", requestMetrics.viewName);
      }

      String buf = "SDK metric: " + extraInfo.toString();

      // The metric name, when present, selects a per-name batch instead of the main one.
      addMetric(extraInfo, requestMetrics.metricName);

    } catch (Exception e) {
      NeumobContext.getInstance().reportError(this.getClass(), e);
    }
  }

  private boolean started = false;

  private void startDispatcher() {
    // Runs once; both objects persist for the life of the instance.
    if (handler == null || executor == null) {
      HandlerThread handlerThread = new HandlerThread("NMRequestStatsDispatcher");
      handlerThread.start();
      handler = new Handler(handlerThread.getLooper());
      executor = Executors.newSingleThreadExecutor();
    }
  }

  // Limits KPI reports to a quarter of the configured maximum per 15-minute window; true means drop.
  private synchronized boolean shouldDrop() {
    // A zero limit disables KPI reporting entirely.
    if (this.maxPerWindow == 0) {
      return true;
    }
    // The window opens on the first call rather than at construction.
    if (this.windowStart <= 0) {
      this.windowStart = TimeSource.elapsedMillis(false);
    }
    long now = TimeSource.elapsedMillis(false);
    // Windows last 900000 ms. With a limit of 100, 25 KPIs pass and the rest are dropped until a
    // call lands more than 900000 ms after windowStart, which opens a new window and counts as its
    // first.
    if (((now - this.windowStart) > (1000 * 60 * 15))) {
      this.windowStart = now;
      this.windowCount = 0;
    } else if (this.windowCount >= maxPerWindow / 4) {
      return true;
    }
    this.windowCount++;
    return false;
  }

  /**
   * Flushes the main batch and every named batch, then schedules itself again on the handler
   * thread.
   */
  private Runnable dispatchTask = new Runnable() {
    @Override
    public void run() {
      try {
        flushBatch(mainKey);
        for (String header : batches.keySet()) {
          flushBatch(header);
        }
        // An exception before this line stops the timer, because nothing else reschedules the
        // task.
        handler.postDelayed(dispatchTask, frequency);
      } catch (Exception e) {
        Logger.error(TAG, "Failed to send metrics", e);
        NeumobContext.getInstance().reportError(this.getClass(), e);
      }
    }
  };

  public final synchronized void start() {
    startDispatcher();
    if (!started) {
      // The first flush runs on the caller's thread; later ones run on the handler thread after
      // each delay.
      dispatchTask.run();
      started = true;

      String buf = "Started request dispatcher task. Frequency: " + frequency + " BatchSize: " + batchSize;
    }
  }

  public final void reportKpi(final String kpiKey, final String kpiValue) {
    if (kpiKey == null || kpiValue == null) {
      return;
    }
    try {
      // Calls made on the main thread are re-run on a new thread, so the synchronized work below
      // never blocks the UI thread.
      if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
        new Thread(new Runnable() {
          public void run() {
            reportKpi(kpiKey, kpiValue);
          }
        }).start();
        return;
      }
      // Checked before any object is built, so dropped KPIs cost only the window update.
      if (shouldDrop()) {
        return;
      }
      JSONObject extraInfo = new JSONObject();
      extraInfo.put("KPI_key", kpiKey);
      extraInfo.put("KPI_value", kpiValue);

      // Start and end are the same instant, so the record describes a point in time rather than a
      // request.
      RequestMetric requestMetrics =
          new RequestMetric(NeumobContext.getInstance(), 999, null);
      long ts = TimeSource.elapsedMillis(false);
      requestMetrics.startTime = ts;
      requestMetrics.endTime = ts;
      recordRequest(requestMetrics, extraInfo);
    } catch (Exception e) {
      NeumobContext.getInstance().reportError(this.getClass(), e);
    }
  }

  public final synchronized void reportCproxyMetric(String host, String path, int method, int flag,
                                                    long[] timedata, long[] dataInfo, long[] errorInfo, long[] ssl, String jsonData) {
    try {
      String buf;
      if (HttpConstants.listener != null) {
        buf = path + " \ndevice_id: " + DeviceInfo2.getDeviceId();
      }
      // This exact payload is a marker and produces no metric.
      if (jsonData != null && jsonData.equals("DUMMY_REQUEST_JSONDATA")) {
        // drop this metric
        return;
      }

      // CPROXY METRIC
      JSONObject jsonObject = new JSONObject(jsonData != null ? jsonData.trim() : "");
      // The fields below overwrite any keys of the same name parsed from jsonData.
      jsonObject.put("cproxy_metric", true);
      jsonObject.put("host", host);
      // The arrays must hold at least 9, 8, 6 and 12 entries; a shorter one throws, which is
      // caught and reported, and the metric is lost.
      jsonObject.put("timestamp", timedata[0]);
      jsonObject.put("method", method);
      jsonObject.put("flag", flag);
      jsonObject.put("treqheader", timedata[1]);
      jsonObject.put("tdns", timedata[2]);
      jsonObject.put("tconnect", timedata[3]);
      // First-byte time is the sum of two native slots, so 40 and 10 give 50.
      jsonObject.put("tttfb", timedata[4] + timedata[5]);
      jsonObject.put("tcontent", timedata[6]);
      jsonObject.put("treqbody", timedata[7]);
      jsonObject.put("ttotal", timedata[8]);
      // Slots 6 and 7 are header and body bytes in, and slots 4 and 5 are header and body bytes
      // out; slots 0 to 3 are not read here.
      jsonObject.put("inbytes", dataInfo[6] + dataInfo[7]);
      jsonObject.put("outbytes", dataInfo[4] + dataInfo[5]);
      jsonObject.put("header_in_size", dataInfo[6]);
      jsonObject.put("body_in_size", dataInfo[7]);
      jsonObject.put("header_out_size", dataInfo[4]);
      jsonObject.put("body_out_size", dataInfo[5]);
      jsonObject.put("nm_status", errorInfo[0]);
      jsonObject.put("error_sys", errorInfo[1]);
      jsonObject.put("error_aux", errorInfo[2]);
      jsonObject.put("error_timeout", errorInfo[3]);
      jsonObject.put("rc_client", errorInfo[4]);
      jsonObject.put("rc_server", errorInfo[5]);
      jsonObject.put("ssl_status", ssl[0]);
      jsonObject.put("ssl_aux", ssl[1]);
      jsonObject.put("ssl_version", ssl[2]);
      jsonObject.put("ssl_cipher", ssl[3]);
      jsonObject.put("ssl_tm_total", ssl[4]);
      jsonObject.put("ssl_req_count", ssl[5]);
      jsonObject.put("ssl_tm_start", ssl[6]);
      jsonObject.put("ssl_tm_nego", ssl[7]);
      jsonObject.put("ssl_tm_ttfb", ssl[8]);
      jsonObject.put("ssl_tm_ttlb", ssl[9]);
      jsonObject.put("ssl_tr_data_inb", ssl[10]);
      jsonObject.put("ssl_tr_data_outb", ssl[11]);
      jsonObject.put("path", path);
      buf = "CPX metric:\n" + jsonObject.toString();

      // A null name puts every proxy metric in the main batch and through rule evaluation.
      addMetric(jsonObject, null);
    } catch (Exception e) {
      NeumobContext.getInstance().reportError(this.getClass(), e);
    }
  }

  /**
   * Public entry point for app request records; no extra fields are supplied, so recordRequest
   * starts from an empty object.
   */
  public final synchronized void reportRequestMetric(RequestMetric requestMetrics) {
    recordRequest(requestMetrics, null);

  }
}
