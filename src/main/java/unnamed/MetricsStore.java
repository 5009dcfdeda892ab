/*
 * Keeps metrics of one kind in memory up to a capacity, mirrors them to a serialized file in the
 * app cache directory, and uploads them through MetricsSender. loadMetrics is the entry point: it
 * creates the single-thread executor, merges what the file holds, and starts a send. Until it has
 * run, recordMetric adds to memory only, because saveMetrics needs the executor. A send drains the
 * list. On success the file is rewritten from what remains; on failure the drained items are
 * merged back and then saved. paused stops all activity, and disable makes that pause permanent
 * against setReportingEnabled.
 */
package unnamed;

import android.content.Context;

import com.mireto.app.NeumobContext;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

class MetricsStore {
  /**
   * Shared with subclasses. It is changed under the instance lock in addMetric and drainMetrics,
   * and copied under that lock before saving.
   */
  final ArrayList<Metric> metrics;
  final int capacity;
  boolean paused;

  private static final String TAG = "t";
  private final String fileName;
  private final String metricsKey;
  private final Context context;
  private final MetricsSender.MetricType metricType;
  private final String clientKey;

  private ExecutorService executor;
  private boolean stopped = false;

  MetricsStore(Context context, String clientKey, String fileName, String metricsKey, int capacity,
               MetricsSender.MetricType typ) {
    this.paused = false;
    this.metrics = new ArrayList<>();
    // Only a null context is rejected.
    if (context == null) {
      throw new IllegalArgumentException("Invalid filename (" + fileName + ")  or key (" + metricsKey + ")");
    }
    // Out-of-range capacity is clamped, not rejected: 0 or 150 becomes 100, while 50 stays 50.
    if (capacity <= 0 || capacity > 100) {
      capacity = 100;
    }

    this.clientKey = clientKey;
    this.context = context;
    this.fileName = fileName;
    this.metricsKey = metricsKey;
    this.capacity = capacity;
    this.metricType = typ;
  }

  private synchronized void mergeMetrics(ArrayList<Metric> incoming) {
    for (Metric metric : incoming) {
      addMetric(metric);
    }
    new StringBuilder("Metrics map merged for ").append(metricsKey);
  }

  private synchronized ArrayList<Metric> drainMetrics() {
    ArrayList<Metric> copy = new ArrayList<>();
    copy.addAll(metrics);
    metrics.clear();
    return copy;
  }

  private void sendMetrics() {
    if (paused || metrics.size() <= 0) {
      // Nothing to do
      return;
    }

    if (executor == null) {
      executor = Executors.newSingleThreadExecutor();
    }

    new StringBuilder("Sending ").append(metrics.size()).append(" metrics.");
    JSONObject sendData;
    JSONArray dataArr;
    int size;
    // Drained before serialization. On the serialization failure path below, these items are not
    // put back.
    final ArrayList<Metric> sendingMetrics = drainMetrics();

    sendData = new JSONObject();
    try {
      size = sendingMetrics.size();
      if (size == 0) {
        // This metric type has no data, return early.
        return;
      } else if (size == 1 && sendingMetrics.get(0) != null) {
        // Only one metric here, don't wrap it in an array
        sendData = sendingMetrics.get(0).toJson();
      } else {
        dataArr = new JSONArray();
        for (Metric metric : sendingMetrics) {
          if (metric == null) {
            continue;
          }
          JSONObject o = metric.toJson();
          if (o != null) {
            dataArr.put(o);
          }
        }
        sendData.put(metricsKey, dataArr);
      }
    } catch (Exception e) {
      // A serialization error occurred. Report the error and stop storing metrics.
      NeumobContext.getInstance().reportError(this.getClass(), e);
      disable();
      return;
    }

    // The sender uses the same single-thread executor as the file writes, so sends and saves run
    // in the order they were submitted.
    executor.submit(
            new MetricsSender(metricType, clientKey, sendData,
                new Runnable() {
                  @Override
                  public final void run() {
                    // The file is rewritten from metrics recorded since the drain, which removes
                    // the sent ones from disk.
                    saveMetrics();
                    new StringBuilder().append(metricsKey).append(" metrics successfully sent. ");
                  }
                }, new Runnable() {
              @Override
              public final void run() {
                // Put copy back in the queue
                mergeMetrics(sendingMetrics);
                saveMetrics();

                new StringBuilder().append(metricsKey).append(" metrics were not sent. ");
              }
            }
      )
    );
  }

  private void saveMetrics() {
    if (paused || context == null || executor == null) {
      return;
    }

    executor.submit(new Runnable() {
      @Override
      public final void run() {
        ArrayList<Metric> snapshot;
        // The list is copied under the lock so that slow serialization runs without holding it.
        synchronized (MetricsStore.this) {
          snapshot = new ArrayList<>(metrics);
        }
        FileOutputStream fos = null;
        try {
          // The cache directory can be cleared by the system; loadMetrics treats a missing file as
          // having nothing stored.
          fos = new FileOutputStream(context.getCacheDir().getPath() + "/" + fileName);
          ObjectOutputStream oos = new ObjectOutputStream(fos);
          oos.writeObject(snapshot);
          oos.close();
          new StringBuilder("Updated stored metrics for ").append(metricsKey);
        } catch (Exception e) {
          new StringBuilder("Exception synchronization to disk failed: ").append(e.getMessage());
          NeumobContext.getInstance().reportError(this.getClass(), e);

          // Send what is queued, then stop storing metrics
          sendMetrics();
          disable();
        } finally {
          if (fos != null) {
            try {
              fos.close();
            } catch (IOException ignored) {
              // Ignore
            }
          }
        }
      }
    }
    );
  }

  public void disable() {
    paused = true;
    // stopped makes the pause permanent: setReportingEnabled can no longer clear it.
    stopped = true;
  }

  public synchronized void addMetric(Metric metric) {
    if (metric != null && metrics.size() < capacity) {
      metrics.add(metric);
    }
  }

  public void setReportingEnabled(boolean enabled) {
    // Example: after disable(), setReportingEnabled(true) still leaves paused true.
    this.paused = stopped || (enabled == false);
  }

  public void loadMetrics() {
    if (paused) {
      return;
    }

    if (executor == null) {
      executor = Executors.newSingleThreadExecutor();
    }

    if (context != null) {
      FileInputStream fis = null;
      ObjectInputStream ois = null;

      try {
        FileInputStream ifis = new FileInputStream(context.getCacheDir().getPath() + "/" + fileName);
        fis = ifis;
        ObjectInputStream iois = new ObjectInputStream(ifis);
        ois = iois;
        Object o = iois.readObject();
        // A file holding a non-list object or an empty list counts as having nothing stored.
        if (o instanceof ArrayList && ((ArrayList) o).size() > 0) {
          ArrayList<Metric> prevMetrics = (ArrayList<Metric>) o;
          this.mergeMetrics(prevMetrics);
          new StringBuilder("Loaded stored metrics for ").append(metricsKey);
        } else {
          new StringBuilder("No stored metrics for ").append(metricsKey);
        }
        ifis.close();
        ois.close();
      } catch (Exception ex) {
        try {
          if (fis != null) {
            fis.close();
          }
          if (ois != null) {
            ois.close();
          }
        } catch (IOException e) {
          // Ignore
        }

        // A not found exception is expected on the first run
        if (!(ex instanceof FileNotFoundException)) {
          NeumobContext.getInstance().reportError(this.getClass(), ex);
          // An unexpected error occurred reading metrics on disk, pause further
          // attempts to read or write.
          paused = true;
        } else {
          new StringBuilder("No stored metrics for ").append(metricsKey);
        }
      }
    }
    // If reading failed, paused is now set and sendMetrics returns at once.
    sendMetrics();
  }

  public void recordMetric(Metric metric) {
    // The size check is made without the lock; addMetric checks again under it. ExceptionMetrics
    // overrides addMetric and applies its own limit on distinct ids before calling this method.
    if (metric == null || metrics.size() >= capacity) {
      return;
    }

    addMetric(metric);
    saveMetrics();
  }
}
