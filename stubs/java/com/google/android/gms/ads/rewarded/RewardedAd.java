// Stand-in for the Google Mobile Ads SDK's RewardedAd: a non-empty unit id fills, an empty one gets no fill, offline a load fails; showing plays the ad's events and grants its reward.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;

import java.util.UUID;

public class RewardedAd {
    private static final String TAG = "MobileAds";
    private static final String DOMAIN = "com.google.android.gms.ads";
    private static final int ERROR_CODE_NETWORK_ERROR = 2;
    private static final int ERROR_CODE_NO_FILL = 3;
    private static final int ERROR_CODE_AD_REUSED = 1;

    private final String adUnitId;
    private final ResponseInfo responseInfo;
    private FullScreenContentCallback callback;
    private boolean shown;

    private RewardedAd(String adUnitId, ResponseInfo responseInfo) {
        this.adUnitId = adUnitId;
        this.responseInfo = responseInfo;
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            NetworkInfo network = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
            if (network == null || !network.isConnected()) {
                loadCallback.onAdFailedToLoad(new LoadAdError(ERROR_CODE_NETWORK_ERROR, "Network error.", DOMAIN));
                return;
            }
            if (TextUtils.isEmpty(adUnitId)) {
                loadCallback.onAdFailedToLoad(new LoadAdError(ERROR_CODE_NO_FILL, "No fill.", DOMAIN));
                return;
            }
            // Any non-empty unit id fills here, with a random response id and no request sent; the
            // real SDK asks Google's ad servers, which can answer with no fill for a valid unit
            // id.
            RewardedAd ad = new RewardedAd(adUnitId, new ResponseInfo(UUID.randomUUID().toString()));
            Log.i(TAG, "rewarded ad loaded for " + adUnitId + ": " + ad.responseInfo.getResponseId());
            loadCallback.onAdLoaded(ad);
        });
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Plays the ad once: shown, impression, reward, dismissed; a second show fails as reused. */
    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        FullScreenContentCallback events = callback != null ? callback : new FullScreenContentCallback() {};
        boolean reused = shown;
        shown = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (reused) {
                events.onAdFailedToShowFullScreenContent(new AdError(ERROR_CODE_AD_REUSED, "The ad has already been shown.", DOMAIN));
                return;
            }
            Log.i(TAG, "rewarded ad shown for " + adUnitId + " over " + activity.getLocalClassName());
            events.onAdShowedFullScreenContent();
            events.onAdImpression();
            // The reward is fixed at an amount of 1 and the type "reward"; the real SDK gives the
            // amount and type set up for the ad unit.
            rewardListener.onUserEarnedReward(new RewardItem() {
                @Override
                public int getAmount() {
                    return 1;
                }

                @Override
                public String getType() {
                    return "reward";
                }
            });
            events.onAdDismissedFullScreenContent();
        });
    }
}
