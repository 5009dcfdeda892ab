/*
 * Collects reported exceptions and merges repeats that share the same throwing class, method, line
 * and exception type into one entry with a count. recordException builds an ExceptionMetric and
 * passes it to the inherited recordMetric, which calls the overridden addMetric and then persists
 * the store. metricsById and the inherited metrics list hold the same objects, so incrementing a
 * count in the map also changes what is serialized and sent. The store holds at most 50 distinct
 * entries.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ExceptionMetrics extends MetricsStore {
    private final Map<Integer, ExceptionMetric> metricsById = new HashMap<Integer, ExceptionMetric>();
    public static final String TAG = "p";

    public ExceptionMetrics(Context context, String clientKey) {
      super(context, clientKey, "com.neumob.NMExceptionsFile.ser", "exceptions",
              50, MetricsSender.MetricType.EXCEPTION);
    }

    public final void recordException(Class cls, Exception e) {
      if (paused)
        return;

      // The limit counts distinct ids, not occurrences. Once it is reached, even repeats of an
      // exception already stored are no longer counted.
      if (metricsById.size() >= capacity) {
        return;
      }

      try {
        super.recordMetric(new ExceptionMetric(cls, e));
      } catch (Exception ex) {
        // Any failure while building or storing the metric pauses this store, so later exceptions
        // are not recorded.
        paused = true;
      }
    }

    @Override
    public final synchronized void addMetric(Metric metric) {
      if (!(metric instanceof ExceptionMetric)) {
        return;
      }

      ExceptionMetric exceptionMetric = (ExceptionMetric) metric;
      int id = exceptionMetric.computeId();
      // On a new id the object goes into both the map and the list. On a known id only the
      // existing object's count changes; the new instance is dropped.
      if (!metricsById.containsKey(id)) {
        metricsById.put(id, exceptionMetric);
        metrics.add(metric);
        new StringBuilder("Added new exception ").append(exceptionMetric.message);
      } else {
        metricsById.get(id).count++;
        new StringBuilder("Incremented count for exception ").append(exceptionMetric.message);
      }
    }

    static final class ExceptionMetric extends Metric {
      String className;
      String methodName = "?";
      String exceptionClass;
      String message;
      int lineNumber = -1;
      int count = 1;

      /**
       * Uses the first stack frame whose class name equals the reporting class exactly. A frame
       * from an inner class such as Outer$1 does not match, which leaves method "?" and line -1.
       */
      ExceptionMetric(Class cls, Exception e) {
        className = cls.getName();
        exceptionClass = e.getClass().getSimpleName();
        message = e.getMessage();

        // Determine the responsible method name and line of code generating the exception
        for (StackTraceElement ste : e.getStackTrace()) {
          if (ste.getClassName().equals(className)) {
            methodName = ste.getMethodName();
            lineNumber = ste.getLineNumber();
            break;
          }
        }
      }

      final int computeId() {
        // The message is not part of the key. The same location and exception type with different
        // messages share one id and one count. Example key: "unnamed.HealthChecker" + "start" +
        // "42" + "NullPointerException".
        String key = className + methodName + lineNumber + exceptionClass;
        return key.hashCode();
      }

      @Override
      final JSONObject toJson() {
        JSONObject ob;
        try {
          ob = new JSONObject();
          ob.put("id", computeId());
          ob.put("count", count);
          ob.put("class", className);
          ob.put("method", methodName);
          ob.put("line", lineNumber);
          ob.put("e_class", exceptionClass);
          ob.put("e_msg", message);
        } catch (Exception e) {
          // A null result is skipped by MetricsStore when it builds an array of metrics.
          ob = null;
        }
        return ob;
      }
    }

}
