// Stand-in for the maker's SDK standard app rating: "like" opens the app's store page.
package com.garbelix.sdk.apprating;

import android.app.Activity;

public class GPCStandardAppRating {
    public void like(Activity activity, GPCAppRatingResultListener listener) {
        StorePage.open(activity, listener);
    }
}
