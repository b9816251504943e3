// Stand-in for the Google Mobile Ads SDK's RequestConfiguration: the under-age-of-consent tag for every request.
package com.google.android.gms.ads;

public class RequestConfiguration {
    final int tagForUnderAgeOfConsent;

    private RequestConfiguration(int tagForUnderAgeOfConsent) {
        this.tagForUnderAgeOfConsent = tagForUnderAgeOfConsent;
    }

    public static class Builder {
        private int tagForUnderAgeOfConsent = -1; // unspecified

        public Builder setTagForUnderAgeOfConsent(int tag) {
            tagForUnderAgeOfConsent = tag;
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(tagForUnderAgeOfConsent);
        }
    }
}
