// Stand-in for androidx.credentials' CredentialManager with Google's provider: a Google ID token for this device's local test account.
package androidx.credentials;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import androidx.credentials.exceptions.GetCredentialException;

import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.concurrent.Executor;

public interface CredentialManager {
    void getCredentialAsync(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal,
                            Executor executor, CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback);

    static CredentialManager create(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("google_account", Context.MODE_PRIVATE);
        // Unlike the library's manager, which asks credential providers and may show account UI,
        // this one ignores the passed context and the cancellation signal. It posts to the main
        // looper and answers the first Google ID token option with a made-up credential, or else
        // reports no credential.
        return (ctx, request, cancellationSignal, executor, callback) -> new Handler(Looper.getMainLooper()).post(() -> {
            for (CredentialOption option : request.getCredentialOptions()) {
                if (!GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals(option.getType())) continue;
                String audience = option.getRequestData().getString(GetSignInWithGoogleOption.BUNDLE_KEY_SERVER_CLIENT_ID);
                Bundle data = new Bundle();
                String accountId = localAccountId(prefs);
                data.putString(GoogleIdTokenCredential.BUNDLE_KEY_ID, accountId);
                data.putString(GoogleIdTokenCredential.BUNDLE_KEY_ID_TOKEN, idToken(accountId, audience));
                Credential credential = new Credential(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, data);
                executor.execute(() -> callback.onResult(new GetCredentialResponse(credential)));
                return;
            }
            executor.execute(() -> callback.onError(new GetCredentialException(
                    "android.credentials.GetCredentialException.TYPE_NO_CREDENTIAL", "No credentials available")));
        });
    }

    /** The local test account's id (the token's subject), made once and kept. */
    private static String localAccountId(SharedPreferences prefs) {
        synchronized (CredentialManager.class) {
            String id = prefs.getString("sub", null);
            if (id == null) {
                id = String.format("1%020d", new SecureRandom().nextLong() & Long.MAX_VALUE);
                prefs.edit().putString("sub", id).apply();
            }
            return id;
        }
    }

    /** An unsigned JWT naming the account and the server client id it is for. */
    private static String idToken(String subject, String audience) {
        long now = System.currentTimeMillis() / 1000;
        try {
            // The token is unsigned ("alg" is "none"), whereas the ID tokens Google issues are
            // signed.
            JSONObject header = new JSONObject().put("alg", "none").put("typ", "JWT");
            JSONObject claims = new JSONObject().put("iss", "https://accounts.google.com").put("aud", audience)
                    .put("sub", subject).put("iat", now).put("exp", now + 3600);
            return part(header) + "." + part(claims) + ".";
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String part(JSONObject json) {
        return Base64.encodeToString(json.toString().getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
