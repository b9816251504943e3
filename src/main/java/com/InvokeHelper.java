/*
 * Bridges calls from native game code into Java: static methods forward to the game activity
 * stored by init, ad and analytics helpers, agreement flows and the GPC SDK. init must run first.
 * It stores the game object, prepares app rating, agreement signing and the translator, and starts
 * an asynchronous advertising-ID lookup whose result later feeds getDeviceID and sendOnceAFEvent.
 * Most entry points return quietly while GameInstance is null and post their work with
 * runOnUiThread, so it runs on the main thread whichever thread called. Methods declared native
 * are implemented in the loaded native library.
 */
package com;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.garbelix.operations.OperationsSDK;
import com.garbelix.operations.utils.ExcutorUtils;
import com.garbelix.sdk.GPCSDK;
import com.garbelix.sdk.apprating.GPCAppRating;
import com.garbelix.sdk.apprating.GPCAppRatingResultListener;
import com.garbelix.sdk.apprating.GPCMinimizedAppRating;
import com.garbelix.sdk.apprating.GPCStandardAppRating;
import com.garbelix.sdk.apprating.bean.GPCAppRatingStatus;
import com.garbelix.sdk.error.GPCException;
import com.garbelix.sdk.kit.listener.GPCOnPreparedListener;
import com.garbelix.util.DeviceUtil;
import com.syvitia.android.conquerors.GPCAgreementHelper;
import com.syvitia.android.conquerors.GPCHelper;
import com.syvitia.android.conquerors.RewardAdManager;
import com.syvitia.android.conquerors.col;

import java.util.Locale;

public class InvokeHelper {
  private static final String TAG = "InvokeHelper-";

  /**
   * Set together with mPlayerName by initWeGamers, and only while GameInstance is non-null.
   */
  private static String mPlayerId;
  private static String mPlayerName;
  /**
   * Static so that every static entry point shares the one game object; it stays null until init
   * runs.
   */
  public static col GameInstance;

  static InvokeHelper s_Instance;

  public InvokeHelper() {
  }

  /**
   * Creates the instance on the first call and returns the same one afterwards; beginSoundRecord
   * and endSoundRecord route through it.
   */
  public static InvokeHelper sharedInstance() {
    if (s_Instance == null) {
      s_Instance = new InvokeHelper();
    }

    return s_Instance;
  }

  public static void onWeGamersCheckNessage() {

  }

  public static void onWeGamersView() {
  }

  /**
   * Implemented in native code; the library that provides it must be loaded before Java calls it,
   * or the call fails with UnsatisfiedLinkError.
   */
  public static native void setDownloadProgress(long wDownloadedSize, long wTotalSize);

  public static native void setDownloadState(int wDownloadState, int error_code);

  public void init(col gameCenter) {
    GameInstance = gameCenter;

    // Each prepare call only logs the SDK's base error code on failure; GotoAppStore later uses
    // the rating prepared here.
    GPCSDK.kungfu().prepareAppRating(new GPCOnPreparedListener() {
      @Override
      public void onPrepared(GPCException error) {
        if (error.isOccurred()) {
          Log.v("prepareAppRating:", error.getBaseErrorCode());
        }
      }
    });
    GPCSDK.kungfu().prepareAgreementSigning(new GPCOnPreparedListener() {
      @Override
      public void onPrepared(GPCException error) {
        if (error.isOccurred()) {
          Log.v("AgreementSigning:", error.getBaseErrorCode());
        }
      }
    });

    GPCSDK.kungfu().prepareTranslator(new GPCOnPreparedListener() {
      @Override
      public void onPrepared(GPCException error) {
        if (error.isOccurred()) {
          Log.v("prepareTranslator:", error.getBaseErrorCode());
        }
      }
    });

    // Started last so that GameInstance is already set when the background task reads it.
    generateDeviceID();

  }

  /**
   * Null until the advertising-ID task finishes, and set back to null if the lookup threw or
   * returned no info, so a later init tries again.
   */
  private static String sDeviceID;

  private void generateDeviceID() {
    if (sDeviceID != null) {
      return;
    }
    // The advertising-ID lookup runs on ExcutorUtils' background executor. The result is written
    // back on the UI thread, where col.setDeviceInfo refreshes device info after sDeviceID
    // changes.
    ExcutorUtils.execute(() -> {
      String adid = null;
      try {
        final AdvertisingIdClient.Info idInfo =
            DeviceUtil.getAdvertisingIdInfo(GameInstance);
        if (idInfo != null) {
          adid = idInfo.getId();
        }


      } catch (Throwable exception) {
        exception.printStackTrace();
      }

      // Copied into a final local so the UI-thread Runnable can capture it.
      final String sAdValue = adid;
      GameInstance.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          sDeviceID = sAdValue;
          //update device info
          col.setDeviceInfo();
          Log.v("generateDeviceID", "sDeviceID:" + sAdValue);
        }
      });
    });
  }

  /**
   * Returns an empty string, never null, before init or before the lookup completes, so callers
   * can concatenate or compare the result directly.
   */
  public static String getDeviceID() {
    if (GameInstance == null) {
      return "";
    }

    String devID = sDeviceID;
    if (devID == null) {
      return "";
    }

    return devID;
  }

  /**
   * Fixed flags: of these three, only IsDinarApk returns true.
   */
  public static boolean IsChuanYinApk() {
    return false;
  }

  public static boolean IsDinarApk() {
    return true;
  }

  public static boolean IsHuaWeiApk() {
    return false;
  }

  /**
   * Falls back to an empty string if reading the default locale throws.
   */
  public static String getCountry() {
    try {
      return Locale.getDefault().getCountry();
    } catch (Throwable exception) {
      exception.printStackTrace();
    }
    return "";
  }

  public static void onInviteClicked(String lang, String inviteHint, String inviteHtml) {
    GameInstance.inviteFriends(lang, inviteHint, inviteHtml);
  }

  public static void onMoreAppShareClicked(final String text, final String imageName,
      final String url) {
    GameInstance.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        try {
          GameInstance.moreAppShare(text, imageName, url);
        } catch (Throwable e) {
          e.printStackTrace();
        }
      }
    });
  }

  /**
   * starColService runs only when the game object exists, but col.closeGameActive is called in
   * every case.
   */
  public static void ExitGame() {
    Log.v("exit game", "exit, game");
    if (GameInstance != null) {
      GameInstance.starColService();
    }
    col.closeGameActive();
  }

  public static String getObbPaths() {
    return GameInstance.getObbPaths();
  }

  public static void c_RequestApkExpansionDownload() {
    GameInstance.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        GameInstance.RequestApkExpansionDownload();
      }
    });
  }


  /**
   * The event arrays are handed to AppEvent unchanged; the send is deferred to the UI thread, so
   * it may happen after this returns.
   */
  public static void sendAdEvent(final int nRewardType, final String nEventName,
      final String[] nEventValue) {
    GameInstance.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        AppEvent.sharedInstance().sendEvent(nRewardType, nEventName, nEventValue);
      }
    });
  }

  public static void sendRewardAdEvent(final int nRewardType, final String nEventName,
      final String nAdClickKey, final String[] nEventValue, final String[] nAdClickValue) {
    GameInstance.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        AppEvent.sharedInstance()
            .sendRewardedADEvent(nRewardType, nEventName, nAdClickKey, nEventValue, nAdClickValue);
      }
    });
  }

  public static void c_sendOnceAFEvent(final String eventKey, final String eventValue) {
    GameInstance.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        sendOnceAFEvent(eventKey, eventValue);
      }
    });
  }

  /**
   * Marks sent events in the SharedPreferences file "AF_Event_file", keyed by event name. Example:
   * a first call ("level5", "") with device ID "abc" sends ["abc"] with reward type 1 and stores
   * "abc"; any later call with "level5" finds a non-empty value and sends nothing.
   */
  public static void sendOnceAFEvent(final String nEventName, final String nEventValue) {

    try {

      SharedPreferences pref =
          GameInstance.getSharedPreferences("AF_Event_file", Context.MODE_PRIVATE);
      String eventValue = pref.getString(nEventName, "");

      // only sent once per event name
      if (eventValue.isEmpty() || eventValue == "") {

        String value = nEventValue;
        // An empty caller value is replaced by the device ID. If that is still empty, an empty
        // string is stored, so the event is sent again on the next call.
        if (value.isEmpty() || value == "") {
          value = getDeviceID();
          value = value == null ? "" : value;
        }
        Log.v("sendAFEvent", nEventName + ":" + value);
        String[] nEventValues = { value };
        AppEvent.sharedInstance().sendEvent(1, nEventName, nEventValues);

        SharedPreferences.Editor editor = pref.edit();
        editor.putString(nEventName, value);
        // commit writes synchronously, so the sent mark is on disk before this method returns.
        editor.commit();
      }
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
  }

  /**
   * Any exception from the connectivity check is swallowed and reported as not connected.
   */
  public static boolean IsNetworkConnected() {
    try {
      if (GameInstance != null) {
        return DeviceUtil.isNetworkConnected(GameInstance);
      }
    } catch (Throwable e) {
    }

    return false;
  }

  public static boolean IsWifiConnected() {
    try {
      if (GameInstance != null) {
        WifiManager wifiManager = (WifiManager) GameInstance.getApplication().
            getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The result is WifiManager.isWifiEnabled, that is, whether the Wi-Fi radio is switched
        // on.
        boolean wifiEnable = wifiManager.isWifiEnabled();
        if (wifiEnable) {
          Log.e(TAG, "IsWifiConnected: 当前Wifi可用");
        } else {
          Log.e(TAG, "IsWifiConnected: 当前Wifi不可用");

        }
        return wifiEnable;
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Returns false without requesting anything when init has not run.
   */
  public static boolean requestAndroidPermissions() {

    if (GameInstance != null) {
      return GameInstance.requestAndroidPermissions();
    }

    return false;

  }

  public static void initWeGamers(final String playerId, final String playerName) {
    if (GameInstance == null) {
      return;
    }

    mPlayerId = playerId;
    mPlayerName = playerName;
  }

  public static boolean hasGoogleAccount() {
    return true;
  }

  /**
   * Returned as a literal rather than read from the context, so it must be kept equal to the
   * application ID by hand.
   */
  public static String getAndroidPackageName() {
    return "com.syvitia.android.conquerors";
  }

  public static void GotoAppStore() {
    if (GameInstance == null) {
      return;
    }

    GameInstance.runOnUiThread(() -> {
      // Uses the rating prepared in init. The SDK picks standard mode, which calls like, or
      // minimized mode, which calls goRating; both receive the game activity.
      GPCAppRating preparedAppRating =
          GPCSDK.kungfu().getPreparedAppRating();
      preparedAppRating.requestReview(new GPCAppRating.GPCRequestReviewListener() {
        @Override public void onStandardModeEnabled(GPCStandardAppRating preparedStandardAppRating) {
          preparedStandardAppRating.like(GameInstance, new GPCAppRatingResultListener() {
            @Override public void onComplete(@NonNull
            GPCException e) {
            }
          });
        }

        @Override
      public void onMinimizedModeEnabled(GPCMinimizedAppRating gpcMinimizedAppRating) {
          gpcMinimizedAppRating.goRating(GameInstance, new GPCAppRatingResultListener() {
              @Override public void onComplete(@NonNull GPCException e) {
                if (e.isOccurred()) {
                  if (TextUtils.equals(e.getCode(), "310104")) {
                  }
                }
              }
            });
          }

        @Override
        public void onError(@NonNull GPCException e) {
          // Errors from the review request are only logged.
          Log.v(TAG, e.getBaseErrorCode());
        }

        @Override
      public void onDisabled(@NonNull GPCAppRatingStatus gpcAppRatingStatus) {
          }
      });
    });
  }

  public void _beginSoundRecord() {

  }

  public void _endSoundRecord() {

  }

  public native void onEndSoundRecord();

  public static void setSoundRecordLength(int nValue) {

  }

  public static void setSoundRecordFileName(String strFullName) {

  }

  /**
   * V1 agreement calls here go through GPCAgreementHelper.getV1() and the V2 ones below through
   * getV2(); each is posted to the UI thread only after init.
   */
  public static void showAgreement(int nAgreementFlag) {

    if (GameInstance == null) {
      return;
    }

    GameInstance.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        GPCAgreementHelper.getV1().showAgreement(nAgreementFlag, GameInstance);
      }
    });
  }

  public static void agreeAgreement() {
    if (GameInstance == null) {
      return;
    }

    GameInstance.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        GPCAgreementHelper.getV1().agreeAgreement();
      }
    });
  }

  public static void requestAgreement() {
    if (GameInstance == null) {
      return;
    }

    GameInstance.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        GPCAgreementHelper.getV1().requestAgreement(GameInstance);
      }
    });
  }

  public static void presignedAgreementV2(int agreementFlag, String[] outgoingData,
      String[] diaIdsSecret) {
    if (GameInstance == null) {
      return;
    }
    GameInstance.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        GPCAgreementHelper.getV2().presignedAgreement(agreementFlag, outgoingData, diaIdsSecret);
      }
    });
  }

  public static void agreeAgreementV2() {

    if (GameInstance == null) {
      return;
    }

    GameInstance.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        GPCAgreementHelper.getV2().agreeAgreement();
      }
    });
  }

  public static void requestAgreementConsentV2() {

    if (GameInstance == null) {
      return;
    }

    GameInstance.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        GPCAgreementHelper.getV2().requestAssignedAgreements();
      }
    });
  }

  public static void updateAgreementConsentV2(String[] outgoingData, String[] diaIdsSecret) {

    if (GameInstance == null) {
      return;
    }

    GameInstance.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        GPCAgreementHelper.getV2().updateUserAgreementConsent(outgoingData, diaIdsSecret);

      }
    });
  }

  /**
   * When RECORD_AUDIO is not yet granted, this asks for it with request code 1 and returns false.
   * The answer arrives asynchronously, so callers must check again later instead of waiting on
   * this call.
   */
  public static boolean hasSoundRecordPermission() {

    //请求权限
    if (ContextCompat.checkSelfPermission(GameInstance, Manifest.permission.RECORD_AUDIO)
        != PackageManager.PERMISSION_GRANTED) {

      ActivityCompat.requestPermissions(GameInstance,
          new String[] { Manifest.permission.RECORD_AUDIO }, 1);
      return false;
    }
    return true;
  }

  public static void beginSoundRecord() {
    sharedInstance()._beginSoundRecord();
  }

  public static void endSoundRecord() {
    sharedInstance()._endSoundRecord();
  }

  public static void playAdVideo(String adUnit) {
    if (GameInstance == null) {
      return;
    }
    GameInstance.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // The ad unit string is passed straight through to the game activity.
        GameInstance.showRewardedVideo(adUnit);
      }
    });
  }

  public static void setAdmobUnitID(String sAppID, String sAdmobID) {
    if (GameInstance == null) {
      return;
    }

    GameInstance.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        GameInstance.setAdmobUnitID(sAppID, sAdmobID);
      }
    });
  }

  public static void addAdTestDeviceID(String sTestDeviceID) {
    if (GameInstance == null) {
      return;
    }

    GameInstance.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        GameInstance.addAdTestDeviceID(sTestDeviceID);
      }
    });
  }

  public static void checkAdVideoStatus() {
    if (GameInstance == null) {
      return;
    }

    GameInstance.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        GameInstance.isloadedRewardedVideo();
      }
    });
  }

  public static void showMediationTestSuite() {
    if (GameInstance == null) {
      return;
    }

    GameInstance.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        GameInstance.showMediationTestSuite();
      }
    });
  }

  public static void loadRewardedAd(String sAdId) {

    if (GameInstance == null) {
      return;
    }
    GameInstance.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Only the ad ID comes from the caller; the second argument is always an empty string.
        GameInstance.loadRewardedAd(sAdId, "");
      }
    });
  }

  public static void delAccount() {

    if (GameInstance == null) {
      return;
    }

    GameInstance.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        OperationsSDK.sharedInstance().ticketService().showClosingAccount(GameInstance);
      }
    });
  }

  /**
   * Returns an empty string before init instead of calling into the game object.
   */
  public static String getInviteID() {

    if (GameInstance == null) {
      return "";
    }

    return GameInstance.getInviteIggId();

  }

  public static void setInviteID(String sInviteId) {

    if (GameInstance == null) {
      return;
    }

    GameInstance.setInviteIggId(sInviteId);

  }

  /**
   * Unlike most entry points here, this has no GameInstance check and reads the UDID straight from
   * the SDK.
   */
  public static String getUDID() {
    return GPCSDK.kungfu().UDID();
  }

  /**
   * Day events go through AppEvent on the UI thread, like the other event senders.
   */
  public static void sendLoginDayEvent(final int nDay) {
    if (GameInstance == null) {
      return;
    }

    GameInstance.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        AppEvent.sharedInstance().sendDayEvent(nDay);
      }
    });
  }

  public static void showAdConsentDialog() {
    if (GameInstance == null) {
      return;
    }

    GameInstance.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        RewardAdManager.getInstance().showPrivacyOptionsForm();
      }
    });
  }

  public static void uploadAvatar() {

    if (GameInstance == null) {
      return;
    }

    GameInstance.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        GPCHelper.UploadAvatar();
      }
    });
  }

  public static void checkUploadAvatar(String filePath) {
    if (GameInstance == null) {
      return;
    }

    GameInstance.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        GPCHelper.CheckUploadAvatar(filePath);
      }
    });
  }

  public static void downloadAvatar(String resId, String outPath) {
    if (GameInstance == null) {
      return;
    }

    GameInstance.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        GPCHelper.DownloadAvatar(resId, outPath);
      }
    });
  }

  public static void requestNotifyPermission() {
    if (GameInstance == null) {
      return;
    }

    GameInstance.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        GameInstance._requestNotifyPermission();
      }
    });
  }

  /**
   * The cancel flag is forwarded unchanged to the game activity on the UI thread.
   */
  public static void setNotifyPermissionResult(final int nCancel) {
    if (GameInstance == null) {
      return;
    }

    GameInstance.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        GameInstance._setNotifyPermissionResult(nCancel);
      }
    });

  }

  public static void showExactAlarmPanel() {
    if (GameInstance == null) {
      return;
    }

    GameInstance.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        GameInstance._showExactAlarmPanel();
      }
    });

  }

  public static void checkGamePlayState() {
    if (GameInstance == null) {
      return;
    }

    GameInstance.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        GameInstance.checkGamePlayState();
      }
    });
  }

  public static void unlockAchievement(String strID) {
    if (GameInstance == null) {
      return;
    }

    GameInstance.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        GameInstance.unlockAchievement(strID);
      }
    });
  }

  /**
   * Returns quietly before init; otherwise the game activity shows achievements on the UI thread.
   */
  public static void showAchievements() {
    if (GameInstance == null) {
      return;
    }

    GameInstance.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        GameInstance.showAchievements();
      }
    });
  }
}
