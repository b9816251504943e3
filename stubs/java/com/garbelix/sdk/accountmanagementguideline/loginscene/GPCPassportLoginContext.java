// Stand-in for the maker's SDK passport sign-in result: the passport identity the browser sign-in returned.
package com.garbelix.sdk.accountmanagementguideline.loginscene;

public class GPCPassportLoginContext {
    private final String passportId;
    private final String displayName;

    GPCPassportLoginContext(String passportId, String displayName) {
        this.passportId = passportId;
        this.displayName = displayName;
    }

    String getPassportId() {
        return passportId;
    }

    String getDisplayName() {
        return displayName;
    }
}
