// Stand-in for the Facebook SDK's LoginManager: signs in a local test user (one per device, kept in preferences).
package com.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LoginManager {
    private static final String TAG = "LoginManager";
    private static final LoginManager instance = new LoginManager();

    private FacebookCallback<LoginResult> callback;

    private LoginManager() {}

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        // The CallbackManager argument is ignored, and the callback is kept here and called
        // directly.
        this.callback = callback;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    /** Signs the device's test user in; the result reaches the registered callback after this call returns. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        FacebookSdk.sdkInitialize(activity);
        final FacebookCallback<LoginResult> target = callback;
        final List<String> granted = new ArrayList<>(permissions);
        Collections.sort(granted);
        // Unlike the SDK, which shows a login screen and returns its result through the
        // CallbackManager, this stub opens no screen. It grants every requested permission and
        // always reports success with a token and user id made on the device, so onCancel and
        // onError are never called.
        new Handler(Looper.getMainLooper()).post(() -> {
            String userId = testUserId(activity.getApplicationContext());
            AccessToken token = new AccessToken(tokenFor(userId, granted), userId, granted,
                    new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(60)));
            AccessToken.setCurrentAccessToken(token);
            Log.i(TAG, "signed in test user " + userId + " with " + granted);
            if (target != null) {
                target.onSuccess(new LoginResult(token));
            }
        });
    }

    private static String testUserId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.facebook.login.TestUser", Context.MODE_PRIVATE);
        String userId = prefs.getString("user_id", null);
        if (userId == null) {
            userId = String.valueOf(100000000000000L + Math.floorMod(new SecureRandom().nextLong(), 900000000000000L));
            prefs.edit().putString("user_id", userId).apply();
        }
        return userId;
    }

    private static String tokenFor(String userId, List<String> permissions) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((userId + "|" + String.join(",", permissions)).getBytes(StandardCharsets.UTF_8));
            StringBuilder token = new StringBuilder("EAA");
            for (byte b : digest) {
                token.append(String.format("%02x", b));
            }
            return token.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
