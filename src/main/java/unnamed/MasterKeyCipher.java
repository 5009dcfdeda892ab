/*
 * Encrypts and decrypts byte arrays with a 128-bit AES key. That key is stored in shared
 * preferences, wrapped by an RSA key pair held in the Android keystore. The constructor creates
 * the RSA pair and the wrapped AES key the first time and reuses both afterwards. encrypt and
 * decrypt unwrap the AES key again on every call through getAesKey and rsaDecrypt. Constructor
 * failures are logged and reported rather than thrown, so the error only shows up when encrypt or
 * decrypt is called.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.mireto.app.NeumobContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.UnrecoverableEntryException;
import java.util.ArrayList;
import java.util.Calendar;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

public class MasterKeyCipher implements Encryptor {
  private static final String TAG = "l";
  /**
   * Tag length is in bits: 128 bits is 16 bytes, hence the division by 8 in decrypt.
   */
  private static final int GCM_IV_LENGTH = 12;
  private static final int GCM_TAG_LENGTH = 128;

  private Context context = null;
  private KeyStore keyStore = null;

  public MasterKeyCipher(Context context) {
    this.context = context;

    try {
      keyStore = KeyStore.getInstance("AndroidKeyStore");
      // The Android keystore is loaded with no input stream; its entries live in the platform, not
      // in a file.
      keyStore.load(null);

      // Create a new master key if one doesn't exist yet
      if (!keyStore.containsAlias("com.neumob.keys.master.rsa")) {
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        // The self-signed certificate is valid for 30 years from the first run, with a fixed
        // serial number.
        end.add(Calendar.YEAR, 30);
        KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
            .setAlias("com.neumob.keys.master.rsa")
            .setSubject(new X500Principal("CN=com.neumob.keys.master.rsa"))
            .setSerialNumber(BigInteger.TEN)
            .setStartDate(start.getTime())
            .setEndDate(end.getTime())
            .build();
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
        keyPairGenerator.initialize(spec);
        keyPairGenerator.generateKeyPair();
      }

      SharedPreferences pref = context.getSharedPreferences("com.neumob.shared_preferences", Context.MODE_PRIVATE);
      // The wrapped key is created only when the entry is missing. An existing entry can only be
      // unwrapped by the RSA pair that wrapped it, so the two must stay together.
      if (pref.getString("com.neumob.keys.master.aes", null) == null) {
        // Create a new AES key if one doesn't exist yet
        byte[] aesKeyBytes = new byte[16];
        new SecureRandom().nextBytes(aesKeyBytes);

        // Encrypt AES key with the RSA key
        KeyStore.PrivateKeyEntry rsaKeyPairEntry =
            (KeyStore.PrivateKeyEntry) keyStore.getEntry("com.neumob.keys.master.rsa", null);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "AndroidOpenSSL");
        // The key is wrapped with the certificate's public key; only the keystore's private key
        // can unwrap it.
        cipher.init(Cipher.ENCRYPT_MODE, rsaKeyPairEntry.getCertificate().getPublicKey());

        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        CipherOutputStream cipherStream = new CipherOutputStream(buffer, cipher);
        cipherStream.write(aesKeyBytes);
        // Closing the stream runs the cipher's final step into the buffer. Reading the buffer
        // before close would give incomplete ciphertext.
        cipherStream.close();

        byte[] aesKeyEncSerialized = buffer.toByteArray();
        // DEFAULT flags may insert line breaks; getAesKey decodes with the same flags.
        String aesKeyChippertextBase64 = Base64.encodeToString(aesKeyEncSerialized, Base64.DEFAULT);

        SharedPreferences.Editor prefEditor = pref.edit();
        prefEditor.putString("com.neumob.keys.master.aes", aesKeyChippertextBase64);
        prefEditor.apply();
      }
    } catch (Exception e) {
      Logger.error(TAG, "Failed to init crypto", e);
      NeumobContext.getInstance().reportError(getClass(), e);
    }
  }

  private Key getAesKey()
      throws IOException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException,
             NoSuchProviderException, UnrecoverableEntryException, NoSuchPaddingException {
    SharedPreferences pref = context.getSharedPreferences("com.neumob.shared_preferences", Context.MODE_PRIVATE);

    String aesKeyChippertextBase64 = pref.getString("com.neumob.keys.master.aes", null);
    byte[] aesKeyEncSerialized = Base64.decode(aesKeyChippertextBase64, Base64.DEFAULT);

    byte[] aesKeyBytes = rsaDecrypt(aesKeyEncSerialized);
    return new SecretKeySpec(aesKeyBytes, "AES");
  }

  private byte[] rsaDecrypt(byte[] chippertext)
      throws IOException, InvalidKeyException, KeyStoreException,
             NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableEntryException, NoSuchPaddingException {
    KeyStore.PrivateKeyEntry rsaKeyPair = (KeyStore.PrivateKeyEntry) keyStore.getEntry("com.neumob.keys.master.rsa", null);
    Cipher cipher;
    cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "AndroidOpenSSL");
    cipher.init(Cipher.DECRYPT_MODE, rsaKeyPair.getPrivateKey());
    CipherInputStream cipherInputStream = new CipherInputStream(new ByteArrayInputStream(chippertext), cipher);
    // Decrypted bytes are read one at a time into a list and then copied to an array; for the
    // 16-byte key that is 16 reads.
    ArrayList<Byte> values = new ArrayList<>();
    int nextByte;
    while ((nextByte = cipherInputStream.read()) != -1) {
      values.add((byte) nextByte);
    }

    byte[] bytes = new byte[values.size()];
    for (int i = 0; i < bytes.length; i++) {
      bytes[i] = values.get(i);
    }

    return bytes;
  }

  @Override
  public final byte[] encrypt(byte[] plaintext)
      throws IOException, InvalidKeyException, KeyStoreException,
             NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableEntryException, BadPaddingException,
             IllegalBlockSizeException, NoSuchPaddingException, InvalidAlgorithmParameterException {
    // A fresh IV on every call, so equal plaintext blocks no longer give equal ciphertext blocks.
    byte[] iv = new byte[GCM_IV_LENGTH];
    new SecureRandom().nextBytes(iv);
    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding", "BC");
    cipher.init(Cipher.ENCRYPT_MODE, getAesKey(), new GCMParameterSpec(GCM_TAG_LENGTH, iv));
    byte[] encrypted = cipher.doFinal(plaintext);
    // Output layout is IV, then ciphertext, then the 16-byte tag appended by GCM. Example: a
    // 5-byte plaintext gives 12 + 5 + 16 = 33 bytes.
    byte[] out = new byte[iv.length + encrypted.length];
    System.arraycopy(iv, 0, out, 0, iv.length);
    System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
    return out;
  }

  @Override
  public final byte[] decrypt(byte[] chippertext)
      throws IOException, InvalidKeyException, KeyStoreException,
             NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableEntryException, BadPaddingException,
             IllegalBlockSizeException, NoSuchPaddingException, InvalidAlgorithmParameterException {
    // The IV is the first 12 bytes. A tag mismatch raises a BadPaddingException subtype and falls
    // through to the ECB form that entries stored before were written in.
    if (chippertext != null && chippertext.length >= GCM_IV_LENGTH + GCM_TAG_LENGTH / 8) {
      try {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding", "BC");
        // The IV is read from offset 0 for 12 bytes; doFinal covers the rest, including the
        // trailing tag.
        cipher.init(Cipher.DECRYPT_MODE, getAesKey(), new GCMParameterSpec(GCM_TAG_LENGTH, chippertext, 0, GCM_IV_LENGTH));
        return cipher.doFinal(chippertext, GCM_IV_LENGTH, chippertext.length - GCM_IV_LENGTH);
      } catch (BadPaddingException e) {
        // data written in the ECB form
      }
    }
    Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding", "BC");
    cipher.init(Cipher.DECRYPT_MODE, getAesKey());
    return cipher.doFinal(chippertext);
  }
}
