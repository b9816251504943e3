// Stand-in helper for the maker's app-rating flows: opens this app's page in the store and reports the outcome.
package com.garbelix.sdk.apprating;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.garbelix.sdk.error.GPCException;

final class StorePage {
    // This stand-in's error code: nothing on the device opens the store page.
    static final String CODE_NO_STORE = "310201";

    private StorePage() {}

    /** ACTION_VIEW market://details?id=<package>; the listener hears after the call returned. */
    static void open(Activity activity, GPCAppRatingResultListener listener) {
        GPCException result;
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName())));
            result = GPCException.noneException();
        } catch (ActivityNotFoundException e) {
            result = GPCException.exception(CODE_NO_STORE);
        }
        final GPCException outcome = result;
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(outcome));
    }
}
