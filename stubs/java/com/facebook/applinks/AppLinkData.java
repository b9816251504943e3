// Stand-in for the Facebook SDK's AppLinkData: there is no deferred app link, the handler gets null.
package com.facebook.applinks;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookSdk;

public class AppLinkData {
    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    private AppLinkData() {}

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler completionHandler) {
        FacebookSdk.sdkInitialize(context);
        new Handler(Looper.getMainLooper()).post(() -> completionHandler.onDeferredAppLinkDataFetched(null));
    }
}
