// Stand-in for the Google Mobile Ads SDK's MobileAds: start-up that reports its one adapter ready, and the request configuration.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;
import java.util.Map;

public class MobileAds {
    private static final String TAG = "MobileAds";
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    private MobileAds() {}

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        long start = SystemClock.uptimeMillis();
        new Handler(Looper.getMainLooper()).post(() -> {
            int latency = (int) (SystemClock.uptimeMillis() - start);
            // Unlike Google Mobile Ads, which starts its adapters and may report some as not
            // ready, this stub starts nothing and reports one adapter, always READY, on the main
            // looper.
            AdapterStatus status = new AdapterStatus() {
                @Override
                public State getInitializationState() {
                    return State.READY;
                }

                @Override
                public int getLatency() {
                    return latency;
                }
            };
            Map<String, AdapterStatus> adapters = Collections.singletonMap(MobileAds.class.getName(), status);
            Log.i(TAG, "initialized for " + context.getPackageName() + ", tagForUnderAgeOfConsent="
                    + requestConfiguration.tagForUnderAgeOfConsent);
            if (listener != null) listener.onInitializationComplete(() -> adapters);
        });
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
        Log.i(TAG, "request configuration: tagForUnderAgeOfConsent=" + configuration.tagForUnderAgeOfConsent);
    }
}
