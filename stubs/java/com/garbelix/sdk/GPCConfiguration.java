// Stand-in for the maker's SDK configuration: flags and the secret key from the set-up.
package com.garbelix.sdk;

/** OAID is collected only in mainland China (the provider's flag). */
public class GPCConfiguration {
    private final boolean oaidEnabled;
    private final boolean delayInit;
    private final String secretKey;

    GPCConfiguration(boolean oaidEnabled, boolean delayInit, String secretKey) {
        this.oaidEnabled = oaidEnabled;
        this.delayInit = delayInit;
        this.secretKey = secretKey;
    }

    public boolean isOAIDEnabled() {
        return oaidEnabled;
    }

    public boolean isDelayInit() {
        return delayInit;
    }

    public String getSecretKey() {
        return secretKey;
    }
}
