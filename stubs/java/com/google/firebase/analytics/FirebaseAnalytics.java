// Stand-in for Firebase Analytics: logs and keeps events; the app instance id and the collection setting live in preferences.
package com.google.firebase.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static final String KEY_INSTANCE_ID = "app_instance_id";
    private static final String KEY_ENABLED = "collection_enabled";

    /** Every event logged while collection was enabled (name, parameters), for inspection. */
    public static final List<Pair<String, Bundle>> EVENTS = Collections.synchronizedList(new ArrayList<>());

    private static FirebaseAnalytics instance;
    private final Context app;
    private final SharedPreferences prefs;

    private FirebaseAnalytics(Context app) {
        this.app = app;
        prefs = app.getSharedPreferences("firebase_analytics", Context.MODE_PRIVATE);
    }

    /** One instance per application (a new application, as in a new test, gets a new one). */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.app != app) instance = new FirebaseAnalytics(app);
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        // Event names and parameters are not checked here; the real SDK limits names to 40
        // characters and drops reserved names.
        if (!prefs.getBoolean(KEY_ENABLED, true)) {
            Log.i(TAG, "collection disabled, event dropped: " + name);
            return;
        }
        Bundle copy = params == null ? new Bundle() : new Bundle(params);
        // Events are only kept in EVENTS and logged, never uploaded as the real SDK does.
        EVENTS.add(Pair.create(name, copy));
        Log.i(TAG, "event " + name + " " + copy);
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_ENABLED, enabled).apply();
        Log.i(TAG, "analytics collection " + (enabled ? "enabled" : "disabled"));
    }

    public Task<String> getAppInstanceId() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> source.setResult(appInstanceId()));
        return source.getTask();
    }

    private synchronized String appInstanceId() {
        String id = prefs.getString(KEY_INSTANCE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_INSTANCE_ID, id).apply();
        }
        return id;
    }

    public static final class Param {
        public static final String CHARACTER = "character";
        public static final String CURRENCY = "currency";
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String LEVEL = "level";
        public static final String PRICE = "price";
        public static final String VALUE = "value";
        public static final String VIRTUAL_CURRENCY_NAME = "virtual_currency_name";

        private Param() {}
    }

    public static final class Event {
        public static final String BEGIN_CHECKOUT = "begin_checkout";
        public static final String LEVEL_UP = "level_up";
        public static final String SPEND_VIRTUAL_CURRENCY = "spend_virtual_currency";

        private Event() {}
    }
}
