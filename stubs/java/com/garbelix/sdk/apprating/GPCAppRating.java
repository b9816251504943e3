// Stand-in for the maker's SDK app rating: the mode (standard, minimized, disabled) comes from the shipped data.
package com.garbelix.sdk.apprating;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garbelix.sdk.StubData;
import com.garbelix.sdk.apprating.bean.GPCAppRatingStatus;
import com.garbelix.sdk.error.GPCException;

/**
 * The mode is the "rating" section's "mode" of stubdata.json, unless the preference "mode" of the
 * "gpc_apprating" file says otherwise. An unknown mode is reported as an error.
 */
public class GPCAppRating {
    // This stand-in's error code: the configured mode is not one the SDK knows.
    static final String CODE_UNKNOWN_MODE = "310101";

    public interface GPCRequestReviewListener {
        void onStandardModeEnabled(GPCStandardAppRating standard);

        void onMinimizedModeEnabled(GPCMinimizedAppRating minimized);

        void onError(GPCException exception);

        void onDisabled(GPCAppRatingStatus status);
    }

    private final Context context;

    public GPCAppRating(Context context) {
        this.context = context;
    }

    public void requestReview(GPCRequestReviewListener listener) {
        String mode = context.getSharedPreferences("gpc_apprating", Context.MODE_PRIVATE)
                .getString("mode", StubData.section("rating").optString("mode", "disabled"));
        new Handler(Looper.getMainLooper()).post(() -> {
            switch (mode) {
                case "standard":
                    listener.onStandardModeEnabled(new GPCStandardAppRating());
                    break;
                case "minimized":
                    listener.onMinimizedModeEnabled(new GPCMinimizedAppRating());
                    break;
                case "disabled":
                    listener.onDisabled(new GPCAppRatingStatus(mode));
                    break;
                default:
                    listener.onError(GPCException.exception(CODE_UNKNOWN_MODE));
            }
        });
    }
}
