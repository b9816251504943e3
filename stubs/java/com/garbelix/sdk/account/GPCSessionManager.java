// Stand-in for the maker's SDK session manager: the current session, kept in preferences, and its expiry.
package com.garbelix.sdk.account;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.garbelix.sdk.GPCSDKConstant;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * The current session survives a restart ("session" in the "gpc_accounts" preferences). When it
 * is invalidated, the login delegate and the account management guideline's delegate hear of it
 * on the main looper, unless another session has become current meanwhile.
 */
public class GPCSessionManager {
    private static final GPCSessionManager instance = new GPCSessionManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    private GPCSession current;
    private SharedPreferences restoredFrom; // the running app's; a new app (a reinstall) starts afresh
    private GPCLoginDelegate loginDelegate;
    private GPCLoginDelegate guidelineDelegate;

    public static GPCSessionManager sharedInstance() {
        return instance;
    }

    /** The current session (valid or expired), or null when nobody has signed in on this device. */
    public synchronized GPCSession currentSession() {
        if (restoredFrom != AccountStore.prefs()) {
            restoredFrom = AccountStore.prefs();
            current = null;
            String saved = restoredFrom.getString("session", null);
            if (saved != null) {
                try {
                    JSONObject s = new JSONObject(saved);
                    current = new GPCSession(s.getString("userId"),
                            GPCSDKConstant.GPCLoginType.getInstanceFromTypeName(s.getString("type")),
                            s.getString("id"), s.optBoolean("newly"), s.optBoolean("valid"));
                } catch (JSONException e) {
                    current = null;
                }
            }
        }
        return current;
    }

    public void invalidateCurrentSession() {
        final GPCSession session;
        synchronized (this) {
            session = currentSession();
            if (session == null || !session.isValid()) {
                return;
            }
            session.invalidate();
            save(session);
        }
        main.post(() -> {
            if (currentSession() != session) {
                return;
            }
            if (loginDelegate != null) {
                loginDelegate.onSessionExpired(session);
            }
            if (guidelineDelegate != null) {
                guidelineDelegate.onSessionExpired(session);
            }
        });
    }

    /** Starts a new session for the account and makes it current. */
    public synchronized GPCSession login(String userId, GPCSDKConstant.GPCLoginType type, boolean newlyCreated) {
        currentSession();
        current = new GPCSession(userId, type, UUID.randomUUID().toString(), newlyCreated, true);
        save(current);
        return current;
    }

    /** Kungfu's login delegate. */
    public void setLoginDelegate(GPCLoginDelegate delegate) {
        loginDelegate = delegate;
    }

    /** The account management guideline's delegate. */
    public void setGuidelineDelegate(GPCLoginDelegate delegate) {
        guidelineDelegate = delegate;
    }

    private void save(GPCSession s) {
        try {
            JSONObject json = new JSONObject().put("userId", s.getUserId())
                    .put("type", GPCSDKConstant.GPCLoginType.getLoginTypeValue(s.getLoginType()))
                    .put("id", s.getSessionId()).put("newly", s.isAccountNewlyCreated()).put("valid", s.isValid());
            AccountStore.prefs().edit().putString("session", json.toString()).commit();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
