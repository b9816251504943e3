// Stand-in for the Facebook SDK's AccessToken: the current token is kept in the app's preferences.
package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

public final class AccessToken {
    private static final String PREFS = "com.facebook.AccessTokenManager.SharedPreferences";

    private final String token;
    private final String userId;
    private final Set<String> permissions;
    private final Date expires;

    /**
     * The SDK's constructor also takes the application id and more fields, but this one takes only
     * four. It keeps the permissions as an unmodifiable set in the order given.
     */
    public AccessToken(String token, String userId, Collection<String> permissions, Date expires) {
        this.token = token;
        this.userId = userId;
        this.permissions = Collections.unmodifiableSet(new LinkedHashSet<>(permissions));
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        Context context = FacebookSdk.getApplicationContext();
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            return null;
        }
        String permissions = prefs.getString("permissions", "");
        return new AccessToken(token, prefs.getString("user_id", null),
                permissions.isEmpty() ? Collections.emptyList() : Arrays.asList(permissions.split(",")),
                new Date(prefs.getLong("expires", 0L)));
    }

    /** Keeps the token as the current one (null clears it). */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        Context context = FacebookSdk.getApplicationContext();
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        if (accessToken == null) {
            editor.clear();
        } else {
            editor.putString("token", accessToken.token)
                    .putString("user_id", accessToken.userId)
                    .putString("permissions", String.join(",", accessToken.permissions))
                    .putLong("expires", accessToken.expires.getTime());
        }
        editor.apply();
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isExpired() {
        return new Date().after(expires);
    }
}
