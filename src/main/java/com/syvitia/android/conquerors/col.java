/*
 * Hosts the native "game" library inside a Cocos2d-x activity and bridges native code to Android
 * and third-party services. Native code calls the public methods here, and results go back through
 * the shared static jniCallback as numeric codes. onCreate sets the static s_Instance, initializes
 * helper singletons, analytics SDKs and Play Games. The static methods and most callbacks use
 * s_Instance, so they need onCreate to have run first. reinitializeGPCSDK builds the GPCSDK
 * configuration, initializes the SDK and then loads the app config, and AppConfInitFinish finishes
 * that chain by starting OperationsSDK and notifying native code. onResume clears pending local
 * pushes and registers a network receiver, and onPause reverses both.
 */
package com.syvitia.android.conquerors;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.GetCredentialException;

import com.AccountHelper;
import com.AppEvent;
import com.CommonUtility;
import com.InvokeHelper;
import com.MailAccount;
import com.ProductHelper;
import com.SwitchsToGmailLoginActivity;
import com.ThirdPartySDK;
import com.Tool;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.applinks.AppLinkData;
import com.facebook.share.Sharer;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.garbelix.operations.OPSOnPreparedListener;
import com.garbelix.operations.OperationsSDK;
import com.garbelix.operations.migrate.error.GPCException;
import com.garbelix.operations.utils.ExcutorUtils;
import com.garbelix.sdk.GPCConfigurationManager;
import com.garbelix.sdk.GPCConfigurationProvider;
import com.garbelix.sdk.GPCGameDelegate;
import com.garbelix.sdk.GPCSDK;
import com.garbelix.sdk.Kungfu;
import com.garbelix.sdk.account.GPCSession;
import com.garbelix.sdk.account.GPCSessionManager;
import com.garbelix.sdk.accountmanagementguideline.GPCAccountManagementGuidelineDelegate;
import com.garbelix.sdk.bean.GPCCharacter;
import com.garbelix.sdk.bean.GPCEasternStandardTime;
import com.garbelix.sdk.bean.GPCPrimaryAppConfig;
import com.garbelix.sdk.bean.GPCPrimaryAppConfigBackup;
import com.garbelix.sdk.bean.GPCServerInfo;
import com.garbelix.sdk.permision.PermissionsController;
import com.garbelix.sdk.permision.listener.OnPermissionCustomUIOperationListener;
import com.garbelix.sdk.permision.listener.OnRequestPermissionResultListener;
import com.garbelix.sdk.permision.listener.OnShowPermissionCustomNotificationUI;
import com.garbelix.sdk.push.GPCMessageMarker;
import com.garbelix.util.DeviceUtil;
import com.syvitia.sdk.invite.InviteManager;
import com.jniCallback;
import com.evnoMex.NetReceiver;
import com.evnoMex.localPush;
import com.url;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class col extends Cocos2dxActivity{
	private static final String LAST_RECORDED_VERSION_KEY = "last_recorded_app_version";
    private final static String LOG_TAG = "log---";
    private static final int  RC_UNUSED = 52001;
	private static final int     REQ_SIGN_IN_REQUIRED_Login = 55663;
	private static final int     REQ_SIGN_IN_REQUIRED_Bind = 55664;

	static{
        // Runs once, when the class loads. If the native library cannot be loaded, the process
        // logs the error and exits with status 0, so no activity code ever runs without it.
        try {
            System.loadLibrary("game");
        }
        catch(Throwable e) {
            e.printStackTrace();
            Log.e("cq_game","can't open game!!!------------------");
            System.exit(0);
        }
    };

    /**
     * Returns the single static callback object, so every caller reaches the same native bridge
     * whichever activity instance it holds.
     */
    public jniCallback getJniCall(){
		return m_jniCallback;
	}
	
	/**
	 * Rewrites the installed APK path by replacing every "base" substring, for example
	 * ".../base.apk" becomes ".../split_Assets_mutidex.apk". String.replace changes all
	 * occurrences, including any "base" in the directory part of the path.
	 */
	public String getObbPaths(){
		String strPath = getPackageResourcePath();
		strPath = strPath.replace("base", "split_Assets_mutidex");
		return strPath;
	}
	
	/**
	 * Holds the invite id, "0" by default. It is replaced either by setInviteIggId or
	 * asynchronously by the AppsFlyer init callback.
	 */
	public String getInviteIggId(){
		return m_strInviteIggId;
	}

	public void setInviteIggId(String sStrIggId){
		m_strInviteIggId = sStrIggId;
	}
	
	/**
	 * A null value means no dialog is showing, which keeps at most one progress dialog alive at a
	 * time.
	 */
	private ProgressDialog progressDialog = null;

	public void showProgressDialog(Context context) {
		// An existing dialog makes repeated calls return here, so dialogs never stack.
		if (progressDialog != null) {
			return;
		}
		
		progressDialog = ProgressDialog.show(context, null,
				getString(R.string.submitting_settings), false);
	}
	
	/**
	 * Clears the field after dismissing, so the next showProgressDialog can create a new dialog.
	 */
	public void cancelProgressDialog(){
		if(progressDialog!=null){
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	public void initAf(){
		// The callback runs asynchronously and overwrites any invite id that was set earlier.
		ThirdPartySDK.getAppsFlyer().Init(sStrIggId -> m_strInviteIggId = sStrIggId);
	}
	
	private String sFirebaseAppInstance = null;
	
	protected void initFireBase(){
		// The instance id arrives later, so GetFirebaseAppInstance returns null until this
		// callback has fired.
		ThirdPartySDK.getFirebaseAnalytics().Init(sAppInstanceId -> sFirebaseAppInstance = sAppInstanceId);
	}
	
	/**
	 * Turns on Facebook debug logging for app events and forces full SDK initialization before
	 * asking for deferred app link data. The fetched link data is ignored by the empty handler.
	 */
	protected void initFacebook(){
		FacebookSdk.setIsDebugEnabled(true);
		FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
		
		FacebookSdk.setAutoInitEnabled(true);
		FacebookSdk.fullyInitialize();

		AppLinkData.fetchDeferredAppLinkData(this, new AppLinkData.CompletionHandler() {
			@Override
			public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
			}
		});
	}
	
	/**
	 * Reached only from AppConfInitFinish.initFinishCallBack, so OperationsSDK starts after the
	 * app config step. The prepared listener initializes GPCHelper and installs the compat proxy
	 * whether or not gpcException reports an error.
	 */
	private void initOperationsSDK() {
		// set sdk initialize listener
		OPSOnPreparedListener listener = new OPSOnPreparedListener() {
			@Override
			public void onPrepared(GPCException gpcException) {
	    	   GPCHelper.init(col.this);
	    	   OperationsSDK oOperationsSDK = OperationsSDK.sharedInstance();
	    	   OperationsSDKDefaultCompatProxy oOperationsSdkProxyProtocol = new OperationsSDKDefaultCompatProxy();
			    oOperationsSDK.setProxy(oOperationsSdkProxyProtocol);
			    Log.d("initOperationsSDK", "1");
			}
		};
		OperationsSDK.sharedInstance().init(listener);
	}
	
	public String GetFirebaseAppInstance(){
		return sFirebaseAppInstance;
	}
	
	/**
	 * Static, so native code, static methods and every instance share the same callback object.
	 */
	private static jniCallback m_jniCallback = new jniCallback();
	
    /**
     * Assigned in onCreate and cleared only by closeGameActive. Static methods such as
     * setClipboard and PrintLog dereference it without a null check.
     */
    static col s_Instance = null;

    private NetReceiver mNetReceiver;
    /**
     * Becomes true once the storage permission flow completes, and is reset to false on each
     * onCreate.
     */
    private boolean mbPermissionsPass = false;
    /**
     * Chooses between the login and bind request codes when selectGoogleAccount launches the
     * account activity.
     */
    private boolean bGmailIsLogin = true;
    
	@Override  
	protected void onCreate(Bundle savedInstanceState){
		Log.v("log---", "--->onCreate begin");
		Cocos2dxHelper.FATE_OBB_PATH = getObbPaths();
	
		super.onCreate(savedInstanceState);

		// Assigned right after super.onCreate and before the helpers below receive this activity.
		s_Instance = this;					

		mbPermissionsPass = false;

		InvokeHelper.sharedInstance().init(this);
		AppEvent.sharedInstance().init(this);
		url.init(this);
		CommonUtility.init(this);

		AccountHelper.init(this);
		MailAccount.init(this);
		ThirdPartySDK.init(this);
		
		GPCAgreementHelper.init(this);
		// onDestroy calls productHelper without a null check, so it relies on this assignment.
		productHelper = ProductHelper.init(this);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		initAf();
		initFireBase();
		initFacebook();
		
		RewardAdManager.getInstance().Init(this);
		
		localPush.init(s_Instance);

		Intent intent = getIntent();
        intent.getAction();
        intent.getData();
        
        // The controller serves two purposes: it answers permission results with unknown request
        // codes and it drives the notification permission flow.
        controller = GPCSDK.kungfu().getPermissionsController();

        // The Play Games SDK and sign-in client are created only when Play services report
        // SUCCESS. Otherwise mGamesSignInClient stays null and checkGamePlayState reports code 1.
        if (isHaveGPSApi()){
            // Initialize the PlayGames SDK before other GPGS SDK calls.
            PlayGamesSdk.initialize(this);

            mGamesSignInClient = PlayGames.getGamesSignInClient(this);
        }

	}

	/**
	 * Logs a Base64 "SHA" (SHA-1) digest of each signing certificate of the package named by
	 * InvokeHelper. Any failure is swallowed silently.
	 */
	public void createKey(Activity context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(InvokeHelper.getAndroidPackageName(),
					PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());

				Log.v("might", "hash key: " + Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}

		} catch (Throwable e) {
		}
	}
 
	@Override
	public void onStart() 
	{
		// A Throwable from the base onStart is printed instead of crashing the activity.
		try {
			super.onStart();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	@Override  
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
		// Every result is forwarded to productHelper first. For either Google account request
		// code, a result other than RESULT_OK reports retLoginError with code 5 for Google Play.
		// OK results need nothing more here.
		try{
			super.onActivityResult(requestCode, resultCode, data);
		
			if (productHelper != null) {
				productHelper.onActivityResult(requestCode, resultCode, data);
			}

			if(requestCode == REQ_SIGN_IN_REQUIRED_Login){
				if (resultCode != Activity.RESULT_OK) {
					Log.v(LOG_TAG, "switchGoogleEmails error" + resultCode);
					s_Instance.getJniCall().retLoginError(5,AccountHelper.C_GOOGLE_PLAY,"");
					return;
				}
			}
			else if(requestCode == REQ_SIGN_IN_REQUIRED_Bind){
				if(resultCode != Activity.RESULT_OK) {
					Log.v(LOG_TAG, "BindGoogleEmails error" + resultCode);
					s_Instance.getJniCall().retLoginError(5,AccountHelper.C_GOOGLE_PLAY,"");
					return;
				}
			}
		}
		catch(Throwable e){
			Log.e("onActivityResult",e.toString());
		}
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
		// Logs the bundle before saving it, and logs any exception instead of rethrowing it.
		try {
			Log.i("onSaveInstanceState",outState.toString());
			super.onSaveInstanceState(outState);
		} catch (Throwable e) {
			Log.e("onSaveInstanceState",e.toString());
			e.printStackTrace();
		}
    }

	@Override
	protected void onDestroy() {
		Log.v("log---","onDestroy()");
		if(s_Instance !=null){
			s_Instance.starColService();
		}
		productHelper.onDestroy();
		unregisterNetStateListener();
		try {
			// Still registered when the exact alarm state never changed.
			unregisterReceiver(mHandleAlarmReceiver);
		} catch (IllegalArgumentException e) {
		}
		super.onDestroy();
	}

	@Override
	public void finish() {
		Log.v("log---","finish()");
		super.finish();
		if(s_Instance !=null) {
			s_Instance.starColService();
		}
		unregisterNetStateListener();
	}

	/**
	 * Empty until setDeviceInfo runs, so getDeviceInfo returns an empty byte array before then.
	 */
	private static String m_strDeviceInfo = "";

	public static void setDeviceInfo() {
		m_strDeviceInfo = CommonUtility.getCollectDeviceInfo();
		Log.v("log---","setDeviceInfo():"+ m_strDeviceInfo);
	}

	/**
	 * Does nothing when s_Instance is already null. Otherwise it posts finish, clears s_Instance
	 * and exits the process on the UI thread, after which s_Instance stays null.
	 */
	public static void closeGameActive() {
		try {
			Log.v("log---","closeGameActive()");
			if (s_Instance != null) {
				s_Instance.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Log.v("log---","closeGameActive()2");
						s_Instance.finish();
						s_Instance = null;
						System.exit(0);
					}
				});
			}
		}
		catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Volume keys step the music stream up or down by one unit and show the system volume UI. The
	 * method returns true for every key code without calling super, so all key events, Back
	 * included, are consumed here.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE );
	    int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC );
	    switch (keyCode ) {
	        case KeyEvent.KEYCODE_VOLUME_UP :
	            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC , volume+1, AudioManager.FLAG_SHOW_UI);
	            break;
	        case KeyEvent.KEYCODE_VOLUME_DOWN :
	            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC , volume-1, AudioManager.FLAG_SHOW_UI);
	            break;
	    }
		return true;
	}

	@Override
	protected void onNewIntent(Intent intent) {
	    super.onNewIntent(intent);
	    // Replacing the stored intent lets getIntent in onResume see this new intent, so the
	    // message state update also runs there for the same intent.
	    this.setIntent(intent);
		try {
			GPCMessageMarker.onMessageUpdateState(this, intent);
		} catch(Throwable e) {
			e.printStackTrace();
		}
	    Log.i("log---", "onNewIntent");
	}
	
	@Override  
	protected void onResume() {  
		// The steps run in a fixed order: mark the message state, clear pending local pushes, then
		// register the network listener. Each guarded step is isolated, so a failure in one does
		// not skip the next.
		Log.v("log---","protected void onResume()");
		super.onResume();

		Intent intent = getIntent();
		try {
			GPCMessageMarker.onMessageUpdateState(this, intent);
		} catch(Throwable e) {
			e.printStackTrace();
		}
		
		runInstallReport(null);

		try{
			Log.v("log---","try to stopColService");
			downColService();
		}catch(Throwable e){
			e.printStackTrace();
		}

		try{
			registerNetStateListener();
		}catch(Throwable e){
			e.printStackTrace();
		}
	}  
	
	@Override  
	protected void onPause() {  
		// Mirrors onResume: it schedules local pushes while the game is in the background and
		// drops the network receiver.
		Log.v("log---","protected void onPause()");
		super.onPause();

		Log.v("log---","try to starColService"); 
		try{
			starColService();
		}catch(Throwable e){
			e.printStackTrace();
		}
		
		try{
			unregisterNetStateListener();
		}catch(Throwable e){
			e.printStackTrace();
		}
	}   
	
    /**
     * Starts local push scheduling through localPush.pushBeg. onPause, finish and onDestroy all
     * call it.
     */
    public void starColService() {
    	Log.v("log---","starColService begin");
		localPush.pushBeg();
    }
   
    /**
     * Clears pending local pushes when the activity resumes.
     */
    private void downColService() {
		localPush.pushClear();
	}
   
   /**
    * Shared with the posted Runnable. A second call before the first Runnable runs overwrites it,
    * so both Runnables copy the newest text.
    */
   static String s_strContent;
    public static void setClipboard(final byte[] bytes) {
	 	
	 	// Decodes the native bytes as UTF-8 before they are posted to the clipboard on the UI
	 	// thread.
	 	s_strContent = new String(bytes,Charset.forName("UTF-8"));
		s_Instance.runOnUiThread(new Runnable() {
            public void run() {
		    	try{
		            ClipboardManager clipboard = (ClipboardManager) s_Instance.getSystemService(Context.CLIPBOARD_SERVICE);
		            clipboard.setPrimaryClip(ClipData.newPlainText("Label", s_strContent));
		    
		        }catch(Throwable e){
		            e.printStackTrace(); 
		        } 
            }
         });
    }
          
    public static byte[] getDeviceInfo() {
		// Returns the cached device info as UTF-8 bytes. It returns null only if the encoding step
		// throws.
		try {
			String strInfo = m_strDeviceInfo;
			return strInfo.getBytes("UTF-8");
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	private static String s_strCurrentGMail = null;
	public static String getCurrentGMail() {
		return s_strCurrentGMail;
	}

	/**
	 * Set by reinitializeGPCSDK. setPlayerInfo pushes a new GameDelegate into it only when it is
	 * already non-null.
	 */
	private GPCConfigurationProvider m_pConfigurationProvider = null;

	/**
	 * Stored by the notification UI callbacks, so that _setNotifyPermissionResult can later
	 * forward the player's button choice.
	 */
	private OnPermissionCustomUIOperationListener  m_PermissionCustomUIOperationListener = null;

	/**
	 * Reads the outer m_strIggId and m_strServerId each time the SDK asks, so values set by
	 * setPlayerInfo are picked up without rebuilding the provider.
	 */
	public class GameDelegate implements GPCGameDelegate {

		@Override
		public GPCCharacter getCharacter() {
			GPCCharacter character = new GPCCharacter();
			character.setCharId(m_strIggId);
			character.setCharName("name");
			Log.v("GPCGameDelegate", "GPCID:" + m_strIggId);
			return character;
		}

		@Override
		public GPCServerInfo getServerInfo() {
			// The server id is parsed on each call. For example "12" gives 12, while "" or "abc"
			// throws NumberFormatException and falls back to server 1.
			GPCServerInfo serverInfo = new GPCServerInfo();
			int iServerID;
			try
			{
				iServerID=Integer.parseInt(m_strServerId);
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
				iServerID=1;
			}
			serverInfo.setServerId(iServerID);
			Log.v("GPCGameDelegate", "ServerID:" + m_strServerId);
			return serverInfo;
		}
	}
	
	/**
	 * These defaults are what the delegate reports until setPlayerInfo runs.
	 */
	private String m_strIggId = "0";
	private String m_strServerId = "1";

	public void setPlayerInfo(String sStrIggId, String sStrServerId) {
		m_strIggId = sStrIggId;
		m_strServerId = sStrServerId;
		Log.v("setPlayerInfo", "GPCID:" + m_strIggId + " ServerID:" + m_strServerId);

		// The new delegate is installed on the UI thread, and only when a configuration provider
		// already exists.
		s_Instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GameDelegate g = new GameDelegate();
				if(m_pConfigurationProvider!=null) {
					m_pConfigurationProvider.setGameDelegate(g);
				}
			}
		});
	}

	/**
	 * Builds a configuration provider and turns HTTP crypto on only if an unregister file can be
	 * read. Next it sets language, resets GPCSDK, registers the OperationsSDK callbacks and the
	 * provider, and initializes. Every completion of initialize leads to loadConfig, which happens
	 * after the agreement check on success.
	 */
	public void reinitializeGPCSDK(String sGameID, String sAppSecretKey,String strUnregister, int iggdc,int nConfigTest) {
		Log.v("reinitializeGPCSDK", "gameID:" + sGameID + " strUnregister:" + strUnregister+ " Iggidc:" + iggdc+ " ConfigTest:" + nConfigTest);

		GPCConfigurationProvider configurationProvider = new GPCConfigurationProvider(getApplication(), this, sGameID, new GameDelegate());

		configurationProvider.setChinaMainland(false);
		configurationProvider.setSecretKey(sAppSecretKey);
		m_pConfigurationProvider = configurationProvider;

		// 获取unregister所路径.这个是cdn下载地址, 读不到再读本地.
		String CDNPath = Cocos2dxHelper.getCocos2dxWritablePath() + "/" + strUnregister;
		Log.v("reinitializeGPCSDK", "Unregister File is:" + CDNPath);
		byte[] bytes = CommonUtility.readFileToBytes(CDNPath);
		if (bytes == null) {
			//cdn读不到 读本地.
			Log.v("reinitializeGPCSDK", "CDN unregister File read FAILD!!!");
			String LocalPath = strUnregister;
			AssetManager assets = Cocos2dxActivity.getContext().getAssets();
			// try-with-resources closes the asset stream. An IOException leaves bytes null, which
			// disables crypto below.
			try (InputStream is = assets.open(LocalPath)) {
				bytes = readAll(is);
				Log.v("reinitializeGPCSDK", "Read local File sucess!!!");
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (bytes == null) {
				//本地也读不到,不走HTTP解密
				configurationProvider.setHTTPCryptoEnable(false);
				Log.v("reinitializeGPCSDK", "Local unregister File read FAILD!!!");
			}
		}

		// Crypto config bytes reach the SDK only when one of the two reads produced data.
		if(bytes!=null)
		{
			//不为空,走HTTP解密
			configurationProvider.setHTTPCryptoEnable(true);
			if(configurationProvider.isHTTPCryptoEnable())
			{
				GPCSDK.kungfu().setCryptoConfig(bytes);
				Log.v("reinitializeGPCSDK", "Unregister File load sucess.");
			}
		}

		Tool.setLocalTextType(this, sGameID);
		Tool.setOperationsSDKLangue(sGameID);

		GPCSDK.reset(sGameID);
		
		GPCSDK.kungfu().registerGlobalCallback(OperationsSDK.sharedInstance().getGlobalCallbacks());
		GPCSDK.kungfu().setConfigurationProvider(configurationProvider);
		Log.v("log---","nConfigTest: "+ nConfigTest);
		// Stored before initialize, so that loadConfig, called from the completion listener, sees
		// the requested config mode.
		_nConfigID = nConfigTest;

		// An exception thrown synchronously by initialize is only logged, and in that case
		// loadConfig is not reached from here.
		try {
			GPCSDK.kungfu().initialize(new Kungfu.GPCInitializationListener() {
				// 初始化SDK.
				@Override
				public void onComplete(com.garbelix.sdk.error.GPCException e) {
					// On success, loadConfig runs only when the agreement helper calls
					// onLoadAppConf.
					if (e.isNone()) {
						//初始化成功 随后去下载AppConf 
						GPCAgreementHelper.getV2().checkAgreementsPendingSigning(new GPCAgreementHelper.V2Agreement.LoadAgreementCallback() {
							@Override
							public void onLoadAppConf() {
								loadConfig();
							}
						});
					} else {
						//初始化失败 还是去下载AppConf
						Log.e(LOG_TAG, "initialize", e);
						loadConfig();
					}
				}
			});
		}catch (Exception Ex){
			Log.v(LOG_TAG,Ex.toString());
		}
	}
	
	/**
	 * A value of 1 selects the test config key. Any other value, including the default 0, selects
	 * the normal key.
	 */
	private int _nConfigID = 0;
	private void loadConfig(){
		//强制测试服开关.
		if(_nConfigID==1)
			GPCSDK.kungfu().loadAppConf("server_config_test_new", new AppConfInitFinish());
		else
			GPCSDK.kungfu().loadAppConf("server_config_new", new AppConfInitFinish());
	}
	/**
	 * Starts as "s:" and is never cleared, so every PrintLog2 call appends to it and the clipboard
	 * holds the whole accumulated log.
	 */
	static String s_strTestLog = "s:";
	/**
	 * Writes to the clipboard directly on the calling thread, unlike PrintLog2, which posts its
	 * write to the UI thread.
	 */
	static public void PrintLog(String strLog) {
		Log.d(LOG_TAG, strLog);
		ClipboardManager clipboard;
		clipboard = (ClipboardManager) s_Instance.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("Label", strLog));	
	}
	
	
	static public void PrintLog2(String strLog) {
		s_strTestLog += strLog;
		Log.d(LOG_TAG,s_strTestLog );
		s_Instance.runOnUiThread(new Runnable() {
            public void run() {
	    		ClipboardManager clipboard;
	    		clipboard = (ClipboardManager) s_Instance.getSystemService(Context.CLIPBOARD_SERVICE);
	    		clipboard.setPrimaryClip(ClipData.newPlainText("Label", s_strTestLog));
            }
         });
	}

	/**
	 * Outcomes of this invite are not reported to native code, because all three callbacks are
	 * empty.
	 */
	public void inviteFriends(String sParam1, String sParam2, String sParam3) {
		InviteManager.invite(this, Locale.ENGLISH, sParam1, sParam2, sParam3, new FacebookCallback<Sharer.Result>() {
			@Override
			public void onCancel() {
			}

			@Override
			public void onError(FacebookException e) {
			}

			@Override
			public void onSuccess(Sharer.Result result) {
			}
		});
	}

	/**
	 * Reports 1 to native code on success and 0 on cancel or error.
	 */
	public void moreAppShare(String sParam1, String sParam2, String sParam3) {
		InviteManager.moreAppShare(this, Locale.ENGLISH, sParam1, sParam2, sParam3, new FacebookCallback<Sharer.Result>() {
			@Override
			public void onSuccess(Sharer.Result result) {
				Log.e(LOG_TAG, "More App Share onSuccess");
				s_Instance.getJniCall().onMoreAppShareCallback(1);
			}

			@Override
			public void onCancel() {
				Log.e(LOG_TAG, "More App Share onCancel");
				s_Instance.getJniCall().onMoreAppShareCallback(0);
			}

			@Override
			public void onError(FacebookException e) {
				Log.e(LOG_TAG, "More App Share " + e.toString());
				s_Instance.getJniCall().onMoreAppShareCallback(0);
			}
		});
	}
	
	/**
	 * Immutable holder for an expansion file entry: whether it is the main file, its version and
	 * its size.
	 */
	private static class XAPKFile { 
	    public final boolean mIsMain; 
	    public final int mFileVersion; 
	    public final long mFileSize; 

	    XAPKFile(boolean isMain, int fileVersion, long fileSize) { 
	        mIsMain = isMain; 
	        mFileVersion = fileVersion; 
	        mFileSize = fileSize;
	    } 
	}
	
	public static void autoSendLog() {
	}
	
	public void RequestApkExpansionDownload(){
	}
	
	ProductHelper productHelper = null;
	
	/**
	 * Reports code 1 when no sign-in client exists. A failed isAuthenticated task counts as not
	 * authenticated and leads to a sign-in attempt. An authenticated player goes to
	 * onPlayGamesSignedIn, which reports code 3.
	 */
	public void checkGamePlayState() {
		if (mGamesSignInClient == null) {
			s_Instance.getJniCall().RetAchievementErr(1);
			return;
		}

		mGamesSignInClient.isAuthenticated().addOnCompleteListener(task -> {
			boolean isAuthenticated =
					(task.isSuccessful() && task.getResult().isAuthenticated());

			if (!isAuthenticated) {
				startPlayGamesSignIn();
			} else {
				onPlayGamesSignedIn();
			}
		});
	}

	/**
	 * Does nothing until onPlayGamesSignedIn has created the achievements client. The intent is
	 * launched with RC_UNUSED, whose result onActivityResult only forwards to productHelper.
	 */
	public void showAchievements(){
		if (mAchievementsClient == null) {
			return;
		}

		mAchievementsClient.getAchievementsIntent()
				.addOnSuccessListener(new OnSuccessListener<Intent>() {
					@Override
					public void onSuccess(Intent intent) {
						startActivityForResult(intent, RC_UNUSED);
					}
				})
				.addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(@NonNull Exception e) {

						Log.e("showAchievements", "failed: " + e.getMessage());
					}
				});
	}

	/**
	 * Any unlock is silently dropped before sign-in and is not awaited after it.
	 */
	public void unlockAchievement(String achievementId) {
		if (mAchievementsClient == null) {
			return;
		}
		mAchievementsClient.unlock(achievementId);
	}
	
	/**
	 * Time of the last storage permission request, used by onRequestPermissionsResult to measure
	 * how fast a denial arrived.
	 */
	private long mlRequestTime = 0;
	private String  m_strInviteIggId = "0";
    /**
     * Registered by _showExactAlarmPanel. On the state-change action it unregisters itself, so
     * each panel opening reports once. It sends 1 when exact alarms are allowed and 2 otherwise.
     */
    private final BroadcastReceiver mHandleAlarmReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent alarmIntent) {
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
				{
					AlarmManager am = (AlarmManager) s_Instance.getSystemService(Context.ALARM_SERVICE);
					if (alarmIntent.getAction().equals("android.app.action.SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED")) {
						context.unregisterReceiver(mHandleAlarmReceiver);
						Boolean canScheduleExactAlarms = am.canScheduleExactAlarms();
						int state = 2;
						if (canScheduleExactAlarms) {
							state = 1;
						}
						s_Instance.getJniCall().onExtraAlarmChangeCallback(state);
					}
				}
            }
		};

	private final int     REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 10;//权限请求码
	/**
	 * Returns true when a request was sent or an exception occurred. It returns false when no
	 * request is needed: the flow already passed, the device runs Android 13 or later, or write
	 * access is already granted.
	 */
	private boolean requestREADWRITEExternalPermission() {
		if (mbPermissionsPass) {
			return false;
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			return false;
		}

		try {
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				return false;
			}

			mlRequestTime = System.currentTimeMillis();
			requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_DOWNLOADXAPK_CONTACTS);
			return true;
		} catch (Throwable e) {
			return true;
		}
	}

	/**
	 * Returns true if a rationale should be shown for either permission or if either permission is
	 * not granted. Evaluation stops at the first true.
	 */
	private boolean showPermissionDialog(){
		boolean bshow=false;
		bshow=bshow||shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		bshow=bshow||shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE);
		bshow=bshow||(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED);
		bshow=bshow||(checkSelfPermission(Manifest.permission.READ_PHONE_STATE)!=PackageManager.PERMISSION_GRANTED);
		return bshow;
	}

	/**
	 * Returns true at once only after the flow already passed. Otherwise it schedules the check on
	 * the UI thread and returns false, and completion arrives later as PermissionsRet(0).
	 */
	public boolean requestAndroidPermissions()
	{
		if (mbPermissionsPass) {
			return true;
		}

		s_Instance.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A false result means no prompt is pending, so the flow completes
					// immediately.
					if(!requestREADWRITEExternalPermission()){
						requestREADWRITEExternalPermission_next();
					}
				}
			});

		return false;
	}
	
	/**
	 * Marks the flow passed and reports PermissionsRet(0) after a 1000 ms delay. new Handler()
	 * needs a Looper on the current thread; if creating it throws, the catch reports at once
	 * instead.
	 */
	private void requestREADWRITEExternalPermission_next()
	{
		mbPermissionsPass = true;
		try{
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() { 
					m_jniCallback.PermissionsRet(0);
				}
			}, 1000);

		}catch(Throwable e){
			e.printStackTrace();
			Log.d("log---","new Handler() error!");
			m_jniCallback.PermissionsRet(0);
		}
	}

	   @Override
	   public  void  onRequestPermissionsResult(int  requestCode, String[] permissions, int[] grantResults) {
		   super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		   switch  (requestCode) {
			   case  MY_PERMISSIONS_DOWNLOADXAPK_CONTACTS:
				   if (grantResults.length  > 0
						   && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					   requestREADWRITEExternalPermission_next();
				   }else{
					   // Uses the time since the request to choose the dialog. For example, a
					   // request at 1000 ms denied at 1250 ms gives 250 < 400 and shows the
					   // exit-only dialog. A denial at 3000 ms gives 2000 and shows OK/Exit, where
					   // OK asks again.
					   if (System.currentTimeMillis() - mlRequestTime < 400) {
						   ShowMessageBox(R.string.permission_downloadxapk2,R.string.Exit,0,new MaterialDialog.SingleButtonCallback() {
							   @Override
							   public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
								   if(which == DialogAction.POSITIVE) {
									   closeGameActive();
								   }
							   }
						   });
					   }else{
						   ShowMessageBox(R.string.permission_downloadxapk1,R.string.OK,R.string.Exit,new MaterialDialog.SingleButtonCallback() {
							   @Override
							   public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
								   if(which == DialogAction.POSITIVE) {
									   try {
										   mlRequestTime = System.currentTimeMillis();
										   // On Android 13 and later the retry sends no request.
										   if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
										   }else{		
											   s_Instance.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_DOWNLOADXAPK_CONTACTS);  
										   }
									   } catch (Throwable e) {
										   e.printStackTrace();
									   }
								   }else if(which == DialogAction.NEGATIVE){
									   closeGameActive();
								   }
							   }
						   });
					   }
				   }
				   break;
			   default:

				   if(controller!=null) {
					controller.onRequestPermissionResult(this,requestCode,permissions,grantResults);
					}
				   break;
		   }
	   }

	/**
	 * With no network it reports retLoginError code 1. Otherwise it launches
	 * SwitchsToGmailLoginActivity with the isSwitch extra and uses the login or bind request code,
	 * whose non-OK results onActivityResult turns into code 5.
	 */
	public void selectGoogleAccount(boolean bLogin)
    {
		bGmailIsLogin = bLogin;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
		    	try{
		    		if(!DeviceUtil.isNetworkConnected(s_Instance)){
						s_Instance.getJniCall().retLoginError(1,AccountHelper.C_GOOGLE_PLAY,"");
						return;
					}

					Intent intent = new Intent();
					intent.putExtra("isSwitch",bGmailIsLogin);

                    if(bGmailIsLogin){
                    	intent.setClass(s_Instance, SwitchsToGmailLoginActivity.class);
                        s_Instance.startActivityForResult(intent, REQ_SIGN_IN_REQUIRED_Login);
					}
                    else{
						intent.setClass(s_Instance, SwitchsToGmailLoginActivity.class);
                        s_Instance.startActivityForResult(intent, REQ_SIGN_IN_REQUIRED_Bind);
					}
		    		
		    	}catch(Throwable e){
		            e.printStackTrace(); 
		        }
            }
        });
    }

	/**
	 * The listener is attached with onAny, so it receives every button press and must check which
	 * button was pressed. Touching outside the dialog does not dismiss it.
	 */
	public void ShowMessageBox(int nIDMsg,int nIDText, int nIDNegativeText,MaterialDialog.SingleButtonCallback listener){
		//nIDNegativeText
		//如果设为0.即不显示negativetext
		MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this)
				.iconRes(R.drawable.icon)
				.title(getString(R.string.Note)).titleColor(Color.BLACK)
				.content(getString(nIDMsg))
				.backgroundColor(Color.WHITE).contentColor(Color.BLACK)
				.positiveText(getString(nIDText)).canceledOnTouchOutside(false)
				.onAny(listener);	

		if(nIDNegativeText != 0)
		{
			Log.v("log---","negative");
			dialogBuilder.negativeText(getString(nIDNegativeText));
		}

		dialogBuilder.show();
	}
	
	public String getSecretKey(){
		return GPCConfigurationManager.sharedInstance().configuration().getSecretKey();
	}

	/**
	 * The callback runs on the ExcutorUtils executor, so a successful result is moved to the UI
	 * thread. A valid Google ID token starts productHelper.initPayV2. A parse failure or any
	 * request error reports retBuyProduct(4, 0L, 0). Credentials of other types do nothing.
	 */
	public void signIn(){
		GetSignInWithGoogleOption signInOption = new GetSignInWithGoogleOption.Builder("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
				.build();
		GetCredentialRequest request = new GetCredentialRequest.Builder().addCredentialOption(signInOption).build();
		CancellationSignal cancellationSignal = new CancellationSignal();
		CredentialManager.create(this).getCredentialAsync(this, request, cancellationSignal, ExcutorUtils.instanceExecutor(),
				new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
			@Override
			public void onResult(GetCredentialResponse response) {
				runOnUiThread(() -> {
					Credential credential = response.getCredential();
					if ("com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL".equals(credential.getType())) {
						try {
							// throws if the credential data is not a valid Google ID token
							GoogleIdTokenCredential.createFrom(credential.getData());
							Log.d(LOG_TAG, "Google login: GoogleIdToken received");
							productHelper.initPayV2();
						} catch (Exception e) {
							Log.e(LOG_TAG, "Google login: failed: " + e.getMessage());
							s_Instance.getJniCall().retBuyProduct(4, 0L, 0);
						}
					}
				});
			}

			@Override
			public void onError(GetCredentialException e) {
				Log.e(LOG_TAG, "Google login: failed: " + e.getMessage());
				s_Instance.getJniCall().retBuyProduct(4, 0L, 0);
			}
		});
	}

	/**
	 * Both outcomes store the config and server time, then converge on initFinishCallBack.
	 */
	public class AppConfInitFinish implements Kungfu.GPCAppConfListener {

		/**
		 * Sets the AppsFlyer customer user id on the UI thread, for example game id 1051 gives
		 * {"g_id":"1051"}. It then installs the session-expiry handler, starts OperationsSDK and
		 * ad consent, and finally tells native code that initialization finished.
		 */
		public void initFinishCallBack(){
			Log.v("log---","GPCSDK initFinishCallBack");

			col.this.runOnUiThread(new Runnable() {
				public void run() {
					try{
						String sCustomerUserId;
						sCustomerUserId = "{\"g_id\":\""+ GPCSDK.kungfu().getGameId()+"\"}";
						AppsFlyerLib.getInstance().setCustomerUserId(sCustomerUserId);
					}catch(Throwable e){
						e.printStackTrace();
					}
				}
			});

			GPCSDK.kungfu().getPreparedAccountManagementGuideline().setAccountManagementGuidelineDelegate(new GPCAccountManagementGuidelineDelegate() {
				@Override
				public void onSessionExpired(GPCSession gpcSession) {
					// An expired session is invalidated first, then reported to native code as
					// login error 6.
					GPCSessionManager.sharedInstance().invalidateCurrentSession();

					getJniCall().retLoginError(6,1,"");
				}
			});

			initOperationsSDK();

			RewardAdManager.getInstance().InitConsentRequest();

			getJniCall().iggSDKInitFinishCallBack();
		}

		@Override
		public void onFailback(GPCPrimaryAppConfigBackup backup, GPCEasternStandardTime serverTime) {
			// A backup config is used when present. Without one, both static fields are cleared to
			// null.
			if(backup!=null){
				m_appconfig = backup.appConf;
				m_serverTime = serverTime;
			}
			else{
				m_appconfig = null;
				m_serverTime = null;
			}

			initFinishCallBack();
		}

		@Override
		public void onInitialized(GPCPrimaryAppConfig appConfig, GPCEasternStandardTime serverTime) {
			m_appconfig = appConfig;
			m_serverTime = serverTime;

			initFinishCallBack();
		}
	}
	
	/**
	 * Ignores both app config outcomes, so nothing runs after loading.
	 */
	public class NoneAppConfInitFinish implements Kungfu.GPCAppConfListener {
		
		@Override
		public void onFailback(GPCPrimaryAppConfigBackup backup, GPCEasternStandardTime serverTime) {
				
		}

		@Override
		public void onInitialized(GPCPrimaryAppConfig appConfig, GPCEasternStandardTime serverTime) {
				
		}
	}

	
	/**
	 * Static, and set by AppConfInitFinish. They are null before loading finishes or after a
	 * failback without a backup.
	 */
	public static GPCPrimaryAppConfig m_appconfig = null;
	public static GPCEasternStandardTime m_serverTime = null;

	private static final int    MY_PERMISSIONS_DOWNLOADXAPK_CONTACTS = 110;
	/**
	 * Returns true only when the package com.android.vending appears among the installed packages
	 * that getInstalledPackages returns.
	 */
	public boolean isMarketInstall() {
		PackageManager packageManager = s_Instance.getPackageManager();
		List<PackageInfo> installedPkgs = packageManager.getInstalledPackages(0);

		List<String> pkgNames = new ArrayList<String>();
		if (installedPkgs != null) {
			for (PackageInfo packageInfo : installedPkgs) {
				pkgNames.add(packageInfo.packageName);
			}
		}

		if(pkgNames.contains("com.android.vending")){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * A null or empty id maps to AD_UNIT_TEST_ID, the same key createRewardedAdItem uses, so
	 * lookups and creations agree. Returns null for a unit never created.
	 */
	private RewardedAdItem getRewardedAdItem(String adUnitID){
		if(adUnitID == null || adUnitID.isEmpty())
			adUnitID = AD_UNIT_TEST_ID;

		if (mRewardedAdItems.containsKey(adUnitID))
			return mRewardedAdItems.get(adUnitID);
		else
			return null;
	}

	/**
	 * Stores a fresh item that is not loading, replacing any item already kept under that key.
	 */
	private RewardedAdItem createRewardedAdItem(String adUnitID){
		if(adUnitID == null || adUnitID.isEmpty())
			adUnitID = AD_UNIT_TEST_ID;

		RewardedAdItem item = new RewardedAdItem();
		item.mAdUnitID = adUnitID;
		item.mIsLoadingAdVideo = false;
		mRewardedAdItems.put(adUnitID, item);
		return item;
	}

	private final String AD_UNIT_TEST_ID = "ca-app-pub-0000000000000000/0000000000";
	/**
	 * Keeps one item per ad unit id, reused across repeated loads and shows.
	 */
	private Map<String,RewardedAdItem> mRewardedAdItems = new HashMap<>();

	/**
	 * Reuses or creates the unit's item, overwrites its placement id and starts loading. For
	 * example, loadRewardedAd(null, "p") stores the item under the default key.
	 */
	public void loadRewardedAd(String adUnitID,String placementID){
		if(adUnitID == null || adUnitID.isEmpty())
			adUnitID = AD_UNIT_TEST_ID;

		RewardedAdItem item = getRewardedAdItem(adUnitID);
		if(item == null)
			item = createRewardedAdItem(adUnitID);

		item.setPlacementID(placementID);

		Log.d("MobileAds","loadRewardedAd unit id:" + item.mAdUnitID);

		item.loadAd(this);
	}

	public void setAdmobUnitID(String adUnitID,String placementID){
		if(adUnitID == null || adUnitID.isEmpty())
			adUnitID = AD_UNIT_TEST_ID;

		Log.d("MobileAds","setAdmobUnitID : " + adUnitID);
		loadRewardedAd(adUnitID,placementID);
	}

	/**
	 * An unknown unit does nothing. A known unit without a loaded ad starts a new load with an
	 * empty placement and returns, so native code has to call again once the ad is ready.
	 */
	public void showRewardedVideo(String adUnitID) {
		RewardedAdItem item = getRewardedAdItem(adUnitID);
		if(item == null)
			return;

		if(item.mVideoRewardedAd == null){
			loadRewardedAd(adUnitID, "");
			Log.d("MobileAds","The rewarded ad wasn't ready yet.");
			return;
		}

		item.showAd(this);
	}

	public void addAdTestDeviceID(String id){
		RewardAdManager.getInstance().InitRequestConfiguration(id);
	}

	private PermissionsController controller = null;

	/**
	 * Does nothing without a controller or when notifications are already allowed. A grant reports
	 * retNotifyPermission(2); the other outcomes are only logged.
	 */
	public void _requestNotifyPermission(){
		if(controller == null)
			return;

		if(controller.hasPostNotificationsPermission(this))
			return;

		controller.requestPostNotificationsPermission(this, new OnRequestPermissionResultListener(){

			@Override
			public void onPermissionGranted(){
				s_Instance.getJniCall().retNotifyPermission(2);
			}

			@Override
			public void onPermissionDenied(){
				Log.d("log---","onPermissionDenied");
			}

			@Override
			public void onPermissionDeniedAndNoAsked(){
				Log.d("log---","onPermissionDeniedAndNoAsked");
			}

			@Override
			public void onGotoPermissionSettingPage(){
				Log.d("log---","onGotoPermissionSettingPage");
			}
		}, new OnShowPermissionCustomNotificationUI(){
			// Sends native code one semicolon-joined string, "title;request text;cancel;grant",
			// with type 1. For example "Notice;Allow alerts?;No;Yes".
			public void showRequestNotificationUI(OnPermissionCustomUIOperationListener listen){
				Log.d("log---","showRequestNotificationUI");
				m_PermissionCustomUIOperationListener = listen;
				String	txt = controller.getPostNotificationsPermissionText().getTitle();
				txt +=';';
				txt += controller.getPostNotificationsPermissionText().getRequestPermissionText();
				txt +=';';
				txt += controller.getPostNotificationsPermissionText().getCancelBtn();
				txt +=';';
				txt += controller.getPostNotificationsPermissionText().getGrantBtn();
				s_Instance.getJniCall().retShowNotifyPermissionDialog(1,txt);
			}
			// Type 2 carries "title;settings text;known button;settings button" for the case where
			// the system will no longer prompt.
			public void showNoAskedNotificationUI(OnPermissionCustomUIOperationListener listen) {
				Log.d("log---","showNoAskedNotificationUI");
				m_PermissionCustomUIOperationListener = listen;
				String	txt = controller.getPostNotificationsPermissionText().getTitle();
				txt +=';';
				txt += controller.getPostNotificationsPermissionText().getToSettingPageText();
				txt +=';';
				txt += controller.getPostNotificationsPermissionText().getKnownBtn();
				txt +=';';
				txt += controller.getPostNotificationsPermissionText().getSettingBtn();
				s_Instance.getJniCall().retShowNotifyPermissionDialog(2,txt);
			}
		});



	}

	/**
	 * A result of 1 clicks the negative button and 2 clicks the positive button; other values are
	 * ignored. The stored listener is kept for later calls.
	 */
	public void _setNotifyPermissionResult(int iResult){
		if(m_PermissionCustomUIOperationListener!=null){
			if(1==iResult){
				m_PermissionCustomUIOperationListener.onNegativeClick();
			}else if(2==iResult){
				m_PermissionCustomUIOperationListener.onPositiveClick();
			}
		}
	}
	
	/**
	 * Registers the alarm receiver before opening the settings screen, so a change made there is
	 * delivered to it. Any failure is swallowed.
	 */
	public void _showExactAlarmPanel(){
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
		{
			try
			{
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction("android.app.action.SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED");
				s_Instance.registerReceiver(mHandleAlarmReceiver, intentFilter, Context.RECEIVER_EXPORTED);
				Intent intent = new Intent(android.provider.Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
				s_Instance.startActivity(intent);
			}catch(Throwable e){
			}
		}	
	}

	/**
	 * Uses the same codes as the alarm receiver: 0 below Android 12, 1 when exact alarms are
	 * allowed, 2 when they are not.
	 */
	public int _getExactAlarmState(){
		int state = 0;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
		{
			AlarmManager am = (AlarmManager)s_Instance.getSystemService(Context.ALARM_SERVICE);
			
			Boolean canScheduleExactAlarms = am.canScheduleExactAlarms();
			state = 2;
			if (canScheduleExactAlarms) {
				state = 1;
			}
		}
		Log.v("log---", "_getExactAlarmState: " + state );
		return state;
	}

	/**
	 * Copies the stream in 8192-byte chunks until read returns -1. It does not close the stream;
	 * reinitializeGPCSDK closes it with try-with-resources.
	 */
	public static byte[] readAll(InputStream input) throws IOException {
			ByteArrayOutputStream output = new ByteArrayOutputStream(); 
			byte[] buffer = new byte[8192]; 
			for (;;) {
				int n = input.read(buffer); 
				if (n == -1)
					break;
				output.write(buffer, 0, n);
			}
			return output.toByteArray(); 
	}


	public void runInstallReport(View view) {
	}

	public void registerPush(){
	}

	public void unregisterPush(){
	}
	
    /**
     * Registers only when no receiver is held. Together with the nulling in
     * unregisterNetStateListener, this keeps resume and pause cycles from registering twice.
     */
    protected void registerNetStateListener(){
		if (mNetReceiver == null) {
			mNetReceiver = new NetReceiver();
			IntentFilter filter = new IntentFilter(android.net.wifi.WifiManager.WIFI_STATE_CHANGED_ACTION);
			filter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
			com.ApiModelHelper.registerReceiver(this, mNetReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		}
    }
    
    protected void unregisterNetStateListener(){
		if (mNetReceiver != null) {
			unregisterReceiver(mNetReceiver);
			mNetReceiver = null;
		}
    }

	public void showMediationTestSuite(){
	}

	public void isloadedRewardedVideo(){
	}

	private AchievementsClient mAchievementsClient = null;
	private GamesSignInClient mGamesSignInClient = null;

	/**
	 * Creating the achievements client here is what enables showAchievements and
	 * unlockAchievement. Native code then receives code 3.
	 */
	private void onPlayGamesSignedIn() {
		mAchievementsClient = PlayGames.getAchievementsClient(this);
		s_Instance.getJniCall().RetAchievementErr(3);
	}

	/**
	 * A successful but unauthenticated sign-in reports code 2, and an authenticated one goes to
	 * onPlayGamesSignedIn. A failed task is only logged, so native code receives no code.
	 */
	private void startPlayGamesSignIn() {
		if (mGamesSignInClient == null) {
			return;
		}

		mGamesSignInClient.signIn().addOnCompleteListener(task -> {
			if (task.isSuccessful()) {
				if( !task.getResult().isAuthenticated() ){
					s_Instance.getJniCall().RetAchievementErr(2);
				}else{
					onPlayGamesSignedIn();
				}
			} else {
				Log.e("startPlayGamesSignIn", "err:"+task.getException() );
			}
		});
	}

	/**
	 * Any status other than SUCCESS, such as SERVICE_MISSING, returns false.
	 */
	private boolean isHaveGPSApi(){
		GoogleApiAvailability api = GoogleApiAvailability.getInstance();
		int status = api.isGooglePlayServicesAvailable(this);
		if (status == ConnectionResult.SUCCESS){
			return true;
		}
		return false;
	}
	
}
