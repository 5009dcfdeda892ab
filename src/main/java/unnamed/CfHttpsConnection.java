/*
 * Wraps an HttpsURLConnection delegate and answers each request either through a ClientRequest
 * built from the captured request headers or, when that path is off or rejects the request, by
 * handing the call to the delegate. Every response-side getter first calls executeRequest, which
 * builds and connects the ClientRequest under the object lock and copies its status code, message
 * and headers once; a REQUEST_REJECTED result sends that getter to the delegate instead. A
 * RequestMetric tracker follows the exchange: captureConnection before delegate work,
 * recordResponseHeaders once for first-byte and header details, and finish on content reads,
 * disconnect or IO errors. The constructors may install a TlsManager socket factory on the
 * delegate, which keeps the ClientRequest path off for the life of the connection. Timeouts,
 * redirects and streaming mode are mirrored into fields so a ClientRequest built later gets the
 * same values.
 */
package unnamed;

import android.annotation.TargetApi;
import android.text.TextUtils;

import com.mireto.app.NeumobContext;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URL;
import java.net.URLStreamHandler;
import java.security.Permission;
import java.security.Principal;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;

import unnamed.ClientRequest.RequestDecision;
import unnamed.ClientRequest.RequestState;

public class CfHttpsConnection extends HttpsURLConnection {
    private static final String TAG = CfHttpsConnection.class.getSimpleName();
    /**
     * The real connection; most settings are forwarded here, and it is the fallback whenever
     * executeRequest returns REQUEST_REJECTED.
     */
    private HttpsURLConnection delegate;
    /**
     * Each of the three streams is built at most once and the same object is returned on later
     * calls; a failed getErrorStream leaves its field null, so the next call tries again.
     */
    private OutputStream cachedOutputStream = null;
    private InputStream cachedInputStream = null;
    private InputStream cachedErrorStream = null;
    /**
     * Built with data source 2 by the package-private constructor and with the caller's value (3
     * by default) by the public ones.
     */
    private RequestMetric tracker = null;
    /**
     * Set only in the constructors and never cleared, so resetSslState does not turn it off for
     * this object.
     */
    private boolean sslTermination = false;
    private final NeumobContext context;
    /**
     * Makes recordResponseHeaders run its work once per connection, however many getters call it.
     */
    private boolean responseRecorded = false;
    /**
     * Null until executeRequest or getOutputStream builds it; stays null whenever
     * createCacheRequest refuses.
     */
    private ClientRequest cacheRequest = null;
    /**
     * Once disableCaching clears it, no code sets it back to true.
     */
    private boolean cacheAllowed = true;
    /**
     * Set only after the code, message and headers were all copied, so a failed copy is retried on
     * the next executeRequest.
     */
    private boolean responseParsed = false;
    /**
     * -1 means the body length is unknown; set by either setFixedLengthStreamingMode overload or
     * taken from a Content-Length header in getOutputStream.
     */
    private long fixedContentLength = -1;
    /**
     * Case-insensitive, so an app header set as "content-type" is found by the "Content-Type"
     * lookups below.
     */
    private Map<String, String> requestHeaders = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    /**
     * Starts case-insensitive but is replaced by the ClientRequest's own map in executeRequest, so
     * lowercase lookups such as "content-type" depend on how that map matches keys.
     */
    private Map<String, String> responseHeaders = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    /**
     * Stays -1 until executeRequest copies a code from the ClientRequest.
     */
    private int responseCode = -1;
    private String responseMessage = null;
    /**
     * Defaults of 10 s and 60 s; read only when createCacheRequest runs, so they reach a
     * ClientRequest only if set before it is built.
     */
    private long connectTimeoutMs = 10000;
    private long readTimeoutMs = 60000;
    private Object content = null;
    private boolean followRedirects = true;

    CfHttpsConnection(URL url,
                             URLStreamHandler streamHandler,
                             NeumobContext ctx)
            throws IOException {
        super(url);

        this.context = ctx;
        tracker = new RequestMetric(this.context, 2, null);
        tracker.setUrl(url);

        // The null context makes the URL be parsed afresh from the string and bound to
        // streamHandler, so openConnection goes through that handler rather than the one
        // registered for the scheme.
        final URL httpUrl = new URL(null, url.toString(), streamHandler);

        // Open through the default selector's first proxy, falling back to a plain open
        try {
            // Any failure here, such as a URISyntaxException from toURI, a null default selector
            // or an empty list from select, drops to the plain open below.
            Proxy proxy = ProxySelector.getDefault().select(url.toURI()).get(0);
            // The instrumented result is cast to HttpsURLConnection, so the handler must yield an
            // HTTPS connection.
            delegate = (HttpsURLConnection)FirebasePerfUrlConnection.instrument(httpUrl.openConnection(proxy));
        } catch (Exception ex) {
            delegate = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(httpUrl.openConnection());
        }

        TlsManager tls = context.tlsManager;
        // Termination is set up only when the context is not in metrics-only mode, a TlsManager
        // exists, it picks this host and it supplies a factory. While it is on, the cache path is
        // never used and setSSLSocketFactory ignores the app's factory.
        if (!context.metricsOnlyMode && tls != null && tls.shouldTerminate(url.getHost())) {

            // When the manager gives no factory, termination stays off and the delegate keeps its
            // own factory.
            SSLSocketFactory tlsSocketFactory = tls.getSSLSocketFactory();
            if (tlsSocketFactory != null) {

                delegate.setSSLSocketFactory(tlsSocketFactory);
                sslTermination = true;
                new StringBuilder("SSL termination enabled on ").append(url.getHost());
            }

        }

        if (!sslTermination) {
            new StringBuilder("SSL termination not enabled on ").append(url.getHost());
        }
    }

    /**
     * Uses data source 3 and no custom name.
     */
    public CfHttpsConnection(URL url, HttpsURLConnection delegate, NeumobContext ctx) {
        this(url, delegate, ctx, 3, null);
    }

    /**
     * Takes an already opened delegate, so no proxy choice is made here; the termination check is
     * the same as in the other constructor.
     */
    public CfHttpsConnection(URL url, HttpsURLConnection delegate, NeumobContext ctx, int dataSource, String customDataSourceName) {
        super(url);

        this.context = ctx;
        tracker = new RequestMetric(context, dataSource, customDataSourceName);
        tracker.setUrl(url);

        // Used as given; only its socket factory is replaced, and only when termination applies.
        this.delegate = delegate;

        TlsManager tls = context.tlsManager;
        if (!context.metricsOnlyMode && tls != null && tls.shouldTerminate(url.getHost())) {

            SSLSocketFactory tlsSocketFactory = tls.getSSLSocketFactory();
            if (tlsSocketFactory != null) {

                this.delegate.setSSLSocketFactory(tlsSocketFactory);
                sslTermination = true;
                new StringBuilder("SSL termination enabled on ").append(url.getHost());
            }

        }

        if (!sslTermination) {
            new StringBuilder("SSL termination not enabled on ").append(url.getHost());
        }
    }

    private ClientRequest createCacheRequest() {
        // Returns null, sending every call to the delegate, in metrics-only mode or when TLS
        // termination is on, the config is missing or has caching off, or disableCaching has run.
        if ((context.metricsOnlyMode || sslTermination)
            || ((context.config == null || !context.config.cacheEnabled) || !cacheAllowed))
            return null;

        // The redirect argument is 0 when followRedirects is true and 5 when false; the method is
        // read from the delegate now, so setRequestMethod must run before this point to reach the
        // ClientRequest.
        return new ClientRequest(tracker, url, delegate.getRequestMethod(), requestHeaders, null, context.config, connectTimeoutMs, readTimeoutMs, followRedirects ? 0 : 5, CookieHandler.getDefault(), false);
    }

    /**
     * Never returns normally: it records the error, fills the metric and finishes it, then throws
     * ex unchecked, so getters whose signatures do not declare IOException still raise it and
     * their trailing return statements only satisfy the compiler.
     */
    private void recordIoException(IOException ex) {
        new StringBuilder("recordIOExceptionAndThrow ").append(ex.getMessage());
        tracker.setErrorCode(ex);
        // recordResponseHeaders swallows its own exceptions, so reading headers from a failed
        // delegate cannot replace ex.
        recordResponseHeaders();
        tracker.finish();
        throw sneakyThrow(ex);
    }

    /**
     * An existing ClientRequest is told to rejectAll rather than dropped, so executeRequest keeps
     * calling it and uses the status it then reports; the flag stops any new one from being built.
     */
    private void disableCaching() {
        if (cacheRequest != null)
            cacheRequest.rejectAll();

        cacheAllowed = false;
    }


    private void copyRequestHeaders() {

        // Multi-valued properties are joined with commas, for example Accept set to a and b
        // becomes "a,b"; a null list becomes an empty string. Repeated calls overwrite the same
        // keys and leave other entries in place.
        for (Map.Entry<String, List<String>> entry : getRequestProperties().entrySet()) {
            requestHeaders.put(entry.getKey(), entry.getValue() != null ? TextUtils.join(",", entry.getValue()) : "");
        }

        // Fall back to a default User-Agent when none is set
        if (requestHeaders.get("User-Agent") == null) {
            String uaString = System.getProperty("http.agent");
            // The fallback is "Java" directly followed by java.version, with no separator.
            requestHeaders.put("User-Agent", (uaString != null) ?  uaString : "Java" + System.getProperty("java.version"));
        }
        new StringBuilder("REQUEST_HEADER=").append(requestHeaders.toString());
    }

    private RequestDecision executeRequest() throws IOException {
        // The lock makes concurrent getters build one ClientRequest and copy its response once.
        synchronized (this) {
            // Mirrors the refusal test in createCacheRequest, so headers are copied only when a
            // ClientRequest will actually be built; once one exists it is reused.
            if (cacheRequest == null
                    && !(context.metricsOnlyMode || sslTermination)
                    && !(context.config == null || !context.config.cacheEnabled)
                    && cacheAllowed) {
                copyRequestHeaders();
                cacheRequest = createCacheRequest();

                new StringBuilder("Request Headers ").append(tracker.metricId);
            }
            if (cacheRequest == null)
                return RequestDecision.REQUEST_REJECTED;

            // Runs on every executeRequest call, that is on every response getter, while the copy
            // below runs once.
            cacheRequest.connect();
            if (cacheRequest.getStatus() == RequestDecision.REQUEST_REJECTED)
                return RequestDecision.REQUEST_REJECTED;

            // A timed-out request becomes an IOException naming the URL; each getter then handles
            // it in its own catch.
            boolean timeout = cacheRequest.getState() == RequestState.REQUEST_STATE_TIMEOUT;

            if (timeout)
                throw new IOException("Timeout reaching: " + url.toString());

            ClientRequest r = cacheRequest;

            if (!responseParsed) {
                try {
                    new StringBuilder("Response headers ").append(tracker.metricId);
                    final Map<String, String> respHdrs = r.getResponseHeaders();
                    responseHeaders  = r.getResponseHeaders();
                    // The code comes from the "status_code" field of the response JSON, 0 when
                    // that field is absent.
                    responseCode = r.getResponseJson().optInt("status_code", 0);
                    responseMessage  = r.getStatusLine();
                    responseParsed = true;
                } catch (Exception ex) {
                    NeumobContext.getInstance().reportError(getClass(), ex);
                }
            }

            // Any status other than REQUEST_REJECTED makes callers read the copied fields instead
            // of the delegate.
            return cacheRequest.getStatus();
        }
    }

    private void recordResponseHeaders() {
        if (responseRecorded)
            return;

        new StringBuilder("markResponseStartTime() ").append(getURL());

        // Set before the try, so a failure inside is not retried by a later getter.
        responseRecorded = true;
        try {
            // With a proxy this is the CF-CPX-Method header, or 0 when absent; without a proxy it
            // is 1.
            int cpxMethod = usingProxy() ? delegate.getHeaderFieldInt("CF-CPX-Method", 0) : 1;
            new StringBuilder("Response Headers ").append(tracker.metricId);
            // Reading the header map makes the delegate fetch the response, so markFirstByte is
            // taken after the headers have arrived.
            delegate.getHeaderFields();
            tracker.markFirstByte();

            tracker.setRequestDetails(delegate.getHeaderField("CF-RAY"), delegate.getHeaderField("CF-Cache-Status"), delegate.getResponseCode(), cpxMethod, usingProxy());

            // Measured as the byte length, in the default charset, of the header map's toString
            // form, not of the headers as sent.
            tracker.responseHeaderSize = delegate.getHeaderFields().toString().getBytes().length;
        } catch (Exception ex) {
        }
    }

    private void resetSslState() {
        // Acts on the context's manager, which other connections share; this object's
        // sslTermination stays true.
        if (context.tlsManager != null)
            context.tlsManager.disable();
    }

    @Override
    public void addRequestProperty(String field, String newValue) {
        delegate.addRequestProperty(field, newValue);
    }

    @Override
    public void connect() {
        try {
            // On the ClientRequest path executeRequest connects it, so the delegate is connected
            // only when that path is rejected.
            tracker.captureConnection(delegate);
            if (executeRequest() == RequestDecision.REQUEST_REJECTED)
                delegate.connect();
        } catch (SSLException ex) {
            if (sslTermination) {
                Logger.error(TAG, "Connect SSLException", ex);
                resetSslState();
            }

            recordIoException(ex);
        } catch (IOException ex) {
            recordIoException(ex);
        }
    }

    @Override
    public void disconnect() {
        // The metric is finished here only when a ClientRequest exists; the delegate is
        // disconnected in every case.
        if (cacheRequest != null)
            tracker.finish();
        delegate.disconnect();
    }

    @Override
    public boolean getAllowUserInteraction() {
        return delegate.getAllowUserInteraction();
    }

    @Override
    public String getCipherSuite() {
        try {
            // On the ClientRequest path, or when executeRequest throws, the method warns and
            // returns null.
            if (executeRequest() == RequestDecision.REQUEST_REJECTED)
                return delegate.getCipherSuite();
        } catch (IOException ex) {
        }
        Logger.warn(TAG, "CFMobile does not support `getCipherSuite`");
        return null;
    }

    @Override
    public int getConnectTimeout() {
        return delegate.getConnectTimeout();
    }

    @Override
    public Object getContent() {

        try {
            if (executeRequest() == RequestDecision.REQUEST_REJECTED) {
                tracker.captureConnection(delegate);
                Object c = delegate.getContent();
                String responseSource = delegate.getHeaderField("X-Android-Response-Source");
                // startsWith is case-sensitive, so only a value beginning with uppercase CACHE
                // sets tracker.enabled.
                if (responseSource != null && responseSource.startsWith("CACHE"))
                    tracker.enabled = true;
                // The metric is finished before the caller uses the content.
                tracker.finish();
                return c;
            }

            String responseSource = responseHeaders.get("X-Android-Response-Source");
            if (responseSource != null && responseSource.startsWith("CACHE"))
                tracker.enabled = true;
            tracker.finish();
            return content;

        } catch (SSLException ex) {
            if (sslTermination) {
                Logger.error(TAG, "getContent SSLException", ex);
                resetSslState();
            }
            recordIoException(ex);
        } catch (IOException ex) {
            recordIoException(ex);
        }
        return null;
    }

    @Override
    public Object getContent(Class[] types) {

        try {

            // Same flow as getContent(), with types passed only to the delegate.
            if (executeRequest() == RequestDecision.REQUEST_REJECTED) {
                tracker.captureConnection(delegate);
                Object c = delegate.getContent(types);

                String responseSource = delegate.getHeaderField("X-Android-Response-Source");
                if (responseSource != null && responseSource.startsWith("CACHE"))
                    tracker.enabled = true;
                tracker.finish();

                return c;
            }
            String responseSource = responseHeaders.get("X-Android-Response-Source");
            if (responseSource != null && responseSource.startsWith("CACHE"))
                tracker.enabled = true;
            tracker.finish();

            return content;

        } catch (SSLException ex) {
            if (sslTermination) {
                Logger.error(TAG, "getContent SSLException", ex);
                resetSslState();
            }
            recordIoException(ex);
        } catch (IOException ex) {
            recordIoException(ex);
        }
        return null;
    }

    @Override
    public String getContentEncoding() {
        try {
            // An IOException from executeRequest yields null here rather than being thrown.
            if (executeRequest() == RequestDecision.REQUEST_REJECTED)
                return delegate.getContentEncoding();
            return responseHeaders.get("content-encoding");
        } catch (IOException ex) {
        }
        return null;
    }

    @Override
    public int getContentLength() {
        try {
            if (executeRequest() == RequestDecision.REQUEST_REJECTED)
                return delegate.getContentLength();
            // A header of "1024" yields 1024; a missing header, or an IOException, yields -1.
            final String cl = responseHeaders.get("content-length");
            if (cl != null)
                return Integer.parseInt(cl);
        } catch (IOException ex) {
        }
        return -1;
    }

    @Override
    public String getContentType() {
        try {
            if (executeRequest() == RequestDecision.REQUEST_REJECTED)
                return delegate.getContentType();
            return responseHeaders.get("content-type");
        } catch (IOException ex) {
        }
        return null;
    }

    @Override
    public long getDate() {
        try {
            if (executeRequest() == RequestDecision.REQUEST_REJECTED)
                return delegate.getDate();
            String date = responseHeaders.get("date");
            // Date.parse gives milliseconds since the epoch; a missing header yields 0.
            return date != null ? Date.parse(date) : 0;
        } catch (IOException ex) {
        }
        return 0;
    }

    @Override
    public boolean getDefaultUseCaches() {
        return delegate.getDefaultUseCaches();
    }

    @Override
    public boolean getDoInput() {
        return delegate.getDoInput();
    }

    @Override
    public boolean getDoOutput() {
        return delegate.getDoOutput();
    }

    @Override
    public InputStream getErrorStream() {
        // Only a non-null stream is cached, so a null result is recomputed on the next call.
        if (cachedErrorStream != null)
            return cachedErrorStream;

        try {
            if (executeRequest() == RequestDecision.REQUEST_REJECTED) {
                new StringBuilder("getErrorStream() TUN url=").append(getURL());
                tracker.captureConnection(delegate);
                // The delegate's error stream is wrapped even when it is null, and that wrapper is
                // then cached.
                cachedErrorStream = new ResponseBodyInputStream(delegate.getErrorStream(), null, false, tracker);
                recordResponseHeaders();
            } else {
                new StringBuilder("getErrorStream() API url=").append(getURL());
                // getResponseCode re-enters executeRequest, which is allowed because Java locks
                // are reentrant; below 400 the result stays null, as on a successful response.
                if (getResponseCode() >= 400)
                    cachedErrorStream = cacheRequest.getBodyStream();
            }
        } catch (IOException ex) {
            cachedErrorStream = null;
        }

        return cachedErrorStream;
    }

    @Override
    public long getExpiration() {
        try {
            if (executeRequest() == RequestDecision.REQUEST_REJECTED)
                return delegate.getExpiration();
            String expires = responseHeaders.get("expires");
            // Catches every Exception, so a header Date.parse cannot read yields 0.
            return expires != null ? Date.parse(expires) : 0;
        } catch (Exception ex) {
        }
        return 0;
    }

    @Override
    public String getHeaderField(int index) {
        try {
            if (executeRequest() == RequestDecision.REQUEST_REJECTED) {
                new StringBuilder("getHeaderField() url=").append(getURL());
                tracker.captureConnection(delegate);
                final String r = delegate.getHeaderField(index);
                recordResponseHeaders();
                return r;
            }
            // Indexes keys in the iteration order of responseHeaders, so index i here matches
            // getHeaderFieldKey(i) on the same path.
            Object keys[] = responseHeaders.keySet().toArray();
            if (keys == null || index < 0 || index >= keys.length)
                return null;

            String key = (String) keys[index];

            return responseHeaders.get(key);

        } catch (Exception ex) {
            // eat
        }
        return null;
    }

    @Override
    public String getHeaderField(String name) {
        try {
            if (executeRequest() == RequestDecision.REQUEST_REJECTED) {
                new StringBuilder("getHeaderField(str) url=").append(getURL());
                tracker.captureConnection(delegate);
                String r =  delegate.getHeaderField(name);
                recordResponseHeaders();
                return r;
            }
            // The name is matched by the rules of the map taken from the ClientRequest.
            return responseHeaders.get(name);
        } catch (IOException ex) {
        }
        return null;
    }

    @Override
    public long getHeaderFieldDate(String name, long defaultValue) {
        try {
            if (executeRequest() == RequestDecision.REQUEST_REJECTED) {
                new StringBuilder("getHFData() url=").append(getURL());
                tracker.captureConnection(delegate);
                final long r =  delegate.getHeaderFieldDate(name, defaultValue);
                recordResponseHeaders();
                return r;
            }
            String val = responseHeaders.get(name);
            // A value lacking "GMT" gets " GMT" appended, so Date.parse reads it as UTC rather
            // than local time; a missing header throws on contains and returns defaultValue.
            return Date.parse(val.contains("GMT") ? val : val + " GMT");
        } catch (Exception ex) {
        }
        return defaultValue;
    }

    @Override
    public int getHeaderFieldInt(String name, int defaultValue) {
        try {
            if (executeRequest() == RequestDecision.REQUEST_REJECTED) {
                new StringBuilder("getHeaderFieldInt() url=").append(getURL());
                tracker.captureConnection(delegate);
                // The metric is recorded before the value is read, unlike the other header
                // getters.
                recordResponseHeaders();
                return delegate.getHeaderFieldInt(name, defaultValue);
            }
            String s = responseHeaders.get(name);
            if (s != null)
                return Integer.parseInt(s);
        } catch (Exception ex) {
        }
        return defaultValue;
    }

    @Override
    public String getHeaderFieldKey(int index) {
        try {
            if (executeRequest() == RequestDecision.REQUEST_REJECTED) {
                new StringBuilder("getHDFKey() url=").append(getURL());
                tracker.captureConnection(delegate);

                String r = delegate.getHeaderFieldKey(index);
                recordResponseHeaders();
                return r;
            }
            Object[] theKeys = responseHeaders.keySet().toArray();
            if (theKeys != null && index >= 0 && index < theKeys.length)
                return (String)theKeys[index];
        } catch (Exception ex) {
        }
        return null;
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {

        try {

            if (executeRequest() == RequestDecision.REQUEST_REJECTED) {
                new StringBuilder("getHeaderFields() url=").append(getURL());
                tracker.captureConnection(delegate);

                final Map<String, List<String>> fields = delegate.getHeaderFields();
                recordResponseHeaders();
                return fields;
            }

            // A new HashMap is built on each call, one single-element list per header, and
            // returned read-only; its keys match case-sensitively.
            Map<String, List<String>> newMap = new HashMap<>();
            for (Map.Entry<String, String> header : responseHeaders.entrySet()) {
                List<String> values = new ArrayList<>();
                values.add(header.getValue());
                newMap.put(header.getKey(), values);
            }
            return Collections.unmodifiableMap(newMap);

        } catch (IOException ex) {
        }
        return null;
    }

    @Override
    public HostnameVerifier getHostnameVerifier() {

        try {
            // On the ClientRequest path, or when executeRequest throws, this warns and returns
            // null.
            if (executeRequest() == RequestDecision.REQUEST_REJECTED)
                return delegate.getHostnameVerifier();

        } catch (IOException ex) {
        }
        Logger.warn(TAG, "CFMobile does not support `getHostnameVerifier`");
        return null;
    }

    @Override
    public long getIfModifiedSince() {
        return delegate.getIfModifiedSince();
    }

    @Override
    public InputStream getInputStream() {
        // Checked before the cache, so turning doInput off makes later calls fail even after a
        // stream was cached.
        if (!delegate.getDoInput())
            throw sneakyThrow(new ProtocolException("This protocol does not support input"));
        if (cachedInputStream != null)
            return cachedInputStream;

        try {
            if (executeRequest() == RequestDecision.REQUEST_REJECTED) {
                new StringBuilder("getInputStream() url=").append(getURL());
                tracker.captureConnection(delegate);
                cachedInputStream = new ResponseBodyInputStream(delegate.getInputStream(), null, false, tracker);
                recordResponseHeaders();

                new StringBuilder("TUN_RESPONSE_HEADERS=").append(delegate.getHeaderFields().toString());

                String responseSource = delegate.getHeaderField("X-Android-Response-Source");
                if (responseSource != null && responseSource.startsWith("CACHE"))
                    tracker.enabled = true;
            } else {

                // The body is taken first and then dropped for codes of 400 or more, so the
                // platform-style FileNotFoundException is thrown and getErrorStream can take the
                // body instead.
                cachedInputStream = cacheRequest.getBodyStream();
                new StringBuilder("API_RESPONSE_HEADERS=").append(responseHeaders.toString());

                if (getResponseCode() >= 400) {
                    cachedInputStream = null;
                    throw new FileNotFoundException(url.toString());
                }

                // A null body with a success code is an error on this path.
                if (cachedInputStream == null)
                    throw new IOException("No response body exists; responseCode="
                            + getResponseCode());
            }
        } catch (SSLException ex) {
            if (sslTermination) {
                Logger.error(TAG, "getInputStream SSLException", ex);
                resetSslState();
            }
            recordIoException(ex);
        } catch (IOException ex) {
            // Non-SSL IOExceptions are rethrown unchecked without touching the metric, unlike the
            // SSL branch.
            throw sneakyThrow(ex);
        }

        return cachedInputStream;
    }

    @Override
    public boolean getInstanceFollowRedirects() {
        return delegate.getInstanceFollowRedirects();
    }

    @Override
    public long getLastModified() {
        try {
            long r;
            if (executeRequest() == RequestDecision.REQUEST_REJECTED) {
                new StringBuilder("getLastModified() url=").append(getURL());
                tracker.captureConnection(delegate);
                r =  delegate.getLastModified();
                recordResponseHeaders();
                return r;
            }
            // Goes through this class's getHeaderFieldDate, which re-enters executeRequest; a
            // missing header yields 0.
            return getHeaderFieldDate("last-modified", 0);
        } catch (IOException ex) {
        }
        return 0;
    }

    @Override
    public Certificate[] getLocalCertificates() {

        try {
            if (executeRequest() == RequestDecision.REQUEST_REJECTED)
                return delegate.getLocalCertificates();
        } catch (IOException ex) {
        }
        Logger.warn(TAG, "CFMobile does not support `getLocalCertificates`");
        // Returns an empty array on the ClientRequest path, unlike the other certificate getters,
        // which return null.
        return new Certificate[0];
    }

    @Override
    public Principal getLocalPrincipal() {

        try {
            if (executeRequest() == RequestDecision.REQUEST_REJECTED)
                return delegate.getLocalPrincipal();
        } catch (IOException ex) {
        }
        Logger.warn(TAG, "CFMobile does not support `getLocalPrincipal`");
        return null;
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        if (cachedOutputStream != null)
            return cachedOutputStream;

        // With doOutput on, GET is turned into POST, POST and PUT are kept and any other method is
        // refused; with doOutput off no method check is made.
        if (getDoOutput()) {
            if ("GET".equalsIgnoreCase(delegate.getRequestMethod()))
                setRequestMethod("POST");
            else if ("POST".equalsIgnoreCase(delegate.getRequestMethod())
                    || "PUT".equalsIgnoreCase(delegate.getRequestMethod()))
                ;
            else
                throw new ProtocolException(delegate.getRequestMethod()
                        + " does not support writing");
        }

        // Headers are copied again here so properties set since any earlier copy are in the map
        // before the ClientRequest is built.
        copyRequestHeaders();

        if (requestHeaders.get("Content-Type") == null)
            requestHeaders.put("Content-Type", "application/x-www-form-urlencoded");

        // If we're given an explicit content length, don't change, otherwise keep track of it
        // If the content length is unwritten, disable caching
        String cl = requestHeaders.get("Content-Length");
        if (cl != null) {
            // For example a header of "1000" with no fixed length sets fixedContentLength to 1000;
            // with no header and a fixed length of 500 the header is set to "500".
            final int len = Integer.parseUnsignedInt(cl);
            if (fixedContentLength < 0 && len > 0)
                fixedContentLength = len;
        } else if (fixedContentLength > 0)
                requestHeaders.put("Content-Length", String.valueOf(fixedContentLength));

        if (fixedContentLength < 0)
            disableCaching();

        new StringBuilder("POST content-length = ").append(fixedContentLength);
        // A length of 40000 turns caching off, while exactly 32768 keeps it.
        if (fixedContentLength > 32768) // 32K limit for POST bodies
            disableCaching();

        // When caching is off this assigns null, and because cacheAllowed is then false,
        // executeRequest stays on the delegate path for the rest of the exchange.
        if ((cacheRequest = createCacheRequest()) != null) {
            new StringBuilder("getOutputStream() API url=").append(getURL());
            tracker.captureConnection(delegate);
            // The body goes to the ClientRequest and not to the delegate's stream.
            cachedOutputStream = new RequestBodyOutputStream(null, cacheRequest, tracker);
        } else {
            new StringBuilder("getOutputStream() TUN url=").append(getURL());
            tracker.captureConnection(delegate);
            cachedOutputStream = new RequestBodyOutputStream(delegate.getOutputStream(), null, tracker);
        }

        return cachedOutputStream;
    }

    @Override
    public Principal getPeerPrincipal() throws SSLPeerUnverifiedException {

        try {
            if (executeRequest() == RequestDecision.REQUEST_REJECTED)
                return delegate.getPeerPrincipal();
        } catch (IOException ex) {
            // SSLPeerUnverifiedException is the only checked exception the signature declares, so
            // it alone is rethrown; other IOExceptions fall to the warning and null.
            if (ex instanceof SSLPeerUnverifiedException)
                throw (SSLPeerUnverifiedException)ex;
        }
        Logger.warn(TAG, "CFMobile does not support `getPeerPrincipal`");
        return null;
    }

    @Override
    public Permission getPermission() {
        try {
            return delegate.getPermission();
        } catch (IOException ex) {
            // The IOException is recorded and thrown unchecked through recordIoException.
            recordIoException(ex);
        }
        return null;
    }

    @Override
    public int getReadTimeout() {
        return delegate.getReadTimeout();
    }

    @Override
    public String getRequestMethod() {
        return delegate.getRequestMethod();
    }

    @Override
    public Map<String, List<String>> getRequestProperties() {
        return delegate.getRequestProperties();
    }

    @Override
    public String getRequestProperty(String field) {
        return delegate.getRequestProperty(field);
    }

    @Override
    public int getResponseCode() {

        try {
            if (executeRequest() == RequestDecision.REQUEST_REJECTED) {
                new StringBuilder("getResponseCode() url=").append(getURL());
                tracker.captureConnection(delegate);
                int code = delegate.getResponseCode();

                recordResponseHeaders();

                // Under termination a 503 resets the shared TLS manager as well as being returned
                // to the caller.
                if (sslTermination && code == 503)
                    resetSslState();

                return code;
            }
            // The copied code: -1 if no copy has succeeded, 0 if the response JSON had no
            // status_code.
            return responseCode;

        } catch (SSLException ex) {
            if (sslTermination) {
                Logger.error(TAG, "getResponseCode SSLException", ex);
                resetSslState();
            }
            recordIoException(ex);
        } catch (IOException ex) {
            recordIoException(ex);
        }
        return -1;
    }

    @Override
    public String getResponseMessage() throws IOException {
        String r;

        if (executeRequest() == RequestDecision.REQUEST_REJECTED) {
            r = delegate.getResponseMessage();
            recordResponseHeaders();
        } else {
            r = responseMessage;
        }

        return r;
    }

    @Override
    public SSLSocketFactory getSSLSocketFactory() {
        return delegate.getSSLSocketFactory();
    }

    @Override
    public Certificate[] getServerCertificates() throws SSLPeerUnverifiedException {

        try {
            if (executeRequest() == RequestDecision.REQUEST_REJECTED)
                return delegate.getServerCertificates();
        } catch (IOException ex) {
            if (ex instanceof SSLPeerUnverifiedException)
                throw (SSLPeerUnverifiedException)ex;
        }
        Logger.warn(TAG, "CFMobile does not support `getServerCertificates`");
        return null;
    }

    @Override
    public URL getURL() {
        return delegate.getURL();
    }

    @Override
    public boolean getUseCaches() {
        return delegate.getUseCaches();
    }

    @Override
    public void setAllowUserInteraction(boolean newValue) {
        delegate.setAllowUserInteraction(newValue);
    }

    @Override
    public void setChunkedStreamingMode(int chunklen) {
        // Chunked mode means the body length is not known ahead, so the ClientRequest path is
        // turned off before the delegate is switched.
        disableCaching();
        delegate.setChunkedStreamingMode(chunklen);
    }

    @Override
    public void setConnectTimeout(int timeoutMillis) {
        // Kept for a ClientRequest built after this call as well as forwarded.
        connectTimeoutMs = timeoutMillis;
        delegate.setConnectTimeout(timeoutMillis);
    }

    @Override
    public void setDefaultUseCaches(boolean newValue) {
        delegate.setDefaultUseCaches(newValue);
    }

    @Override
    public void setDoInput(boolean newValue) {
        delegate.setDoInput(newValue);
    }

    @Override
    public void setDoOutput(boolean newValue) {
        delegate.setDoOutput(newValue);
    }

    @Override
    public void setFixedLengthStreamingMode(int contentLength) {
        // Read by getOutputStream to pick the Content-Length and to decide whether caching stays
        // on.
        fixedContentLength = contentLength;
        delegate.setFixedLengthStreamingMode(contentLength);
    }

    /**
     * The long overload exists only from API level 19, hence the annotation.
     */
    @TargetApi(19)
    @Override
    public void setFixedLengthStreamingMode(long contentLength) {
        fixedContentLength = contentLength;
        delegate.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public void setHostnameVerifier(HostnameVerifier verifier) {
        // The warning is logged but the verifier is still handed to the delegate.
        Logger.warn(TAG, "CFMobile does not support `setHostnameVerifier`");
        delegate.setHostnameVerifier(verifier);
    }

    @Override
    public void setIfModifiedSince(long newValue) {
        delegate.setIfModifiedSince(newValue);
    }

    @Override
    public void setInstanceFollowRedirects(boolean followRedirects) {
        // Read by createCacheRequest for the redirect argument.
        this.followRedirects = followRedirects;
        delegate.setInstanceFollowRedirects(followRedirects);
    }

    @Override
    public void setReadTimeout(int timeoutMillis) {
        readTimeoutMs = timeoutMillis;
        delegate.setReadTimeout(timeoutMillis);
    }

    @Override
    public void setRequestMethod(String method) throws ProtocolException {
        delegate.setRequestMethod(method);
    }

    @Override
    public void setRequestProperty(String field, String newValue) {
        // The field name matches ignoring case but the value must be exactly "compat=true"; this
        // pair only turns caching off and is never forwarded to the delegate.
        if ("CFMobile-Opt".equalsIgnoreCase(field) && "compat=true".equals(newValue)) {
            disableCaching();
        } else {
            delegate.setRequestProperty(field, newValue);
        }
    }

    @Override
    public void setSSLSocketFactory(SSLSocketFactory sf) {
        if (sslTermination) {
            // Under termination the app's factory is dropped; sf must be non-null here because
            // getClass is called on it.
            Logger.error(TAG, "Skipping app SSLSocketFactory: " + sf.getClass().getSimpleName());
        } else {
            delegate.setSSLSocketFactory(sf);
        }
    }

    @Override
    public void setUseCaches(boolean newValue) {
        delegate.setUseCaches(newValue);
    }

    @Override
    public String toString() {
        return delegate.toString();
    }

    @Override
    public boolean usingProxy() {
        return delegate.usingProxy();
    }

    // Rethrows a checked exception from methods that do not declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at call sites, so no throws clause is needed; the
        // declared return type lets callers write throw sneakyThrow(ex) so the compiler sees that
        // path end.
        throw (T) thrown;
    }
}
