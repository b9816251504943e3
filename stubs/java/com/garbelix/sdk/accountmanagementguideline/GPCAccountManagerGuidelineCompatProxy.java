// Stand-in for the maker's SDK account management proxy: the game's session and the login types it supports.
package com.garbelix.sdk.accountmanagementguideline;

import com.garbelix.sdk.account.GPCSession;

import java.util.List;

public interface GPCAccountManagerGuidelineCompatProxy {

    GPCSession getSession();

    List<String> getSupportedLoginTypes();
}
