/*
 * Holds the TLS state that decides which hosts are terminated locally and how server certificates
 * are trusted. The constructor builds a certificate store and an SSLContext whose only trust
 * manager is a composite holding just the system store. TlsInitTask later swaps in a list with the
 * generated root CA first, without rebuilding the context. shouldTerminate matches host names
 * against wildcard patterns from hostToPattern and memoizes the answers. warmUpHosts sends
 * keep-alive HTTPS requests to configured hosts once termination is enabled, and disable clears
 * the flag and turns TLS off in the native proxy.
 */
package unnamed;

import android.content.Context;

import com.mireto.app.NeumobContext;
import com.mireto.cproxy.CProxyJNI;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Keeps track of the TLS configuration, and assists with management of keys and certs
 */
public final class TlsManager {

    private static final String TAG = "TLS";

    /**
     * Copy-on-write so shouldTerminate can iterate while the init task appends.
     */
    final List<Pattern> hostPatterns = new CopyOnWriteArrayList<>();
    public CertificateStore certStore = null;
    /**
     * Public so TlsInitTask can replace its list of trust managers.
     */
    public CompositeTrustManager trustManager = null;
    private SSLContext sslContext = null;
    private SSLSocketFactory socketFactory = null;
    /**
     * Assigned from outside this class; warmUpHosts reads tlsHosts and enableTLSWarmUp from it.
     */
    public CacheSettings settings = null;
    /**
     * Keyed by the exact host string as passed in and never cleared, so a host answered false
     * stays false even after new patterns are added.
     */
    private final ConcurrentHashMap<String, Boolean> cache = new ConcurrentHashMap<>();
    /**
     * Set true only after the native proxy accepts the server key and certificate.
     */
    boolean enabled = false;

    /**
     * Lower-cases the host, turns each '*' into one or more characters from the class shown,
     * escapes '.', and anchors both ends; other characters are copied unescaped. Example:
     * '*.example.com' matches 'a.b.example.com' but not 'example.com', since the star needs at
     * least one character before the literal dot.
     */
    static Pattern hostToPattern(String host) {
        final StringBuilder builder = new StringBuilder();
        builder.append("^");
        for (char currentChar : host.toLowerCase().toCharArray()) {
            String newString;
            switch (currentChar) {
                case '*':
                    newString = "[a-zA-Z0-9-_\\.]+";
                    break;
                case '.':
                    newString = "\\.";
                    break;
                default:
                    builder.append(currentChar);
                    continue;
            }
            builder.append(newString);
        }
        builder.append("$");
        return Pattern.compile(builder.toString());
    }

    /**
     * The list sits behind an AtomicReference so it can be swapped as a whole while handshakes are
     * running.
     */
    final class CompositeTrustManager implements X509TrustManager {

        final AtomicReference<ArrayList<X509TrustManager>> trustManagers =
            new AtomicReference<>();

        public final void setTrustManagers(ArrayList<X509TrustManager> managers) {
            trustManagers.set(managers);
        }

        @Override
        public final void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        /**
         * Tries each manager in list order and returns at the first that accepts. If all of them
         * reject, the last rejection is thrown; an empty list throws the 'No TrustManager
         * available' exception.
         */
        @Override
        public final void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
            CertificateException lastException = new CertificateException(
                    "No TrustManager available");

            for (X509TrustManager tm : trustManagers.get()) {
                try {
                    tm.checkServerTrusted(chain, authType);
                    return;
                } catch (CertificateException ex) {
                    lastException = ex;
                }
            }
            throw lastException;
        }

        @Override
        public final X509Certificate[] getAcceptedIssuers() {
            // Reports no accepted issuers, whatever managers are in the list.
            return new X509Certificate[] {};
        }
    }

    /**
     * Creates the factory under the lock; getSSLSocketFactory checks it first without locking, so
     * after creation the factory is returned without synchronization.
     */
    private synchronized void ensureSocketFactory() {
        if (socketFactory == null) {
            socketFactory = sslContext.getSocketFactory();
        }
    }

    public final SSLSocketFactory getSSLSocketFactory() {
        try {
            if (sslContext == null) {
                Logger.error(TAG, "SSL Context is not initialized");
                return null;
            }
            if (socketFactory == null) {
                ensureSocketFactory();
            }
            return socketFactory;
        } catch (Exception ex) {
            Logger.error(TAG, "getSSLSocketFactory Failed", ex);
            NeumobContext.getInstance().reportError(TlsManager.class, ex);
            return null;
        }
    }

    /**
     * Initializing with a null KeyStore loads the platform's default CA store. Anything other than
     * exactly one X509TrustManager throws IllegalStateException, and a GeneralSecurityException is
     * reported and turned into an AssertionError.
     */
    final X509TrustManager systemTrustManager() {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:"
                                                + Arrays.toString(trustManagers));
            }
            return (X509TrustManager) trustManagers[0];
        } catch (GeneralSecurityException e) {
            Logger.error(TAG, "Failed to get system default TrustManager", e);
            NeumobContext.getInstance().reportError(TlsManager.class, e);
            throw new AssertionError();
        }
    }

    /**
     * An exception during setup is caught here and can leave sslContext null, in which case
     * getSSLSocketFactory returns null and shouldTerminate returns false; an AssertionError from
     * systemTrustManager is not an Exception and propagates out of the constructor.
     */
    public TlsManager(Context context) {
        this.certStore = new CertificateStore(context);
        try {
            final ArrayList<X509TrustManager> trustManagers = new ArrayList<X509TrustManager>();
            trustManagers.add(systemTrustManager());
            trustManager = new CompositeTrustManager();
            trustManager.setTrustManagers(trustManagers);
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, null);
        } catch (Exception ex) {
            Logger.error(TAG, "Failed to initialize SSLContext", ex);
            NeumobContext.getInstance().reportError(TlsManager.class, ex);
        }
    }

    /**
     * Does nothing unless termination is enabled, settings hold a non-empty host list, the warm-up
     * flag is on, metrics-only mode is off and acceleration is active.
     */
    public final void warmUpHosts() {
        if (this.enabled && this.settings != null) {
            if(this.settings.tlsHosts == null) return;
            if(this.settings.tlsHosts.length == 0) return;

            // Warm-up also requires the warm-up setting, metrics-only mode off, and acceleration active.
            if (!this.settings.enableTLSWarmUp ||
                NeumobContext.getInstance().metricsOnlyMode ||
                !NeumobContext.getInstance().isAccelerated()) {
                return;
            }
            try {
                for (int i = 0; i < this.settings.tlsHosts.length; i++) {
                    String host = this.settings.tlsHosts[i];
                    URL url = null;
                    try {
                        // Only the host varies in this fixed keep-alive path; a host that produces
                        // an invalid URL is logged and skipped.
                        url = new URL("https://" + host + "/_neumob_/_keepalive_");

                        ProxyRouter router = NeumobContext.getInstance().proxySelector;
                        boolean hostHasStar = host.contains("*");
                        // Wildcard hosts cannot be requested directly and are skipped; every host
                        // is skipped when no proxy router is set.
                        if (hostHasStar || router == null) {
                            continue;
                        }
                        // Only hosts that the router sends through the HTTP proxy are warmed up.
                        if (!router.isHttpProxyRequired(url)) {
                            continue;
                        }
                        HttpsURLConnection connection = (HttpsURLConnection)FirebasePerfUrlConnection.instrument(url.openConnection());
                        // The connect timeout comes from the native proxy's timeout value; no read
                        // timeout is set.
                        connection.setConnectTimeout(CProxyJNI.timeoutMillis);
                        connection.setRequestProperty("Connection", "Keep-Alive");
                        connection.setUseCaches(false);
                        try {
                            // Reading the response code makes the request complete. The finally
                            // block disconnects even if that fails, and per-host IO errors are
                            // caught so the loop continues.
                            connection.connect();
                            final int responseCode = connection.getResponseCode();
                            new StringBuilder("TLS warmup response host = ").append(host).append(" code = ")
                                    .append(responseCode);
                        } finally {
                            connection.disconnect();
                        }
                    } catch (MalformedURLException e) {
                        Logger.error(TAG, "Invalid TLS host: " + host);
                    } catch (IOException e) {
                        new StringBuilder("Exception creating SDK <-> CPX request: ").append(e.getMessage());
                    }
                }
            } catch (Exception ex) {
                NeumobContext.getInstance().reportError(TlsManager.class, ex);
            }
        }
    }

    /**
     * Returns false while disabled, when no SSLContext exists, or for a null host. Example: with
     * the pattern for '*.example.com', 'API.Example.com' is lower-cased for matching, returns
     * true, and is cached under 'API.Example.com'.
     */
    public final boolean shouldTerminate(String host) {
        try {
            if (!this.enabled || sslContext == null || host == null) {
                return false;
            }
            if (this.cache.containsKey(host)) {
                return this.cache.get(host).booleanValue();
            }

            for (Pattern pattern : this.hostPatterns) {
                Matcher m = pattern.matcher(host.toLowerCase());
                if (m.matches()) {
                    this.cache.put(host, true);
                    return true;
                }
            }
            this.cache.put(host, false);
        } catch (Exception ex) {
            Logger.error(TAG, "shouldTerminate Failed, Host: " + host, ex);
            NeumobContext.getInstance().reportError(TlsManager.class, ex);
        }
        return false;
    }

    /**
     * Afterwards shouldTerminate returns false; cached answers remain but are consulted only while
     * enabled.
     */
    public final void disable() {
        enabled = false;
        CProxyJNI.disableTls();
    }

}
