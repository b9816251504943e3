// Stand-in for the User Messaging Platform: consent asked once and kept in preferences; forms shown are logged.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class UserMessagingPlatform {
    private static final String TAG = "UMP";
    private static final String PREFS = "ump_consent";
    private static final String KEY_STATUS = "status";
    // Consent statuses, as the real ConsentInformation.ConsentStatus numbers them.
    private static final int UNKNOWN = 0;
    private static final int NOT_REQUIRED = 1;
    private static final int REQUIRED = 2;
    private static final int OBTAINED = 3;
    private static final int INVALID_OPERATION = 3;

    private static volatile ConsentInformation.PrivacyOptionsRequirementStatus privacyOptionsSetting =
            ConsentInformation.PrivacyOptionsRequirementStatus.NOT_REQUIRED;

    private UserMessagingPlatform() {}

    /** The setting the privacy-options status comes from once consent info is known (default NOT_REQUIRED). */
    public static void setPrivacyOptionsRequirementStatus(ConsentInformation.PrivacyOptionsRequirementStatus status) {
        // This setter exists only in this stub. The real SDK has no such method and takes the
        // privacy-options status from its server's answer.
        privacyOptionsSetting = status;
    }

    public static ConsentInformation getConsentInformation(Context context) {
        SharedPreferences prefs = prefs(context);
        return new ConsentInformation() {
            @Override
            public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                                 OnConsentInfoUpdateSuccessListener onSuccess,
                                                 OnConsentInfoUpdateFailureListener onFailure) {
                // The update never fails and needs no network, so onFailure is never called; the
                // real request can fail, for example with a network error.
                post(() -> {
                    if (prefs.getInt(KEY_STATUS, UNKNOWN) != OBTAINED) {
                        // No consent is asked of a user tagged under the age of consent.
                        setStatus(prefs, params.tagForUnderAgeOfConsent ? NOT_REQUIRED : REQUIRED);
                    }
                    onSuccess.onConsentInfoUpdateSuccess();
                });
            }

            @Override
            public boolean canRequestAds() {
                int status = prefs.getInt(KEY_STATUS, UNKNOWN);
                return status == OBTAINED || status == NOT_REQUIRED;
            }

            @Override
            public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
                return prefs.getInt(KEY_STATUS, UNKNOWN) == UNKNOWN ? PrivacyOptionsRequirementStatus.UNKNOWN : privacyOptionsSetting;
            }
        };
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        SharedPreferences prefs = prefs(activity);
        post(() -> {
            if (prefs.getInt(KEY_STATUS, UNKNOWN) == REQUIRED) {
                Log.i(TAG, "consent form shown over " + activity.getLocalClassName() + "; consent given");
                // Consent is recorded as obtained without any form on screen or any choice by the
                // user; the real SDK shows a form and keeps what the user picks.
                setStatus(prefs, OBTAINED);
            }
            listener.onConsentFormDismissed(null);
        });
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        boolean required = getConsentInformation(activity).getPrivacyOptionsRequirementStatus()
                == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
        post(() -> {
            if (!required) {
                listener.onConsentFormDismissed(new FormError(INVALID_OPERATION, "Privacy options form is not required."));
                return;
            }
            Log.i(TAG, "privacy options form shown over " + activity.getLocalClassName());
            listener.onConsentFormDismissed(null);
        });
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void setStatus(SharedPreferences prefs, int status) {
        prefs.edit().putInt(KEY_STATUS, status).apply();
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
