// Stand-in for the Google Mobile Ads SDK's RewardedAdLoadCallback: told whether a rewarded ad loaded.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedAdLoadCallback {
    public void onAdLoaded(RewardedAd ad) {}

    public void onAdFailedToLoad(LoadAdError loadAdError) {}
}
