// Stand-in for the maker's SDK set of login scenes offered for an activity.
package com.garbelix.sdk.accountmanagementguideline.loginscene;

import android.app.Activity;

public class GPCAccountLoginScene {
    private final Activity activity;

    public GPCAccountLoginScene(Activity activity) {
        this.activity = activity;
    }

    public GPCThirdPartyAccountLoginScene getThirdPartyAccountLoginScene() {
        return new GPCThirdPartyAccountLoginScene();
    }

    public GPCGuestLoginScene getGuestLoginScene() {
        return new GPCGuestLoginScene();
    }

    public GPCPassportLoginScene getPassportLoginScene() {
        return new GPCPassportLoginScene();
    }
}
