/*
 * Signs in to Play Games, requests a server auth code, and hands it to AccountHelper to switch or
 * to bind, depending on the launching intent. The two requests are chained: the auth code is asked
 * for only from inside the sign-in callback. The activity's result starts as RESULT_CANCELED and
 * becomes RESULT_OK only once the profile has been passed on. The game's progress dialog is shown
 * while this runs and hidden in onDestroy.
 */
package com;

import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.garbelix.sdk.GPCSDKConstant;
import com.garbelix.sdk.account.bean.GPCThirdPartyAuthorizationProfile;
import com.garbelix.sdk.account.pgs.helper.PGSClient;
import com.garbelix.sdk.error.GPCException;
import com.syvitia.android.conquerors.R;
import com.syvitia.android.conquerors.col;

/**
 * Signs in to Play Games and gets a server auth code for it. With the "isSwitch" extra the code is
 * checked for a switch (retSwitchResult), otherwise bound to the current account. RESULT_OK on
 * success; any other result makes col report (5,2).
 */
public class SwitchsToGmailLoginActivity extends BaseActivity{
	private static col GameInstance;
	private static final String TAG = "SwitchsToGmailLogin";
	private boolean bSwitch = true;
	public static void init(col game) {
		GameInstance = game;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		try{
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_empty);
			// Set first so that every early exit returns RESULT_CANCELED: a missing game, an
			// exception during setup, a failed sign-in, or a failed code request.
			setResult(RESULT_CANCELED);
			if(GameInstance == null)
			{
				finish();
				return ;
			}
			// If the extra is missing, the flow switches accounts rather than binding.
			bSwitch = getIntent().getBooleanExtra("isSwitch", true);
			GameInstance.showProgressDialog(this);
			signInPlayGames();
		}catch(Throwable e)
		{
			e.printStackTrace();
			finish();
		}
	}

	private void signInPlayGames() {
		// The web client id from resources lets Play Games issue a server auth code for the
		// backend.
		final PGSClient client = new PGSClient(this, getString(R.string.default_web_client_id));
		client.signIn(new PGSClient.OnSignInListener() {
			@Override
			public void onComplete(GPCException exception, Exception error, boolean result) {
				// A sign-in that finishes without an error but with result false is also treated
				// as a failure.
				if (exception.isOccurred() || !result) {
					Log.e(TAG, "signIn failed " + exception.getCode(), error);
					finish();
					return;
				}
				// This runs only after a successful sign-in.
				client.requestServerSideAccess(new PGSClient.OnRequestServerSideAccessListener() {
					@Override
					public void onComplete(GPCException exception, Exception error, String serverAuthCode) {
						if (exception.isOccurred()) {
							Log.e(TAG, "requestServerSideAccess failed " + exception.getCode(), error);
							finish();
							return;
						}
						// For Google Play, the profile carries the server auth code, not an access
						// token.
						GPCThirdPartyAuthorizationProfile profile = new GPCThirdPartyAuthorizationProfile(
								GPCSDKConstant.GPCLoginType.getLoginTypeValue(GPCSDKConstant.GPCLoginType.GOOGLE_PLAY), serverAuthCode);
						if (bSwitch) {
							AccountHelper._switchLoginByThirdAccount(profile, GPCSDKConstant.GPCLoginType.GOOGLE_PLAY);
						} else {
							AccountHelper._bindByThirdAccount(profile);
						}
						// Set only after the profile has been handed on, so RESULT_OK means the
						// request was made, not that AccountHelper has already answered.
						setResult(RESULT_OK);
						finish();
					}
				});
			}
		});
	}

	@Override protected void onDestroy() {
		if (GameInstance != null) {
			GameInstance.cancelProgressDialog();
		}
		super.onDestroy();
	}
}
