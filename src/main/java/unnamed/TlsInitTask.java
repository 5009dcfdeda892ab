/*
 * Brings up TLS termination on a worker thread using server-supplied settings. initialize runs
 * under the TlsManager lock and registers host patterns. It regenerates keys and certificates when
 * the generation differs, an entry is missing or a stored certificate is outside its validity
 * window. It then installs a trust list that tries the stored root CA before the system store.
 * enableSslKeys hands the server key and certificate to the native proxy, rebuilds everything once
 * if the proxy rejects them with codes 100–105, marks the manager enabled on success, and then
 * triggers host warm-up.
 */
package unnamed;

import static unnamed.CertificateStore.ROOTCA_CERTIFICATE;
import static unnamed.CertificateStore.ROOTCA_KEY;
import static unnamed.CertificateStore.SSLCERT_CERTIFICATE;
import static unnamed.CertificateStore.SSLCERT_KEY;
import static unnamed.CertificateStore.isCertificateValid;

import android.text.TextUtils;

import com.mireto.app.NeumobContext;
import com.mireto.cproxy.CProxyJNI;

import java.security.KeyStore;
import java.security.Principal;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import javax.security.auth.x500.X500Principal;

/**
 * Runnable initializing TLS acceleration.
 */
public final class TlsInitTask implements Runnable {

    private static final String TAG = "TLS";

    final TlsManager tlsManager;
    final CacheSettings settings;

    public TlsInitTask(TlsManager tlsManager, CacheSettings settings) {
        this.tlsManager = tlsManager;
        this.settings = settings;
    }

    @Override
    public final void run() {
        try {
            initialize();
            enableSslKeys();
        } catch (Exception ex) {
            Logger.error(TAG, "InitAndEnable Failed", ex);
        }
    }

    final void initialize() {

        TlsManager manager = tlsManager;
        CacheSettings cacheSettings = settings;

        final int genNumber = cacheSettings.tlsConfigGeneration;
        final String[] hosts = cacheSettings.tlsHosts;

        // Holding the manager's monitor keeps concurrent initializations, including the retry from
        // enableSslKeys, from racing on the pattern list and the certificate files.
        synchronized(manager) {
            new StringBuilder("Initializing SSL Acceleration with genNumber: ").append(genNumber)
                    .append(", hosts: ").append(TextUtils.join(",", hosts));

            CertificateStore cs = manager.certStore;

            // Initialize KeyManager
            try {
                // Called early so encryption is set up before the store reads or writes entries; a
                // failure here is only reported.
                KeyManager.getInstance(cs.context);
            } catch (Exception ex) {
                Logger.error("KeyManager", "Failed to initialize KeyManager", ex);
                NeumobContext.getInstance().reportError(cs.getClass(), ex);
            }

            // Patterns are appended, not replaced, so running initialize again adds duplicates;
            // matching tolerates them because the first match returns.
            for (String host : hosts) {
                manager.hostPatterns.add(TlsManager.hostToPattern(host));
            }

            boolean generateAll = false;
            // Example: a stored generation of 3 with a configured generation of 4 regenerates
            // everything even when all four files exist.
            if (genNumber != cs.getGenNumber() ||
                cs.loadEntry(ROOTCA_KEY) == null ||
                cs.loadEntry(ROOTCA_CERTIFICATE) == null ||
                cs.loadEntry(SSLCERT_KEY) == null ||
                cs.loadEntry(SSLCERT_CERTIFICATE) == null
            ) {
                generateAll = true;
            }

            if (generateAll) {
                cs.generateCertificates(genNumber, hosts);
            } else {
                boolean isEverythingOK = true;
                final X509Certificate cpxCertificate = cs.loadCertificate(SSLCERT_CERTIFICATE);
                if (!isCertificateValid(cpxCertificate)) {
                    isEverythingOK = false;
                    cs.deleteEntry(SSLCERT_CERTIFICATE);
                }
                final X509Certificate rootCertificate = cs.loadCertificate(ROOTCA_CERTIFICATE);
                // Deleting the root certificate means generateCertificates then passes null for it
                // to the native call.
                if (!isCertificateValid(rootCertificate)) {
                    isEverythingOK = false;
                    cs.deleteEntry(ROOTCA_CERTIFICATE);
                    cs.deleteEntry(SSLCERT_CERTIFICATE);
                }
                if (!isEverythingOK) {
                    cs.generateCertificates(genNumber, hosts);
                }
            }

            try {
                // If the root certificate is still unavailable, the shared trust manager keeps its
                // previous list, which is system-only after construction.
                X509Certificate certificate = cs.loadCertificate(ROOTCA_CERTIFICATE);
                if (certificate == null)
                    return;
                X500Principal subjectX500Principal;
                if (certificate.getSubjectX500Principal() != null) {
                    subjectX500Principal = certificate.getSubjectX500Principal();
                    subjectX500Principal.getName();
                } else if (certificate.getIssuerX500Principal() != null) {
                    subjectX500Principal = certificate.getIssuerX500Principal();
                    subjectX500Principal.getName();
                }

                Principal principal;
                // The issuer name becomes the keystore alias, with the subject name as fallback;
                // the alias only has to be unique within this one-entry keystore.
                if (certificate.getIssuerDN() != null) {
                    principal = certificate.getIssuerDN();
                } else {
                    if (certificate.getSubjectDN() != null) {
                        principal = certificate.getSubjectDN();
                    } else {
                        throw new Exception("Cannot get alias for cert: "
                                                + certificate.toString());
                    }
                }
                String alias = principal.getName();
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with null creates an empty in-memory keystore.
                keyStore.load(null);
                keyStore.setCertificateEntry(alias, certificate);

                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("X509");
                trustManagerFactory.init(keyStore);

                final ArrayList<X509TrustManager> trustManagers = new ArrayList<X509TrustManager>();
                // The composite accepts a chain as soon as either manager trusts it. Publishing
                // the list through the shared trust manager affects the existing SSLContext
                // without re-initializing it.
                trustManagers.add((X509TrustManager) trustManagerFactory.getTrustManagers()[0]);
                trustManagers.add(manager.systemTrustManager());
                manager.trustManager.setTrustManagers(trustManagers);
            } catch (Exception ex) {
                Logger.error(TAG, "Failed to initialize Acme TrustManager", ex);
                NeumobContext.getInstance().reportError(TlsManager.class, ex);
            }
        }
    }

    final void enableSslKeys() {
        TlsManager manager = tlsManager;
        CacheSettings cacheSettings = settings;

        final int genNumber = cacheSettings.tlsConfigGeneration;
        final String[] hosts = cacheSettings.tlsHosts;

        final String cpxCertificateKey = manager.certStore.loadEntry(SSLCERT_KEY);
        final String cpxCertificate = manager.certStore.loadEntry(SSLCERT_CERTIFICATE);

        // If either entry is missing, a setup-failure event is reported and the manager stays
        // disabled.
        if (cpxCertificateKey != null && cpxCertificate != null) {
            int result;

            /**
             * Send cpx the cpx Certificate. If cpx rejects it (errors 100-105),
             * deletes all existing keys and certificates and generates new ones.
             */
            result = CProxyJNI.enableSslKeys(manager.certStore.loadEntry(SSLCERT_KEY),
                    manager.certStore.loadEntry(SSLCERT_CERTIFICATE));

            // Error -2 is only logged; no regeneration is attempted.
            if (result == -2) {
                Logger.error(TAG, "Failed to enable SSL termination, CPX error: " + result);
            } else {
                if (result >= 100 && result <= 105) {
                    Logger.warn(TAG, "CProxy didn't accept the SSL Certificate,"
                        +" will regenerate all of them, CPX error: " + result);
                    CertificateStore cs = manager.certStore;
                    // Deleting all four entries forces initialize into the full-regeneration
                    // branch, so on this retry the generation number and validity are not
                    // consulted.
                    cs.deleteEntry(ROOTCA_KEY);
                    cs.deleteEntry(ROOTCA_CERTIFICATE);
                    cs.deleteEntry(SSLCERT_KEY);
                    cs.deleteEntry(SSLCERT_CERTIFICATE);
                    initialize();

                    // There is only one retry; a second rejection falls through to the error log
                    // below.
                    result = CProxyJNI.enableSslKeys(
                            manager.certStore.loadEntry(SSLCERT_KEY),
                            manager.certStore.loadEntry(SSLCERT_CERTIFICATE));
                }

                if (result != 0) {
                    // failed to enable SSL termination
                    Logger.error(TAG, "Failed to enable SSL termination, CPX error: " + result);
                } else {
                    manager.enabled = true;
                }
            }
        } else {
            NeumobContext.getInstance().reportEvent("Failed to fetch SSL keys",
                                                    EventReporter.EventType.SETUP_FAILURE);
        }

        // Runs on every path, but warmUpHosts does nothing unless enabled is true and the
        // manager's own settings are set.
        tlsManager.warmUpHosts();
    }
}
