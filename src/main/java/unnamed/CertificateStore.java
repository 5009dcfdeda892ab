/*
 * Persists TLS key material as separate private app files, each holding a string encrypted through
 * KeyManager. It also records in shared preferences the generation number the stored set was built
 * for. generateCertificates reads the current root key, root certificate and server key, and
 * passes them with the host list to the native createKeysAndCerts call. It writes back what that
 * call returns and only then saves the generation number. loadCertificate and isCertificateValid
 * parse a stored entry as X.509 and check its validity window, so callers can decide when to
 * delete entries and regenerate. Failures are logged and reported rather than thrown, so callers
 * see null or an unchanged store.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.mireto.app.NeumobContext;
import com.mireto.cproxy.CProxyJNI;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;

/**
 * Manages storage and retrieval of SSL certificates and their corresponding private keys.
 */
public final class CertificateStore {

    /**
     * Used for private file storage and shared preferences; TlsInitTask also reads it directly to
     * set up KeyManager.
     */
    final Context context;

    private static final String TAG = "KeyManager";

    /**
     * The stored generation number defaults to 0 when it was never written, so a configured
     * generation of 0 matches a store that has never generated anything.
     */
    private static final String NEUMOB_SHARED_PREFERENCES = "com.neumob.shared_preferences";
    private static final String KM_GEN_NUMBER = "com.neumob.keys.gen_number";

    /**
     * Entry names double as private file names; these four hold the root CA key and certificate
     * and the server key and certificate.
     */
    static final String ROOTCA_KEY = "com.neumob.ssl.rootca.key";
    static final String ROOTCA_CERTIFICATE = "com.neumob.ssl.rootca.certificate";
    static final String SSLCERT_KEY = "com.neumob.ssl.sslcert.key";
    static final String SSLCERT_CERTIFICATE = "com.neumob.ssl.sslcert.certificate";

    /**
     * After the file is removed, loadEntry on that name returns null, which the init task treats
     * as a reason to regenerate.
     */
    final void deleteEntry(String entryName) {
        context.deleteFile(entryName);
    }

    public CertificateStore(Context context) {
        this.context = context;
    }

    public final int getGenNumber() {
        SharedPreferences preferences = context.getSharedPreferences(NEUMOB_SHARED_PREFERENCES,
                                                                     Context.MODE_PRIVATE);
        return preferences.getInt(KM_GEN_NUMBER, 0);
    }

    /**
     * Encrypts the string's bytes (default charset) and then overwrites the named file, so an
     * encryption failure leaves the old file untouched; no exception reaches the caller.
     */
    private void storeEntry(String entryName, String entryValue) {
        try {
            byte[] plainValueBytes = entryValue.getBytes();
            KeyManager manager = KeyManager.getInstance(context);
            byte[] encryptedValue = manager.encrypt(plainValueBytes);

            FileOutputStream file = context.openFileOutput(entryName, Context.MODE_PRIVATE);
            file.write(encryptedValue);
            file.flush();
            file.close();
        } catch (Exception ex) {
            Logger.error(TAG, "Failed to set entry for '" + entryName + "'", ex);
            NeumobContext.getInstance().reportError(CertificateStore.class, ex);
        }
    }

    /**
     * Reads the whole file one byte at a time, decrypts it and decodes it with the default
     * charset. Returns null for a missing file (silently) or for a read or decryption failure
     * (logged and reported).
     */
    final String loadEntry(String entryName) {
        FileInputStream file = null;
        try {
            file = context.openFileInput(entryName);

            ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
            int nextByte;
            while ((nextByte = file.read()) != -1) {
                byteOutput.write(nextByte);
            }

            KeyManager manager = KeyManager.getInstance(context);
            byte[] plainValue = manager.decrypt(byteOutput.toByteArray());

            return new String(plainValue);
        } catch (FileNotFoundException ex) {
            new StringBuilder("File not found for '").append(entryName).append("'");
        } catch (Exception ex) {
            Logger.error(TAG, "Failed to get entry for '" + entryName + "'", ex);
            NeumobContext.getInstance().reportError(CertificateStore.class, ex);
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (Exception ignored) {
                }
            }
        }
        return null;
    }

    /**
     * Synchronized on this store so two generations cannot interleave their reads and writes of
     * the four entries; any of the three loaded values may be null when its file is missing.
     */
    public final synchronized void generateCertificates(int generationNumber, String[] tlsHosts) {
        try {
            String rootCertKey = loadEntry(ROOTCA_KEY);
            String rootCertValue = loadEntry(ROOTCA_CERTIFICATE);

            String sslKey = loadEntry(SSLCERT_KEY);
            String[] newEntries = CProxyJNI.createKeysAndCerts(tlsHosts,
                                                               sslKey,
                                                               rootCertKey,
                                                               rootCertValue);
            // Any result other than exactly four strings leaves both the files and the generation
            // number untouched.
            if (newEntries.length != 4) {
                return;
            }

            // Result order is server key, root key, server certificate, root certificate; server
            // entries are always written, root entries only when non-null, so a null keeps the
            // existing root CA.
            storeEntry(SSLCERT_KEY, newEntries[0]);
            storeEntry(SSLCERT_CERTIFICATE, newEntries[2]);
            if (newEntries[1] != null)
                storeEntry(ROOTCA_KEY, newEntries[1]);
            if (newEntries[3] != null)
                storeEntry(ROOTCA_CERTIFICATE, newEntries[3]);

            // An exception before this point, for example from the native call, skips saving the
            // generation number, so the next init still sees a mismatch and retries.
            SharedPreferences preferences = context.getSharedPreferences(NEUMOB_SHARED_PREFERENCES,
                                                                         Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(KM_GEN_NUMBER, generationNumber);
            editor.apply();
        } catch (Exception ex) {
            Logger.error(TAG, "Failed to generate certificates", ex);
            NeumobContext.getInstance().reportError(getClass(), ex);
        }
    }


    /**
     * The stored text is turned into UTF-8 bytes for the X.509 factory, which reads PEM or DER;
     * returns null when the entry is missing or fails to parse.
     */
    final X509Certificate loadCertificate(String entryName) {
        try {
            final String value = loadEntry(entryName);
            if (value == null) {
                return null;
            }
            final ByteArrayInputStream bais = new ByteArrayInputStream(value.getBytes("UTF-8"));
            final CertificateFactory cf = CertificateFactory.getInstance("X.509");
            final X509Certificate x509Certificate = (X509Certificate)cf.generateCertificate(bais);
            return x509Certificate;
        } catch (Exception ex) {
            Logger.error(TAG, "Failed to get Certificate for '" + entryName + "'", ex);
            NeumobContext.getInstance().reportError(CertificateStore.class, ex);
        }
        return null;
    }

    /**
     * Null counts as invalid; checkValidity compares the current time with the certificate's
     * notBefore and notAfter dates.
     */
    static boolean isCertificateValid(final X509Certificate x509Certificate) {
        if (x509Certificate == null) {
            return false;
        }
        try {
            x509Certificate.checkValidity();
        } catch (CertificateExpiredException e) {
            return false;
        } catch (CertificateNotYetValidException e) {
            return false;
        }
        return true;
    }
}
