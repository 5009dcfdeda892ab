/*
 * Bridges Java to the native proxy library loaded from "cproxy". Each native entry point is
 * wrapped in a static method that checks nativeLoaded first and returns a fallback such as -2 when
 * the library is absent. Outgoing requests are registered in a shared map keyed by request id,
 * turned into an HTTP/1.1 header block and handed to native code, which later calls back through
 * onHeadersReceived, reportMetrics and reportSuspended. Metrics are forwarded through the
 * singleton, so setInstance must run before real metrics arrive. Instance methods start and
 * restart the proxy and point the router at the native listening port.
 */
package com.mireto.cproxy;

import android.text.TextUtils;

import com.mireto.app.NeumobContext;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiConfig;
import unnamed.ClientRequest;
import unnamed.InitFailureMetrics;
import unnamed.Logger;
import unnamed.ProxyAddressHelper;
import unnamed.ProxyRouter;
import unnamed.RequestMetric;
import unnamed.RequestStatsDispatcher;

public class CProxyJNI {
    /**
     * Singleton read by reportMetrics to reach the metrics listener; it stays null until
     * setInstance is called.
     */
    private static CProxyJNI instance;
    //holds list of in-progress requests and their associated ClientRequest obj.
    // with crmap key, the callback from cproxy is directed.
    private static HashMap<String, ClientRequest> pendingRequests = new HashMap<>();
    /**
     * Volatile, so a write made by start on one thread is visible to other threads that read it.
     */
    public volatile boolean started = false;
    public boolean tlsEnabled = false;
    public boolean active = false;
    public boolean autoRestart = true;
    public boolean logEnabled = true;
    public boolean metricsEnabled = false;
    public boolean verboseLogging = false;
    public ProxyRouter controller;
    protected RequestStatsDispatcher metricsListener;
    public int port = -1;
    // global API settings.
    public static ApiConfig settings;
    /**
     * Set only by the static initializer after loadLibrary succeeds; the wrappers check it so
     * calls fall back instead of throwing UnsatisfiedLinkError.
     */
    public static boolean nativeLoaded = false;
    /**
     * 60 * 60 * 1000 = 3,600,000 milliseconds, which is one hour.
     */
    public static int timeoutMillis = 60 * 60 * 1000;

    static {
        // Runs once when the class loads; catching Throwable also catches UnsatisfiedLinkError, so
        // the class still loads with nativeLoaded left false.
        try {
            System.loadLibrary("cproxy");
            nativeLoaded = true;
        } catch (Throwable t) {
            Logger.error("Initialization", "JNI unable to load. CFMobile does not support this device.");
            String msg = "JNI throwable: " + t;
        }
    }

    public static void setInstance(CProxyJNI i) {
        instance = i;
    }

    public static CProxyJNI getInstance() {
        return instance;
    }

    /**
     * Builds a comma-separated host list and hands it to native code as a string option; in NONE
     * mode nothing is sent. The parameter shadows the static settings field, so that field is not
     * updated here. Example: hosts a.com and b.com in whitelist mode with edge host e.net and
     * third-party host x.org give "a.com,b.com,e.net,x.org" under key 8.
     */
    public static void applySettings(ApiConfig settings) {
        int listMode = settings.listMode;

        ArrayList<String> listedHosts = new ArrayList<String>(settings.listedHosts.keySet());
        ApiConfig.ThirdPartySettings tpSettings = settings.thirdPartyRequestSettings;
        if (listMode != ApiConfig.ListMode.NONE) {
            StringBuilder blacklist = new StringBuilder(TextUtils.join(",", listedHosts));
            // Only whitelist mode adds the edge proxy host and third-party hosts; in blacklist
            // mode, or when tpSettings is null, only the listed hosts are sent.
            if (listMode == ApiConfig.ListMode.WHITELIST && tpSettings != null) {

                blacklist.append(",");
                blacklist.append(tpSettings.edgeProxyHost);
                blacklist.append(",");
                blacklist.append(TextUtils.join(",", tpSettings.thirdPartyHosts));
            }
            CProxyJNI.setStringValue(listMode == ApiConfig.ListMode.BLACKLIST ? 7 : 8, blacklist.toString());
        }

    }

    /**
     * A null value sends integer option 5 set to 1 instead of a string; a non-null value goes to
     * string key 10. Any exception is swallowed.
     */
    public static void setOptionString(String value) {
        try {

            if (value == null) {
                CProxyJNI.applyValue(5, 1);
                return;
            }
            CProxyJNI.setStringValue(10, value);

        } catch (Exception ex) {
        }
    }
    public static void applyClientKey(String value) {
        if (CProxyJNI.nativeLoaded) {
            CProxyJNI.setClientKey(value);
        }
    }
    /**
     * Sets a key/value option in cproxy
     * @param key
     * @param value
     *
     */
    public static int applyValue(int key, int value) {
        // Returns the native result, or -2 when the library is not loaded.
        if (nativeLoaded) {
            return CProxyJNI.setValue(key, value);
        }

        return -2;
    }
    /**
     * Returns -2 when the library is not loaded, so callers must not use that value as a real
     * port.
     */
    public static int queryPort() {
        if (nativeLoaded) {
            return CProxyJNI.getPort();

        }

        return -2;
    }
    /**
     * restartProxy treats a return of 0 or 1 as success and anything else, including -2, as
     * failure.
     */
    public static int initialize() {
        if (nativeLoaded) {
            return CProxyJNI.init();

        }

        return -2;
    }

    /**
     * The handle comes from the out-parameter that pushRequest stores in request.nativeHandle.
     */
    public static void releaseNativeContext(long mhandle) {
        if (nativeLoaded) {
            releaseContext(mhandle);
        }
    }

    public static void waitForHeaders(long timeoutSec, long freq) {
        if (nativeLoaded) {
            waitForHeadersReceived(timeoutSec, freq);
        }
    }

    /**
     * The request is put in the map before the native call, so a callback that arrives during or
     * right after pushRequestEx can find it. It is removed again when the native result is
     * non-zero. Returns the native result, or -1 on an exception or when the library is absent.
     */
    public static int pushRequest(ClientRequest request) {
        try {
            if (nativeLoaded) {
                synchronized (CProxyJNI.class) {
                    pendingRequests.put(request.requestId, request);
                }
                String host = request.url.getHost();
                String path = request.url.getPath().length() > 0 ? request.url.getPath() : "/";
                String query = request.url.getQuery() != null && request.url.getQuery().length() > 0 ? "?" + request.url.getQuery() : "";
                // Looks up the exact lowercase key "connection" and defaults to keep-alive. The
                // loop below skips any case of that key, so the header is not written twice.
                String connection = request.headers.get("connection") != null ? request.headers.get("connection") : "keep-alive";
                String requestLine = request.method + " " + path + query + " HTTP/1.1\r\nHost: " + host + "\r\nConnection: " + connection + "\r\n";
                StringBuilder builder = new StringBuilder();
                builder.append(requestLine);
                for (Map.Entry entry : request.headers.entrySet()) {
                    if (!((String) entry.getKey()).equalsIgnoreCase("connection")) {
                        builder.append((String) entry.getKey() + ": " + (String) entry.getValue() + "\r\n");
                    }
                }
                // The empty line ends the header block, as HTTP requires.
                builder.append("\r\n");
                String headers = builder.toString();
                // Counts UTF-16 characters, which equals the byte count only when every header
                // character is single-byte.
                int headerLength = builder.length();
                byte[] body = request.body;
                int bodyLength = request.bodyLength;
                RequestMetric metric = request.metric;
                if (metric != null) {
                    metric.headerBytes = headerLength;
                }
                if (metric != null) {
                    metric.bodyBytes = bodyLength;
                }
                // One-element array used as an out-parameter that native code fills with a handle;
                // 0 means no handle was produced.
                long[] mHandle = {0L};
                int result = pushRequestEx(request.requestId, headers, headerLength, body, bodyLength, mHandle, 2);
                if (result != 0) {
                    synchronized (CProxyJNI.class) {
                        pendingRequests.remove(request.requestId);
                    }
                    new StringBuilder("pushRequestEx() error CRMAP_REMOVED=").append(request.requestId);
                }
                // Runs whatever the result was. The handle gives a file descriptor, and wrapping
                // it in a stream lets the caller read the response.
                if (mHandle[0] != 0L) {
                    request.nativeHandle = mHandle[0];
                    FileDescriptor fileDescriptor = getFileDescriptor(mHandle[0]);
                    request.fileDescriptor = fileDescriptor;
                    if (fileDescriptor != null) {
                        request.inputStream = new FileInputStream(fileDescriptor);
                    }
                }
                return result;
            }
        } catch (Exception ex) {
            NeumobContext.getInstance().reportError(CProxyJNI.class, ex);
        }
        return -1;
    }

    /**
     * Calls each callback once with marker values so it takes its dummy branch and registers its
     * class and method names with native code. The array lengths 7, 8, 6 and 12 match the indices
     * reportMetrics reads, and Integer.MAX_VALUE is the marker that makes it return before
     * touching the instance.
     */
    public static void sendDummyRequests() {
        long[] dummy = new long[]{-1, 0, 1, 2, 3, 4, 5};
        long[] resdummy = new long[]{-1, 0, 1, 2, 3, 4, 5, 6};
        long[] statusdummy = new long[]{-1, 0, 1, 2, 3, 4};
        long[] ssldummy = new long[]{-1, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
        String jsonExtra = "DUMMY_REQUEST_JSONDATA";
        CProxyJNI.reportMetrics(Integer.MAX_VALUE, "sct", -1, "sct2", -1,
                -1, dummy, resdummy, statusdummy, ssldummy, jsonExtra);
        String additionalInfo = "call_through";
        CProxyJNI.reportSuspended(jsonExtra, additionalInfo);
        // "_DUMMY_MESSAGE" takes the dummy branch, so the null headers are never parsed.
        CProxyJNI.onHeadersReceived("_DUMMY_MESSAGE", 1, null, 1);
    }

    public static void shutdownProxy() {
        if (nativeLoaded) {
            CProxyJNI.shutdown();
        }
    }

    public static void setDeviceNetwork(int networkType, int networkSubType, int smsc, int mcc) {
        if (CProxyJNI.nativeLoaded) {
            CProxyJNI.setDeviceNetworkInfo(networkType, networkSubType, smsc, mcc);
        }

    }

    public static void setSyslogPath(String path) {
        if (nativeLoaded) {
            setSyslogFile(path);
        }
    }

    public static void setDebugLogPath(String path) {
        if (nativeLoaded) {
            setDebuglogFile(path);
        }
    }

    /**
     * Unlike the other natives this one has no nativeLoaded guard, so calling it without the
     * library throws UnsatisfiedLinkError.
     */
    public static native void refreshListener();

    public static boolean applyTlsProxyList(String[] tlsList) {
        // The && short-circuits, so native code is not called and the result is false when the
        // library is absent.
        return CProxyJNI.nativeLoaded && setTLSProxyList(tlsList);
    }

    public static void setStringValue(int key, String value) {
        if (nativeLoaded) setString(key, value);
    }
    public static void updateServerTime(long servertime) {
        // Non-positive times are ignored.
        if (servertime > 0 && CProxyJNI.nativeLoaded) {
            setServerTime(servertime);
        }

    }

    /**
     * The native placeholder is called for every message, including the dummy ones. jsonData must
     * be non-null, because equals is called on it.
     */
    public static void onHeadersReceived(String jsonData, int retval, String jsonHeaders, long requestSize) {
        if (nativeLoaded) {
            onHeadersReceivedPlaceholder(jsonData, retval, jsonHeaders, requestSize);
        }

        if (jsonData.equals("_DUMMY_MESSAGE") || jsonData.equals("DUMMY_REQUEST_JSONDATA")) {
            String className = CProxyJNI.class.getName();
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            // Takes the first stack frame that belongs to this class, which is normally this
            // method, and passes its name to native code.
            for (StackTraceElement element : stackTrace) {
                if (element.getClassName().equals(CProxyJNI.class.getName())) {
                    String method = element.getMethodName();
                    if (nativeLoaded) {
                        setOnHeadersReceivedInfo(className, method);
                    }
                    break;
                }
            }
            return;
        }

        //obtain a reference to ClientRequest obj. based on crmap key id
        ClientRequest cr = null;
        // Uses the same class lock as pushRequest and removePendingRequest, so map updates from
        // the callback thread and request threads do not interleave.
        synchronized (CProxyJNI.class) {
            //using the id given from cproxy, fetch the request object
            cr = pendingRequests.get(jsonData);
        }
        // An unknown id, for example one already removed after a failed push, is ignored. The
        // entry is not removed here; that is left to removePendingRequest.
        if (cr == null) {
            return;
        }

        //send headers to the  request obj. to be processed for client.
        JSONObject clientJson = null;
        try {
            // Malformed header JSON throws JSONException, which is dropped, so the request gets no
            // header callback.
            clientJson = new JSONObject(jsonHeaders);
            cr.onHeadersReceived(clientJson, requestSize);
        } catch (JSONException e) {
        }

    }
    /**
     * The private natives below are called through static wrappers in this class that check
     * nativeLoaded first.
     */
    private static native int getPort();

    private static native FileDescriptor getFileDescriptor(long mHandle);

    /**
     * mHandle is an out-parameter array of at least one element that receives the native handle.
     */
    private static native int pushRequestEx(String jsonData,
                                            String headers, int headerLength, byte[] data, int bodyLength, long[] mHandle, int flagreportconnect);

    private static native int check(int x);

    private static native int getValueByString(int key, String reply);

    private static native int enableSSL(String caCert, String caKey);
    private static native String[] genKeysAndCerts(String[] sslParams, String x, String y, String z, String v);
    private static native void setClientKey(String v);
    private static native int disableSSL();

    private static native int init();

    private static native int shutdown();

    private static native int setValue(int key, int value);

    private static native void releaseContext(long mHandle);

    private static native void setString(int key, String cproxyoption);

    private static native void setSyslogFile(String cproxyoption);

    private static native void setDebuglogFile(String cproxyoption);

    private static native boolean setTLSProxyList(String[] value);
    private static native void setServerTime(long mtime);

    private static native void reportSuspendedPlaceholder(String jsonData, String cpinfo);
    private static native void reportMetricsPlaceholder(int xval, String host, int port, String path, int method, int datacount,
                                                        long[] cproxyTimings, long[] rttTimings, long[] statusTimings, long[] sslTimings, String jsonData);
    private static native void onHeadersReceivedPlaceholder(String jsonData, int retval, String jsonHeaders, long requestSize);

    private static native void setOnHeadersReceivedInfo(String className, String method);
    private static native void setReportMetricsInfo(String className, String method);
    private static native void setReportSuspendedInfo(String className, String method);
    private static native void setDeviceNetworkInfo(int networkType, int networkSubType, int smsc, int mcc);

    private static native void waitForHeadersReceived(long timeoutSec, long freq);

    /**
     * Drops the map entry for a request id given to pushRequest, under the same lock as the other
     * map accesses.
     */
    public static void removePendingRequest(final String jsonData) {
        synchronized (CProxyJNI.class) {
            pendingRequests.remove(jsonData);
        }
    }

    public static int disableTls() {
        if (nativeLoaded) return disableSSL();
        return -2;
    }

    public static int checkStatus() {
        // Returns 4 rather than -2 when the library is absent.
        if (nativeLoaded) return check(0);
        return 4;
    }
    public static int enableSslKeys(String caCert, String caKey) {
        if (nativeLoaded) return enableSSL(caCert, caKey);
        return -2;
    }

    public static String[] createKeysAndCerts(String[] hosts, String clientCert, String clientKey, String clientKeyPassword) {
        // Passes null as the fourth native argument and the key password as the fifth; returns
        // null when the library is absent.
        if (nativeLoaded) return genKeysAndCerts(hosts, clientCert, clientKey, null, clientKeyPassword);
        return null;
    }

    public static void reportSuspended(String jsonData, String cpinfo) {


        if (CProxyJNI.nativeLoaded) {
            reportSuspendedPlaceholder(jsonData, cpinfo);
        }

        // The marker comparison here ignores case, unlike the exact match in onHeadersReceived.
        if (jsonData.equalsIgnoreCase("_DUMMY_MESSAGE") || jsonData.equalsIgnoreCase("DUMMY_REQUEST_JSONDATA")) {
            String className = CProxyJNI.class.getName();
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            for (StackTraceElement element : stackTrace) {
                if (element.getClassName().equals(CProxyJNI.class.getName())) {
                    String method = element.getMethodName();
                    if (nativeLoaded) {
                        setReportSuspendedInfo(className, method);
                    }
                    break;
                }
            }
        }

        else {

            //this section gives cproxy info for any request suspended
            String message = jsonData;
            String cproxyinfo = cpinfo;
            String log = "CPX reportSuspended: " + message + " ,info: "
                    + cproxyinfo;
            // A real suspension is reported as an init-failure event with reason CPX_INIT_ERROR,
            // and the app context is then reset.
            NeumobContext
                    .getInstance()
                    .reportEvent(
                            "reportSuspended()\n" + " message: " + message
                                    + "\n" + "cproxyinfo: " + cproxyinfo, InitFailureMetrics.InitFailureReason.CPX_INIT_ERROR);
            NeumobContext.getInstance().reset();
        }
    }

    public static void reportMetrics(int errCode, String host, int port, String path, int method,
                                     int datacount, long[] cproxyTimings, long[] rttTimings, long[] statusTimings, long[] sslTimings, String jsonData) {

        if (CProxyJNI.nativeLoaded) {
            reportMetricsPlaceholder(errCode, host, port, path, method, datacount,
                    cproxyTimings, rttTimings, statusTimings, sslTimings, jsonData);
        }

        // Integer.MAX_VALUE marks the dummy call from sendDummyRequests; it registers this
        // method's name and returns before the singleton is read.
        if (errCode == Integer.MAX_VALUE) {

                String className = CProxyJNI.class.getName();
                StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
                for (StackTraceElement element : stackTrace) {
                    if (element.getClassName().equals(CProxyJNI.class.getName())) {
                        String method2 = element.getMethodName();
                        if (nativeLoaded) {
                            setReportMetricsInfo(className, method2);
                        }
                        break;
                    }
                }
            return;

        }
        // Must be non-null for non-dummy calls, or the field reads below throw
        // NullPointerException.
        CProxyJNI cproxy = CProxyJNI.getInstance();

        // send to metric listener for sending metrics to app-server
        if (cproxy.metricsEnabled && cproxy.metricsListener != null
                && datacount > 0
                && host != null) {
            // Building this text reads indices up to 6, 7, 11 and 5 of the four arrays, so shorter
            // arrays throw ArrayIndexOutOfBoundsException.
            String metricsOutputToLogfile = "HOST: " + host + ", URL: "
                    + (path != null ? path : "null") + '\n' + "METHOD: " + method + '\n'
                    + "TMVALUES: " + cproxyTimings[0] + ", " + cproxyTimings[1] + ", " + cproxyTimings[2] + ", " + cproxyTimings[3] + ", " + cproxyTimings[4] + ", " + cproxyTimings[5] + ", " + cproxyTimings[6] + '\n'
                    + "TRVALUES: " + rttTimings[0] + ", " + rttTimings[1] + ", " + rttTimings[2] + ", " + rttTimings[3] + ", " + rttTimings[4] + ", " + rttTimings[5] + ", " + rttTimings[6] + ", " + rttTimings[7] + '\n'
                    + "SSLVALUES: " + sslTimings[0] + ", " + sslTimings[1] + ", " + sslTimings[2] + ", " + sslTimings[3] + ", " + sslTimings[4] + ", " + sslTimings[5] + ", " + sslTimings[6] + ", " + sslTimings[7] + ", " + sslTimings[8] + ", " + sslTimings[9] + ", " + sslTimings[10] + ", " + sslTimings[11] + '\n'
                    + "STATUS_CODES: " + statusTimings[0] + ", " + statusTimings[1] + ", " + statusTimings[2] + ", " + statusTimings[3] + ", " + statusTimings[4] + ", " + statusTimings[5] + '\n' + "----------------";
            //  send to analytics
            cproxy.metricsListener.reportCproxyMetric(host, path, method,
                    datacount, cproxyTimings, rttTimings, statusTimings, sslTimings, jsonData);
        }

    }

    /**
     * reportMetrics reads the listener through the singleton, so it has to be set on the instance
     * given to setInstance.
     */
    public final void setMetricsListener(RequestStatsDispatcher metricsListenerCb) {
        metricsListener = metricsListenerCb;
    }

    public final RequestStatsDispatcher getMetricsListener() {
        return metricsListener;
    }

    /**
     * When updateEnablingTls is false the earlier tlsEnabled value is kept. Option 1 gets 1 when
     * TLS is off and 0 when it is on; for example, start(true, true) sends applyValue(1, 0).
     * Native init is not called here.
     */
    public final void start(boolean enableTls, boolean updateEnablingTls) {

        if (updateEnablingTls) this.tlsEnabled = enableTls;
        int mode = !tlsEnabled ? 1 : 0;
        CProxyJNI.applyValue(1, mode);
        this.started = true;

    }

    public final boolean restartProxy() {

        try {

            // The router is disabled before shutdown so no traffic is routed to a stopped
            // listener. On a failed init it stays disabled and active is false.
            controller.setEnabled(false);
            CProxyJNI.shutdownProxy();

            int result = CProxyJNI.initialize();

            // init returns 0 or 1 on success
            active = (result == 0 || result == 1) ? true : false;

            if (active) {

                // The port is queried again after each init, since the native side may listen on a
                // different port after a restart.
                this.controller.setProxy(ProxyAddressHelper.fromPort(CProxyJNI.queryPort()));
                this.controller.setEnabled(true);
            }

            return active;

        } catch (Exception ex) {
            // A null controller or any other exception ends up here and makes the method return
            // false.
            NeumobContext.getInstance().reportError(getClass(), ex);
        }

        return false;
    }

    public final int queryValue(String converted) {
        // Returns 0 while the proxy is inactive and -2 without the library; otherwise it looks up
        // the string under native key 1.
        if (!active) return 0;
        if (!CProxyJNI.nativeLoaded) return -2;

        return CProxyJNI.getValueByString(1, converted);
    }

}
