// Stand-in for the maker's SDK account management delegate: told when the session expires.
package com.garbelix.sdk.accountmanagementguideline;

import com.garbelix.sdk.account.GPCSession;

public interface GPCAccountManagementGuidelineDelegate {

    void onSessionExpired(GPCSession session);
}
