/*
 * Encrypts and decrypts byte arrays with an AES-GCM key kept in the Android keystore under a fixed
 * alias. The constructor creates that key if it is absent and stores a fallback IV in private
 * shared preferences; failures during this setup are logged, not thrown. encrypt puts a fresh
 * random 12-byte IV in front of each ciphertext. decrypt reads that layout first, and if the data
 * is too short or fails authentication it retries the whole input under the stored IV. keyStore is
 * set by createKey and read by loadKey, so encrypt and decrypt depend on setup having got that
 * far.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import lombok.SneakyThrows;

@TargetApi(Build.VERSION_CODES.M)
public class AesKeyStoreCipher implements Encryptor {
    private static final String TAG = "k";

    private static final String KEYSTORE_ALIAS = "com.neumob.keys.master.aes";
    private static final String KEYSTORE_PROVIDER = "AndroidKeyStore";
    private static final String ANDROID_KEY_TRANSFORMATION = "AES/GCM/NoPadding";
    private static final String AES_IV = "com.neumob.aes.iv";
    private static final String PRNG = "SHA1PRNG";
    private static final int GCM_IV_LENGTH = 12;
    /**
     * Tag length in bits, as GCMParameterSpec expects: 128 / 8 = 16 bytes are appended to every
     * ciphertext.
     */
    private static final int GCM_TAG_LENGTH = 128;

    private Context context = null;
    private KeyStore keyStore = null;

    public AesKeyStoreCipher(Context context) {
        this.context = context;

        initCrypto();
    }

    /**
     * Runs createKey and then ensureIv. On any failure it deletes the keystore entry and tries
     * both once more. If the second attempt also fails, it only logs, and the object keeps
     * whatever state that attempt reached.
     */
    private synchronized void initCrypto() {
        try {
            createKey();

            ensureIv();
        } catch (Exception e) {
            Logger.error(TAG, "Failed to init crypto. Try again", e);

            //try again
            try {
                // Deleting the alias makes createKey generate a new key instead of reusing the one
                // that failed, so anything encrypted under the old key can no longer be decrypted.
                // If KeyStore.getInstance failed earlier, keyStore is still null here and the
                // inner catch logs the resulting exception.
                keyStore.deleteEntry(KEYSTORE_ALIAS);
                createKey();
                ensureIv();
            } catch (Exception ex) {
                Logger.error(TAG, "Failed to init crypto again", ex);
            }
        }
    }

    @SneakyThrows
    @SuppressLint("TrulyRandom")
    private void createKey() {
        keyStore = KeyStore.getInstance(KEYSTORE_PROVIDER);
        keyStore.load(null);

        if (!keyStore.containsAlias(KEYSTORE_ALIAS)) {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES, KEYSTORE_PROVIDER);
            // Restricts the key to GCM without padding. Turning off randomized encryption lets the
            // keystore accept the IVs that encrypt and decrypt supply themselves.
            keyGenerator.init(new KeyGenParameterSpec.Builder(KEYSTORE_ALIAS,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .setRandomizedEncryptionRequired(false)
                    .build());
            keyGenerator.generateKey();
        }

        loadKey();
    }

    private void ensureIv() throws NoSuchAlgorithmException, NoSuchPaddingException {
        SharedPreferences settings = context.getSharedPreferences("com.neumob.shared_preferences", Context.MODE_PRIVATE);
        String ivString = settings.getString(AES_IV, null);
        byte[] iv = null;

        // An IV is generated only when none is stored, and an existing one is never replaced, so
        // decrypt's fallback still works after a restart.
        if (ivString == null) {
            //new iv needed
            SecureRandom secureRandom = SecureRandom.getInstance(PRNG);
            Cipher.getInstance(ANDROID_KEY_TRANSFORMATION);
            iv = new byte[GCM_IV_LENGTH];
            secureRandom.nextBytes(iv);
            ivString = Base64.encodeToString(iv, Base64.DEFAULT);

            SharedPreferences.Editor editor = settings.edit();
            editor.putString(AES_IV, ivString);
            editor.apply();
        }
    }

    private byte[] loadIv() {
        SharedPreferences settings = context.getSharedPreferences("com.neumob.shared_preferences", Context.MODE_PRIVATE);
        String ivString = settings.getString(AES_IV, null);

        return Base64.decode(ivString, Base64.DEFAULT);
    }

    @SneakyThrows
    private SecretKey loadKey() {
        return (SecretKey) keyStore.getKey(KEYSTORE_ALIAS, null);
    }

    @Override
    public final byte[] encrypt(byte[] in) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] iv = new byte[GCM_IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(ANDROID_KEY_TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, loadKey(), new GCMParameterSpec(GCM_TAG_LENGTH, iv));
        byte[] encrypted = cipher.doFinal(in);
        // Output is the IV followed by the ciphertext and its tag. For example, a 5-byte input
        // gives 12 + 5 + 16 = 33 bytes.
        byte[] out = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
        return out;
    }

    @Override
    public final byte[] decrypt(byte[] data) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The minimum is 12 + 128 / 8 = 28 bytes, enough for an IV and a tag. Null or shorter data
        // goes straight to the stored-IV path. A wrong IV or a bad tag raises AEADBadTagException,
        // a BadPaddingException subclass, which also sends control below.
        if (data != null && data.length >= GCM_IV_LENGTH + GCM_TAG_LENGTH / 8) {
            try {
                Cipher cipher = Cipher.getInstance(ANDROID_KEY_TRANSFORMATION);
                cipher.init(Cipher.DECRYPT_MODE, loadKey(), new GCMParameterSpec(GCM_TAG_LENGTH, data, 0, GCM_IV_LENGTH));
                return cipher.doFinal(data, GCM_IV_LENGTH, data.length - GCM_IV_LENGTH);
            } catch (BadPaddingException e) {
                // data written with the stored iv
            }
        }
        // The fallback treats the entire input as ciphertext plus tag under the IV saved in
        // preferences. Any exception from this attempt propagates to the caller.
        Cipher cipher = Cipher.getInstance(ANDROID_KEY_TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, loadKey(), new GCMParameterSpec(GCM_TAG_LENGTH, loadIv()));
        return cipher.doFinal(data);
    }
}
