// Stand-in for the maker's SDK app-rating status handed over when rating is disabled.
package com.garbelix.sdk.apprating.bean;

public class GPCAppRatingStatus {
    private final String mode;

    public GPCAppRatingStatus(String mode) {
        this.mode = mode;
    }

    @Override
    public String toString() {
        return "GPCAppRatingStatus(" + mode + ")";
    }
}
