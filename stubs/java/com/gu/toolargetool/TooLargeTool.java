// Stand-in for TooLargeTool: logs the size of each activity's saved-state bundle.
package com.gu.toolargetool;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Log;

public class TooLargeTool {
    private static final String TAG = "TooLargeTool";

    public static void startLogging(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Only activity bundles are measured here, with their total size and key names; the
            // library also covers fragments and gives each key's size.
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeBundle(outState);
                    Log.d(TAG, activity.getClass().getSimpleName() + ".onSaveInstanceState wrote: "
                            + String.join(", ", outState.keySet()) + " (" + parcel.dataSize() + " bytes)");
                } finally {
                    parcel.recycle();
                }
            }
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
            @Override public void onActivityStarted(Activity activity) {}
            @Override public void onActivityResumed(Activity activity) {}
            @Override public void onActivityPaused(Activity activity) {}
            @Override public void onActivityStopped(Activity activity) {}
            @Override public void onActivityDestroyed(Activity activity) {}
        });
    }
}
