/*
 * Supplies AES keys from the Android Keystore, creating the key for an alias the first time it is
 * requested. init must be called first to load the keystore. getKey returns null for an empty
 * alias and the stored key for a known alias. Otherwise it generates a 128-bit AES CBC/PKCS7 key
 * with randomized encryption not required, so callers may supply their own IV.
 */
package com.garbelix.sdk.account.utils.keystore;

import android.content.Context;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;

import java.security.Key;
import java.security.KeyStore;

import javax.crypto.KeyGenerator;
import javax.security.auth.x500.X500Principal;

public class KeyStoreCreatorMarsImpl implements IKeyStoreCreator {

    protected KeyStore mKeyStore;

    @Override
    public Key getKey(Context context, String key) throws Exception {
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        // Keystore entries here carry no password, hence null.
        if (this.mKeyStore.containsAlias(key)) {
            return this.mKeyStore.getKey(key, null);
        }

        KeyGenParameterSpec keygenSpec = null;
        KeyGenerator keyGenerator = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            keygenSpec = new KeyGenParameterSpec.Builder(key, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setCertificateSubject(new X500Principal("CN=gpc"))
                    .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                    //算法模式
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    //密钥长度
                    .setKeySize(128)
                    //填充方式
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .setRandomizedEncryptionRequired(false)
                    .build();
        }
        // Generating through the AndroidKeyStore provider stores the key under the alias, so the
        // next call finds it via containsAlias.
        keyGenerator.init(keygenSpec);

        return keyGenerator.generateKey();
    }

    @Override
    public void init() throws Exception {
        this.mKeyStore = KeyStore.getInstance("AndroidKeyStore");
        // load(null) is required before any lookup on this keystore type.
        this.mKeyStore.load(null);
    }

}
