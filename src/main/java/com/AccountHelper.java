/*
 * Connects the game's native layer to the account SDK. Native code calls these static methods, and
 * most of them post their work to the UI thread of the col instance stored by init. They then run
 * an SDK login, switch, bind or query, and answer through GameInstance.getJniCall() with a success
 * report, a switch-result code or a numeric error code. changeLoginType maps SDK login types to
 * the C_ integer codes that both the native side and the binding-status array use. Switching takes
 * two steps: a check reports a result code (and, for third-party accounts, stores the profile in
 * m_profile), then agreeSwitchAccont acts on the chosen mode and reports the outcome through
 * _callGameSwitchAccount. init must run before any method that uses GameInstance.
 */
package com;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.garbelix.sdk.GPCSDK;
import com.garbelix.sdk.GPCSDKConstant;
import com.garbelix.sdk.account.GPCLoginDelegate;
import com.garbelix.sdk.account.GPCSession;
import com.garbelix.sdk.account.GPCSessionManager;
import com.garbelix.sdk.account.bean.GPCThirdPartyAuthorizationProfile;
import com.garbelix.sdk.accountmanagementguideline.GPCAccountManagementGuideline;
import com.garbelix.sdk.accountmanagementguideline.GPCAccountManagerGuidelineCompatProxy;
import com.garbelix.sdk.accountmanagementguideline.bindscene.GPCThirdPartyAccountBindingScene;
import com.garbelix.sdk.accountmanagementguideline.loginscene.GPCGuestLoginScene;
import com.garbelix.sdk.accountmanagementguideline.loginscene.GPCThirdPartyAccountLoginScene;
import com.garbelix.sdk.accountmanagementguideline.valueobject.GPCUserBindingProfile;
import com.garbelix.sdk.accountmanagementguideline.valueobject.GPCUserProfile;
import com.garbelix.sdk.error.GPCException;
import com.garbelix.sdk.kit.listener.GPCOnPreparedListener;
import com.garbelix.sdk.kit.listener.GPCQuickLoginListener;
import com.garbelix.sdk.risk.GPCRiskManagement;
import com.garbelix.sdk.risk.listener.GPCGetCachedRegionListener;
import com.garbelix.util.DeviceUtil;
import com.syvitia.android.conquerors.GPCAgreementHelper;
import com.syvitia.android.conquerors.col;

import java.util.ArrayList;
import java.util.List;

/**
 * All members are static, so one account context (instance, saved profile, last login type) is
 * shared by the whole process, and every callback below reads and writes the same fields.
 */
public class AccountHelper {
    /**
     * Integer login codes sent to native code. changeLoginType produces them, and retLoadUser uses
     * them as indices into a ten-slot status array, so every code must stay between 0 and 9.
     */
    public static final int C_LOGIN_NONE = 0;
    public static final int C_GUEST = 1;
    public static final int C_GOOGLE_PLAY = 2;
    public static final int C_GPC = 3;
    public static final int C_FACEBOOK = 4;
    public static final int C_GAME_CENTER = 5;
    public static final int C_WeChat = 6;
    public static final int C_TWITTER = 7;
    public static final int C_MAIL = 8;
    private static final String TAG = "AccountHelper-";
    /**
     * Third-party profile saved by a successful _switchLoginByThirdAccount check and read by
     * agreeSwitchAccont for types other than guest and C_GPC. It is not cleared after use, so a
     * later agree call works on the last profile that passed a check.
     */
    private static GPCThirdPartyAuthorizationProfile m_profile;
    private static int nConfigType;
    private static col GameInstance;
    /**
     * C_ code of the most recent session recorded by the autoLogin callbacks or by
     * _callGameSwitchAccount. getLastLoginType returns it, and _callGameSwitchAccount also uses it
     * as the type in its error reports.
     */
    private static int nLastLoginType;
    /**
     * autoLogin writes this before posting its runnable. The runnable reads the field, not the
     * argument, at the moment it runs on the UI thread.
     */
    private static boolean bExpiredSession;
    private static boolean bAFStartTracking;

    /**
     * Stores the game instance, which nearly every other method dereferences, and starts preparing
     * the account management guideline that later calls fetch with
     * getPreparedAccountManagementGuideline().
     */
    public static void init(final col instance) {
        GameInstance = instance;
        // Preparation reports through the listener, and a failure is only logged. Nothing here
        // waits for it or stops later methods from running before it completes.
        GPCSDK.kungfu().prepareAccountManagementGuideline(new GPCOnPreparedListener() {
            @Override
            public void onPrepared(GPCException e) {
                if (e.isOccurred())
                    Log.v("prepareAccountMgrGuide", e.getBaseErrorCode());
            }
        });

        // Hands the same instance to seven helper activity classes. This file later starts several
        // of them by Intent or calls into SwitchsToIGGPassportActivity directly.
        SwitchsToGmailLoginActivity.init(instance);
        SwitchsToDeviceLoginActivity.init(instance);
        SwitchsToFaceBookActivity.init(instance);
        FaceBookAppRequestActivity.init(instance);
        BindingToFaceBookActivity.init(instance);
        SwitchsToIGGPassportActivity.init(instance);
        BindingToIGGPassportActivity.init(instance);

    }

    /**
     * GPC_ACCOUNT and GPC both map to C_GPC. Any type without a case here falls through to
     * C_LOGIN_NONE, and C_GAME_CENTER is never produced. For example, FACEBOOK gives 4 and Email
     * gives 8.
     */
    public static int changeLoginType(GPCSDKConstant.GPCLoginType type) {
        switch (type) {
            case NONE:
                return C_LOGIN_NONE;
            case GUEST:
                return C_GUEST;
            case GOOGLE_PLAY:
                return C_GOOGLE_PLAY;
            case GPC_ACCOUNT:
            case GPC:
                return C_GPC;
            case FACEBOOK:
                return C_FACEBOOK;
            case WECHAT:
                return C_WeChat;
            case TWITTER:
                return C_TWITTER;
            case Email:
                return C_MAIL;
        }
        return C_LOGIN_NONE;
    }

    public static int getLastLoginType() {
        return nLastLoginType;
    }

    /**
     * Agreement signing state is cleared first, then the SDK is reinitialized with the new game
     * id, key pair, auth support flag and default region id.
     */
    public static void setGameConfig(String gameid, String publickey, String privateKey, int authSupport, int iDefRegionID) {
        GPCAgreementHelper.getV1().clearAgrSigning();
        GameInstance.reinitializeGPCSDK(gameid, publickey, privateKey, authSupport, iDefRegionID);
    }

    /**
     * Sends the cached app config to native on the UI thread.
     */
    public static void requestGameConfig(int nType) {
        nConfigType = nType;
        GameInstance.runOnUiThread(new Runnable() {
            public void run() {
                // If either the cached app config or the server time on col is still null, native
                // receives empty strings and timestamp 0; the log line marks this as the
                // default-config case. Otherwise it receives the raw config text, the server
                // timestamp and the client IP.
                if (col.m_appconfig == null || col.m_serverTime == null) {
                    GameInstance.getJniCall().retGameConfig("", 0, "");
                    Log.v("requestGameConfig", "faild, try to use def config!");
                } else {

                    GameInstance.getJniCall().retGameConfig(col.m_appconfig.getRawString(), col.m_serverTime.getTimestamp(), col.m_appconfig.getClientIP());
                    Log.v("requestGameConfig", "sucess!");
                }
            }
        });
    }

    /**
     * Invalidates the current SDK session on the UI thread. Any Throwable is printed and
     * swallowed, so the caller receives no signal either way.
     */
    public static void expiredSession() {
        GameInstance.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    GPCSessionManager.sharedInstance().invalidateCurrentSession(); //使session过期
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Quick login entry point. Depending on the outcome, native receives either a success report
     * or error 1, 2, 4 or 915, each with C_GUEST as the type.
     */
    public static void autoLogin(boolean bExpired) {
        Log.v("GPC", "public static void autoLogin()");
        bExpiredSession = bExpired;
        GameInstance.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (null != GameInstance) {
                        // Without a network connection, error 1 is reported and no SDK call is
                        // made.
                        if (!DeviceUtil.isNetworkConnected(GameInstance)) {
                            GameInstance.getJniCall().retLoginError(1, C_GUEST, "");
                            return;
                        }
                        // When the caller asks for it, the current session is invalidated before
                        // quickLogin runs, so the quick login starts from an expired session.
                        if (bExpiredSession) {
                            GPCSessionManager.sharedInstance().invalidateCurrentSession(); //使session过期
                        }
                        // A new login delegate replaces the previous one on every call. On expiry
                        // it first records the expired session's type so getLastLoginType reflects
                        // it, then reports error 2.
                        GPCSDK.kungfu().setLoginDelegate(new GPCLoginDelegate() {
                            @Override
                            public void onSessionExpired(GPCSession session) {
                                nLastLoginType = changeLoginType(session.getLoginType());
                                GameInstance.getJniCall().retLoginError(2, C_GUEST, "");
                                Log.v("autoLogin", "setLoginDelegate：2");
                            }
                        });

                        final GPCQuickLoginListener quickLoginListener = new GPCQuickLoginListener() {

                            public void OnLoggedIn(GPCSession session) {
                                // Only a valid session counts as a login. An invalid one is
                                // reported as error 2, the same code the expiry delegate uses.
                                if (session.isValid()) {
                                    nLastLoginType = changeLoginType(session.getLoginType());

                                    // Notification state is 0 below Android 13 (TIRAMISU);
                                    // otherwise it is 2 with post-notification permission and 1
                                    // without. For example, API 34 without the permission sends 1.
                                    int curNotificationState = 0;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                        curNotificationState = GPCSDK.kungfu().getPermissionsController().hasPostNotificationsPermission(GameInstance) ? 2 : 1;
                                    }

                                    Log.i(TAG, "OnLoggedIn: GPCSDK.kungfu().startup");
                                    // SDK startup is triggered before the success report reaches
                                    // native code, and the login event is sent after it.
                                    GPCSDK.kungfu().startup();

                                    // Passes user id, access key, bind flag, mapped login type,
                                    // third-party platform id, notification state and the
                                    // exact-alarm state from the game instance.
                                    GameInstance.getJniCall().retLoginAccontSuccess(session.getUserId(), session.getAccesskey(), session.isHasBind(), nLastLoginType, session.getThirdPlatformId(), curNotificationState, GameInstance._getExactAlarmState());

                                    AppEvent.sharedInstance().sendLoginGPCEvent();
                                } else {
                                    GameInstance.getJniCall().retLoginError(2, C_GUEST, "");
                                    Log.v("autoLogin", "GPCQuickLoginListener：2");

                                }
                            }

                            public void OnError(GPCException e) {
                                // A callback whose exception reports nothing occurred returns
                                // without any report.
                                if (!e.isOccurred()) {
                                    return;
                                }

                                // An underlying 915 code is reported by handLoginError915 in place
                                // of the generic error 4.
                                if (handLoginError915(e, C_GUEST)) return;

                                if (e != null) Log.e("loginListener", "error code :" + e.getCode());

                                GameInstance.getJniCall().retLoginError(4, C_GUEST, "");
                                Log.v("autoLogin", "OnError：4");

                            }
                        };
                        GPCSDK.kungfu().quickLogin(quickLoginListener);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only checks whether the third-party profile already maps to an account and reports a switch
     * result code; the switch itself happens in agreeSwitchAccont. Unlike most entry points, it is
     * not posted to the UI thread.
     */
    public static void _switchLoginByThirdAccount(final GPCThirdPartyAuthorizationProfile profile, final GPCSDKConstant.GPCLoginType loginType) {
        GPCThirdPartyAccountLoginScene loginScene = GPCSDK.kungfu().getPreparedAccountManagementGuideline().getAccountLoginScene(GameInstance).getThirdPartyAccountLoginScene();
        loginScene.checkCandidate(profile, new GPCThirdPartyAccountLoginScene.GPCThirdPartyAccountLoginCheckListener() {
            @Override
            public void onComplete(GPCException exception, boolean hasCandidate, String userId) {
                // Failure reports use the requested login type's C_ code: handLoginError915
                // handles 915, and anything else becomes error 4.
                if (exception.isOccurred()) { //失败
                    int nType = changeLoginType(loginType);
                    if (!handLoginError915(exception, nType)) {
                        GameInstance.getJniCall().retLoginError(4, nType, "");
                    }
                } else { //成功
                    // The current user's profile is read so the candidate userId and the login
                    // type can be compared against it.
                    GPCUserProfile gpcUserProfile = GPCSDK.kungfu().getPreparedAccountManagementGuideline().getUserProfile();
                    // The profile is saved only on a successful check, so agreeSwitchAccont can
                    // later create an account from it or log in with it.
                    m_profile = profile;
                    if (!hasCandidate) { //没有被绑定
                        GameInstance.getJniCall().retSwitchResult(0, changeLoginType(loginType), userId);
                    } else {
                        // Result codes: 1 when the candidate belongs to another user, 2 for the
                        // same user whose current login type string differs from the requested
                        // type's value, 3 for the same user and type. For example, if the current
                        // user is logged in as guest and checks a Facebook profile bound to the
                        // same user id, the result is 2.
                        if (!userId.equals(gpcUserProfile.getUserId())) { //已经被绑定其它账号
                            GameInstance.getJniCall().retSwitchResult(1, changeLoginType(loginType), userId);
                        } else if (userId.equals(gpcUserProfile.getUserId())
                                && !gpcUserProfile.getLoginType().equals(GPCSDKConstant.GPCLoginType.getLoginTypeValue(loginType))) { //同一账号,登录类型与当前不一致
                            GameInstance.getJniCall().retSwitchResult(2, changeLoginType(loginType), userId);
                        } else if (userId.equals(gpcUserProfile.getUserId())
                                && gpcUserProfile.getLoginType().equals(GPCSDKConstant.GPCLoginType.getLoginTypeValue(loginType))) { //已经绑定
                            GameInstance.getJniCall().retSwitchResult(3, changeLoginType(loginType), userId);
                        }
                    }
                }

            }
        });

    }

    /**
     * Acts on the player's choice after a switch check. C_GUEST and C_GPC go to their own
     * handlers; every other type needs m_profile from an earlier third-party check and does
     * nothing while it is null. Returns silently if init has not run.
     */
    public static void agreeSwitchAccont(final int mode, final int nLoginType, final String accountInfo) {
        if (GameInstance == null) return;
        GameInstance.runOnUiThread(new Runnable() {
            public void run() {
                Log.v("agreeSwitchAccont", "LoginType:" + nLoginType + " m_profile:" + m_profile);
                if (nLoginType == C_GUEST) {
                    _agreeSwitchGuest(mode);
                    return;
                } else if (nLoginType == C_GPC) {
                    SwitchsToIGGPassportActivity._agreeSwitchGPCPassport(mode);
                    return;
                }
                if (m_profile != null) {
                    GPCThirdPartyAccountLoginScene loginScene = GPCSDK.kungfu().getPreparedAccountManagementGuideline().getAccountLoginScene(GameInstance).getThirdPartyAccountLoginScene();
                    // Mode 0 creates an account from m_profile. Modes 1, 2 and 3 — the same
                    // numbers _switchLoginByThirdAccount reports — all log into the existing
                    // account. Any other mode does nothing and sends native no reply.
                    switch (mode) {
                        case 0:  //创建新号并登录
                            loginScene.createAndLogin(m_profile, new GPCThirdPartyAccountLoginScene.GPCThirdPartyAccountCreateAndLoginListener() {

                                @Override
                                public void onComplete(GPCException gpcException, GPCSession gpcSession) {
                                    // Both the create and the login outcomes go through
                                    // _callGameSwitchAccount as non-final attempts.
                                    _callGameSwitchAccount(gpcException, gpcSession, false);
                                }
                            });
                            break;
                        case 2:
                        case 3:
                        case 1:  //登录已有账号
                            loginScene.login(m_profile, new GPCThirdPartyAccountLoginScene.GPCThirdPartyAccountLoginListener() {

                                @Override
                                public void onComplete(GPCException gpcException, GPCSession gpcSession) {
                                    _callGameSwitchAccount(gpcException, gpcSession, false);
                                }
                            });
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Returns true after reporting error 915 with the given type when the underlying exception's
     * code is the string "915". The checks run left to right, so a null exception, a none state or
     * a missing underlying exception returns false without calling getCode. Callers return on true
     * so native gets exactly one report.
     */
    public static boolean handLoginError915(GPCException e, int loginType) {
        if (e != null && !e.isNone() && e.getUnderlyingException() != null && e.getUnderlyingException().getCode().equals("915")) {
            GameInstance.getJniCall().retLoginError(915, loginType, "");
            return true;
        }
        return false;
    }

    /**
     * Turns one switch, create or login outcome into a single native report: success with the
     * session details, error 4 for an invalid session, or 915, 7 or 4 for an exception.
     */
    public static void _callGameSwitchAccount(GPCException gpcException, GPCSession gpcSession, Boolean isFinalAttempt) {
        Log.v("_callGameSwitchAccount", "");
        if (gpcException.isNone()) {
            if (gpcSession.isValid()) {
                int curNotificationState = 0;
                // nLastLoginType is updated only on this valid-session path, so the error branches
                // below report the type of the previous recorded login, not the failed attempt.
                nLastLoginType = changeLoginType(gpcSession.getLoginType());
                // Same notification rule as autoLogin: 0 below TIRAMISU, otherwise 2 with the
                // permission and 1 without.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    curNotificationState = GPCSDK.kungfu().getPermissionsController().hasPostNotificationsPermission(GameInstance) ? 2 : 1;
                }
                Log.v("retLoginAccontSuccess2", ":" + curNotificationState);

                GameInstance.getJniCall().retLoginAccontSuccess(gpcSession.getUserId(), gpcSession.getAccesskey(), gpcSession.isHasBind(), nLastLoginType, gpcSession.getThirdPlatformId(), curNotificationState, GameInstance._getExactAlarmState());

                AppEvent.sharedInstance().sendLoginGPCEvent();


            } else {
                GameInstance.getJniCall().retLoginError(4, nLastLoginType, "");
            }
        } else {
            Log.v("_callGameSwitchAccount", "exception show");
            // Error 915 takes priority; otherwise the code is 7 when isFinalAttempt is true and 4
            // when false. Every call in this file passes false, and the Boolean is unboxed, so it
            // must not be null.
            if (handLoginError915(gpcException, nLastLoginType)) return;

            GameInstance.getJniCall().retLoginError(isFinalAttempt ? 7 : 4, nLastLoginType, "");

            gpcException.getCode();
            if (null != gpcException.getUnderlyingException()) {
                gpcException.getUnderlyingException().getCode();
            }
        }
    }

    /**
     * Binds a third-party profile to the logged-in account. With no current session it only logs
     * and returns, sending native nothing.
     */
    public static void _bindByThirdAccount(final GPCThirdPartyAuthorizationProfile profile) {
        try {
            GPCSession currentSession = GPCSessionManager.sharedInstance().currentSession();
            if (null == currentSession) {
                Log.e(TAG, "_bindByThirdAccount:GPCSession.currentSession == null");
                return;
            }
            GPCThirdPartyAccountBindingScene bindScene = GPCSDK.kungfu().getPreparedAccountManagementGuideline().getAccountBindScene(GameInstance).getThirdPartyAccountBindingScene();
            bindScene.bind(profile, new GPCThirdPartyAccountBindingScene.GPCThirdPartyAccountBindListener() {
                public void onComplete(GPCException exception, String errorResponse) {
                    Log.d(TAG, "_bindByThirdAccount");

                    // Reports use the C_ code derived from the profile's platform name, not the
                    // current login type.
                    int nType = changeLoginType(GPCSDKConstant.GPCLoginType.getInstanceFromTypeName(profile.getPlatform()));

                    if (exception.isOccurred()) { //失败
                        if (handLoginError915(exception, nType)) return;

                        // Failures send 11 with the server's error response text when it is
                        // non-empty, and 12 with an empty string otherwise.
                        if (errorResponse != null && !errorResponse.equals("")) {
                            GameInstance.getJniCall().retLoginError(11, nType, errorResponse);
                        } else {
                            GameInstance.getJniCall().retLoginError(12, nType, "");
                        }

                    } else {
                        // Success is reported as 10. The account info is then pushed again from
                        // the guideline's current user profile, so native receives the updated
                        // binding-status array.
                        GameInstance.getJniCall().retLoginError(10, nType, "");
                        AccountHelper.retLoadUser(GPCSDK.kungfu().getPreparedAccountManagementGuideline().getUserProfile());
                    }
                }
            });

        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Guest entry point: without a network it reports error 1; otherwise it starts the guest
     * candidate check, whose answer arrives as a switch result. Returns silently if init has not
     * run.
     */
    public static void loginByDeviceInfo() {
        if (GameInstance == null) return;
        GameInstance.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (!DeviceUtil.isNetworkConnected(GameInstance)) {
                        GameInstance.getJniCall().retLoginError(1, C_GUEST, "");
                    } else {
                        _guestAccountLogin();
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reports switch result 0 when there is no candidate and 1 when there is one, matching modes 0
     * and 1 of _agreeSwitchGuest. Errors other than 915 become error 3 with C_GUEST.
     */
    public static void _guestAccountLogin() {
        GPCSDK.kungfu().getPreparedAccountManagementGuideline().getAccountLoginScene(GameInstance).getGuestLoginScene().checkCandidate(new GPCGuestLoginScene.GPCGuestLoginCheckingListener() {

            @Override
            public void onComplete(GPCException gpcException, boolean hasCandidate, String userId) {
                if (gpcException.isNone()) {
                    if (!hasCandidate) {
                        GameInstance.getJniCall().retSwitchResult(0, C_GUEST, userId);
                        Log.v("_guestAccountLogin", "--0");
                        return;
                    } else {
                        GameInstance.getJniCall().retSwitchResult(1, C_GUEST, userId);
                        Log.v("_guestAccountLogin", "--1");
                    }
                } else {
                    if (handLoginError915(gpcException, C_GUEST)) return;
                    GameInstance.getJniCall().retLoginError(3, C_GUEST, "");
                    Log.v("_guestAccountLogin", "--3");
                }
            }
        });
    }

    /**
     * Modes 0 and 1 report through _callGameSwitchAccount as non-final attempts. Any other mode
     * does nothing and sends native no reply.
     */
    public static void _agreeSwitchGuest(final int mode) {
        GPCGuestLoginScene guestLoginScene = GPCSDK.kungfu().getPreparedAccountManagementGuideline().getAccountLoginScene(GameInstance).getGuestLoginScene();
        switch (mode) {
            case 0:  //创建新号并登录
                guestLoginScene.createAndLogin(new GPCGuestLoginScene.GPCGuestCreateAndLoginListener() {
                    @Override
                    public void onComplete(final GPCException gpcException, GPCSession gpcSession) {
                        _callGameSwitchAccount(gpcException, gpcSession, false);
                    }
                });
                break;
            case 1:  //登录已有账号
                guestLoginScene.login(new GPCGuestLoginScene.GPCGuestLoginListener() {
                    @Override
                    public void onComplete(final GPCException gpcException, GPCSession gpcSession) {
                        _callGameSwitchAccount(gpcException, gpcSession, false);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * The selectGoogleAccount flag is true for switching here and false for binding in
     * bindGoogleEmail. Both methods return silently before init.
     */
    public static void switchGoogleGmail() {
        if (GameInstance == null) return;
        GameInstance.selectGoogleAccount(true);
    }

    public static void bindGoogleEmail() {
        if (GameInstance == null) return;
        GameInstance.selectGoogleAccount(false);
    }

    /**
     * Starts the switch activity from the UI thread. GameInstance is used without a null check, so
     * init must have run.
     */
    public static void loginByIGGPassport() {
        GameInstance.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    Intent intent = new Intent();
                    intent.setClass(GameInstance, SwitchsToIGGPassportActivity.class);
                    GameInstance.startActivity(intent);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void bindIGGPassport() {
        GameInstance.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    Intent intent = new Intent();
                    intent.setClass(GameInstance, BindingToIGGPassportActivity.class);
                    GameInstance.startActivity(intent);

                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Same pattern as loginByIGGPassport, using the Facebook switch activity; bindFaceBook does
     * the same with the binding activity.
     */
    public static void loginByFaceBook() {
        GameInstance.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    Intent intent = new Intent();
                    intent.setClass(GameInstance, SwitchsToFaceBookActivity.class);
                    GameInstance.startActivity(intent);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void bindFaceBook() {
        GameInstance.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    Intent intent = new Intent();
                    intent.setClass(GameInstance, BindingToFaceBookActivity.class);
                    GameInstance.startActivity(intent);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Unlike the login and bind starters, these three Facebook requests start the activity on the
     * calling thread. Each passes its request kind in the "type" extra: fetchToken here, then
     * apprequests and share below.
     */
    public static void fetchTokenByFaceBook() {

        try {
            Intent intent = new Intent();
            intent.putExtra("type", "fetchToken");
            intent.setClass(GameInstance, FaceBookAppRequestActivity.class);
            GameInstance.startActivity(intent);

        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * The message, recipient and data strings travel as extras next to type apprequests.
     * Exceptions are printed and swallowed.
     */
    public static void facebookApprequest(final String message, final String to, final String data) {
        try {
            Intent intent = new Intent();
            intent.putExtra("type", "apprequests");
            intent.putExtra("message", message);
            intent.putExtra("to", to);
            intent.putExtra("data", data);
            intent.setClass(GameInstance, FaceBookAppRequestActivity.class);
            GameInstance.startActivity(intent);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    /**
     * Only the url is added beside type share.
     */
    public static void facebookAppshare(final String url) {
        try {
            Intent intent = new Intent();
            intent.putExtra("type", "share");
            intent.putExtra("url", url);
            intent.setClass(GameInstance, FaceBookAppRequestActivity.class);
            GameInstance.startActivity(intent);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    /**
     * Forwards the player id and name unchanged to the game instance.
     */
    public static void setPlayerInfo(String playerId, String playerName){
        GameInstance.setPlayerInfo(playerId, playerName);
    }
    public static void loginByTwitter() {
    }
    public static void bindTwitter() {
    }

    public static void logout() {
    }

    public static void switchLanguage() {

    }

    /**
     * Posts the saving of login details to the UI thread.
     */
    public static void onLSVerifySuccess() {

        GameInstance.runOnUiThread(new Runnable() {
            public void run() {
                _onLoginGameSuccess();
            }
        });

    }

    /**
     * Writes a login flag, the game id, the key from getSecretKey, the user id and the access key
     * into the private weg_login_file preferences. commit() writes synchronously. With no current
     * session, getUserId throws, the Throwable is printed, and nothing is committed.
     */
    private static void _onLoginGameSuccess() {

        try {
            SharedPreferences preferences = GameInstance.getSharedPreferences("weg_login_file", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("weg_login", true);
            editor.putString("weg_gid", GPCSDK.kungfu().getGameId());
            editor.putString("weg_public_key", GameInstance.getSecretKey());
            editor.putString("weg_iggid", GPCSessionManager.sharedInstance().currentSession().getUserId());
            editor.putString("weg_Accesskey", GPCSessionManager.sharedInstance().currentSession().getAccesskey());
            editor.commit();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Acts only when a session exists. It installs a compat proxy before calling loadUser so the
     * guideline receives the live session and the supported login types; otherwise native receives
     * nothing.
     */
    public static void loadUser() {
        GameInstance.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (GPCSessionManager.sharedInstance().currentSession() != null) {
                        GPCSDK.kungfu().getPreparedAccountManagementGuideline().setCompatProxy(new GPCAccountManagerGuidelineCompatProxy() {
                            @Override
                            public GPCSession getSession() {
                                // Reads the session again on each call instead of capturing the
                                // one checked above.
                                return GPCSessionManager.sharedInstance().currentSession();
                            }

                            @Override
                            public List<String> getSupportedLoginTypes() {
                                List<String> list = new ArrayList<>();
                                //支持的登录类型：游客、Facebook、Google Play、GPC账号
                                list.add(GPCSDKConstant.GPCLoginType.getLoginTypeValue(GPCSDKConstant.GPCLoginType.GUEST));
                                list.add(GPCSDKConstant.GPCLoginType.getLoginTypeValue(GPCSDKConstant.GPCLoginType.FACEBOOK));
                                list.add(GPCSDKConstant.GPCLoginType.getLoginTypeValue(GPCSDKConstant.GPCLoginType.GOOGLE_PLAY));
                                list.add(GPCSDKConstant.GPCLoginType.getLoginTypeValue(GPCSDKConstant.GPCLoginType.GPC_ACCOUNT));
                                return list;
                            }
                        });

                        GPCSDK.kungfu().getPreparedAccountManagementGuideline().loadUser(new GPCAccountManagementGuideline.GPCAccountManagementGuidelineListener() {
                            @Override
                            public void onComplete(GPCException e, GPCUserProfile iggUserProfile) {

                                // On failure only a log line is written, and native receives no
                                // account info.
                                if (e.isNone()) {
                                    retLoadUser(iggUserProfile);
                                } else {
                                    Log.d(TAG, "error!!!!");
                                }

                            }
                        });

                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Builds ten status strings indexed by C_ code and sends them with the profile's mapped login
     * type and user id. A null profile returns without sending anything.
     */
    public static void retLoadUser(GPCUserProfile iggUserProfile) {
        if (null == iggUserProfile) {
            return;
        }

        Log.d(TAG, "iggUserProfile.getUserId():" + iggUserProfile.getUserId());
        Log.d(TAG, "iggUserProfile.getLoginType():" + iggUserProfile.getLoginType());

        GPCSDKConstant.GPCLoginType type = GPCSDKConstant.GPCLoginType.getInstanceFromTypeName(iggUserProfile.getLoginType());
        int nLoginType = changeLoginType(type);
        List<GPCUserBindingProfile> bindingProfileList = iggUserProfile.getBindingProfiles();
        // Ten slots cover codes 0 to 8. Each slot starts as an empty string, so native never
        // receives a null entry.
        String[] sBindStatus = new String[10];
        for (int i = 0; i < sBindStatus.length; i++) {
            sBindStatus[i] = "";
        }
        boolean bGuestIDcardMatched = false;
        for (int i = 0; i < bindingProfileList.size(); i++) {
            GPCUserBindingProfile userBindingProfile = bindingProfileList.get(i);
            if (userBindingProfile.getType() == null) {
                Log.e(TAG, "userBindingProfile.getType() == null");
                continue;
            }
            GPCSDKConstant.GPCLoginType bindtype = GPCSDKConstant.GPCLoginType.getInstanceFromTypeName(userBindingProfile.getType());
            if (bindtype == GPCSDKConstant.GPCLoginType.GUEST) {
                // Only the first guest binding whose key equals the UDID counts; once one has
                // matched, the remaining guest bindings are skipped.
                if (bGuestIDcardMatched) continue;
                String idCard = userBindingProfile.getKey();
                String udid = GPCSDK.kungfu().UDID();
                // the guest binding belongs to this device
                if (!TextUtils.isEmpty(udid) && idCard.equals(udid)) {
                    bGuestIDcardMatched = true;
                    sBindStatus[changeLoginType(bindtype)] = "2";
                }
            } else {
                // Bindings without a display name leave their slot empty. For example, a Facebook
                // binding named Player1 sets slot 4 to Player1.
                String userName = userBindingProfile.getDisplayName();
                if (userName != null) {
                    Log.d(TAG, "get user bind type:" + bindtype + "-->" + userName);
                    sBindStatus[changeLoginType(bindtype)] = userName;
                }
            }
        }
        // Fallback pass when no guest binding matched the device: it compares the raw type with
        // the string guest and marks slot C_GUEST with "1". For example, one guest binding with a
        // different key leaves slot 1 empty after the first pass, and this pass sets it to "1".
        if (!bGuestIDcardMatched) {
            int loginType = C_LOGIN_NONE;
            for (int i = 0; i < bindingProfileList.size(); i++) {
                GPCUserBindingProfile userBindingProfile = bindingProfileList.get(i);
                if ("guest".equals(userBindingProfile.getType())) {
                    loginType = changeLoginType(GPCSDKConstant.GPCLoginType.getInstanceFromTypeName(userBindingProfile.getType()));
                    sBindStatus[loginType] = "1";
                }
            }

        }

        GameInstance.getJniCall().retAccountInfo(nLoginType, iggUserProfile.getUserId(), sBindStatus);

    }

    /**
     * The token goes to native together with the requested type even when the request failed; the
     * failure is only logged. A missing session throws inside the runnable, is printed, and
     * produces no callback.
     */
    public static void requestSSOToken(final String strTokenType) {
        GameInstance.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    GPCSessionManager.sharedInstance().currentSession().requestSSOTokenForWeb(strTokenType, new GPCSession.GPCRequestSSOTokenForWebListener() {
                        @Override
                        public void onComplete(GPCException e, String token) {
                            GameInstance.getJniCall().requestSSOTokenCallback(strTokenType, token);
                            if (e.isOccurred()) {
                                Log.d(TAG, "requestSSOToken faild:" + e.getCode());
                            }
                        }
                    });


                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows a plain dialog with a title and message on the UI thread. It is built from
     * col.getContext() rather than GameInstance, and no buttons are set here.
     */
    public static void showAlertDialog(final String title, final String message) {
        GameInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(col.getContext());
                builder.setTitle(title);
                builder.setMessage(message);
                AlertDialog alert = builder.create();
                alert.show();
            }

        });

    }

    /**
     * Sends the cached region to native. When no prepared risk management object is returned, no
     * callback is sent.
     */
    public static void queryIPArea() {
        GameInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    GPCRiskManagement riskManagement = GPCSDK.kungfu().getPreparedRiskManagement();
                    if ( riskManagement != null ) {
                        riskManagement.getCachedRegion( col.getContext(), new GPCGetCachedRegionListener() {
                            @Override
                            public void onComplete(GPCException e, String region) {
                                // The region is forwarded as given even when e reports an error,
                                // so native must handle whatever value arrives.
                                GameInstance.getJniCall().queryIPAreaBack(region);
                                Log.d(TAG, "IP region: " + region);
                            }
                        } );
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

        });

    }


}
