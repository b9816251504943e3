// Stand-in for the Facebook SDK's FacebookSdk: keeps the flags and the application context.
package com.facebook;

import android.content.Context;

import java.util.EnumSet;
import java.util.Set;

public final class FacebookSdk {
    private static volatile Context applicationContext;
    private static volatile boolean debugEnabled = false;
    private static volatile boolean autoInitEnabled = false;
    private static volatile boolean fullyInitialized = false;
    private static final Set<LoggingBehavior> loggingBehaviors = EnumSet.noneOf(LoggingBehavior.class);

    private FacebookSdk() {}

    /** Keeps the application context; the stand-ins call it with each context they are given. */
    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static void setIsDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        synchronized (loggingBehaviors) {
            loggingBehaviors.add(behavior);
        }
    }

    public static void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
    }

    public static void fullyInitialize() {
        fullyInitialized = true;
    }

    public static boolean isFullyInitialized() {
        return fullyInitialized;
    }
}
