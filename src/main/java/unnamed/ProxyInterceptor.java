/*
 * An OkHttp interceptor that adds configured headers and cookies to each request, records a
 * RequestMetric, and then either sends the request through a native proxy client (ClientRequest)
 * or passes it down the chain. The proxy path runs only when the edge proxy is enabled and
 * metrics-only mode, SSL acceleration and compat mode are all off. A proxy response that is
 * accepted becomes an OkHttp Response, and its Set-Cookie headers are saved to the client's cookie
 * jar. Otherwise, or if the proxy path throws, chain.proceed sends the request, decorated if the
 * build finished. Both paths wrap the body in ResponseBodyInputStream and can strip gzip headers
 * so the body is decoded there. Exceptions from the chain are rethrown after being recorded on the
 * metric and, for SSL failures under acceleration, after disabling the TLS manager.
 */
package unnamed;

import android.text.TextUtils;

import com.mireto.app.NeumobContext;
import com.mireto.cproxy.CProxyJNI;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLException;

import okhttp3.CipherSuite;
import okhttp3.Connection;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.Handshake;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.TlsVersion;
import okhttp3.internal.http.RealResponseBody;

import okio.Buffer;
import okio.Okio;

public class ProxyInterceptor implements Interceptor {

    private static final String TAG = "ae";

    private final NeumobContext context;
    private OkHttpClient client;
    /**
     * Connect and read timeouts in milliseconds, passed only to ClientRequest on the proxy path.
     */
    private int connectTimeoutMs;
    private int readTimeoutMs;
    private boolean gzipDecode;
    /**
     * When set, the handshake for a proxied response is read from the chain's connection after a
     * field of the chain is changed by reflection. Otherwise a fixed handshake is used.
     */
    private boolean reflectCalls;

    public ProxyInterceptor(OkHttpClient client, NeumobContext context, int connectTimeoutMs, int readTimeoutMs, boolean reflectCalls, boolean gzipDecode) {
        this.client = client;
        this.context = context;
        this.connectTimeoutMs = connectTimeoutMs;
        this.readTimeoutMs = readTimeoutMs;
        this.reflectCalls = reflectCalls;
        this.gzipDecode = gzipDecode;
    }

    /**
     * Joins cookies into one Cookie header value: cookies a=1 and b=2 give "a=1; b=2". The caller
     * uses it only for a non-empty list.
     */
    private static String cookieHeader(List<Cookie> cookies) {
        StringBuilder cookieHeader = new StringBuilder();
        for (int i = 0, size = cookies.size(); i < size; i++) {
            if (i > 0) {
                cookieHeader.append("; ");
            }
            Cookie cookie = cookies.get(i);
            cookieHeader.append(cookie.name()).append('=').append(cookie.value());
        }
        return cookieHeader.toString();
    }

    @Override // okhttp3.Interceptor
    public Response intercept(Chain chain) throws IOException {
        // Declared outside the inner try so the outer catch can finish the metric; it stays null
        // if the failure comes before it is created.
        RequestMetric metric = null;
        boolean useSSLAcceleration = false;
        long requestStartTime = 0;
        try {
            Request request = chain.request();
            URL url = request.url().url();
            boolean gzipEncoded = false;
            try {
                AppLog.d(TAG, "Processing CFRequestInterceptor for url: " + url.toString());
        
                metric = new RequestMetric(context, 4, null);
                metric.startRequest(request.method());
        
                CacheSettings config = context.config;
                boolean isThirdPartyHost = false;
                CacheSettings.ThirdPartySettings thirdPartySettings = null;
                if (config != null){
                    thirdPartySettings = config.thirdPartyRequestSettings;
                    // Once config is non-null, thirdPartyRequestSettings is dereferenced without a
                    // null check.
                    isThirdPartyHost   = thirdPartySettings.isThirdPartyHost(url.getHost());
                }
        
                Request.Builder builder = request.newBuilder();
                if (config != null) {
                    if(context.isAccelerated()){
                        // An empty clientIP adds no X-Forwarded-For header.
                        if(context.config.clientIP.length()>0)
                            builder.addHeader("X-Forwarded-For", context.config.clientIP);
        
                        // Third-party hosts get the proxy URL and auth headers when the edge proxy
                        // is on or the TLS manager terminates that host.
                        if (isThirdPartyHost && (config.edgeProxyEnabled || (context.tlsManager != null && context.tlsManager.shouldTerminate(url.getHost())))) {
                            builder.addHeader("CF-EdgeProxyURL", thirdPartySettings.edgeProxyDomain);
                            builder.addHeader("CF-Mobile-Proxy-Auth", AuthHeaderProvider.getAuthHeader());
                        }
                    }
                    // add custom headers inserted into config
                    Map<String, String> customRequestHeaders = config.customRequestHeaders;
                    // Global custom headers come first, then headers for the host. addHeader
                    // appends, so a name set in both maps is sent twice.
                    if (customRequestHeaders.size() > 0) {
                        for (Map.Entry<String, String> entry : customRequestHeaders.entrySet()) {
                            builder.addHeader(entry.getKey(), entry.getValue());
                        }
                    }
                    Map<String, Map<String, String>> customRequestHeadersForHosts = config.customRequestHeadersForHosts;
                    if(customRequestHeadersForHosts.containsKey(url.getHost())){
                        Map<String, String> headerMap = customRequestHeadersForHosts.get(url.getHost());
                        for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                            builder.addHeader(entry.getKey(), entry.getValue());
                        }
                    }
                    if(config.edgeProxyEnabled){
                        boolean isHttp = url.getProtocol().equalsIgnoreCase("http");
                    }
                }
        
                boolean compatOptionEnabled = false;
                //Check for compatibility mode
                if("compat=true".equals(request.header("CFMobile-Opt"))){
                    builder.removeHeader("CFMobile-Opt");
                    compatOptionEnabled = true;
                }
                CookieJar cookieJar = client.cookieJar();
                // builder.header replaces any Cookie header already on the request with the
                // cookies from the jar.
                if (cookieJar != CookieJar.NO_COOKIES) {
                    List<Cookie> cookies = cookieJar.loadForRequest(request.url());
                    if (!cookies.isEmpty()) {
                        builder.header("Cookie", cookieHeader(cookies));
                        AppLog.d(TAG, "cookie - request header update = "+cookies.size());
                    }
                }
        
                request = builder.build();
                if(request.headers() != null){
                    // Header size is the byte length of the Headers' text form, names and values
                    // included.
                    metric.requestHeaderSize = request.headers().toString().getBytes().length;
                    if(request.headers().get("CF-Metric-Id") != null){
                        metric.remoteMetricId = request.headers().get("CF-Metric-Id");
                    }
                    AppLog.d(TAG, "Request Headers " +metric.metricId);
                    AppLog.d(TAG, "okhttp3 request headers ", request.headers().names());
                }
        
                metric.setUrl(url);
                RequestBody body = request.body();
                if (body != null) {
                    // A 40000-byte body is above the 32768 limit and goes the direct way. A length
                    // of -1 (unknown) stays under the limit, but such a body is not copied on the
                    // proxy path, which copies only lengths above 0.
                    metric.requestBodySize = body.contentLength();
                    // large bodies are not sent through the proxy
                    if (body.contentLength() > 32*1024)
                        compatOptionEnabled = true;
        
                    AppLog.d(TAG, "POST body length = "+body.contentLength());
                }
        
                ClientRequest.RequestDecision proxyResult = ClientRequest.RequestDecision.REQUEST_UNCONFIRMED;
        
                NeumobContext cf = context;
                TlsManager tlsManager = cf.tlsManager;
                // SSL acceleration applies only to HTTPS outside metrics-only mode and the TLS
                // manager claims the host.
                useSSLAcceleration = (!cf.metricsOnlyMode && request.isHttps() && (tlsManager != null) &&
                        tlsManager.shouldTerminate(request.url().host()));
                if (useSSLAcceleration) {
                    AppLog.d(TAG, "Host "+request.url().host()+" is SSL accelerated");
                }
        
                ClientRequest proxyRequest = null;
        
                // The proxy path runs only when the edge proxy is enabled and none of metrics-only
                // mode, SSL acceleration or compat mode is in effect.
                if(!context.metricsOnlyMode && !useSSLAcceleration && config != null && config.edgeProxyEnabled && !compatOptionEnabled){
                    Map<String, String> headers = new HashMap<>();
                    // Header values with the same name are joined with commas, so two Accept
                    // values become "x,y".
                    for (Map.Entry<String, List<String>> entry : request.headers().toMultimap().entrySet()) {
                        headers.put(entry.getKey(), entry.getValue() != null ? TextUtils.join(",", entry.getValue()) : "");
                    }
                    proxyRequest = new ClientRequest(metric, url, request.method(), headers, null, config,
                            connectTimeoutMs, readTimeoutMs, 5, null, false);
                    if(body != null && body.contentLength() > 0){
                        // The body is written into an okio Buffer and then into the proxy
                        // request's output stream, all before connect.
                        OutputStream bodyStream = new RequestBodyOutputStream(null, proxyRequest, metric);
                        Buffer buffer = new Buffer();
                        body.writeTo(buffer);
                        buffer.writeTo(bodyStream);
                        AppLog.d(TAG, "REQUEST_BODY length =" + body.contentLength());
                    }
                    requestStartTime = System.currentTimeMillis();
                    proxyRequest.connect();
                    // Any status other than REQUEST_ACCEPTED skips the response-building block and
                    // falls through to chain.proceed below.
                    proxyResult = proxyRequest.getStatus();
                }
        
                okhttp3.Headers headers;
                ResponseBodyInputStream inputStream;
        
                if (proxyResult == ClientRequest.RequestDecision.REQUEST_ACCEPTED) {
                    Headers.Builder hb = new Headers.Builder();
                    List<Cookie> responseCookies = new ArrayList<>();
                    String contentType = null;
                    // -1 marks an unknown length unless a content-length header is present. A
                    // non-numeric value makes parseInt throw, which is caught below and sends the
                    // request the direct way.
                    int contentLength = -1;
                    for (Map.Entry<String, String> entry : proxyRequest.getResponseHeaders().entrySet()) {
                        hb.add(entry.getKey(), entry.getValue());
                        if (entry.getKey().equalsIgnoreCase("content-type")) {
                            contentType = entry.getValue();
                        }
                        if (entry.getKey().equalsIgnoreCase("content-length")) {
                            contentLength = Integer.parseInt(entry.getValue());
                        }
                        if (cookieJar != CookieJar.NO_COOKIES && entry.getKey().toLowerCase().startsWith("set-cookie")) {
                            // Joined Set-Cookie values are split on ", ". An Expires date also
                            // holds ", ", so a piece ending in "Expires=" plus exactly three
                            // characters is rejoined with the next piece, separated by a space,
                            // and the index skips that next piece.
                            String[] cookies = entry.getValue().split(", ");
                            for (int i = 0; i < cookies.length; i++) {
                                String cookieString = cookies[i];
                                if (cookieString.matches(".*[Ee][Xx][Pp][Ii][Rr][Ee][Ss]=...$")) {
                                    if((i+1) < cookies.length)
                                        cookieString = cookies[i] + " " + cookies[i+1];
                                    i++;
                                }
                                // Cookie.parse returns null for a string it cannot parse, and such
                                // cookies are dropped.
                                Cookie cookie = Cookie.parse(request.url(), cookieString);
                                if (cookie != null)
                                    responseCookies.add(cookie);
                            }
                        }
                    }
                    if (!responseCookies.isEmpty()) {
                        cookieJar.saveFromResponse(request.url(), responseCookies);
                        AppLog.d(TAG, "cookie_store API update="+responseCookies.size());
                    }
        
                    // For 307 and 308, a method other than GET or HEAD leaves the switch. Other
                    // redirects resolve Location against the request URL and need the same scheme
                    // unless followSslRedirects is set.
                    switch (proxyRequest.getStatusCode()) {
                        case 307: // Temporary Redirect
                        case 308: // Permanent Redirect
                            // "If the 307 or 308 status code is received in response to a request other
                            // than GET or HEAD, the user agent MUST NOT automatically redirect the
                            // request"
                            if (!request.method().equals("GET") && !request.method().equals("HEAD")) {
                                break;
                            }
                            // fall through
                        case 300: // Multiple Choices
                        case 301: // Moved Permanently
                        case 302: // Moved Temporarily
                        case 303: // See Other
                            if (client.followRedirects()) {
                                String location = proxyRequest.getResponseHeaders().get("Location");
                                if (location == null) {
                                    return null;
                                }
                                HttpUrl followUp = request.url().resolve(location);
                
                                if (followUp != null && (followUp.scheme().equals(request.url().scheme())
                                        || client.followSslRedirects())) {
                                    AppLog.d(TAG, "okhttp3+CPXAPI: redirection detected -> "+followUp.toString());
                                    metric.finish();
                                    proxyRequest.releaseNative();
                                    CProxyJNI.releaseNativeContext(metric.metricId);
                                }
                            }
                            break;
                    }
        
                    AppLog.d(TAG, "Response Headers " +metric.metricId);
                    Handshake handshake = null;
                    // Looks for a field named "calls" on the chain's class, or else the first
                    // non-final int field, sets it to 1 and then asks the chain for its
                    // connection's handshake. Without reflectCalls, a TLS 1.2 handshake with no
                    // certificates is attached.
                    if (reflectCalls) {
                        Field calls = null;
                        try {
                            calls = chain.getClass().getDeclaredField("calls");
                        } catch (NoSuchFieldException ex) {
                            for (Field field : chain.getClass().getDeclaredFields()) {
                                if (field.getType() == int.class && !Modifier.isFinal(field.getModifiers())) {
                                    calls = field;
                                    break;
                                }
                            }
                        }
                        if (calls != null) {
                            calls.setAccessible(true);
                            calls.set(chain, 1);
                            Connection connection = chain.connection();
                            if(connection != null)
                                handshake = connection.handshake();
                        }
                    } else {
                        handshake = Handshake.get(TlsVersion.TLS_1_2, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256
                                , Collections.<Certificate>emptyList(), Collections.<Certificate>emptyList());
                    }
        
                    AppLog.d(TAG, "API REQUEST = "+request.headers().names());
                    AppLog.d(TAG, "API RESPONSE = "+hb.build().names());
                    headers = hb.build();
                    // gzip bodies are decoded here, so the encoding and length headers no longer apply
                    if (gzipDecode) {
                        if(("gzip".equalsIgnoreCase(headers.get("Content-Encoding")))) {
                            hb.removeAll("Content-Encoding").removeAll("Content-Length");
                            // The length becomes unknown because the decoded body no longer
                            // matches the advertised Content-Length.
                            contentLength = -1;
                            gzipEncoded = true;
                        }
                    }
                    inputStream = new ResponseBodyInputStream(proxyRequest.networkStream, proxyRequest, gzipEncoded, metric);
                        // The protocol is HTTP_2 only when metric.getStatusCode() returns 2, and
                        // HTTP_1_1 otherwise. The media type comes from the proxy's content-type
                        // header.
                        return new Response.Builder().request(request).protocol(
                                metric.getStatusCode() == 2 ? Protocol.HTTP_2 : Protocol.HTTP_1_1)
                                .code(proxyRequest.getStatusCode()).message(proxyRequest.getStatusLine()).headers(hb.build())
                                .body(new RealResponseBody(contentType, contentLength, Okio.buffer(Okio.source(inputStream))))
                                .sentRequestAtMillis(requestStartTime).receivedResponseAtMillis(System.currentTimeMillis())
                        .handshake(handshake)
                                .build();
                }
            } catch (Exception ex) {
                // Any failure in decorating the request or on the proxy path is logged and
                // reported, and the request is then sent the direct way.
                AppLog.d(TAG, "CFMobile interceptor issue: " + ex.getMessage());
                context.reportError(getClass(), ex);
            }
    
            //pass it to regular old one
            requestStartTime = System.currentTimeMillis();
            // An IOException from the chain skips the metric code and goes to the outer catch.
            Response response = chain.proceed(request);
            Headers headers = response.headers();
            ResponseBody responseBody = response.body();
            try {
                metric.markFirstByte();
                if (headers != null) {
                    metric.responseHeaderSize = headers.toString().getBytes().length;
                    AppLog.d(TAG, "Response Headers " + metric.metricId);
                }
    
                // The method value comes from the CF-CPX-Method header, which defaults to "0",
                // then from cproxy.queryValue for the host, then falls back to 1. With no header
                // and a query result of 0, the result is 1. A non-numeric header is caught below.
                int method = 0;
                String methodH = response.header("CF-CPX-Method", "0");
                if(methodH != null)
                    method = Integer.parseInt(methodH);
                if (method <= 0) {
                    method = context.cproxy.queryValue(url.getHost());
                }
                if (method <= 0) {
                    method = 1;
                }
                metric.setRequestDetails(response.header("CF-RAY"), response.header("CF-Cache-Status"), response.code(), method, context.isAccelerated());
                AppLog.d(TAG, "method=" + method + " for url=" + url.toString());
            }catch (Exception ex){
                AppLog.error(TAG, "Failed to collect metrics, Error:"+ex.getMessage());
                context.reportError(getClass(), ex);
            }
    
            String contentType = null;
            if(responseBody.contentType() != null)
                contentType = responseBody.contentType().toString();
    
            Connection connection = chain.connection();
            Handshake handshake = null;
            // The handshake stays null when the chain has no connection.
            if(connection != null)
                handshake = connection.handshake();
    
            if(gzipDecode){
                if(("gzip".equalsIgnoreCase(response.header("Content-Encoding")))) {
                    // When the headers are stripped, the body length is passed as -1 below so no
                    // stale length is advertised.
                    headers = headers.newBuilder().removeAll("Content-Encoding").removeAll("Content-Length").build();
                    gzipEncoded = true;
                }
            }
            // No proxy request is passed because the stream comes from OkHttp's own response.
            ResponseBodyInputStream inputStream = new ResponseBodyInputStream(responseBody.byteStream(), null, gzipEncoded, metric);
            AppLog.d(TAG, "PROXY RESPONSE = " + contentType + " len = " + responseBody.contentLength());
            // The direct path always reports HTTP_1_1, whatever protocol the chain actually used.
            return new Response.Builder()
                    .request(request)
                    .protocol(Protocol.HTTP_1_1)
                    .code(response.code())
                    .message(response.message())
                    .handshake(handshake)
                    .headers(headers)
                    .body(new RealResponseBody(contentType, gzipEncoded ? -1 : responseBody.contentLength(),
                            Okio.buffer(Okio.source(inputStream))))
                    .sentRequestAtMillis(requestStartTime).receivedResponseAtMillis(System.currentTimeMillis())
                    .build();
        }catch (Exception ex) {
            AppLog.error(TAG, "Interceptor exception: ", ex);
            // Only IOExceptions record an error code and finish the metric. Other exceptions leave
            // it unfinished.
            if (metric != null && ex instanceof IOException) {
                metric.setErrorCode(ex);
                metric.finish();
            }
    
            // An SSL failure while acceleration was in use disables the TLS manager.
            if (useSSLAcceleration && (ex instanceof SSLException)) {
                AppLog.error(TAG, "SSLException: "+ex.getMessage());
                TlsManager tlsManager = context.tlsManager;
                if(tlsManager!=null)
                    tlsManager.disable();
            }
    
            // The rethrow compiles against "throws IOException" because the try body can throw
            // only IOException or unchecked exceptions.
            throw ex;
        }
    }
}
