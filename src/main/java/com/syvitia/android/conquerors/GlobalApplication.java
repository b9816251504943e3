/*
 * Application subclass that, on process start, loads two AsyncTask classes early, starts
 * TooLargeTool logging and initializes the operations SDK with intent model turned on.
 */
package com.syvitia.android.conquerors;

import android.util.Log;

import com.garbelix.operations.OperationsSDK;
import com.garbelix.operations.OperationsSDKApplication;
import com.garbelix.util.backgroundcheck.SDKMultiDexApplication;
import com.gu.toolargetool.TooLargeTool;

public class GlobalApplication extends SDKMultiDexApplication {
   @Override
   public void onCreate() {
            super.onCreate();

            Log.v("test", "--->Application onCreate1)");

            // Class.forName loads and initializes the class now. Any Throwable is caught and
            // logged, so a missing class never stops startup.
            try{
                Class.forName("android.os.AsyncTask");
            }catch(Throwable e){
                Log.v("test", "--->android.os.AsyncTask catch1)");
                e.printStackTrace();
            }

            try{
                Class.forName("com.garbelix.util.AsyncTask");
            }catch(Throwable e){
                Log.v("test", "--->com.garbelix.util.AsyncTask catch2)");
                e.printStackTrace();
            }

            Log.v("test", "--->Application onCreate_end)");

            // start TooLargeTool logging
            TooLargeTool.startLogging(this);

            // init operations sdk
            OperationsSDKApplication.onApplicationCreate(this);
            // Set after onApplicationCreate has handed the application to the operations SDK.
            OperationsSDK.sharedInstance().setIntentModel(true);
   }

   @Override
   public void onTerminate() {
	   super.onTerminate();
   }
}
