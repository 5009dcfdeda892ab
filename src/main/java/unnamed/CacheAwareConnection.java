/*
 * Wraps a platform HttpURLConnection so that a request can be answered through a CacheRequest
 * session, and falls back to the wrapped connection when there is no session or the session
 * rejects the request. Response accessors first call executeRequest. It builds the session lazily
 * from the copied request headers, connects it, and parses its headers, status code and message
 * once. A REQUEST_REJECTED result sends the call to the delegate instead. A RequestTracker records
 * the connection, the first-byte time, errors and the finish along both paths. Most setters only
 * forward to the delegate, but some also keep timeouts, redirect mode and body length, because the
 * session is built from them. Chunked mode, an unknown body length, a body over 32768 bytes, or
 * the compat opt-out header turn caching off for good.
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
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URL;
import java.net.URLStreamHandler;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import unnamed.CacheRequest.CacheResult;
import unnamed.CacheRequest.CacheState;

public class CacheAwareConnection extends HttpURLConnection {
  // URL connection management
  private final NeumobContext context;
  /**
   * Receives every forwarded setting and serves each request the cache session rejects, or every
   * request when no session exists.
   */
  private HttpURLConnection delegate;
  private OutputStream outputStream = null; // Stream receiving the request body
  /**
   * Set once by getInputStream, which then returns it without running executeRequest again.
   */
  private InputStream inputStream = null;
  /**
   * Kept once a non-null stream is found; a null result is not kept, so a later call tries again.
   */
  private InputStream errorStream = null;

  private RequestTracker trace;
  /**
   * Guards markResponseStartTime so that the first byte and request details are recorded once,
   * although many accessors call it.
   */
  private boolean responseStartMarked = false;

  // CF Cache
  private CacheRequest cacheSession = null;
  /**
   * Cleared by disableCache and never set back; while false, createCacheSession returns null and
   * every request goes to the delegate.
   */
  private boolean cacheable = true;
  /**
   * Becomes true only when the session's headers, code and message have all been copied; after an
   * exception it stays false and the next executeRequest tries again.
   */
  private boolean responseParsed = false;

  // CF Cache Metadata
  private long fixedContentLength = -1;
  /**
   * Case-insensitive, so "User-Agent" and "user-agent" share one entry; filled by
   * copyRequestHeaders and handed to CacheRequest.
   */
  private Map<String, String> requestHeaders;
  /**
   * An empty case-insensitive map until executeRequest replaces it with the session's header map.
   */
  private Map<String, String> responseHeaders;
  /**
   * Stays -1 until a session response is parsed; after that it holds the session JSON's
   * "status_code", or 0 when that key is absent.
   */
  private int responseCode;
  private String responseMessage;
  /**
   * This field and readTimeout mirror the setter values only to build the session; the getters
   * read the delegate instead. Defaults are 10000 ms and 60000 ms.
   */
  private long connectTimeout;
  private long readTimeout;

  /**
   * Mirrors setInstanceFollowRedirects; createCacheSession maps true to 0 and false to 5.
   */
  private boolean instanceFollowRedirects;


  public CacheAwareConnection(final URL url,
                              final HttpURLConnection conn,
                              NeumobContext context) {
    // Uses request type 3 with no name, and wraps the given connection as it is.
    this(url, conn, context, 3, null);
  }

  @SuppressWarnings("ConstantConditions")
  public CacheAwareConnection(final URL url,
                              final HttpURLConnection conn,
                              NeumobContext context,
                              int requestType,
                              String requestName) {
    // Sets the inherited url field, which createCacheSession and the exception messages read.
    super(url);

    this.responseCode = -1;
    this.responseMessage = null;
    this.connectTimeout = 10 * 1000;
    this.readTimeout = 60 * 1000;
    this.instanceFollowRedirects = true;
    this.requestHeaders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    this.responseHeaders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    this.context = context;
    // One tracker per connection; it is finished on disconnect, on a content read, or when an
    // IOException is recorded.
    this.trace = new RequestTracker(context, requestType, requestName);
    this.trace.setUrl(url);

    this.delegate = conn;
  }

  /**
   * Opens its own delegate rather than taking one, and tags the tracker with request type 2.
   */
  @SuppressWarnings("ConstantConditions")
  CacheAwareConnection(final URL url,
                              final URLStreamHandler streamHandler,
                              NeumobContext context) throws IOException {
    super(url);

    this.responseCode = -1;
    this.responseMessage = null;
    this.connectTimeout = 10 * 1000;
    this.readTimeout = 60 * 1000;
    this.instanceFollowRedirects = true;
    this.requestHeaders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    this.responseHeaders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    this.context = context;
    this.trace = new RequestTracker(context, 2, null);
    this.trace.setUrl(url);

    // Re-create the URL so that it is bound to the given stream handler
    URL inner = new URL(null, url.toString(), streamHandler);
    try {
      // Takes the first proxy the default ProxySelector offers for this URL. Any failure here goes
      // to the catch: no default selector, a URL that cannot become a URI, or an empty list.
      Proxy proxy = ProxySelector.getDefault().select(url.toURI()).get(0);
      // The Firebase Performance wrapper returns a URLConnection, so the result is cast back to
      // HttpURLConnection.
      delegate = (HttpURLConnection) FirebasePerfUrlConnection.instrument(inner.openConnection(proxy));

    } catch (Exception e) {
      // Fallback that opens the connection without an explicit proxy, so a delegate always exists
      // after construction unless this call throws as well.
      delegate = (HttpURLConnection) FirebasePerfUrlConnection.instrument(inner.openConnection());
    }
  }

  //region Cache aware logging or tracing
  private CacheRequest createCacheSession() {
    // A null result is the signal, for every caller, to use the delegate. It happens in
    // metrics-only mode, with no config, with caching off in config, or after disableCache.
    if (context.metricsOnlyMode || context.config == null || !context.config.cacheEnabled || !cacheable) {
      return null;
    }

    // The method is read from the delegate at this moment, so setRequestMethod has to come before
    // the session is built. Headers are the map copyRequestHeaders filled.
    return new CacheRequest(trace, this.url,
      delegate.getRequestMethod(),
      requestHeaders,
      null,
      context.config,
      connectTimeout,
      readTimeout,
      instanceFollowRedirects ? 0 : 5,
      CookieHandler.getDefault(),
      false);
  }

  /**
   * Records the error, marks the first byte and finishes the trace, then rethrows the IOException
   * unchecked. Methods with no throws clause, such as connect, getContent and getResponseCode,
   * still propagate it. The method never returns normally, so the return statements after its call
   * sites are never reached.
   */
  private void recordIOExceptionAndThrow(IOException e) {
    trace.setErrorCode(e);
    markResponseStartTime();
    trace.finish();
    throw sneakyThrow(e);
  }

  /**
   * Rejects any session that already exists, then blocks new ones through cacheable.
   */
  private void disableCache() {
    if (cacheSession != null) {
      cacheSession.rejectAll();
    }

    cacheable = false;
  }
  //endregion

  private void copyRequestHeaders() {
    // Copy URL headers
    for (Map.Entry<String, List<String>> entry : getRequestProperties().entrySet()) {
      // Several values for one field are joined with commas: Accept ["a","b"] becomes "a,b". A
      // null value list becomes "".
      requestHeaders.put(entry.getKey(), entry.getValue() != null ? TextUtils.join(",", entry.getValue()) : "");
    }

    if (requestHeaders.get("User-Agent") == null) {
      String agent = System.getProperty("http.agent");
      // With no http.agent property the agent is "Java" followed directly by the java.version
      // property value, with no space.
      requestHeaders.put("User-Agent", agent != null ? agent : ("Java" + System.getProperty("java.version")));
    }
  }

  /**
   * Every response accessor goes through here. The lock on this makes concurrent callers share one
   * session build and one parse.
   */
  private CacheResult executeRequest() throws IOException {
    synchronized (this) {
      // Headers are copied just before the session is built, so it sees the request properties set
      // up to the first response access.
      if (cacheSession == null && !context.metricsOnlyMode && context.config != null && context.config.cacheEnabled && cacheable) {
        copyRequestHeaders();
        cacheSession = createCacheSession();
      }

      if (cacheSession == null) {
        return CacheResult.REQUEST_REJECTED;
      }

      // Runs on every call, not only the first, so every accessor passes through the session's
      // connect.
      cacheSession.connect();
      if (cacheSession.getStatus() == CacheResult.REQUEST_REJECTED) {
        return CacheResult.REQUEST_REJECTED;
      }

      // A session timeout becomes an IOException. Accessors that catch it return their defaults,
      // while connect, getContent and getResponseCode record it and rethrow.
      if (cacheSession.getState() == CacheState.REQUEST_STATE_TIMEOUT) {
        throw new IOException("Timeout reaching: " + url.toString());
      }

      final CacheRequest session = cacheSession;
      if (!responseParsed) {
        try {
          session.getResponseHeaders();
          responseHeaders = session.getResponseHeaders();
          responseCode = session.getResponseJson().optInt("status_code", 0);
          responseMessage = session.getStatusLine();

          responseParsed = true;
        } catch (Exception e) {
          // A parse failure is reported and responseParsed stays false; the session's status is
          // still returned below.
          NeumobContext.getInstance().reportError(getClass(), e);
        }
      }
    }

    return cacheSession.getStatus();
  }

  /**
   * The flag is set before the try, so a failure while reading details is not retried later. The
   * proxy method value is the CF-CPX-Method header, defaulting to 0, when a proxy is used, and 1
   * otherwise.
   */
  private void markResponseStartTime() {
    if (responseStartMarked) {
      return;
    }

    responseStartMarked = true;

    try {
      int cfcpx = usingProxy() ? delegate.getHeaderFieldInt("CF-CPX-Method", 0) : 1;

      // Fetching headers first forces the response to arrive before markFirstByte takes its time.
      delegate.getHeaderFields();
      trace.markFirstByte();
      trace.setRequestDetails(delegate.getHeaderField("CF-RAY"),
        delegate.getHeaderField("CF-Cache-Status"),
        delegate.getResponseCode(),
        (cfcpx),
        usingProxy());
      // The header size is the byte length of the header map's toString form, not of the raw
      // header bytes.
      trace.responseHeaderSize = delegate.getHeaderFields().toString().getBytes().length;

    } catch (Exception e) {
      // ignored, tracing is best effort
    }
  }

  @Override
  public void addRequestProperty(String field, String newValue) {
    // The value only reaches requestHeaders when copyRequestHeaders runs later, from
    // executeRequest or getOutputStream.
    delegate.addRequestProperty(field, newValue);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void connect() {
    // go through the cache first, if it exists
    try {
      trace.captureConnection(delegate);
      // On a cache hit the session has already connected inside executeRequest, so the delegate is
      // opened only on REQUEST_REJECTED.
      final CacheResult cacheResult = executeRequest();
      if (cacheResult == CacheResult.REQUEST_REJECTED) { // failover
        delegate.connect();
      }
    } catch (IOException e) {
      recordIOExceptionAndThrow(e);
    }
  }

  @Override
  public void disconnect() {
    // The trace is finished here only when a session exists; on the delegate path, content reads
    // or errors finish it.
    if (cacheSession != null) {
      trace.finish();
    }

    // disconnect from the wire
    delegate.disconnect();
  }

  @Override
  public boolean getAllowUserInteraction() {
    return delegate.getAllowUserInteraction();
  }

  @Override
  public int getConnectTimeout() {
    // Reads the delegate's value, not the connectTimeout field.
    return delegate.getConnectTimeout();
  }

  @SuppressWarnings("unchecked")
  @Override
  public Object getContent() {
    try {
      CacheResult cacheResult = executeRequest();
      // After the delegate's content is read, an X-Android-Response-Source value starting with
      // "CACHE" sets trace.enabled before the trace is finished.
      if (cacheResult == CacheResult.REQUEST_REJECTED) { // cache miss
        trace.captureConnection(delegate);
        Object content = delegate.getContent();
        String cacheHeader = delegate.getHeaderField("X-Android-Response-Source");
        if (cacheHeader != null && cacheHeader.startsWith("CACHE")) {
          trace.enabled = true;
        }
        trace.finish();
        return content;
      }

      // The platform's content handlers, reading this connection's cached type and body stream.
      Object content = super.getContent();
      String cacheHeader = responseHeaders.get("X-Android-Response-Source");
      if (cacheHeader != null && cacheHeader.startsWith("CACHE")) {
        trace.enabled = true;
      }
      trace.finish();
      return content;

    } catch (IOException e) {
      recordIOExceptionAndThrow(e);
    }
    // Not reached, because recordIOExceptionAndThrow always throws.
    return null;
  }

  @Override
  public Object getContent(Class[] types) {
    try {
      CacheResult cacheResult = executeRequest();
      if (cacheResult == CacheResult.REQUEST_REJECTED) { // cache miss
        trace.captureConnection(delegate);
        Object content = delegate.getContent(types);
        String cacheHeader = delegate.getHeaderField("X-Android-Response-Source");
        if (cacheHeader != null && cacheHeader.startsWith("CACHE")) {
          trace.enabled = true;
        }
        trace.finish();
        return content;
      }

      // The platform's content handlers, reading this connection's cached type and body stream.
      Object content = super.getContent(types);
      String cacheHeader = responseHeaders.get("X-Android-Response-Source");
      if (cacheHeader != null && cacheHeader.startsWith("CACHE")) {
        trace.enabled = true;
      }
      trace.finish();
      return content;

    } catch (IOException e) {
      recordIOExceptionAndThrow(e);
    }
    return null;
  }

  @Override
  public String getContentEncoding() {
    CacheResult result;
    try {
      result = executeRequest();
      if (result == CacheResult.REQUEST_REJECTED) {
        return delegate.getContentEncoding();
      }

      // Looked up in the session's parsed response headers.
      return responseHeaders.get("content-encoding");
    } catch (IOException e) {
      return null;
    }
  }

  @Override
  public int getContentLength() {
    try {
      CacheResult result = executeRequest();
      if (result == CacheResult.REQUEST_REJECTED) {
        return delegate.getContentLength();
      }

      String contentLength = responseHeaders.get("content-length");
      // -1 when the header is absent, which the platform also uses for an unknown length.
      return contentLength != null ? Integer.parseInt(contentLength) : -1;
    } catch (IOException e) {
      return -1;
    }
  }

  @Override
  public String getContentType() {
    try {
      CacheResult result = executeRequest();
      if (result == CacheResult.REQUEST_REJECTED) {
        return delegate.getContentType();
      }

      return responseHeaders.get("content-type");
    } catch (IOException e) {
      return null;
    }
  }

  @Override
  public long getDate() {
    try {
      CacheResult result = executeRequest();
      if (result == CacheResult.REQUEST_REJECTED) {
        return delegate.getDate();
      }

      String dateVal = responseHeaders.get("date");
      // Date.parse gives epoch milliseconds; 0 when there is no Date header, as the platform
      // returns.
      return dateVal != null ? Date.parse(dateVal) : 0;
    } catch (IOException e) {
      return 0;
    }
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


    if (errorStream != null) {
      return errorStream;
    }

    try {
      final CacheResult result = executeRequest();
      if (result == CacheResult.REQUEST_REJECTED) {
        trace.captureConnection(delegate);
        // No error stream (e.g. a success) stays null, as the platform connection returns it.
        InputStream delegateErrorStream = delegate.getErrorStream();
        // The platform's error stream is wrapped so the tracker can observe its reads.
        errorStream = delegateErrorStream != null ? new CachedInputStream(delegateErrorStream, null, false, trace) : null;
        markResponseStartTime();

      } else {
        // On the cache path the session body is used as the error stream only for codes of 400 and
        // above; for others it stays null.
        if (getResponseCode() >= 400) {
          errorStream = cacheSession.getBodyStream();
        }
      }
    } catch (IOException e) {
      errorStream = null;
    }

    return errorStream;
  }

  @Override
  public long getExpiration() {
    try {
      CacheResult result = executeRequest();
      if (result == CacheResult.REQUEST_REJECTED) {
        return delegate.getExpiration();
      }

      String expires = responseHeaders.get("expires");
      // A missing or unparsable value falls to 0, through the null check or the catch.
      return expires != null ? Date.parse(expires) : 0;
    } catch (Exception e) {
      return 0;
    }
  }

  @Override
  public String getHeaderField(int pos) {
    try {
      CacheResult result = executeRequest();
      if (result == CacheResult.REQUEST_REJECTED) {
        trace.captureConnection(delegate);
        String hd = delegate.getHeaderField(pos);
        markResponseStartTime();
        return hd;
      }

      // Positions follow responseHeaders' key order. For keys {content-type, date}, position 1
      // returns the date value and position 2 returns null.
      Object[] keys = responseHeaders.keySet().toArray();
      if (keys == null || pos < 0 || pos >= keys.length) {
        return null;
      } else {
        String key = (String) keys[pos];
        return responseHeaders.get(key);
      }
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public String getHeaderField(String key) {
    try {
      CacheResult result = executeRequest();
      if (result == CacheResult.REQUEST_REJECTED) {
        trace.captureConnection(delegate);
        String hd = delegate.getHeaderField(key);
        markResponseStartTime();
        return hd;
      }

      return responseHeaders.get(key);
    } catch (IOException e) {
      return null;
    }
  }

  @Override
  public long getHeaderFieldDate(String field, long defaultValue) {
    try {
      CacheResult result = executeRequest();
      if (result == CacheResult.REQUEST_REJECTED) {
        trace.captureConnection(delegate);
        long ld = delegate.getHeaderFieldDate(field, defaultValue);
        markResponseStartTime();
        return ld;
      }

      String dateVal = responseHeaders.get(field);
      // A value with no zone gets " GMT" added, so Date.parse reads it as UTC rather than local
      // time. A missing header makes parsing fail, and the catch returns defaultValue.
      if (dateVal != null && !dateVal.contains("GMT")) {
        dateVal += " GMT";
      }
      return Date.parse(dateVal);
    } catch (Exception e) {
      return defaultValue;
    }
  }

  @Override
  public int getHeaderFieldInt(String field, int defaultValue) {
    try {
      CacheResult result = executeRequest();
      if (result == CacheResult.REQUEST_REJECTED) {
        trace.captureConnection(delegate);
        markResponseStartTime();
        return delegate.getHeaderFieldInt(field, defaultValue);
      }

      String value = responseHeaders.get(field);
      // A non-numeric value throws NumberFormatException, and the catch turns it into
      // defaultValue.
      return value != null ? Integer.parseInt(value) : defaultValue;
    } catch (Exception e) {
      return defaultValue;
    }
  }

  @Override
  public String getHeaderFieldKey(int posn) {
    try {
      CacheResult result = executeRequest();
      if (result == CacheResult.REQUEST_REJECTED) {
        trace.captureConnection(delegate);
        String hdKey = delegate.getHeaderFieldKey(posn);
        markResponseStartTime();
        return hdKey;
      }

      // Same ordering as getHeaderField(int), so a key and its value share a position.
      Object[] keys = responseHeaders.keySet().toArray();
      if (keys == null || posn < 0 || posn >= keys.length) {
        return null;
      } else {
        return (String) keys[posn];
      }
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public Map<String, List<String>> getHeaderFields() {
    try {
      CacheResult result = executeRequest();
      if (result == CacheResult.REQUEST_REJECTED) {
        trace.captureConnection(delegate);
        Map<String, List<String>> hdFields = delegate.getHeaderFields();
        markResponseStartTime();
        return hdFields;
      }

      // Each single header value is wrapped in a one-element list. The HashMap's keys are
      // case-sensitive, unlike responseHeaders.
      final Map<String, List<String>> convertedMap = new HashMap<>();
      for (Map.Entry<String, String> headerField : responseHeaders.entrySet()) {
        final List<String> singletonList = new ArrayList<>();
        singletonList.add(headerField.getValue());
        convertedMap.put(headerField.getKey(), singletonList);
      }

      return Collections.unmodifiableMap(convertedMap);
    } catch (IOException e) {
      return null;
    }
  }

  @Override
  public long getIfModifiedSince() {
    return delegate.getIfModifiedSince();
  }

  @SuppressWarnings("unchecked")
  @Override
  public InputStream getInputStream() throws IOException {
    // The doInput check comes before the saved stream, so turning input off later makes even a
    // saved stream throw.
    if (!delegate.getDoInput()) {
      throw new ProtocolException("This protocol does not support input");
    }

    if (inputStream != null) {
      return inputStream;
    }

    CacheResult result = executeRequest();
    if (result == CacheResult.REQUEST_REJECTED) {
      trace.captureConnection(delegate);
      // The platform stream is wrapped so the tracker can observe the body reads.
      inputStream = new CachedInputStream(delegate.getInputStream(), null, false, trace);
      markResponseStartTime();

      String cacheHeader = delegate.getHeaderField("X-Android-Response-Source");
      if (cacheHeader != null && cacheHeader.startsWith("CACHE")) {
        trace.enabled = true;
      }

    } else {
      // On the cache path a code of 400 or above throws FileNotFoundException, as the platform
      // does. The field is cleared so that the next call checks again.
      inputStream = cacheSession.getBodyStream();

      if (getResponseCode() >= 400) {
        inputStream = null;
        throw new FileNotFoundException(url.toString());
      }

      if (inputStream == null) {
        // A success code with no body from the session becomes an IOException.
        throw new IOException("No response body exists; responseCode=" + getResponseCode());
      }
    }

    return inputStream;
  }

  @Override
  public boolean getInstanceFollowRedirects() {
    return delegate.getInstanceFollowRedirects();
  }

  @Override
  public long getLastModified() {
    try {
      long lastModified;
      CacheResult result = executeRequest();
      if (result == CacheResult.REQUEST_REJECTED) {
        trace.captureConnection(delegate);
        lastModified = delegate.getLastModified();
        markResponseStartTime();
        return lastModified;
      }

      // Goes through this object's getHeaderFieldDate, so the " GMT" rule applies, and 0 comes
      // back when the header is missing.
      lastModified = getHeaderFieldDate("last-modified", 0);
      return lastModified;

    } catch (IOException e) {
      return 0;
    }
  }

  @Override
  public OutputStream getOutputStream() throws IOException {
    //noinspection ConstantConditions
    if (outputStream != null) {
      return outputStream;
    }

    // With doOutput set, GET is switched to POST and any method other than POST or PUT is refused.
    // With doOutput unset, the method is not checked.
    if (getDoOutput()) {
      if ("GET".equalsIgnoreCase(delegate.getRequestMethod())) {
        setRequestMethod("POST");
      } else if (!"POST".equalsIgnoreCase(delegate.getRequestMethod()) && !"PUT".equalsIgnoreCase(delegate.getRequestMethod())) {
        throw new ProtocolException(delegate.getRequestMethod() + " does not support writing");
      }
    }

    // Copied before the Content-Type and Content-Length checks, so they see the caller's
    // properties.
    copyRequestHeaders();

    if (requestHeaders.get("Content-Type") == null) {
      requestHeaders.put("Content-Type", "application/x-www-form-urlencoded");
    }

    final String contentLengthStr = requestHeaders.get("Content-Length");
    if (contentLengthStr != null) {
      // A header of "1024" with no fixed length sets fixedContentLength to 1024. A header of "0"
      // leaves it at -1, which then disables the cache.
      int contentLength = Integer.parseUnsignedInt(contentLengthStr);
      if (fixedContentLength < 0 && contentLength > 0) {
        fixedContentLength = contentLength;
      }
    } else if (fixedContentLength > 0) {
      requestHeaders.put("Content-Length", String.valueOf(fixedContentLength));
    }

    if (fixedContentLength < 0) {
      disableCache();
    }

    // bodies larger than 32 KiB bypass the cache
    if (fixedContentLength > 32768) {
      disableCache();
    }

    // When a session can be built, the body is written only into it and the delegate's output
    // stream is never opened; otherwise the body goes to the delegate's stream.
    if ((cacheSession = createCacheSession()) != null) { // cache only if content-length set
      trace.captureConnection(delegate);
      outputStream = new CachedOutputStream(null, cacheSession, trace);
    } else {
      trace.captureConnection(delegate);
      outputStream = new CachedOutputStream(delegate.getOutputStream(), null, trace);
    }

    //noinspection ConstantConditions
    return outputStream;
  }

  @Override
  public Permission getPermission() {
    try {
      // An IOException is recorded on the trace and rethrown unchecked.
      return delegate.getPermission();
    } catch (IOException e) {
      recordIOExceptionAndThrow(e);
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
      CacheResult result = executeRequest();
      if (result == CacheResult.REQUEST_REJECTED) {
        trace.captureConnection(delegate);
        int responseCode = delegate.getResponseCode();
        markResponseStartTime();
        return responseCode;
      }
      // The parsed field: the session's status_code, 0 if that key is absent, or -1 if parsing
      // never succeeded.
      return responseCode;
    } catch (IOException e) {
      recordIOExceptionAndThrow(e);
    }

    return -1;
  }

  @Override
  public String getResponseMessage() throws IOException {
    // Unlike most accessors, this one lets the IOException through unchanged and does not record
    // it on the trace.
    CacheResult result = executeRequest();
    if (result == CacheResult.REQUEST_REJECTED) {
      String msg = delegate.getResponseMessage();
      markResponseStartTime();
      return msg;
    }

    return responseMessage;
  }

  @Override
  public URL getURL() {
    // In the stream-handler constructor, this is the URL rebuilt with that handler.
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
  public void setChunkedStreamingMode(int chunkLength) {
    // chunked bodies bypass the cache
    disableCache();
    delegate.setChunkedStreamingMode(chunkLength);
  }


  @Override
  public void setConnectTimeout(int timeoutMillis) {
    // Kept so that a session built later uses the same timeout as the delegate.
    connectTimeout = timeoutMillis;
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
    // The cache decision in getOutputStream uses this length: unknown or above 32768 disables the
    // cache.
    fixedContentLength = contentLength;
    delegate.setFixedLengthStreamingMode(contentLength);
  }

  @TargetApi(19)
  @Override
  public void setFixedLengthStreamingMode(long contentLength) {
    fixedContentLength = contentLength;
    delegate.setFixedLengthStreamingMode(contentLength);
  }

  @Override
  public void setIfModifiedSince(long newValue) {
    delegate.setIfModifiedSince(newValue);
  }

  @Override
  public void setInstanceFollowRedirects(boolean followRedirects) {
    instanceFollowRedirects = followRedirects;
    delegate.setInstanceFollowRedirects(followRedirects);
  }

  @Override
  public void setReadTimeout(int timeoutMillis) {
    readTimeout = timeoutMillis;
    delegate.setReadTimeout(timeoutMillis);
  }

  @Override
  public void setRequestMethod(String method) throws ProtocolException {
    // Only forwarded; createCacheSession later reads the method back from the delegate.
    delegate.setRequestMethod(method);
  }


  @Override
  public void setRequestProperty(String field, String newValue) {
    // The field name matches regardless of case but the value must be exactly "compat=true". Such
    // a header disables the cache and is never passed to the delegate.
    if ("CFMobile-Opt".equalsIgnoreCase(field) && "compat=true".equals(newValue)) {
      disableCache();
      return;
    }
    delegate.setRequestProperty(field, newValue);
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

  // Rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Generic type erasure makes this cast unchecked, so the checked exception leaves undeclared.
    // The RuntimeException return type lets callers write "throw sneakyThrow(e)".
    throw (T) thrown;
  }
}
