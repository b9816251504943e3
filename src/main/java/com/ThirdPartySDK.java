package com;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.appsflyer.AppsFlyerConsent;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.syvitia.android.conquerors.col;

import java.util.Map;

/**
 * AppsFlyer and Firebase Analytics. Init only registers the game's callbacks; the SDKs start when the
 * agreement flow has set the consent flags (startSDKWithConsent, which may run again to update them),
 * or, when there is nothing to sign, with the flags applied last time (getFirebaseAnalytics().finish()).
 */
public class ThirdPartySDK {
	private static final String TAG = "ThirdPartySDK";
	/** The project ships no AppsFlyer dev key; the app's key goes here. */
	private static final String AF_DEV_KEY = "";
	/** Attribution key in which the invite link carries the inviter's user id. */
	private static final String INVITER_KEY = "deep_link_sub1";
	private static final String PREFS = "third_party_sdk";

	private static col GameInstance;
	private static boolean isEU = false;
	private static boolean appsFlyerWithConsent = true;
	private static boolean firebaseWithConsent = true;
	private static boolean appsFlyerStarted = false;
	private static final AppsFlyer appsFlyer = new AppsFlyer();
	private static final Firebase firebase = new Firebase();

	public interface Callback {
		void onResult(String value);
	}

	/**
	 * The flags applied by the last startSDKWithConsent are read back, so a later launch with nothing
	 * to sign starts the SDKs as the user last answered.
	 */
	public static void init(col game) {
		GameInstance = game;
		SharedPreferences sp = game.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		isEU = sp.getBoolean("isEU", false);
		appsFlyerWithConsent = sp.getBoolean("appsFlyer", true);
		firebaseWithConsent = sp.getBoolean("firebase", true);
	}

	public static AppsFlyer getAppsFlyer() {
		return appsFlyer;
	}

	public static Firebase getFirebaseAnalytics() {
		return firebase;
	}

	public static void setEU(boolean eu) {
		isEU = eu;
	}

	public static void setAppsFlyerWithConsent(boolean consent) {
		appsFlyerWithConsent = consent;
	}

	public static void setFirebaseWithConsent(boolean consent) {
		firebaseWithConsent = consent;
	}

	/**
	 * Applies the current flags: AppsFlyer gets its consent data and starts once; Firebase collection
	 * follows its flag. Repeating the call only updates them.
	 */
	public static void startSDKWithConsent() {
		if (GameInstance == null) {
			return;
		}
		Log.d(TAG, "startSDKWithConsent isEU:" + isEU + " af:" + appsFlyerWithConsent + " fb:" + firebaseWithConsent);
		GameInstance.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putBoolean("isEU", isEU)
				.putBoolean("appsFlyer", appsFlyerWithConsent)
				.putBoolean("firebase", firebaseWithConsent)
				.apply();

		AppsFlyerLib af = AppsFlyerLib.getInstance();
		af.setConsentData(isEU ? AppsFlyerConsent.forGDPRUser(appsFlyerWithConsent, appsFlyerWithConsent)
				: AppsFlyerConsent.forNonGDPRUser());
		if (!appsFlyerStarted) {
			appsFlyerStarted = true;
			af.start(GameInstance.getApplicationContext());
		}
		FirebaseAnalytics.getInstance(GameInstance).setAnalyticsCollectionEnabled(firebaseWithConsent);
	}

	public static class AppsFlyer {
		/**
		 * The callback gets the inviter's id when the install came through an invite link; an organic
		 * install leaves the game's id as it is.
		 */
		public void Init(final Callback callback) {
			AppsFlyerLib.getInstance().init(AF_DEV_KEY, new AppsFlyerConversionListener() {
				@Override
				public void onConversionDataSuccess(Map<String, Object> data) {
					Object inviter = data == null ? null : data.get(INVITER_KEY);
					Log.d(TAG, "onConversionDataSuccess " + data);
					if (inviter != null && !inviter.toString().isEmpty()) {
						callback.onResult(inviter.toString());
					}
				}

				@Override
				public void onConversionDataFail(String error) {
					Log.e(TAG, "onConversionDataFail " + error);
				}

				@Override
				public void onAppOpenAttribution(Map<String, String> data) {
				}

				@Override
				public void onAttributionFailure(String error) {
					Log.e(TAG, "onAttributionFailure " + error);
				}
			}, GameInstance.getApplicationContext());
		}
	}

	public static class Firebase {
		/**
		 * Collection waits for the consent flags; the app instance id is handed over as soon as
		 * Firebase has it.
		 */
		public void Init(final Callback callback) {
			FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(GameInstance);
			analytics.setAnalyticsCollectionEnabled(false);
			analytics.getAppInstanceId().addOnSuccessListener(id -> callback.onResult(id));
		}

		/**
		 * The agreement check found nothing to sign: the SDKs start with the flags kept from the last
		 * answer.
		 */
		public void finish() {
			startSDKWithConsent();
		}
	}
}
