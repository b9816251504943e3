// Stand-in for the maker's SDK user profile: user id, login type name and bindings.
package com.garbelix.sdk.accountmanagementguideline.valueobject;

import java.util.List;

public class GPCUserProfile {
    private final String userId;
    private final String loginType;
    private final List<GPCUserBindingProfile> bindingProfiles;

    public GPCUserProfile(String userId, String loginType, List<GPCUserBindingProfile> bindingProfiles) {
        this.userId = userId;
        this.loginType = loginType;
        this.bindingProfiles = bindingProfiles;
    }

    public String getUserId() {
        return userId;
    }

    public String getLoginType() {
        return loginType;
    }

    public List<GPCUserBindingProfile> getBindingProfiles() {
        return bindingProfiles;
    }
}
