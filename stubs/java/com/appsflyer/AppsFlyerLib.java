// Stand-in for the AppsFlyer SDK's AppsFlyerLib: logs and keeps events, reports the install's attribution from the kept referrer.
package com.appsflyer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    /** One logged event: its name and a copy of its values. */
    public static final class Event {
        public final String name;
        public final Map<String, Object> values;

        Event(String name, Map<String, Object> values) {
            this.name = name;
            this.values = values;
        }
    }

    private final List<Event> events = new CopyOnWriteArrayList<>();
    private volatile AppsFlyerConversionListener conversionListener;
    private volatile boolean conversionReported;
    private volatile AppsFlyerConsent consentData;
    private volatile String customerUserId;
    private volatile String uninstallToken;

    private AppsFlyerLib() {}

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener conversionListener, Context context) {
        this.conversionListener = conversionListener;
        this.conversionReported = false;
        Log.i(TAG, "init with dev key " + devKey);
        return this;
    }

    /** Starts the session; the conversion listener given to init hears the install's attribution once, after this call returns. */
    public void start(Context context) {
        Log.i(TAG, "start (consent: " + consentData + ")");
        final AppsFlyerConversionListener listener = conversionListener;
        if (listener == null || conversionReported) {
            return;
        }
        conversionReported = true;
        // Unlike the SDK, which gets conversion data from AppsFlyer's servers, this stub builds it
        // from a referrer string kept in the app's "appsflyer" preferences. A missing or empty
        // referrer gives af_status Organic. Otherwise each URL-decoded key=value pair becomes one
        // entry, and af_status is set only if the referrer contains it.
        final String referrer = context.getApplicationContext()
                .getSharedPreferences("appsflyer", Context.MODE_PRIVATE).getString("referrer", null);
        new Handler(Looper.getMainLooper()).post(() -> {
            Map<String, Object> data = new HashMap<>();
            if (referrer == null || referrer.isEmpty()) {
                data.put("af_status", "Organic");
            } else {
                for (String pair : referrer.split("&")) {
                    if (pair.isEmpty()) {
                        continue;
                    }
                    int eq = pair.indexOf('=');
                    String key = eq < 0 ? pair : pair.substring(0, eq);
                    String value = eq < 0 ? "" : pair.substring(eq + 1);
                    data.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
                }
            }
            Log.i(TAG, "conversion data: " + data);
            listener.onConversionDataSuccess(data);
        });
    }

    public void setConsentData(AppsFlyerConsent consent) {
        this.consentData = consent;
        Log.i(TAG, "consent: " + consent);
    }

    /**
     * The SDK sends events to its servers, but this stub only keeps them in this object's list and
     * writes them to Logcat.
     */
    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Map<String, Object> values = eventValues == null ? new HashMap<>() : new HashMap<>(eventValues);
        events.add(new Event(eventName, values));
        Log.i(TAG, "event " + eventName + " " + values);
    }

    public void setCustomerUserId(String id) {
        this.customerUserId = id;
        Log.i(TAG, "customer user id " + id);
    }

    public void updateServerUninstallToken(Context context, String token) {
        this.uninstallToken = token;
        Log.i(TAG, "uninstall token " + token);
    }

    /** The events logged so far, oldest first. */
    public List<Event> getLoggedEvents() {
        return events;
    }

    public String getCustomerUserId() {
        return customerUserId;
    }

    public String getUninstallToken() {
        return uninstallToken;
    }
}
