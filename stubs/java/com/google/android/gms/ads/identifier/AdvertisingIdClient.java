// Stand-in for Google Play services' AdvertisingIdClient: this device's advertising id, made once and kept in preferences.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class AdvertisingIdClient {
    private static final String PREFS = "advertising_id";
    private static final String KEY_ID = "id";

    /** Blocking in the real SDK; here it reads or makes the id in the app's preferences. */
    public static synchronized Info getAdvertisingIdInfo(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_ID, id).apply();
        }
        return new Info(id);
    }

    public static final class Info {
        private final String id;

        public Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
