/*
 * Screen that shows a progress dialog, starts passport binding through the SDK, reports the
 * outcome to the game through retLoginError codes and then closes itself. init must store the game
 * object first; without it onCreate returns after setting the empty layout and no binding starts.
 * Activity results are handed to the SDK instead of BaseActivity's reset handling, and onDestroy
 * removes the progress dialog.
 */
package com;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.garbelix.sdk.GPCSDK;
import com.garbelix.sdk.account.passport.bean.GPCPassportLoginBehavior;
import com.garbelix.sdk.accountmanagementguideline.bindscene.GPCPassportBindingScene;
import com.garbelix.sdk.accountmanagementguideline.loginscene.GPCPassportLoginContext;
import com.garbelix.sdk.error.GPCException;
import com.syvitia.android.conquerors.R;
import com.syvitia.android.conquerors.col;

public class BindingToIGGPassportActivity extends BaseActivity{
	private static GPCPassportLoginContext m_IggLoginContext;
	private static col GameInstance;	
	private static final String TAG = "BindingIGGPassport";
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
			bindToGPCPassport();	
		}catch(Throwable e)
		{
			
		}	
	}
	
	@Override   
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
        // Results go straight to the SDK and not to super, so BaseActivity's reset-password chain
        // does not apply to this screen.
        GPCSDK.kungfu().onActivityResult(requestCode, resultCode, data);
    } 
	
	public void bindToGPCPassport() {
		
        // Gets the account bind scene via the kungfu object and its passport binding scene.
        GPCSDK.kungfu()
                .getPreparedAccountManagementGuideline()
                .getAccountBindScene(this)
                .getPassportBindingScene()
                // Sets login behavior
                .setBehavior(GPCPassportLoginBehavior.GPCPassportLoginBehaviorBrowser)

                // Executes the binding.
                .bind(this, new GPCPassportBindingScene.GPCPassportBindingListener() {

                    @Override
                    public void onComplete(GPCException error, String token) {
                        // A -915 error is handled entirely by AccountHelper.
                        if ( error.isOccurred() ) {
                        	// When the helper reports the error as handled, no result is shown and
                        	// this activity is not finished here.
                        	if(AccountHelper.handLoginError915(error,AccountHelper.C_GPC)){
                        		return;
                        	}
                        }

                        showBindResult(error, token);
                    }
                });
    }
	
	/**
	 * Maps the outcome to retLoginError codes: a failure with a token gives 11, error codes
	 * "114103" and "114104" give 5 and 2, and other failures give 12. Success gives 10 and then
	 * loads the user profile; every path ends in finish.
	 */
	private void showBindResult(final GPCException error, String token) {

        if ( error.isOccurred() ) {
        	if(!TextUtils.isEmpty(token)){
        	    GameInstance.getJniCall().retLoginError(11,AccountHelper.C_GPC,token);
   		 	}else{
   		 		if("114103".equals(error.getCode())){
	        		GameInstance.getJniCall().retLoginError(5,AccountHelper.C_GPC,"");
	            }else if("114104".equals(error.getCode())){
	        		GameInstance.getJniCall().retLoginError(2,AccountHelper.C_GPC,"");
	            }else{
	        		GameInstance.getJniCall().retLoginError(12,AccountHelper.C_GPC,"");
	            }
   	     	}
        }else{
        	GameInstance.getJniCall().retLoginError(10,AccountHelper.C_GPC,"");
        	AccountHelper.retLoadUser(GPCSDK.kungfu().getPreparedAccountManagementGuideline().getUserProfile());
        }
        BindingToIGGPassportActivity.this.finish();
    }
	
	/**
	 * Removes the dialog shown in onCreate; the null check matches the early return there.
	 */
	@Override protected void onDestroy() {
		if (GameInstance != null) {
			GameInstance.cancelProgressDialog();
		}
		super.onDestroy();
    }
}
