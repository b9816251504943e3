// Stand-in for the maker's SDK minimized app rating: goes straight to the app's store page.
package com.garbelix.sdk.apprating;

import android.app.Activity;

public class GPCMinimizedAppRating {
    public void goRating(Activity activity, GPCAppRatingResultListener listener) {
        StorePage.open(activity, listener);
    }
}
