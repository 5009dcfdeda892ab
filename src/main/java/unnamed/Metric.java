/*
 * Base type for every stored metric. It is Serializable so MetricsStore can write its lists to a
 * cache file, and toJson gives the upload form.
 */
package unnamed;

import java.io.Serializable;

import org.json.JSONObject;

abstract class Metric implements Serializable {
  abstract JSONObject toJson();
}
