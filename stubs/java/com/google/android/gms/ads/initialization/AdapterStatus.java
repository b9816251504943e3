// Stand-in for the Google Mobile Ads SDK's AdapterStatus: one adapter's state and start-up latency.
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
    State getInitializationState();

    int getLatency();

    enum State {
        NOT_READY,
        READY
    }
}
