/*
 * Turns a JSON configuration object and an API key into a flat set of public settings fields, each
 * starting from a declared default. The constructor reads keys in a fixed order: a few required
 * keys, many optional scalars through opt* calls, then nested probe settings, rules, header maps,
 * proxy and TLS lists, host allow and deny lists, and secure hosts. ListMode and ProbeRunMode
 * supply the int constants for two of the fields. ThirdPartySettings holds the optional
 * third-party host set together with its edge proxy host. parsed records whether the constructor
 * ran all the way to the end.
 */
package unnamed;

import com.mireto.app.NeumobContext;
import com.mireto.rules.Rule;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CacheSettings implements Serializable {
    public static final String TAG = CacheSettings.class.getSimpleName();

    /**
     * -1 means "not set". The constructor also stores -1 when the key is missing, zero or
     * negative.
     */
    public int configRefreshFrequency = -1;
    public boolean parsed = false;

    public String apiKey = null;
    public boolean enableSDK = false;
    public boolean enableAcceleration = false;
    public boolean enableKeepAlive = true;
    public boolean enableDNSCaching = true;
    public boolean enableClientProxyMetrics = true;
    public boolean enableNP2StreamFastConnect = true;
    public boolean enableHibernation = false;
    /**
     * 1440 minutes × 60 × 1000 = 86,400,000 ms, which is one day. It is used when the
     * configuration omits the key.
     */
    public long hibernationDuration = 1440 * 60 * 1000;
    public boolean enableHttp2 = false;

    public int metricSendFrequency = 10000;
    public int metricBatchSize = 100;

    public int healthCheckFrequency = 3000;
    public int apiResponseCacheTTL = -1;

    public long epochTime = -1;
    public int tlsMaxSpareConnections = -1;
    public String[] proxyList = {};

    /**
     * Modes are plain int constants. values() returns a copy, so callers cannot change the shared
     * array.
     */
    public static final class ListMode {
        public static final int NONE = 1;
        public static final int WHITELIST = 2;
        public static final int BLACKLIST = 3;
        private static final int modes[] = {NONE, WHITELIST, BLACKLIST};

        public static int[] values() {
            return modes.clone();
        }

        protected ListMode() {
        }
    }

    /**
     * Set from whichever whitelist or blacklist form the constructor finds first. It stays NONE
     * when none of them has entries.
     */
    public int listMode = ListMode.NONE;
    /**
     * Maps each host to its list of paths. The array form of the lists gives every host an empty
     * path list.
     */
    public Map<String, List<String>> listedHosts = new HashMap<String, List<String>>();

    public List<String> blacklistMobile = new ArrayList<String>();
    public List<String> blacklistWifi = new ArrayList<String>();

    public List<Rule> rules = new ArrayList<Rule>();
    public Map<String, String> customRequestHeaders = new HashMap<String, String>();
    public Map<String, Map<String, String>> customRequestHeadersForHosts = new HashMap<String, Map<String, String>>();

    public boolean enableCpxCaching = false;
    public boolean appendRequestHeaders = true;

    public int acceleratedConfigGeneration = -1;
    public boolean enableTLSWarmUp = false;
    public String clientIP = "";
    public String sessionID = "";
    public String secureHTTPHosts = "";
    public String[] tlsProxyList = {};
    public String[] tlsHosts = {};
    public int tlsConfigGeneration = 1;
    public long kpiMetricsMaxPerHour = 0;
    public boolean enableExceptionReporting = true;
    public boolean enableInitFailureReporting = true;
    public boolean metricsOnlyMode = true;
    private boolean enableJSMetrics = true;
    public int viewNameSize = 40;
    private boolean enableAndroidWebViewProxy = true;

    //cProxy remote API
    public boolean enableCpxApi = false;
    public boolean cpxAddNPInfoHeader = false;
    public String cpxPaperTrailLoggingEndpoint;
    public String cpxRemoteCipherSuites = "";
    public int cpxMaxRequestHeaderSize = -1;
    public int cpxDNSLookupTimeout = -1;
    public int cpxRequestTimeout = -1;
    public int cpxConnectTimeout = -1;
    public int cpxHttpRecvTimeout = -1;
    public int cpxHttpSendTimeout = -1;
    public int cpxKeepAliveTimeout = -1;
    public int cpxTunnelTimeout = -1;
    public int np2ChannelKeepAliveTimeout = -1;
    public int np2ChannelRetryKeepAlive = -1;

    public int np2StreamConnectTimeout = -1;
    public int np2StreamKeepAliveTimeout = -1;
    public int np2StreamRetryFastConnect = -1;

    public long probeDelayBetweenRequests = 0;
    public ArrayList<String> probeUrls = new ArrayList<>();
    public int probeRepeatCount = 3;
    public long probeRepeatWaitDuration = 5000;
    public long probeRepeatTimeout = 60000;
    public long probeInitDelay = 5000;
    public long probeMaxFrequency = 1440 * 60 * 1000;

    public static final class ProbeRunMode {
        public static final int DEFAULT = 1;
        public static final int SEQUENTIAL = 2;
        private static final int modes[] = {DEFAULT, SEQUENTIAL};

        /**
         * Only 0 maps to DEFAULT. Every other value maps to SEQUENTIAL, including 1, which is
         * DEFAULT's own constant: fromValue(1) returns 2.
         */
        static int fromValue(int value) {
            if (value == 0)
                return DEFAULT;
            else
                return SEQUENTIAL;
        }

        public static int[] values() {
            return modes.clone();
        }

        protected ProbeRunMode() {
        }
    }

    public int probeRunMode = ProbeRunMode.DEFAULT;
    public String probeClientKey;
    public ThirdPartySettings thirdPartyRequestSettings;

    /**
     * Fields are overwritten one by one in the order below. A JSONException at any step stops
     * parsing there, leaving earlier fields set and parsed false. enableSDK, enableAcceleration
     * and epochTime are required, so a missing one aborts before anything else is read.
     */
    public CacheSettings(JSONObject jsonConfig, String apiKey) {

        try {
            this.apiKey = apiKey;

            this.enableSDK = jsonConfig.getBoolean("enableSDK");
            this.enableAcceleration = jsonConfig.getBoolean("enableAcceleration");


            this.epochTime = jsonConfig.getLong("epochTime");

            // optInt returns 0 when the key is missing or is not a number. So 300 stays 300, while
            // an absent key, 0 or -5 all become -1.
            this.configRefreshFrequency = jsonConfig.optInt("configRefreshFrequency") > 0 ? jsonConfig.getInt("configRefreshFrequency") : -1;

            this.enableKeepAlive = jsonConfig.optBoolean("enableKeepAlive", enableKeepAlive);
            this.enableDNSCaching = jsonConfig.optBoolean("enableDNSCaching", enableDNSCaching);
            this.enableClientProxyMetrics = jsonConfig.optBoolean("enableClientProxyMetrics", enableClientProxyMetrics);
            this.enableNP2StreamFastConnect = jsonConfig.optBoolean("enableNP2StreamFastConnect", enableNP2StreamFastConnect);

            this.enableAndroidWebViewProxy = jsonConfig.optBoolean("enableAndroidWebViewProxy", enableAndroidWebViewProxy);

            this.enableJSMetrics = jsonConfig.optBoolean("enableJSMetrics", enableJSMetrics);
            this.clientIP = jsonConfig.optString("clientIP", clientIP);
            this.viewNameSize = jsonConfig.optInt("viewNameSize", viewNameSize);
            this.metricSendFrequency = jsonConfig.optInt("metricSendFrequency", metricSendFrequency);
            this.metricsOnlyMode = jsonConfig.optBoolean("metricsOnlyMode", this.metricsOnlyMode);

            this.metricBatchSize = jsonConfig.optInt("metricBatchSize", metricBatchSize);

            this.healthCheckFrequency = jsonConfig.optInt("healthCheckFrequency", healthCheckFrequency);


            this.enableHibernation = jsonConfig.optBoolean("enableHibernation", enableHibernation);
            this.hibernationDuration = jsonConfig.optLong("hibernationDuration", hibernationDuration);
            this.enableHttp2 = jsonConfig.optBoolean("enableHttp2", enableHttp2);
            this.sessionID = jsonConfig.optString("sessionID", sessionID);
            this.enableTLSWarmUp = jsonConfig.optBoolean("enableTLSWarmUp", enableTLSWarmUp);

            this.tlsMaxSpareConnections = jsonConfig.optInt("tlsMaxSpareConnections", tlsMaxSpareConnections);

            // The nested object is optional, but once it is present its own required keys apply. A
            // bad value there aborts the whole parse through the outer catch.
            JSONObject thirdPartySettings = jsonConfig.optJSONObject("thirdPartyRequestSettings");
            this.thirdPartyRequestSettings = thirdPartySettings != null ? new ThirdPartySettings(thirdPartySettings) : null;

            //cProxy remote settings
            enableCpxApi = jsonConfig.optBoolean("enableCpxApi", false);
            // Unlike its neighbours, this field falls back to the empty string that optString
            // returns, not to the field's initial null.
            cpxPaperTrailLoggingEndpoint = jsonConfig.optString("cpxPaperTrailLoggingEndpoint");
            cpxMaxRequestHeaderSize = jsonConfig.optInt("cpxMaxRequestHeaderSize", cpxMaxRequestHeaderSize);
            cpxRemoteCipherSuites = jsonConfig.optString("cpxRemoteCipherSuites", cpxRemoteCipherSuites);
            cpxAddNPInfoHeader = jsonConfig.optBoolean("cpxAddNPInfoHeader", false);

            cpxDNSLookupTimeout = jsonConfig.optInt("cpxDNSLookupTimeout", cpxDNSLookupTimeout);
            cpxRequestTimeout = jsonConfig.optInt("cpxRequestTimeout", cpxRequestTimeout);
            cpxConnectTimeout = jsonConfig.optInt("cpxConnectTimeout", cpxConnectTimeout);
            cpxHttpRecvTimeout = jsonConfig.optInt("cpxHttpRecvTimeout", cpxHttpRecvTimeout);
            cpxHttpSendTimeout = jsonConfig.optInt("cpxHttpSendTimeout", cpxHttpSendTimeout);
            cpxKeepAliveTimeout = jsonConfig.optInt("cpxKeepAliveTimeout", cpxKeepAliveTimeout);
            cpxTunnelTimeout = jsonConfig.optInt("cpxTunnelTimeout", cpxTunnelTimeout);
            np2ChannelKeepAliveTimeout = jsonConfig.optInt("np2ChannelKeepAliveTimeout", np2ChannelKeepAliveTimeout);
            np2ChannelRetryKeepAlive = jsonConfig.optInt("np2ChannelRetryKeepAlive", np2ChannelRetryKeepAlive);

            np2StreamConnectTimeout = jsonConfig.optInt("np2StreamConnectTimeout", np2StreamConnectTimeout);
            np2StreamKeepAliveTimeout = jsonConfig.optInt("np2StreamKeepAliveTimeout", np2StreamKeepAliveTimeout);
            np2StreamRetryFastConnect = jsonConfig.optInt("np2StreamRetryFastConnect", np2StreamRetryFastConnect);

            JSONObject probeSettings = jsonConfig.optJSONObject("probeSettings");
            // If probeSettings is present, probeList becomes required. A non-empty list also
            // requires every other probe key, and each entry must be an object with a url. An
            // empty list keeps all the probe defaults.
            if (probeSettings != null) {
                JSONArray probeList = probeSettings.getJSONArray("probeList");

                if (probeList != null && probeList.length() > 0) {
                    probeUrls.clear();
                    for (int i = 0; i < probeList.length(); i++) {
                        probeUrls.add(probeList.getJSONObject(i).getString("url"));
                    }

                    probeClientKey = probeSettings.getString("probeClientKey");
                    probeDelayBetweenRequests = probeSettings.getLong("probeDelayBetweenRequests");
                    probeRepeatCount = probeSettings.getInt("probeRepeatCount");
                    probeRepeatWaitDuration = probeSettings.getLong("probeRepeatWaitDuration");
                    probeRepeatTimeout = probeSettings.getLong("probeRepeatTimeout");
                    probeInitDelay = probeSettings.getLong("probeInitDelay");
                    probeMaxFrequency = probeSettings.getLong("probeMaxFrequency");
                    probeRunMode = ProbeRunMode.fromValue(probeSettings.getInt("probeRunMode"));
                }
            }

            JSONArray rules = jsonConfig.optJSONArray("rules");
            if (rules != null && rules.length() > 0) {
                // A malformed rule is skipped on its own instead of failing the whole
                // configuration. Rules that are not enabled are dropped.
                for (int i = 0; i < rules.length(); i++) {
                    try {
                        Rule rule = new Rule(rules.getJSONObject(i));
                        if (rule.enabled) this.rules.add(rule);
                    } catch (JSONException e) {
                    }
                }
            }

            this.customRequestHeaders.clear();
            JSONObject customRequestHead = jsonConfig.optJSONObject("customRequestHeaders");

            // names() is null for an empty object, hence the check. A value that cannot be read as
            // a string stops the whole parse.
            if (customRequestHead != null && customRequestHead.names() != null) {
                for (int i = 0; i < customRequestHead.names().length(); i++) {
                    String key = customRequestHead.names().getString(i);
                    String value = customRequestHead.getString(key);
                    customRequestHeaders.put(key, value);
                }
            }

            this.customRequestHeadersForHosts.clear();
            JSONObject customRequestHeadForHosts = jsonConfig.optJSONObject("customRequestHeadersForHosts");
            if (customRequestHeadForHosts != null && customRequestHeadForHosts.names() != null) {
                for (int i = 0; i < customRequestHeadForHosts.names().length(); i++) {
                    String hostName = customRequestHeadForHosts.names().getString(i);
                    JSONObject customHeadersObject = customRequestHeadForHosts.getJSONObject(hostName);
                    HashMap<String, String> customHeaderKeyValue = new HashMap<String, String>();
                    // A host whose header object is empty is left out of the map entirely rather
                    // than mapped to an empty map.
                    if (customHeadersObject != null && customHeadersObject.names() != null) {
                        for (int headerCount = 0; headerCount < customHeadersObject.names().length(); headerCount++) {
                            String key = customHeadersObject.names().getString(headerCount);
                            String value = customHeadersObject.getString(key);
                            customHeaderKeyValue.put(key, value);
                        }
                        this.customRequestHeadersForHosts.put(hostName, customHeaderKeyValue);
                    }
                }
            }

            JSONArray proxyList = jsonConfig.optJSONArray("proxyList");
            // A missing or empty array keeps the default empty array instead of replacing it. The
            // TLS lists below follow the same rule.
            if (proxyList != null && proxyList.length() > 0) {
                this.proxyList = new String[proxyList.length()];

                for (int i = 0; i < proxyList.length(); i++) {
                    this.proxyList[i] = proxyList.getString(i);
                }
            }

            this.appendRequestHeaders = jsonConfig.optBoolean("appendRequestHeaders", this.appendRequestHeaders);
            this.enableExceptionReporting = jsonConfig.optBoolean("enableExceptionReporting", this.enableExceptionReporting);
            this.enableInitFailureReporting = jsonConfig.optBoolean("enableInitFailureReporting", this.enableInitFailureReporting);

            JSONArray tlsProxyList = jsonConfig.optJSONArray("tlsProxyList");
            if (tlsProxyList != null && tlsProxyList.length() > 0) {
                this.tlsProxyList = new String[tlsProxyList.length()];

                for (int i = 0; i < tlsProxyList.length(); i++) {
                    this.tlsProxyList[i] = tlsProxyList.getString(i);
                }
            }

            JSONArray tlsHostsList = jsonConfig.optJSONArray("tlsHosts");
            if (tlsHostsList != null && tlsHostsList.length() > 0) {
                this.tlsHosts = new String[tlsHostsList.length()];

                for (int i = 0; i < tlsHostsList.length(); i++) {
                    this.tlsHosts[i] = tlsHostsList.getString(i);
                }
            }

            this.tlsConfigGeneration = jsonConfig.optInt("tlsConfigGeneration", tlsConfigGeneration);
            this.acceleratedConfigGeneration = jsonConfig.optInt("acceleratedConfigGeneration", this.acceleratedConfigGeneration);
            this.apiResponseCacheTTL = jsonConfig.optInt("apiResponseCacheTTL", this.apiResponseCacheTTL);

            JSONArray list = null;
            JSONObject listMap = null;

            // Precedence is: non-empty whitelist array, then non-empty blacklist array, then the
            // same two as objects. Only the first match is used. For example, whitelist []
            // together with blacklist ["a.com"] gives BLACKLIST.
            if (jsonConfig.optJSONArray("whitelist") != null && jsonConfig.getJSONArray("whitelist").length() > 0) {
                list = jsonConfig.getJSONArray("whitelist");
                this.listMode = ListMode.WHITELIST;
            } else if (jsonConfig.optJSONArray("blacklist") != null && jsonConfig.getJSONArray("blacklist").length() > 0) {
                list = jsonConfig.getJSONArray("blacklist");
                this.listMode = ListMode.BLACKLIST;
            } else if (jsonConfig.optJSONObject("whitelist") != null && jsonConfig.getJSONObject("whitelist").length() > 0) {
                listMap = jsonConfig.getJSONObject("whitelist");
                this.listMode = ListMode.WHITELIST;
            } else if (jsonConfig.optJSONObject("blacklist") != null && jsonConfig.getJSONObject("blacklist").length() > 0) {
                listMap = jsonConfig.getJSONObject("blacklist");
                this.listMode = ListMode.BLACKLIST;
            }

            if (list != null) {
                for (int i = 0; i < list.length(); i++) {
                    listedHosts.put(list.getString(i), new ArrayList<String>());
                }
            } else if (listMap != null) {
                // In the object form each host maps to its path array. A host whose value is not
                // an array gets an empty path list.
                for (int i = 0; i < listMap.names().length(); i++) {
                    String hostname = listMap.names().getString(i);
                    List<String> paths = new ArrayList<String>();
                    JSONArray jarray = listMap.optJSONArray(hostname);

                    if (jarray != null) {
                        for (int n = 0; n < jarray.length(); n++) {
                            paths.add(jarray.getString(n));
                        }
                    }
                    listedHosts.put(hostname, paths);
                }
            }

            JSONArray blacklistMobileList = jsonConfig.optJSONArray("blacklistMobile");
            // Accepts either a JSON array or a comma-separated string. Entries are trimmed and
            // blanks dropped, so " a.com, ,b.com" gives [a.com, b.com]. A missing key gives an
            // empty list, because "".split yields one empty entry, which is then dropped.
            // blacklistWifi below is parsed the same way.
            String[] blacklistMobileArray = (blacklistMobileList == null) ? jsonConfig.optString("blacklistMobile", "").split(",") : json2stringArray(blacklistMobileList);

            for (String blacklistMobile_domain : blacklistMobileArray) {
                blacklistMobile_domain = blacklistMobile_domain.trim();

                if (!blacklistMobile_domain.isEmpty())
                    blacklistMobile.add(blacklistMobile_domain);
            }

            JSONArray blacklistWifiList = jsonConfig.optJSONArray("blacklistWifi");
            String[] blacklistWifiArray = (blacklistWifiList == null) ? jsonConfig.optString("blacklistWifi", "").split(",") : json2stringArray(blacklistWifiList);

            for (String blacklistWifi_domain : blacklistWifiArray) {
                blacklistWifi_domain = blacklistWifi_domain.trim();

                if (!blacklistWifi_domain.isEmpty())
                    blacklistWifi.add(blacklistWifi_domain);
            }

            JSONArray secureHTTPHosts = jsonConfig.optJSONArray("secureHTTPHosts");

            if (secureHTTPHosts != null) {
                this.secureHTTPHosts = "";

                for (int i = 0; i < secureHTTPHosts.length(); i++) {
                    URL url;

                    try {
                        url = new URL("http://" + secureHTTPHosts.getString(i));
                        this.secureHTTPHosts += url.getHost() + ",";
                    } catch (MalformedURLException e) {
                    }
                }

                // Every append ends in a comma, so a one-character result can only be a lone comma
                // from an entry with an empty host, and it becomes empty. Otherwise the trailing
                // comma is cut off.
                if (this.secureHTTPHosts.length() == 1)
                    this.secureHTTPHosts = "";
                else if (this.secureHTTPHosts.length() > 1)
                    this.secureHTTPHosts = this.secureHTTPHosts.substring(0, this.secureHTTPHosts.length() - 1);
            } else {
                // The string form is taken verbatim, with no host extraction.
                String s = jsonConfig.optString("secureHTTPHosts", "");
                if (s.length() > 0) {
                    this.secureHTTPHosts = s;
                }
            }

            this.kpiMetricsMaxPerHour = jsonConfig.optLong("kpiMetricsMaxPerHour", 0);

            this.parsed = true;
        } catch (JSONException e) {
            // Both the exception and an init-failure event are reported. Nothing escapes the
            // constructor, so parsed is the only sign that parsing failed.
            NeumobContext.getInstance().reportError(this.getClass(), e);
            NeumobContext.getInstance().reportEvent("Invalid configuration: " + e.getMessage(), InitFailureMetrics.InitFailureReason.INVALID_CONFIGURATION);
        }
    }

    /**
     * Copies the array element by element. An element that cannot be read as a string throws,
     * which aborts the caller's parse.
     */
    private static String[] json2stringArray(JSONArray array) throws JSONException {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list.toArray(new String[list.size()]);
    }

    /**
     * An inner class, so each instance holds a reference to its CacheSettings. thirdPartyHosts and
     * edgeProxyDomain are both required keys.
     */
    public final class ThirdPartySettings implements Serializable {
        public final Set<String> thirdPartyHosts = new HashSet<>();
        public final String edgeProxyDomain;
        public final String edgeProxyHost;

        private ThirdPartySettings(JSONObject jsonConfig) throws JSONException {
            JSONArray thirdPartyHosts = jsonConfig.getJSONArray("thirdPartyHosts");
            if (thirdPartyHosts != null && thirdPartyHosts.length() > 0) {
                for (int i = 0; i < thirdPartyHosts.length(); i++) {
                    // Hosts are lowercased here, so isThirdPartyHost can only match lowercase
                    // arguments.
                    this.thirdPartyHosts.add(thirdPartyHosts.getString(i).toLowerCase());
                }
            }

            this.edgeProxyDomain = jsonConfig.getString("edgeProxyDomain").toLowerCase();
            try {
                URI edgeProxyDomainUri = new URI("https://" + this.edgeProxyDomain);
                this.edgeProxyHost = edgeProxyDomainUri.getHost();
            } catch (URISyntaxException e) {
                NeumobContext.getInstance().reportError(CacheSettings.class, e);
                throw new JSONException("Bad host");
            }
        }

        public final boolean isThirdPartyHost(String host) {
            // getHost returns null when the domain cannot be read as a server authority. In that
            // case no host counts as third-party, whatever the set contains.
            if (this.edgeProxyHost == null) {
                return false;
            } else if (thirdPartyHosts.contains(host)) {
                return true;
            }
            return false;
        }
    }
}
