// Stand-in for the maker's SDK callback when a rating flow ends.
package com.garbelix.sdk.apprating;

import com.garbelix.sdk.error.GPCException;

public interface GPCAppRatingResultListener {
    void onComplete(GPCException exception);
}
