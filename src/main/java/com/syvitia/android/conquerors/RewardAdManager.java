/*
 * Gathers user consent through the User Messaging Platform and then starts the Google Mobile Ads
 * SDK, all through one shared instance. Init must be called first, because it stores the col
 * activity that every later SDK call and JNI callback uses. InitConsentRequest builds consent
 * parameters and requests a consent update. It then shows a form if one is required, tells native
 * code whether privacy options are needed, and calls InitAdMob when ads may be requested.
 * InitAdMob can be reached from two paths, so an atomic flag lets only the first call apply
 * request settings and initialize the SDK on a background thread.
 */
package com.syvitia.android.conquerors;

import android.util.Log;

import com.AppEvent;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class RewardAdManager {

    public final String  LOG_TAG = "RewardAdManager";
    public final String CONSENT_DEVICE_TEST_HASH_ID = "";
    public final String ADMOB_DEVICE_TEST_ID = "";
    public final String FACEBOOK_DEVICE_TEST_ID = "";
    public final boolean TEST = false;

    /**
     * Under-age tag shared by the consent parameters and the ad request configuration. With -1 the
     * tag stays unset in both; any other value is applied. For consent, only 1 counts as under
     * age.
     */
    public int TagForUnderAgeOfConsent = -1;
    private static RewardAdManager sInstance;


    /**
     * Creates the instance on the first call and returns that same object afterwards; there is no
     * locking around the check.
     */
    public static RewardAdManager getInstance() {
        if (null == sInstance) {
            sInstance = new RewardAdManager();
        }
        return sInstance;
    }

    private col colContext = null;
    /**
     * Stores the activity that serves as context for consent, the SDK and the JNI callbacks; calls
     * made before this one see a null context.
     */
    public void Init(col activity){
        colContext = activity;
    }

    public void InitFaceBookAdSettings(String userID){
    }

    // googleAd
    private ConsentInformation consentInformation;

    public void InitConsentRequest(){
        String userID = "";

        InitFaceBookAdSettings(userID);
        ConsentRequestParameters params = CreateConsentRequestParameters(userID);
        // The consent store must be fetched here before isPrivacyOptionsRequired can return
        // anything but false.
        consentInformation = UserMessagingPlatform.getConsentInformation(colContext);
        // The update runs asynchronously. The success lambda may show a form and later start ads,
        // while the failure lambda only logs, which leaves the consent already stored to the check
        // below.
        consentInformation.requestConsentInfoUpdate(
                colContext,
                params,
                () -> {
                    // The consent information state was updated.
                    // You are now ready to check if a form is available.
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(colContext,
                            new ConsentForm.OnConsentFormDismissedListener() {
                                @Override
                                public void onConsentFormDismissed(FormError formError) {
                                    // Consent has been gathered.
                                    if (formError != null) {
                                        Log.w(
                                                LOG_TAG,
                                                String.format(
                                                        "%s: %s",
                                                        formError.getErrorCode(), formError.getMessage()));
                                    }

                                    // Read after the form closes, so it reflects any choice just
                                    // made. Native code gets 1 when the privacy options entry
                                    // point is required and 0 otherwise.
                                    boolean isPrivacyOptionsRequired = isPrivacyOptionsRequired();
                                    Log.i(LOG_TAG,"isPrivacyOptionsRequired:  "+isPrivacyOptionsRequired);
                                    if (colContext != null){
                                        colContext.getJniCall().setShowADConsent(isPrivacyOptionsRequired?1:0);
                                    }
                                    // Ads still start after a form error, as long as the consent
                                    // state allows requests.
                                    if (consentInformation.canRequestAds()) {
                                        Log.i(LOG_TAG,"InitConsentRequest consent: true");
                                        InitAdMob();
                                    }else {
                                        Log.i(LOG_TAG,"InitConsentRequest consent: false");
                                    }

                                }
                            }
                    );
                },
                formError -> {
                    // Handle the error.
                    Log.w(
                            LOG_TAG,
                            String.format(
                                    "%s: %s", formError.getErrorCode(), formError.getMessage()));
                });


        // Check if you can initialize the Google Mobile Ads SDK in parallel
        // while checking for new consent information. Consent obtained in
        // the previous session can be used to request ads.
        if (consentInformation.canRequestAds()) {
            Log.i(LOG_TAG,"InitConsentRequest last: true");

            // Either this call or the one in the form callback may run first; the flag in
            // InitAdMob makes whichever comes second return at once.
            InitAdMob();
        }else {
            Log.i(LOG_TAG,"InitConsentRequest last: false");
        }
    }
    // Use an atomic boolean to initialize the Google Mobile Ads SDK only once.
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    public void InitAdMob(){
        // getAndSet returns the old value and sets true in one step, so if both paths race, only
        // the call that sees false goes on.
        boolean isInit = isMobileAdsInitializeCalled.getAndSet(true);

        Log.i(LOG_TAG,"isMobileAdsInitializeCalled: "+isInit);
        if (isInit) {
            return;
        }

        String userId = "";
        // Applied before the SDK starts, so the settings are in place for the ad requests that
        // follow.
        InitRequestConfiguration(userId);

        // The start event carries flow_seq 1 and the completion event carries 2; ad requests in
        // RewardedAdItem carry 3, which gives the events an order.
        AppEvent.sharedInstance().sendRewardedADEvent(6, "admob_sdk_init_start", "init_start", new String[]{"flow_seq"}, new String[]{"1"});
        // Initialize the Google Mobile Ads SDK on a background thread.
        new Thread(
                () ->
                        MobileAds.initialize(
                                colContext,
                                new OnInitializationCompleteListener() {
                                    @Override
                                    public void onInitializationComplete(
                                            InitializationStatus initializationStatus) {
                                        // Logs the state and latency of each mediation adapter;
                                        // each status comes from the same map whose keys are being
                                        // walked.
                                        Map<String, AdapterStatus> statusMap =
                                                initializationStatus.getAdapterStatusMap();
                                        for (String adapterClass : statusMap.keySet()) {
                                            AdapterStatus status = statusMap.get(adapterClass);
                                            Log.d(
                                                    LOG_TAG,
                                                    String.format(
                                                            "Adapter name: %s, State: %s, Latency: %d",
                                                            adapterClass,
                                                            status.getInitializationState(),
                                                            status.getLatency()));
                                        }
                                        // The completion event is posted to the activity's UI
                                        // thread instead of being sent from inside the listener.
                                        colContext.runOnUiThread(() -> {
                                            AppEvent.sharedInstance().sendRewardedADEvent(6, "admob_sdk_init_complete", "init_complete", new String[]{"flow_seq"}, new String[]{"2"});
                                        });
                                    }
                                }))
                .start();
    }

    public void InitRequestConfiguration(String userId){
        RequestConfiguration.Builder builder = new RequestConfiguration.Builder();

        // With -1 the builder keeps its default; other values are passed on unchanged, so the
        // stored value must be one the SDK accepts.
        if (TagForUnderAgeOfConsent != -1){
            builder.setTagForUnderAgeOfConsent(TagForUnderAgeOfConsent);
        }

        MobileAds.setRequestConfiguration(builder.build());
    }

    public ConsentRequestParameters CreateConsentRequestParameters(String userId){
        new ConsentDebugSettings.Builder(colContext);

        ConsentRequestParameters.Builder builder = new ConsentRequestParameters.Builder();

        // Set tag for under age of consent. false means users are not under age of consent.
         if (TagForUnderAgeOfConsent != -1){
             // Consent takes a boolean, so 1 gives true and any other stored value except -1 gives
             // false; for example, 0 gives false.
             builder.setTagForUnderAgeOfConsent(TagForUnderAgeOfConsent==1);
         }
        return builder.build() ;
    }



    /**
     * Returns false before InitConsentRequest has fetched the consent store. After that it
     * compares the status with REQUIRED, so any other status also gives false.
     */
    public boolean isPrivacyOptionsRequired() {
        if (null == consentInformation) {
            return false;
        }

        return consentInformation.getPrivacyOptionsRequirementStatus()
                == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    /**
     * Opens the form where the user can change consent. It needs the stored activity, and any
     * error is only logged.
     */
    public void showPrivacyOptionsForm(){
        if (colContext == null){
            Log.d(LOG_TAG, "showPrivacyOptionsForm: colContext == null");
            return;
        }
        Log.i(LOG_TAG, "showPrivacyOptionsForm: ");
        UserMessagingPlatform.showPrivacyOptionsForm(
                colContext,
                formError -> {
                    if (formError != null) {

                        Log.e(LOG_TAG, "showPrivacyOptionsForm: "+formError);
                    }
                });
    }
    //GoogleAd end
}
