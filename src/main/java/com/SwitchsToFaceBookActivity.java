/*
 * Runs a Facebook sign-in on an empty screen and passes the token to AccountHelper, which checks
 * which account owns it before any switch is made. init has to supply the game before the activity
 * starts, since every callback reports through it. onCreate shows the progress dialog and starts
 * the login. The result comes back through onActivityResult into the CallbackManager; its callback
 * either hands over the profile or reports a native error, then finishes. onDestroy hides the
 * dialog again.
 */
package com;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.garbelix.sdk.GPCSDKConstant;
import com.garbelix.sdk.account.bean.GPCThirdPartyAuthorizationProfile;
import com.syvitia.android.conquerors.R;
import com.syvitia.android.conquerors.col;

import java.util.Arrays;

/**
 * Signs in to Facebook and checks the account behind the token; AccountHelper reports
 * retSwitchResult and keeps the profile for agreeSwitchAccont. Cancel or failure reports (5,4).
 */
public class SwitchsToFaceBookActivity extends BaseActivity{
	private static col GameInstance;
	private static final String TAG = "SwitchsToFaceBook";
	private CallbackManager callbackManager = null;
	public static void init(col game) {
		GameInstance = game;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Setup failures are only logged; native code gets no error report for them.
		try{
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_empty);
			// Without a game there is nobody to report to, so no login is started.
			if(GameInstance == null)
			{
				return ;
			}
			GameInstance.showProgressDialog(this);
			loginFacebook();
		}catch(Throwable e)
		{
			e.printStackTrace();
		}
	}

	private void loginFacebook() {
		// A fresh login lets the player pick the Facebook account to switch to.
		LoginManager.getInstance().logOut();
		// Kept in a field so that onActivityResult can route the SDK's result back to this
		// callback.
		callbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override public void onSuccess(LoginResult loginResult) {
				String token = loginResult.getAccessToken().getToken();
				GPCThirdPartyAuthorizationProfile profile = new GPCThirdPartyAuthorizationProfile(
						GPCSDKConstant.GPCLoginType.getLoginTypeValue(GPCSDKConstant.GPCLoginType.FACEBOOK), token);
				// The login type is passed along with the profile so AccountHelper knows which
				// kind of account the result is about.
				AccountHelper._switchLoginByThirdAccount(profile, GPCSDKConstant.GPCLoginType.FACEBOOK);
				finish();
			}

			@Override public void onCancel() {
				Log.e(TAG, "facebook login cancel");
				GameInstance.getJniCall().retLoginError(5, AccountHelper.C_FACEBOOK, "");
				finish();
			}

			@Override public void onError(FacebookException exception) {
				Log.e(TAG, "FacebookException: " + exception);
				// A failure reports the same code as a cancel, so native code can't tell the two
				// apart.
				GameInstance.getJniCall().retLoginError(5, AccountHelper.C_FACEBOOK, "");
				finish();
			}
		});
		LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Stays null until loginFacebook has run; results are then handled only by the superclass.
		if (callbackManager != null)
			callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override protected void onDestroy() {
		if (GameInstance != null) {
			GameInstance.cancelProgressDialog();
		}
		super.onDestroy();
	}
}
