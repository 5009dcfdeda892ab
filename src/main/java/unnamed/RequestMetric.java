/*
 * Records timing, size and routing data for one HTTP request and hands it to the session's stats
 * dispatcher when the request finishes. Each metric gets an id made of the session id, a
 * cold-start count kept in shared preferences and a process-wide request counter. Callers use
 * shouldCollect to decide whether to track a URL. They then call setUrl and captureConnection or
 * startRequest, mark the handshake and first byte, and set request details and byte counts. They
 * end with finish, which reports the metric once. Exceptions are turned into numeric error codes
 * through two static tables keyed by exception class.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.nfc.TagLostException;
import android.util.Base64DataException;

import com.mireto.app.NeumobContext;

import java.io.CharConversionException;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.InvalidClassException;
import java.io.InvalidObjectException;
import java.io.NotActiveException;
import java.io.NotSerializableException;
import java.io.ObjectStreamException;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.io.SyncFailedException;
import java.io.UTFDataFormatException;
import java.io.UnsupportedEncodingException;
import java.io.WriteAbortedException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.nio.channels.AsynchronousCloseException;
import java.nio.channels.ClosedByInterruptException;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.FileLockInterruptionException;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.MalformedInputException;
import java.nio.charset.UnmappableCharacterException;
import java.util.HashMap;
import java.util.InvalidPropertiesFormatException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.jar.JarException;
import java.util.zip.ZipException;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLKeyException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;

import org.apache.http.conn.ConnectTimeoutException;

public class RequestMetric {
    /**
     * Shared by all instances; each constructor takes the next value for the last six hex digits
     * of its metric id, starting at 1.
     */
    private static final AtomicInteger requestCounter = new AtomicInteger(1);
    /**
     * -1 means not yet read from preferences; after the first load it holds the stored value,
     * which stays in 0 to 255 because writes wrap.
     */
    private static int coldStartCount = -1;
    /**
     * Both tables are keyed by the exact exception class, so setErrorCode finds a subclass only if
     * that subclass itself is listed.
     */
    private static final HashMap<Class, Integer> ioErrorCodes  = new HashMap<>();
    private static final HashMap<Class, Integer> networkErrorCodes = new HashMap<>();

    public boolean enabled = false;
    public final NeumobContext context;
    public String metricId;
    public String metricName;
    /**
     * Set only when the connection carries a CF-Metric-Id header that differs from this metric's
     * own id.
     */
    public String remoteMetricId = null;

    // These properties are captured at start of request
    int method = 0;
    int requestType = 0;
    String host;
    String path;
    String httpMethod = "";
    private String url;
    String viewName = "NA";
    boolean secure;
    public int priority = 0;
    public long requestHeaderSize = 0;
    public long requestBodySize = 0;

    // These properties are captured at some point before the response
    String rayId = "";
    String cacheStatus = "";

    // These properties are captured after the response;
    public boolean responded = false;
    public int statusCode = 0;
    int resultCode = 0;
    public long responseHeaderSize = 0;
    public long responseBodySize = 0;
    public long rawResponseBodySize = 0;

    /**
     * 0 until setErrorCode runs; then -1 for a non-I/O exception, 1 for an unlisted I/O exception,
     * or the code from a table.
     */
    int errorCode = 0;
    /**
     * Timestamps are 0 until recorded, and the mark methods use that 0 as a once-only guard.
     */
    long startTime = 0;
    long handshakeTime = 0;
    long firstByteTime = 0;
    long endTime = 0;
    boolean finished = false;

    /**
     * Fixed when startTime is set, so every later mark reads the same clock as the start.
     */
    boolean useElapsedClock = false;

    static {
        // Filled once at class initialization; an exception while filling is swallowed, keeping
        // whatever entries were already added.
        try {
            // 1xx codes
            ioErrorCodes.put(Base64DataException.class                  , 100);
            ioErrorCodes.put(CharConversionException.class              , 101);
            ioErrorCodes.put(CharacterCodingException.class             , 102);
            ioErrorCodes.put(ClosedChannelException.class               , 103);
            ioErrorCodes.put(EOFException.class                         , 104);
            ioErrorCodes.put(FileLockInterruptionException.class        , 105);
            ioErrorCodes.put(FileNotFoundException.class                , 106);
            ioErrorCodes.put(HttpRetryException.class                   , 107);
            ioErrorCodes.put(InterruptedIOException.class               , 108);
            ioErrorCodes.put(InvalidPropertiesFormatException.class     , 109);
            ioErrorCodes.put(MalformedURLException.class                , 110);
            ioErrorCodes.put(MalformedURLException.class                , 111);
            ioErrorCodes.put(ObjectStreamException.class                , 112);
            ioErrorCodes.put(ProtocolException.class                    , 113);
            ioErrorCodes.put(SSLException.class                         , 115);
            ioErrorCodes.put(SocketException.class                      , 116);
            ioErrorCodes.put(SyncFailedException.class                  , 117);
            ioErrorCodes.put(TagLostException.class                     , 118);
            ioErrorCodes.put(UTFDataFormatException.class               , 119);
            ioErrorCodes.put(UnknownHostException.class                 , 120);
            ioErrorCodes.put(UnknownServiceException.class              , 121);
            ioErrorCodes.put(UnsupportedEncodingException.class         , 122);
            ioErrorCodes.put(ZipException.class                         , 123);

            // 2xx codes, looked up before the 1xx ones
            networkErrorCodes.put(AsynchronousCloseException.class      , 200);
            networkErrorCodes.put(BindException.class                   , 201);
            networkErrorCodes.put(ClosedByInterruptException.class      , 202);
            networkErrorCodes.put(ConnectException.class                , 203);
            networkErrorCodes.put(ConnectTimeoutException.class         , 204);
            networkErrorCodes.put(InvalidClassException.class           , 205);
            networkErrorCodes.put(InvalidObjectException.class          , 206);
            networkErrorCodes.put(JarException.class                    , 207);
            networkErrorCodes.put(MalformedInputException.class         , 208);
            networkErrorCodes.put(NoRouteToHostException.class          , 209);
            networkErrorCodes.put(NotActiveException.class              , 210);
            networkErrorCodes.put(NotSerializableException.class        , 211);
            networkErrorCodes.put(OptionalDataException.class           , 212);
            networkErrorCodes.put(PortUnreachableException.class        , 213);
            networkErrorCodes.put(SSLHandshakeException.class           , 214);
            networkErrorCodes.put(SSLKeyException.class                 , 215);
            networkErrorCodes.put(SSLPeerUnverifiedException.class      , 216);
            networkErrorCodes.put(SSLProtocolException.class            , 217);
            networkErrorCodes.put(SocketTimeoutException.class          , 218);
            networkErrorCodes.put(StreamCorruptedException.class        , 219);
            networkErrorCodes.put(UnmappableCharacterException.class    , 220);
            networkErrorCodes.put(WriteAbortedException.class           , 221);
        } catch (Exception ignored) {}
    }

    /**
     * Builds metricId from the session id (empty when config is null), two hex digits of the
     * cold-start count and six hex digits of the request counter. For example, session a-b, cold
     * start 10 and counter 26 give a-b0a00001a, which becomes ab0a00001a once dashes are removed.
     */
    private RequestMetric(NeumobContext context, int priority)
    {
        // viewName stays NA when no lifecycle callbacks are registered.
        if (context.lifecycleCallbacks != null) { viewName = context.lifecycleCallbacks.activityName; }
        this.context = context;
        this.priority = priority;

        // Calculate metric id
        if (coldStartCount < 0) { loadColdStartCount(); }
        String clientId = context.config != null ? context.config.sessionID : "";
        String coldId = Integer.toHexString(coldStartCount);
        // Values 0 to 15 give one hex digit, so a zero is prefixed; the stored count never exceeds
        // 255, which keeps it at two digits.
        if (coldId.length() == 1) { coldId = "0" + coldId; }

        String requestId = Integer.toHexString(requestCounter.getAndIncrement());
        // Past 0xFFFFFF the hex form has seven digits, so the counter is reset to 0 and this
        // metric uses 000000, keeping the part six digits long.
        if (requestId.length() > 6) { requestCounter.set(0); requestId = "0"; }
        char[] pad = new char[6 - requestId.length()];
        for (int i = 0; i < pad.length; i++) { pad[i] = '0'; }
        requestId = new String(pad) + requestId;

        this.metricId = clientId + coldId + requestId;

        // Remove dashes
        this.metricId = this.metricId.replaceAll("-", "");
    }

    /**
     * The private constructor computes the id and viewName before the name is stored.
     */
    public RequestMetric(NeumobContext context, int priority, String metricName) {
        this(context, priority);
        this.metricName = metricName;
    }

    /**
     * Returns false for a null URL or context, an uninitialized context, a missing host or path,
     * Cloudflare hosts and keep-alive paths. Otherwise it returns true in metrics-only mode,
     * or when the proxy selector accepts the host and path.
     */
    public static boolean shouldCollect(URL url, NeumobContext context) {
        if (url == null) { return false; }
        if (context==null){
            return false;
        }
        if (!context.initialized) {
            return false;
        }
        String host = url.getHost();
        String path = url.getPath();
        if (host == null || host.isEmpty() || path == null) { return false; }
        if (ProxyRouter.isCloudflareHost(host)) {
            return false;
        }
        // Keep-alive paths are excluded here and again in finish.
        if (path != null && path.contains("_neumob_/_keepalive_"))
        {
            return false;
        }
        // Metrics-only mode collects every request
        if (context.metricsOnlyMode)
        {
            return true;
        }

        // Check if enterprise is enabled and if it supports the given host+path
        if (!context.proxySelector.shouldUseProxy(host, path)) {
            return false;
        }
        return true;
    }

    /**
     * The class lock and the recheck make concurrent callers wait and then return without touching
     * preferences. This launch uses the stored count and writes the next value, wrapping 255 to 0:
     * stored 255 gives this launch 255 and stores 0. apply updates the in-memory preferences at
     * once and writes to disk in the background.
     */
    private synchronized void loadColdStartCount(){
        synchronized (RequestMetric.class) {
        if (coldStartCount >= 0) { return; }
        SharedPreferences prefs = context.context.getSharedPreferences("com.mireto.NMRequestMetric", Context.MODE_PRIVATE);
        coldStartCount = prefs.getInt("ColdStartCount", 0);
        SharedPreferences.Editor editor = prefs.edit();
        int count = coldStartCount + 1;
        if (count > 255) { count = 0; }
        editor.putInt("ColdStartCount", count);
        editor.apply();
        }
    }

    //region Connection Events
    public final void setUrl(URL url) {
        // A null URL leaves url unset, which later makes finish return without reporting.
        if (url == null) { return; }
        this.url = url.toString();
        this.host = url.getHost();
        this.path = url.getPath();
        // Any scheme other than https, compared case-insensitively, counts as not secure.
        this.secure = url.getProtocol().equalsIgnoreCase("https");
    }

    public final void captureConnection(HttpURLConnection conn) {
        if (conn == null) { return; }
        try {
            // A zero header size doubles as the once-only guard, so only the first call records
            // start time, method and headers.
            if (requestHeaderSize == 0) {
                // The assignment inside the argument fixes the clock choice for every later mark.
                startTime = TimeSource.elapsedMillis(useElapsedClock = TimeSource.isSynced());
                httpMethod = conn.getRequestMethod();

                Map<String, List<String>> headers = conn.getRequestProperties();
                String headerString = headers.toString();
                // The size is estimated from the map's string form in the default charset, not
                // from the bytes sent on the wire.
                requestHeaderSize = headerString.getBytes().length;
                String remoteId = conn.getRequestProperty("CF-Metric-Id");
                if (remoteId != null && !remoteId.equals(this.metricId)) { remoteMetricId = remoteId; }
            }
        } catch (Exception err) {
            // Errors go to the global context instance, not to this.context.
            NeumobContext.getInstance().reportError(getClass(), err);
        }
    }

    public final void startRequest(String method)
    {
        // Does nothing when captureConnection or an earlier call has already set the start time.
        if (startTime == 0) {
            startTime = TimeSource.elapsedMillis(useElapsedClock = TimeSource.isSynced());
            this.httpMethod = method;
        }
    }

    public final void markHandshake()
    {
        if (handshakeTime == 0) { handshakeTime = TimeSource.elapsedMillis(useElapsedClock); }
    }

    public final void markFirstByte()
    {
        try {
            // Exceptions from the clock are swallowed, so a failing mark leaves firstByteTime at
            // 0.
            if (firstByteTime == 0) { firstByteTime = TimeSource.elapsedMillis(useElapsedClock); }
        } catch (Exception err) {
        }
    }

    /**
     * Reports at most once: a set finished flag or end time, or a missing URL, returns early. A
     * non-null url means setUrl ran, so path is set too.
     */
    public final void finish() {
        long bodySize = responseBodySize;
        try {
            if (finished || endTime != 0 || url == null) { return; }
            // Keep-Alive Do Not Collect
            if (path.contains("_neumob_/_keepalive_")) { return; }
            responseBodySize = bodySize;
            finished = true;
            // The end time uses the start's clock, so getTotalDuration is a difference of like
            // values.
            endTime = TimeSource.elapsedMillis(useElapsedClock);

            String responseInfo = String.format("END [%s] method=%d req_type=%d ttfb=%d ttotal=%d rc=%d", this.url, this.method, this.requestType, this.getTimeToFirstByte(), this.getTotalDuration(), this.resultCode);

            String sizerInfo = String.format("END [%s] req_header_size=%d req_body_size=%d resp_header_size=%d resp_body_size=%d resp_body_size2=%d", url, requestHeaderSize, requestBodySize, responseHeaderSize, responseBodySize, rawResponseBodySize);

            RequestStatsDispatcher sessionManager = context.sessionManager;
            // Without a session manager the metric is marked finished but is not reported.
            if (sessionManager != null) { sessionManager.reportRequestMetric(this); }
        } catch (Exception err){
            NeumobContext.getInstance().reportError(getClass(), err);
        }
    }
    //endregion

    //region calculated
    final long getTotalDuration() {
        // Meaningful after finish; for example, start 1000 and end 1800 give 800.
        return this.endTime-this.startTime;
    }

    public final int getStatusCode(){
        // Reports 0 until responded is set, whatever statusCode holds.
        return responded ? statusCode : 0;
    }

    public final long getTimeToFirstByte(){
        // 0 when no first byte was marked; for example, start 1000 and first byte 1250 give 250.
        return this.firstByteTime == 0 ? 0 : this.firstByteTime - this.startTime;
    }
    //endregion

    //region Request Properties
    public final void setRequestDetails(String rayId, String cacheStatus, int resultCode, int reqType, boolean useProxy) {
        // reqType 0 means the method is not known yet and is looked up for the host
        try {
            // A null ray id or cache status keeps the previous value, while the result code is
            // always overwritten.
            if (rayId != null) { this.rayId = rayId; }
            if (cacheStatus != null) { this.cacheStatus = cacheStatus; }
            this.resultCode = resultCode;
            // Without the proxy and before a response, the request is recorded with method 1 and
            // request type 2 for https or 1 otherwise, whatever reqType says.
            if (!useProxy && !responded) {
                // Pass-Through Proxy Mode
                this.method = 1;
                this.requestType = secure ? 2 : 1;
                return;
            }

            if (reqType == 0) {
                int method = this.context.cproxy.getProxyMethod(host);
                // A negative lookup result falls back to method 1.
                if (method < 0) { method = 1; }
                this.method = method;
                this.requestType = secure ? 2 : 1;
                return;
            }

            if (reqType == 1) {
                this.method = 1;
                this.requestType = secure ? 2 : 1;
                return;
            }

            // Any other reqType becomes the method, and secure requests get request type 3; for
            // example, reqType 4 over https gives method 4 and type 3.
            this.method = reqType;
            this.requestType = secure ? 3 : 1;
        }
        catch (Exception err)
        {
        }
    }

    public final void addRequestBytes(long count) {
        // Accumulates across calls rather than replacing the size.
        this.requestBodySize += count;
    }

    public final void addResponseBytes(long count) {
        this.responseBodySize += count;
    }
    //endregion

    public final void setErrorCode(Exception ex) {
        // Anything that is not an IOException, null included, gets -1.
        if (!(ex instanceof IOException)) {
            this.errorCode = -1;
            return;
        }
        int code = 1;

        // Check if we have a known error code for this class
        if (networkErrorCodes.containsKey(ex.getClass())) {
            code = networkErrorCodes.get(ex.getClass());
        } else if (ioErrorCodes.containsKey(ex.getClass())) {
            code = ioErrorCodes.get(ex.getClass());
        }
        this.errorCode = code;
    }
}
