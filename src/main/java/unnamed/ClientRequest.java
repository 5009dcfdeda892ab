/*
 * Models one HTTP request handed to a native proxy layer, together with the chain of redirect
 * requests it spawns. The constructor merges cookies from the cookie handler into the headers and
 * asks for gzip when no encoding was set. connect() decides whether the proxy takes the request,
 * pushes it, waits for headers and moves on to any redirect prepared meanwhile. handleResponse()
 * takes the response as JSON, records status and headers, updates cookies, builds the next
 * redirect and chooses gzip decoding. The getters and getBodyStream() follow redirectedRequest
 * links to the last request, and connect() and handleResponse() check state under the request's
 * own monitor.
 */
package unnamed;

import com.mireto.app.NeumobContext;
import com.mireto.cproxy.CProxyJNI;

import java.io.FileDescriptor;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.MalformedURLException;
import java.net.ProxySelector;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientRequest {

    static final String TAG = ClientRequest.class.getSimpleName();
    public final URL url;
    public final String method;
    public final String requestId;
    /**
     * Zero means no native context. connect() passes this handle to waitForHeaders, and
     * releaseNative() frees a non-zero handle and sets it back to zero.
     */
    public long nativeHandle = 0;
    public FileDescriptor fileDescriptor = null;
    /**
     * Raw response source that getBodyStream() wraps in a ResponseBodyInputStream.
     */
    public InputStream networkStream = null;
    /**
     * Request body buffer: a 32768-byte array when no body is given, filled by
     * RequestBodyOutputStream, with postBodyLength counting the valid bytes.
     */
    public byte[] postBody;
    public int postBodyLength;
    public final RequestMetric metrics;

    // request variables
    public Map<String, String> requestHeaders;
    private final ApiConfig config;
    private final long connectTimeout;
    private final long readTimeout;
    /**
     * Number of redirects already followed before this request. handleResponse builds another only
     * while this is below 5, so a chain started at 0 holds at most six requests.
     */
    private final int redirectCount;
    private CookieHandler cookieHandler;
    /**
     * True when the caller reported its own Accept-Encoding or the constructor added gzip; a gzip
     * response is decoded only when this is set.
     */
    private boolean acceptGzip = false;

    // Response variables
    private boolean decompressBody = false;
    /**
     * Starts UNCONFIRMED. connect() moves it to ACCEPTED or REJECTED, and rejectAll() forces
     * REJECTED down the chain.
     */
    private RequestDecision status = RequestDecision.REQUEST_UNCONFIRMED;
    private JSONObject responseJson = new JSONObject();
    /**
     * Case-insensitive, so lookups such as "CF-RAY" find the lower-cased keys that handleResponse
     * stores.
     */
    private Map<String, String> responseHeaders = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    private int statusCode = 0;


    // State
    RequestState state = RequestState.REQUEST_STATE_UNCONNECTED;
    /**
     * Built once by getBodyStream() and returned again on later calls.
     */
    private InputStream bodyStream;
    /**
     * Next request of the redirect chain, set by handleResponse on a 300 to 303 status with a
     * usable location; null ends the chain.
     */
    ClientRequest redirectedRequest;


    /**
     * UNCONNECTED until handleResponse sees the first response, then CONNECTED. COMPLETED when the
     * body stream finishes, and TIMEOUT when connect() stops waiting with no response and no
     * redirect. Preparing a redirect puts a request back to UNCONNECTED.
     */
    public enum RequestState {
        REQUEST_STATE_UNCONNECTED(0), REQUEST_STATE_CONNECTED(1), REQUEST_STATE_COMPLETED(2), REQUEST_STATE_TIMEOUT(3);

        RequestState(int value) {
        }
    }

    public enum RequestDecision {
        REQUEST_UNCONFIRMED(0), REQUEST_ACCEPTED(1), REQUEST_REJECTED(2);

        RequestDecision(int value) {
        }
    }

    public ClientRequest(
            RequestMetric metric,
            URL url,
            String method,
            Map<String, String> headers,
            byte[] body,
            ApiConfig config,
            long connectTimeout,
            long readTimeout,
            int redirectCount,
            CookieHandler cookieHandler,
            boolean hasAcceptEncoding) {

        this.requestId = metric.metricId;
        this.url = url;
        this.method = method;
        // postBodyLength starts at 0 whether or not a body array is passed in.
        this.postBody = body != null ? body : new byte[32768];
        this.postBodyLength = 0;
        this.config = config;
        this.metrics = metric;
        // A zero or negative timeout falls back to a default: connectTimeout 0 becomes 10000, and
        // readTimeout -1 becomes 60000.
        this.connectTimeout = connectTimeout > 0 ? connectTimeout : 10000;
        this.readTimeout = readTimeout > 0 ? readTimeout : 60000;
        this.redirectCount = redirectCount;
        this.cookieHandler = cookieHandler;
        this.requestHeaders = headers;

        // The handler receives every non-cookie header as a one-element list. Any existing Cookie
        // or Cookie2 header is dropped, under the four spellings removed below, before the
        // handler's answer is added.
        if (this.cookieHandler != null) {
            Map<String, List<String>> cookie_candidate = new HashMap<>();
            for (Map.Entry<String, String> stringStringEntry : this.requestHeaders.entrySet()) {
                if (!"Cookie".equalsIgnoreCase(stringStringEntry.getKey()) && !"Cookie2".equalsIgnoreCase(stringStringEntry.getKey())) {
                    ArrayList<String> values = new ArrayList<>();
                    values.add(stringStringEntry.getValue());
                    cookie_candidate.put(stringStringEntry.getKey(), values);
                }
            }
            this.requestHeaders.remove("Cookie");
            this.requestHeaders.remove("Cookie2");
            this.requestHeaders.remove("cookie");
            this.requestHeaders.remove("cookie2");

            // Only Cookie and Cookie2 entries of the handler's answer are kept. Each value
            // replaces the previous one under the same key, so the header ends with the last
            // value. Any failure, such as a URL that can't become a URI, leaves the request with
            // no cookie header.
            try {
                Map<String, List<String>> cookies = this.cookieHandler.get(url.toURI(), cookie_candidate);
                for (Map.Entry<String, List<String>> entry : cookies.entrySet()) {
                    String key = entry.getKey();
                    if (!"Cookie".equalsIgnoreCase(key) && !"Cookie2".equalsIgnoreCase(key)) {
                        continue;
                    }

                    for (String current_cookie : entry.getValue()) {
                        this.requestHeaders.put(key, current_cookie);
                    }
                }
            } catch (Exception ex) {
            }
        }

        // Gzip is requested only if neither spelling of accept-encoding is present, so a caller's
        // own encoding choice is kept and acceptGzip stays false for it.
        if (hasAcceptEncoding) {
            this.acceptGzip = true;
        } else if (this.requestHeaders.get("accept-encoding") == null && this.requestHeaders.get("Accept-Encoding") == null) {
            // No encoding was requested, so ask for gzip here
            this.requestHeaders.put("accept-encoding", "gzip");
            this.acceptGzip = true;
        }
    }

    public final void connect() {
        ClientRequest currentRequest = this;
        while (true) {
            RequestDecision status = currentRequest.status;
            if (status == RequestDecision.REQUEST_UNCONFIRMED) {
                // The request is rejected without a push when the body holds 32767 bytes or more,
                // there is no config or it is disabled, or the host is not listed as third party
                // and the default ProxySelector is not a ProxyRouter that needs an HTTP proxy for
                // this URL. A full 32768-byte body always ends here.
                if (currentRequest.postBodyLength >= 32767 || currentRequest.config == null || !currentRequest.config.enabled || (!currentRequest.config.thirdPartyRequestSettings.isThirdParty(currentRequest.url.getHost()) && !((ProxySelector.getDefault() instanceof ProxyRouter) && ((ProxyRouter) ProxySelector.getDefault()).isHttpProxyRequired(currentRequest.url)))) {
                    currentRequest.status = RequestDecision.REQUEST_REJECTED;
                    return;
                }

                if (currentRequest.metrics != null) {
                    currentRequest.metrics.startRequest(currentRequest.method);
                }
                // Status is checked again under the lock so that a concurrent connect() can't push
                // the same request twice, and an already rejected request is not pushed.
                synchronized (currentRequest) {
                    if (currentRequest.status != RequestDecision.REQUEST_UNCONFIRMED) {
                        return;
                    }

                    // A non-zero result from the native push counts as refusal.
                    if (CProxyJNI.pushRequest(currentRequest) != 0) {
                        currentRequest.status = RequestDecision.REQUEST_REJECTED;
                        return;
                    }
                    currentRequest.status = RequestDecision.REQUEST_ACCEPTED;
                }

                if (currentRequest.metrics != null) {
                    currentRequest.metrics.responded = true;
                    // A caller-supplied CF-Metric-Id header is copied to the metrics as the remote
                    // id.
                    if (currentRequest.requestHeaders.containsKey("CF-Metric-Id")) {
                        currentRequest.metrics.remoteMetricId = currentRequest.requestHeaders.get("CF-Metric-Id");
                    }
                }
                // Blocks in native code for up to connectTimeout. Whatever state a response has
                // set by then decides the timeout check below.
                CProxyJNI.waitForHeaders(currentRequest.nativeHandle, currentRequest.connectTimeout);

                // Still not connected after waiting: mark the request as timed out
                synchronized (currentRequest) {
                    RequestState state = currentRequest.state;
                    // With four states, this test holds only when the state is still UNCONNECTED
                    // and no redirect exists. A request reset to UNCONNECTED for a redirect is
                    // therefore not marked as timed out.
                    if (state != RequestState.REQUEST_STATE_CONNECTED && state != RequestState.REQUEST_STATE_COMPLETED && state != RequestState.REQUEST_STATE_TIMEOUT && (currentRequest.redirectedRequest == null || state != RequestState.REQUEST_STATE_UNCONNECTED)) {
                        currentRequest.state = RequestState.REQUEST_STATE_TIMEOUT;
                    }
                }
                // Walks on to the redirect, whose status is still UNCONFIRMED, so the next pass
                // checks and pushes it the same way.
                if (currentRequest.redirectedRequest == null) {
                    return;
                }
                currentRequest = currentRequest.redirectedRequest;
            } else {
                // A request already decided is left alone: calling connect() again on an accepted
                // request, or reaching a rejected redirect, ends the walk.
                return;
            }
        }
    }

    public final void handleResponse(JSONObject responseObj, long requestHeaderSize) {
        synchronized (this) {
            RequestState requestState = this.state;
            // A response arriving after connect() marked a timeout is dropped entirely; the first
            // response moves UNCONNECTED to CONNECTED.
            if (requestState == RequestState.REQUEST_STATE_TIMEOUT) {
                return;
            }
            if (requestState == RequestState.REQUEST_STATE_UNCONNECTED) {
                this.state = RequestState.REQUEST_STATE_CONNECTED;
            }
        }

        if (this.metrics != null) {
            this.metrics.markFirstByte();
        }

        this.responseJson = responseObj;
        // A missing status_code gives 0, which matches no redirect case.
        this.statusCode = responseObj.optInt("status_code", 0);

        JSONObject jsonHeaders = responseObj.optJSONObject("headers");
        long responseHeaderSize = 0;

        HashMap<String, List<String>> remote_cookies = new HashMap<String, List<String>>();
        Iterator headerKeys = jsonHeaders.keys();
        while (headerKeys.hasNext()) {
            try {
                String key = (String) headerKeys.next();
                String value = jsonHeaders.getString(key);
                // Keys are lower-cased before storing, so "Set-Cookie" is kept as "set-cookie".
                String key_s = key.toLowerCase();
                this.responseHeaders.put(key_s, value);

                // Store response cookies to internal CookieManager
                List<String> values = new ArrayList<String>();
                // The prefix test also matches "set-cookie2".
                if (this.cookieHandler != null && key_s.toLowerCase().startsWith("set-cookie")) {

                    // Cookies are joined by ", ", which also splits "expires" dates;
                    // such pieces are joined back together here.
                    for (int att = 0; att < value.split(", ").length; att++) {
                        // For example, "a=1; expires=Abc, rest, b=2" splits into three pieces. The
                        // first ends in "expires=" plus three characters, so it is joined to the
                        // next with a space as "a=1; expires=Abc rest" and the index skips that
                        // piece, while "b=2" stays alone.
                        String cookie_att = value.split(", ")[att];
                        if (cookie_att.matches(".*[Ee][Xx][Pp][Ii][Rr][Ee][Ss]=...$")) {
                            if (att + 1 < value.split(", ").length) {
                                cookie_att = value.split(", ")[att] + " " + value.split(", ")[att + 1];
                                att++;
                            }
                        }
                        values.add(cookie_att);
                        // All pieces of one header share one list, stored under the lower-cased
                        // key for the handler's put below.
                        remote_cookies.put(key_s, values);
                        try {
                            // Each piece that has already expired removes every cookie of the same
                            // name stored for this URL. With a handler that isn't a CookieManager
                            // the cast throws, and the catch skips the removal.
                            for (HttpCookie current_cookie : HttpCookie.parse("Set-Cookie: " + cookie_att)) {
                                if (current_cookie.hasExpired()) {
                                    CookieManager cookie_manager = (CookieManager) this.cookieHandler;
                                    CookieStore cookie_store = cookie_manager.getCookieStore();
                                    for (HttpCookie current_cookie2 : cookie_store.get(this.url.toURI())) {
                                        if (current_cookie2.getName().equals(current_cookie.getName())) {
                                            boolean ret = cookie_manager.getCookieStore().remove(this.url.toURI(), current_cookie2);
                                            if (!ret) {
                                                Logger.error(TAG, "cookie_store failed to remove=" + current_cookie.toString());
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception ex) {
                        }
                    }
                }

                // Report size
                String hdr = key.toLowerCase() + ": " + value + "\r\n";
                // Size is counted as "key: value\r\n" in the default charset, so "a: b\r\n" adds 6
                // bytes.
                responseHeaderSize += hdr.getBytes().length;
            } catch (JSONException e) {
                // A header that can't be read is reported, and the loop goes on with the next one.
                NeumobContext.getInstance().reportError(getClass(), e);
            }
        }

        if (this.cookieHandler != null && remote_cookies.size() > 0) {
            try {
                // The handler receives all collected Set-Cookie values at once; any failure is
                // ignored.
                this.cookieHandler.put(this.url.toURI(), remote_cookies);
            } catch (Exception ex) {
            }
        }


        // Prepare redirect ClientRequest (to be invoked @ getBodyStream()):
        if (this.redirectCount < 5 && (
                this.statusCode == 300 ||
                        this.statusCode == 301 ||
                        this.statusCode == 302 ||
                        this.statusCode == 303)) {

            String current_location = this.responseHeaders.get("location");
            if (current_location != null && !current_location.isEmpty()
                ) {
                // Get new URl from redirect header
                synchronized (this) {
                    // Putting the state back to UNCONNECTED, together with the redirect set below,
                    // keeps connect() from marking this request as timed out.
                    this.state = RequestState.REQUEST_STATE_UNCONNECTED;
                    try {
                        URL newURL;
                        if (current_location.startsWith("/")) {
                            // Path-only location: keep the original scheme and host
                            String abs_location = url.toString();
                            String old_url_protocol = abs_location.split("/", 4)[0];
                            String old_url_host = abs_location.split("/", 4)[2];
                            newURL = new URL(String.format("%s//%s%s", old_url_protocol, old_url_host, current_location));
                        } else {
                            // Full URL location
                            newURL = new URL(current_location);
                        }

                        // Prepare the new redirect with new metrics
                        RequestMetric new_request_metrics = new RequestMetric(metrics.context, metrics.priority, metrics.metricName);
                        new_request_metrics.setUrl(newURL);

                        // A POST answered with 302 or 303 is repeated as GET without a body or
                        // its Content-Length and Content-Type; otherwise the redirect reuses the
                        // method and body. It also reuses the timeouts and cookie handler. It
                        // gets fresh metrics and a count one higher. A malformed location leaves
                        // no redirect.
                        boolean toGet = (this.statusCode == 302 || this.statusCode == 303) && "POST".equalsIgnoreCase(method);
                        // Same-origin redirects keep the header map as is; other origins lose
                        // credentials, as decided in headersForRedirect.
                        Map<String, String> redirectHeaders = headersForRedirect(this.url, newURL, requestHeaders);
                        if (toGet) {
                            // A case-insensitive copy lets each remove drop the header whatever
                            // its spelling.
                            Map<String, String> getHeaders = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
                            getHeaders.putAll(redirectHeaders);
                            getHeaders.remove("Content-Length");
                            getHeaders.remove("Content-Type");
                            redirectHeaders = getHeaders;
                        }
                        this.redirectedRequest = new ClientRequest(
                            new_request_metrics,
                            newURL,
                            toGet ? "GET" : method,
                            redirectHeaders,
                            toGet ? null : this.postBody,
                            this.config,
                            this.connectTimeout,
                            this.readTimeout,
                            this.redirectCount + 1,
                            this.cookieHandler,
                            this.acceptGzip);
                    } catch (MalformedURLException ex) {
                    }
                }
            }
        }

        // If the server returns gzip that we asked for, the body is decompressed
        // and the encoding headers are removed
        try {
            // Decoding is chosen only when gzip was asked for and the response content-encoding is
            // gzip in any letter case.
            if (this.acceptGzip && "gzip".equalsIgnoreCase(this.responseHeaders.get("content-encoding"))) {
                this.decompressBody = true;
            }

            if (this.decompressBody) {
                // Both headers describe the encoded body, which the reader no longer sees once it
                // is decoded.
                this.responseHeaders.remove("content-encoding");
                this.responseHeaders.remove("content-length");
            }
        } catch (Exception ex) {
            Logger.error(TAG, "Failed to create response body stream " + ex.getMessage());
        }


        int cpxMethod = 0;
        try {
            String cpxMethodStr = this.responseHeaders.get("CF-CPX-Method");
            if (cpxMethodStr == null) {
                cpxMethodStr = "0";
            }
            // A missing header counts as 0, and a value that isn't a number leaves 0 through the
            // catch.
            cpxMethod = Integer.parseInt(cpxMethodStr);
        } catch (Exception ex) {
        }

        if (this.metrics != null) {
            this.metrics.responseHeaderSize = responseHeaderSize;

            this.metrics.setRequestDetails(
                    this.responseHeaders.get("CF-RAY"),
                    this.responseHeaders.get("CF-Cache-Status"),
                    this.statusCode,
                    cpxMethod,
                    false
            );
            this.metrics.requestHeaderSize = requestHeaderSize;

            // metrics.statusCode receives 1 for HTTP/1.1 and 2 for HTTP/2; any other version
            // leaves it unchanged.
            String http_version = this.responseJson.optString("http_version", "");
            if (http_version.equalsIgnoreCase("HTTP/1.1")) {
                this.metrics.statusCode = 1;
            } else if (http_version.equalsIgnoreCase("HTTP/2")) {
                this.metrics.statusCode = 2;
            }
        }
    }

    /**
     * Origins match on scheme and host, ignoring case, and on port with the scheme default filled
     * in, so an http URL with no port matches one with port 80. A match returns the same map
     * object, so the redirect's constructor edits the map the original request holds. A mismatch
     * returns a new map without Authorization, Cookie or Cookie2.
     */
    private static Map<String, String> headersForRedirect(URL from, URL to, Map<String, String> headers) {
        int fromPort = from.getPort() != -1 ? from.getPort() : from.getDefaultPort();
        int toPort = to.getPort() != -1 ? to.getPort() : to.getDefaultPort();
        if (from.getProtocol().equalsIgnoreCase(to.getProtocol())
                && from.getHost().equalsIgnoreCase(to.getHost())
                && fromPort == toPort) {
            return headers;
        }
        // Credentials of the original origin are not carried to another origin
        Map<String, String> copy = new HashMap<>();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            String key = entry.getKey();
            if (!"Authorization".equalsIgnoreCase(key) && !"Cookie".equalsIgnoreCase(key) && !"Cookie2".equalsIgnoreCase(key)) {
                copy.put(key, entry.getValue());
            }
        }
        return copy;
    }

    /**
     * All the response getters follow the whole chain.
     */
    public final RequestState getState()
    {
        return lastRequest().state;
    }

    public final RequestDecision getStatus()
    {
        return lastRequest().status;
    }

    public final int getStatusCode() {
        return lastRequest().statusCode;
    }

    /**
     * Follows redirectedRequest links to the end; with no redirect it returns this request.
     */
    private ClientRequest lastRequest() {
        ClientRequest request = this;
        while (request.redirectedRequest != null) {
            request = request.redirectedRequest;
        }
        return request;
    }


    /**
     * Joins version, code and reason with spaces, as in "HTTP/1.1 200 OK". A missing field leaves
     * an empty part, so an empty response gives two spaces.
     */
    public final String getStatusLine() {
        ClientRequest request = lastRequest();

        String status_line = "";
        status_line += request.responseJson.optString("http_version", "");
        status_line += " ";
        status_line += request.responseJson.optString("status_code");
        status_line += " ";
        status_line += request.responseJson.optString("reason");

        return status_line;
    }

    public final Map<String, String> getResponseHeaders() {
        // The view is read-only but shows later changes to the last request's map.
        return Collections.unmodifiableMap(lastRequest().responseHeaders);
    }
    public final JSONObject getResponseJson() {
        return lastRequest().responseJson;
    }


    public final InputStream getBodyStream() {
        ClientRequest request = this;
        while (true) {
            // First connect. This will create the next pending redirect request.
            request.connect();

            if (request.bodyStream == null) {
                // Each request of the chain gets its own stream, and an earlier stream forwards
                // reads to its redirect's.
                request.bodyStream = new ResponseBodyInputStream(request.networkStream, request, request.decompressBody, request.metrics);
            }
            // The first connect() already walks the whole chain, so later calls on redirects
            // return at once because their status is decided.
            if (request.redirectedRequest != null) {
                request = request.redirectedRequest;
            } else {
                return request.bodyStream;
            }
        }

    }

    /**
     * Not synchronized. After the first call the handle is zero, so a second call does nothing.
     */
    public final void releaseNative()
    {
        long handle = this.nativeHandle;
        if (handle != 0) {
            CProxyJNI.releaseNativeContext(handle);
            this.nativeHandle = 0;
        }
    }

    /**
     * Marks every request of the chain REJECTED without taking the lock. connect() pushes only
     * UNCONFIRMED requests, so it then pushes none of those not yet pushed.
     */
    public final void rejectAll()
    {
        ClientRequest clientRequest = this;
        while (true) {
            clientRequest.status = RequestDecision.REQUEST_REJECTED;
            if (clientRequest.redirectedRequest == null) {
                return;
            } else {
                clientRequest = clientRequest.redirectedRequest;
            }
        }
    }
}
