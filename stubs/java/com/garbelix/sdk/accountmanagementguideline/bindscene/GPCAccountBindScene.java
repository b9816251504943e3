// Stand-in for the maker's SDK set of binding scenes offered for an activity.
package com.garbelix.sdk.accountmanagementguideline.bindscene;

import android.app.Activity;

public class GPCAccountBindScene {
    private final Activity activity;

    public GPCAccountBindScene(Activity activity) {
        this.activity = activity;
    }

    public GPCThirdPartyAccountBindingScene getThirdPartyAccountBindingScene() {
        return new GPCThirdPartyAccountBindingScene();
    }

    public GPCPassportBindingScene getPassportBindingScene() {
        return new GPCPassportBindingScene();
    }
}
