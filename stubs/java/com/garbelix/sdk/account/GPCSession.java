// Stand-in for the maker's SDK session: a signed-in account, its login type and validity; SSO tokens made from it.
package com.garbelix.sdk.account;

import android.os.Handler;
import android.os.Looper;

import com.garbelix.sdk.GPCSDKConstant;
import com.garbelix.sdk.error.GPCException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The SSO token for the web is HMAC-SHA256 (hex), keyed by the account's access key, of the user
 * id, the session id and the token type; an invalid session gets no token.
 */
public class GPCSession {
    private final String userId;
    private final GPCSDKConstant.GPCLoginType loginType;
    private final String sessionId;
    private final boolean newlyCreated;
    private volatile boolean valid;

    GPCSession(String userId, GPCSDKConstant.GPCLoginType loginType, String sessionId, boolean newlyCreated, boolean valid) {
        this.userId = userId;
        this.loginType = loginType;
        this.sessionId = sessionId;
        this.newlyCreated = newlyCreated;
        this.valid = valid;
    }

    public String getUserId() {
        return userId;
    }

    public String getAccesskey() {
        return AccountStore.accessKey(userId);
    }

    /** Whether the account has an identity other than a guest one. */
    public boolean isHasBind() {
        for (String[] b : AccountStore.bindings(userId)) {
            if (!b[0].equals(GPCSDKConstant.GPCLoginType.getLoginTypeValue(GPCSDKConstant.GPCLoginType.GUEST))) {
                return true;
            }
        }
        return false;
    }

    /** The third-party identity the session logged in with; "" for a guest. */
    public String getThirdPlatformId() {
        if (loginType == GPCSDKConstant.GPCLoginType.GUEST) {
            return "";
        }
        String key = AccountStore.boundKey(userId, GPCSDKConstant.GPCLoginType.getLoginTypeValue(loginType));
        return key != null ? key : "";
    }

    public GPCSDKConstant.GPCLoginType getLoginType() {
        return loginType;
    }

    public boolean isValid() {
        return valid;
    }

    public boolean isAccountNewlyCreated() {
        return newlyCreated;
    }

    public void requestSSOTokenForWeb(String tokenType, GPCRequestSSOTokenForWebListener listener) {
        GPCException e;
        String token = "";
        if (!valid) {
            e = GPCException.exception(AccountStore.CODE_SESSION_INVALID);
        } else {
            try {
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(new SecretKeySpec(getAccesskey().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
                StringBuilder hex = new StringBuilder();
                for (byte b : mac.doFinal((userId + "|" + sessionId + "|" + tokenType).getBytes(StandardCharsets.UTF_8))) {
                    hex.append(String.format("%02x", b));
                }
                token = hex.toString();
                e = GPCException.noneException();
            } catch (GeneralSecurityException ex) {
                throw new IllegalStateException(ex);
            }
        }
        final GPCException error = e;
        final String result = token;
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(error, result));
    }

    String getSessionId() {
        return sessionId;
    }

    void invalidate() {
        valid = false;
    }

    public interface GPCRequestSSOTokenForWebListener {
        void onComplete(GPCException exception, String token);
    }
}
