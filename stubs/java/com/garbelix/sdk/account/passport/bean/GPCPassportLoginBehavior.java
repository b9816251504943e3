// Stand-in for the maker's SDK passport sign-in behaviours.
package com.garbelix.sdk.account.passport.bean;

public enum GPCPassportLoginBehavior {
    GPCPassportLoginBehaviorBrowser
}
