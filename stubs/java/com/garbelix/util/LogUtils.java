// Stand-in for the maker's SDK logger: writes to Logcat.
package com.garbelix.util;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.garbelix.util.backgroundcheck.GPCBaseApplication;

public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    /** True when the running app is a debuggable build. */
    public static boolean isDebugMode() {
        if (GPCBaseApplication.getBaseApplication() == null) {
            return false;
        }
        return (GPCBaseApplication.getBaseApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
