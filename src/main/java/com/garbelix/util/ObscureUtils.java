/*
 * Produces key material for the Android Keystore or from a plain string, and reads stored byte
 * values from local storage. getKey opens the platform keystore, picks AES or RSA generation by
 * API level, and falls back to lowKey whenever loading or generation throws. getV lazily builds
 * one shared persistence instance on first use and reuses it for later reads.
 */
package com.garbelix.util;

import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.garbelix.util.backgroundcheck.GPCBaseApplication;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

public final class ObscureUtils {

    private static final String TAG = "ObscureUtils";
    private static final String ANDROID_KEY_STORE = "AndroidKeyStore";
    /**
     * Reassigned on every getKey call and read nowhere else in this class.
     */
    private static KeyStore keyStore;
    /**
     * Created on the first getV call and reused after that.
     */
    private static IPersistence persistence;

    /**
     * The given string serves as the keystore alias and in the certificate subject; the result is
     * a keystore-backed key, or a raw AES key spec if the keystore is unavailable or generation
     * fails.
     */
    public static Key getKey(String key) {
        int apiLevel = Build.VERSION.SDK_INT;
        try {
            keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
            // A null load parameter is how the AndroidKeyStore provider is opened; any failure
            // here skips generation entirely.
            keyStore.load(null);
        } catch (Exception e) {
            return lowKey(key);
        }
        try {
            // KeyGenParameterSpec and KeyProperties need API 23, so older devices take the RSA
            // KeyPairGeneratorSpec branch.
            if (apiLevel >= Build.VERSION_CODES.M) {
                KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE);
                keyGenerator.init(new KeyGenParameterSpec.Builder(key, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setCertificateSubject(new X500Principal("CN=" + key))
                        .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setKeySize(128)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                        .setRandomizedEncryptionRequired(false)
                        .build());

                // Generates a new key under the alias on each call; this method never looks up an
                // existing entry.
                SecretKey secretKey = keyGenerator.generateKey();

                return secretKey;
            } else {
                KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA", ANDROID_KEY_STORE);
                keyPairGenerator.initialize(new KeyPairGeneratorSpec.Builder(GPCBaseApplication.getBaseApplication())
                        .setAlias(key)
                        .setSubject(new X500Principal("CN=" + key + " ,O=Android Authority"))
                        .setSerialNumber(BigInteger.valueOf(1337))
                        .build());
                KeyPair keyPair = keyPairGenerator.generateKeyPair();
                // Only the public half is returned; the private key stays in the keystore under
                // the alias.
                return keyPair.getPublic();
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "", e);
            // Exceptions from either branch are logged and replaced by the string-derived key, so
            // callers get a key unless UTF-8 encoding fails.
            return lowKey(key);
        }
    }

    public static byte[] getV(String key) {
        if (persistence == null) {
            persistence = new LocalStorage(GPCBaseApplication.getBaseApplication(), "obscure_file");
        }
        byte[] bytes = null;
        try {
            // The key string is passed as both arguments to readString, and the stored text is
            // turned into UTF-8 bytes.
            bytes = persistence.readString(key, key).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtils.e(TAG, "", e);
        }
        return bytes;
    }

    /**
     * Uses the string's UTF-8 bytes directly as AES key material; for example, a 16-character
     * ASCII string gives 16 bytes, an AES-128 key.
     */
    public static Key lowKey(String key) {
        try {
            return new SecretKeySpec(key.getBytes("UTF-8"), "AES");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when UTF-8 encoding throws.
        return null;
    }
}
