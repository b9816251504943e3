package com;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.garbelix.sdk.GPCSDK;
import com.garbelix.sdk.GPCSDKConstant;
import com.garbelix.sdk.account.GPCSession;
import com.garbelix.sdk.account.passport.bean.GPCPassportLoginBehavior;
import com.garbelix.sdk.accountmanagementguideline.loginscene.GPCPassportLoginContext;
import com.garbelix.sdk.accountmanagementguideline.loginscene.GPCPassportLoginScene;
import com.garbelix.sdk.accountmanagementguideline.valueobject.GPCUserProfile;
import com.garbelix.sdk.error.GPCException;
import com.syvitia.android.conquerors.R;
import com.syvitia.android.conquerors.col;

/**
 * Signs in to a passport in the browser and checks the account behind it, reporting
 * retSwitchResult(0..3, 3, uid) as AccountHelper does for the other types. The login context is
 * kept for _agreeSwitchGPCPassport, which native code calls through agreeSwitchAccont.
 */
public class SwitchsToIGGPassportActivity extends BaseActivity{
	private static GPCPassportLoginContext m_IggLoginContext;
	private static col GameInstance;
	private static final String TAG = "SwitchsToIGGPassport";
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
			if(GameInstance == null)
			{
				return ;
			}
			GameInstance.showProgressDialog(this);
			switchToGPCPassport();
		}catch(Throwable e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Every result goes to the SDK, which runs the browser sign-in.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		GPCSDK.kungfu().onActivityResult(requestCode, resultCode, data);
	}

	private static GPCPassportLoginScene getLoginScene() {
		return GPCSDK.kungfu()
				.getPreparedAccountManagementGuideline()
				.getAccountLoginScene(GameInstance)
				.getPassportLoginScene()
				.setBehavior(GPCPassportLoginBehavior.GPCPassportLoginBehaviorBrowser);
	}

	public void switchToGPCPassport() {
		getLoginScene().checkCandidate(this, new GPCPassportLoginScene.GPCPassportLoginCheckingListener() {
			@Override
			public void onComplete(GPCException error, GPCPassportLoginContext context, boolean hasCandidate, String userId) {
				if (error.isOccurred()) {
					if (!AccountHelper.handLoginError915(error, AccountHelper.C_GPC)) {
						if ("114103".equals(error.getCode())) {
							GameInstance.getJniCall().retLoginError(5, AccountHelper.C_GPC, "");
						} else if ("114104".equals(error.getCode())) {
							GameInstance.getJniCall().retLoginError(2, AccountHelper.C_GPC, "");
						} else {
							GameInstance.getJniCall().retLoginError(4, AccountHelper.C_GPC, "");
						}
					}
				} else {
					m_IggLoginContext = context;
					GPCUserProfile current = GPCSDK.kungfu().getPreparedAccountManagementGuideline().getUserProfile();
					// 0 no account, 1 another user, 2 the same user signed in with another type,
					// 3 the same user already signed in with the passport.
					int result;
					if (!hasCandidate) {
						result = 0;
					} else if (current == null || !userId.equals(current.getUserId())) {
						result = 1;
					} else if (AccountHelper.changeLoginType(GPCSDKConstant.GPCLoginType.getInstanceFromTypeName(current.getLoginType())) != AccountHelper.C_GPC) {
						result = 2;
					} else {
						result = 3;
					}
					GameInstance.getJniCall().retSwitchResult(result, AccountHelper.C_GPC, userId);
				}
				SwitchsToIGGPassportActivity.this.finish();
			}
		});
	}

	/**
	 * Mode 0 creates an account for the passport and logs in; modes 1 to 3 log into the account
	 * that holds it. Without a checked passport nothing happens, as for the other types.
	 */
	public static void _agreeSwitchGPCPassport(int mode) {
		if (m_IggLoginContext == null) {
			return;
		}
		if (mode == 0) {
			getLoginScene().createAndLogin(m_IggLoginContext, new GPCPassportLoginScene.GPCPassportCreateAndLoginListener() {
				@Override
				public void onComplete(GPCException e, GPCSession session) {
					AccountHelper._callGameSwitchAccount(e, session, false);
				}
			});
		} else if (mode >= 1 && mode <= 3) {
			getLoginScene().login(m_IggLoginContext, new GPCPassportLoginScene.GPCPassportLoginListener() {
				@Override
				public void onComplete(GPCException e, GPCSession session) {
					AccountHelper._callGameSwitchAccount(e, session, false);
				}
			});
		}
	}

	@Override protected void onDestroy() {
		if (GameInstance != null) {
			GameInstance.cancelProgressDialog();
		}
		super.onDestroy();
	}
}
