// Stand-in for the AppsFlyer SDK's AppsFlyerConsent.
package com.appsflyer;

/**
 * Unlike the SDK's class, this one has no getters for these flags; only toString shows them.
 */
public final class AppsFlyerConsent {
    private final boolean userSubjectToGDPR;
    private final boolean consentForDataUsage;
    private final boolean consentForAdsPersonalization;

    private AppsFlyerConsent(boolean userSubjectToGDPR, boolean consentForDataUsage, boolean consentForAdsPersonalization) {
        this.userSubjectToGDPR = userSubjectToGDPR;
        this.consentForDataUsage = consentForDataUsage;
        this.consentForAdsPersonalization = consentForAdsPersonalization;
    }

    public static AppsFlyerConsent forGDPRUser(boolean hasConsentForDataUsage, boolean hasConsentForAdsPersonalization) {
        return new AppsFlyerConsent(true, hasConsentForDataUsage, hasConsentForAdsPersonalization);
    }

    public static AppsFlyerConsent forNonGDPRUser() {
        return new AppsFlyerConsent(false, false, false);
    }

    @Override
    public String toString() {
        return userSubjectToGDPR ? "GDPR user (data usage " + consentForDataUsage + ", ads personalization "
                + consentForAdsPersonalization + ")" : "non-GDPR user";
    }
}
