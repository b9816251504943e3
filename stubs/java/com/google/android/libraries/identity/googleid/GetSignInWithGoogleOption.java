// Stand-in for Sign in with Google's GetSignInWithGoogleOption: asks for a Google ID token for a server client id.
package com.google.android.libraries.identity.googleid;

import android.os.Bundle;

import androidx.credentials.CredentialOption;

public class GetSignInWithGoogleOption extends CredentialOption {
    public static final String BUNDLE_KEY_SERVER_CLIENT_ID = "com.google.android.libraries.identity.googleid.BUNDLE_KEY_SERVER_CLIENT_ID";

    private GetSignInWithGoogleOption(Bundle requestData) {
        super(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, requestData);
    }

    public static class Builder {
        private final String serverClientId;

        public Builder(String serverClientId) {
            this.serverClientId = serverClientId;
        }

        /**
         * Only the server client id goes into the request; the real builder also takes a nonce.
         */
        public GetSignInWithGoogleOption build() {
            Bundle data = new Bundle();
            data.putString(BUNDLE_KEY_SERVER_CLIENT_ID, serverClientId);
            return new GetSignInWithGoogleOption(data);
        }
    }
}
