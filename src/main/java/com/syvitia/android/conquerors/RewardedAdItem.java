/*
 * Keeps the load state of one rewarded ad unit, loads and shows it through the Google Mobile Ads
 * SDK, and reports each outcome to native code through the activity's JNI object. loadAd either
 * reports an ad that is already loaded or starts a single request, and mIsLoadingAdVideo stops
 * requests from overlapping. showAd attaches callbacks that forward click, impression, show,
 * dismiss, failure and reward events. It clears the stored ad once the ad is dismissed or fails,
 * so the next loadAd makes a new request. An exception in the load paths resets the item to the
 * unloaded state.
 */
package com.syvitia.android.conquerors;

import android.util.Log;

import com.AppEvent;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class RewardedAdItem {

    /**
     * Ad unit passed to the SDK and sent back as the first argument of every native callback.
     */
    public String mAdUnitID = "";
    public RewardedAd mVideoRewardedAd;
    /**
     * True only while a request is in flight. Both load callbacks and every exception handler in
     * the load paths set it back to false.
     */
    public boolean mIsLoadingAdVideo;
    public String mStrPlacement = "";
    /**
     * Set to the loaded ad's response id and passed along when a load is reported.
     */
    public String mSrcType = "";

    /**
     * A null or empty ID is ignored and the previous placement stays. The placement is only used
     * in the ad request analytics event.
     */
    public void setPlacementID(final String placementID) {

        if (placementID != null && !placementID.equals("")) {
            mStrPlacement = placementID;
        }
    }

    //START LOAD
    public void loadAd(final col activity) {

        //if The video is loaded, the callback is returned
        if (mVideoRewardedAd != null){

            // When an ad is stored and no request is running, success is reported again with third
            // argument 1 and the last response id, in place of the 0 a fresh load sends. No new
            // request is made.
            if (mIsLoadingAdVideo == false) {
                try {


                    activity.getJniCall().retPreloadAdVideo(mAdUnitID, 0, 1, mSrcType);

                } catch (Exception e) {
                    e.printStackTrace();
                    mVideoRewardedAd = null;
                    mIsLoadingAdVideo = false;
                }
            }

            return;
        }

        //Load video
        if (mIsLoadingAdVideo == false) {

            //AdEvent event
            AppEvent.sharedInstance().sendRewardedADEvent(6, "admob_ad_request", "AdRequest", new String[]{"flow_seq", "ad_placement"}, new String[]{"3", mStrPlacement});

            // Set before the request, so a second loadAd made while waiting does nothing and gets
            // no callback.
            mIsLoadingAdVideo = true;
            try {
                AdRequest adRequest = new AdRequest.Builder().build();
                RewardedAd.load(activity, mAdUnitID,adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d("MobileAds", "onAdFailedToLoad" + loadAdError.toString());

                        try {
                            mIsLoadingAdVideo = false;
                            mVideoRewardedAd = null;
                            // Failure reports second argument 1, the SDK error code and an empty
                            // source. State is cleared, so the next loadAd retries.
                            activity.getJniCall().retPreloadAdVideo(mAdUnitID, 1, loadAdError.getCode(), "");


                        } catch (Exception e) {
                            e.printStackTrace();
                            mVideoRewardedAd = null;
                            mIsLoadingAdVideo = false;
                        }

                    }

                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        try {
                            mVideoRewardedAd = ad;
                            Log.d("MobileAds", "onAdLoaded");
                            ResponseInfo responseInfo = mVideoRewardedAd.getResponseInfo();
                            // The response id is kept so that later loadAd calls can report the
                            // same source.
                            mSrcType = responseInfo.getResponseId();
                            mIsLoadingAdVideo = false;

                            activity.getJniCall().retPreloadAdVideo(mAdUnitID, 0, 0, mSrcType);

                        } catch (Exception e) {
                            e.printStackTrace();
                            mVideoRewardedAd = null;
                            mIsLoadingAdVideo = false;
                        }
                    }
                });
            } catch (Exception e) {
                // Covers a throw from building or starting the request; in that case no native
                // callback is sent.
                e.printStackTrace();
                mVideoRewardedAd = null;
                mIsLoadingAdVideo = false;
            }
        }
    }
    //END LOAD

    // START SHOW
    public void showAd(final col activity){

        //if The video is loaded
        if (mVideoRewardedAd != null && !mIsLoadingAdVideo){

            // Does nothing, and sends no callback, when no ad is stored or a load is running. The
            // callbacks are set before show is called.
            try {
                mVideoRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                    @Override
                    public void onAdClicked() {
                        // Called when a click is recorded for an ad.
                        Log.d("MobileAds", "Ad was clicked.");

                        try {
                            // Click, impression and show are reported with second arguments 5, 4
                            // and 3 and error 0. They leave the ad stored; only dismissal or
                            // failure clears it.
                            activity.getJniCall().retPlayAdVideo(mAdUnitID, 5,0);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when ad is dismissed.
                        Log.d("MobileAds", "onAdDismissedFullScreenContent.");
                        try {
                            // Cleared before reporting, so a loadAd called from this callback
                            // starts a new request instead of reporting the used ad.
                            mVideoRewardedAd = null;
                            activity.getJniCall().retPlayAdVideo(mAdUnitID, 2,0);

                        } catch (Exception e) {
                            e.printStackTrace();
                            mVideoRewardedAd = null;
                        }
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when ad fails to show.
                        Log.d("MobileAds", "onAdFailedToShowFullScreenContent.");

                        try {
                            // Failure reports second argument 1 with the SDK error code, and the
                            // ad is dropped so that the next loadAd requests a new one.
                            mVideoRewardedAd = null;
                            activity.getJniCall().retPlayAdVideo(mAdUnitID, 1, adError.getCode());

                        } catch (Exception e) {
                            e.printStackTrace();
                            mVideoRewardedAd = null;
                        }
                    }

                    @Override
                    public void onAdImpression() {
                        // Called when an impression is recorded for an ad.
                        Log.d("MobileAds", "Ad recorded an impression.");

                        try {
                            activity.getJniCall().retPlayAdVideo(mAdUnitID, 4,0);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when ad is shown.
                        Log.d("MobileAds", "Ad showed fullscreen content.");

                        try {
                            activity.getJniCall().retPlayAdVideo(mAdUnitID, 3,0);

                        } catch (Exception e) {
                            e.printStackTrace();
                            mVideoRewardedAd = null;
                        }
                    }
                });


                // The reward listener reports second argument 0. The amount and type are only
                // logged and are not passed to native code.
                mVideoRewardedAd.show(activity, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(RewardItem rewardItem) {
                        try {
                            // Handle the reward.
                            Log.d("MobileAds", "The user earned the reward.");
                            int rewardAmount = rewardItem.getAmount();
                            String rewardType = rewardItem.getType();
                            Log.d("MobileAds", "The user earned the reward, rewardAmount"+rewardAmount+"type:"+rewardType);
                            activity.getJniCall().retPlayAdVideo(mAdUnitID, 0, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                            mVideoRewardedAd = null;
                        }
                    }
                });

            } catch (Exception e) {
                // If setting the callbacks or calling show throws, the ad is dropped and no native
                // callback is sent.
                e.printStackTrace();
                mVideoRewardedAd = null;
            }
        }
    }
}
