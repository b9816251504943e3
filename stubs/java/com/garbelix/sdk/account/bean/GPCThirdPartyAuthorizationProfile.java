// Stand-in for the maker's SDK third-party authorization: the platform's type name and its token.
package com.garbelix.sdk.account.bean;

public class GPCThirdPartyAuthorizationProfile {
    private final String platform;
    private final String token;

    public GPCThirdPartyAuthorizationProfile(String platform, String token) {
        this.platform = platform;
        this.token = token;
    }

    public String getPlatform() {
        return platform;
    }

    public String getToken() {
        return token;
    }
}
