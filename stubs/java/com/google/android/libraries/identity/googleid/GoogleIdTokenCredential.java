// Stand-in for Sign in with Google's GoogleIdTokenCredential: a credential read from data that must carry an ID token.
package com.google.android.libraries.identity.googleid;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.credentials.Credential;

public class GoogleIdTokenCredential extends Credential {
    public static final String TYPE_GOOGLE_ID_TOKEN_CREDENTIAL = "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL";
    public static final String BUNDLE_KEY_ID = "com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID";
    public static final String BUNDLE_KEY_ID_TOKEN = "com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID_TOKEN";

    private GoogleIdTokenCredential(Bundle data) {
        super(TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, data);
    }

    /** Throws when the data carries no ID token. */
    public static GoogleIdTokenCredential createFrom(Bundle data) {
        if (data == null || TextUtils.isEmpty(data.getString(BUNDLE_KEY_ID_TOKEN))) {
            throw new IllegalArgumentException("Credential data has no Google ID token");
        }
        return new GoogleIdTokenCredential(data);
    }
}
