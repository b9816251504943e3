/*
 * Base activity that starts child screens with a shared request code. When a child returns the
 * reset-password result code, the subclass handles it through onResetPsd. If that returns true,
 * this activity passes the same result and data to its own caller and finishes, so one reset can
 * close a whole chain of screens.
 */
package com;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class BaseActivity extends Activity{

	protected final static int REQUEST_CODE = 10;
	protected final static int RESULT_REST_PSD = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE) {
			boolean bRet = false;
			if (resultCode == RESULT_REST_PSD) { //重置密码操作
				bRet = onResetPsd(data);				
			}
			if (bRet) {
				this.setResult(resultCode, data);
				Log.e("BaseActivity", "resetPsd->finish:" + this.getClass().getName());
				this.finish();
			}
		}
	}
	
	protected void startResultActivity(Intent intent){
		startActivityForResult(intent, REQUEST_CODE);
	}
	
	protected boolean onLogout(Intent data){
		return true;
	}
	
	protected boolean onResetPsd(Intent intent) {
		return true;
	}

}
