/*
 * Signs a player in to PGS, turns that sign-in into an auth code plus player profile, and then
 * logs in, creates an account or binds through an account router. Most flows are asynchronous
 * chains: getGooglePGSAuthenticationProfile or signInGooglePGS lead into verifyProfile, which
 * requests server-side access and then the player. buildAuthorization turns that profile into the
 * Authorization that the router calls take. A LocalStorage file keeps a popup counter plus
 * last-login and skip user ids, which decide whether resume prompts can be skipped. Authentication
 * states, popup results and client failures are reported as telemetry events through the sdkLog
 * methods.
 */
package com.garbelix.sdk.account.pgs.helper;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.garbelix.sdk.GPCSDKConstant;
import com.garbelix.sdk.account.GPCLogin;
import com.garbelix.sdk.account.GPCSession;
import com.garbelix.sdk.account.pgs.GPCPGSAccountProxy;
import com.garbelix.sdk.account.pgs.GPCPGSBindingContext;
import com.garbelix.sdk.account.pgs.helper.bean.GPCDetectPGSBindResult;
import com.garbelix.sdk.account.pgs.helper.bean.GPCGetGooglePGSAuthenticationProfileResult;
import com.garbelix.sdk.account.pgs.helper.bean.GPCGuestLoginResult;
import com.garbelix.sdk.account.pgs.helper.bean.GPCPGSLoginResult;
import com.garbelix.sdk.account.pgs.helper.bean.PGSPlayer;
import com.garbelix.sdk.accountmanagementguideline.bindscene.GPCThirdPartyAccountBindingScene;
import com.garbelix.sdk.accountmanagementguideline.valueobject.GPCUserBindingProfile;
import com.garbelix.sdk.accountmanagementguideline.valueobject.GPCUserProfile;
import com.garbelix.sdk.error.GPCException;
import com.garbelix.sdk.misc.PgsAccountRouter;
import com.garbelix.sdk.misc.SdkPgsAccountBackend;
import com.garbelix.sdk.utils.common.eventcollection.SDKEventHelper;
import com.garbelix.sdk.utils.factory.MiscFactory;
import com.garbelix.util.LocalStorage;
import com.garbelix.util.LogUtils;

import org.json.JSONObject;

public class GPCPGSHelper {
    public static final String TAG = "GPCPGSHelper";
    /**
     * Keys inside the PGS_PROCESS_PROFILE storage file: the pop count key holds an int, and the
     * last-login and skip keys hold user ids that canSkipResumePGS compares.
     */
    public static final String PGS_POP_COUNT_KEY = "pgs_pop_count_key";
    public static final String PGS_LAST_LOGIN_KEY = "pgs_last_login";
    public static final String PGS_PROCESS_SKIP_KEY = "pgs_process_skip_for_current";
    public static final String PGS_PROCESS_SKIP_KEY_PRE = "pgs_process_skip_";

    public static final String PGS_PROCESS_PROFILE = "pgs_process_profile.cache";
    public static final String PGS_PACKAGE_NAME = "com.google.android.play.games";

    /**
     * Scene labels that travel into telemetry events to tell which flow produced them;
     * SCENES_AUTO_LOGIN is also handed to the router as the deviceLogin scene.
     */
    public static final String SCENES_AUTO_LOGIN = "auto_login";
    public static final String SCENES_LOGIN_PGS = "login_pgs";
    public static final String SCENES_CREATE_AND_LOGIN_PGS = "create_and_login_pgs";
    public static final String SCENES_AUTO_BIND = "auto_bind";
    public static final String SCENES_MANUAL_BIND = "manual_bind";
    public static final String SCENES_RESUME = "resume";
    public static final String SCENES_CHECK_BIND_SAME_PGS = "check_bind_same_pgs";
    public static final String SCENES_CHECK_CANDIDATE = "check_candidate";

    /**
     * Values written to the state field of the account.pgs.authenticated event by
     * sdkLogPGSAuthenticatedState.
     */
    public static final String AUTHENTICATED_HAS = "authenticated_has";
    public static final String AUTHENTICATED_HAS_NOT = "authenticated_has_not";
    public static final String AUTHENTICATED_EXCEPTION = "authenticated_exception";

    public Activity activity;
    public PGSClient pgsClient;
    /**
     * Holds the popup counter and the last-login and skip user ids under the keys above.
     */
    public LocalStorage storage;

    /**
     * Binding checks, logins, binds and the current session in this class and in LoginAfterVerify
     * all go through this router, built from the caller's proxy and the SDK backend.
     */
    public final PgsAccountRouter proxy;

    /**
     * Consulted by getGooglePGSAuthenticationProfile only when the player is not authenticated and
     * the caller allows a popup; a null strategy counts as allowing it.
     */
    public interface IGPCPGSPopStrategy {
        boolean canPop();
    }

    /**
     * Builds the PGS client from the activity and web client id and opens the storage file. It
     * wraps the SDK login, account service and binding context in a backend, which it hands to the
     * router together with pgsAccountProxy.
     */
    public GPCPGSHelper(GPCLogin login, Activity activity, String webClientId, GPCPGSBindingContext bindingContext, GPCPGSAccountProxy pgsAccountProxy) {
        this.activity = activity;
        this.pgsClient = new PGSClient(activity, webClientId);
        this.storage = new LocalStorage(activity, PGS_PROCESS_PROFILE);

        SdkPgsAccountBackend backend = new SdkPgsAccountBackend(
                login,
                MiscFactory.getAccountService(),
                bindingContext
        );

        this.proxy = new PgsAccountRouter(pgsAccountProxy, backend);
    }

    /**
     * True only when userId matches both stored ids. With both stored as "u1", "u1" gives true,
     * while a skip id of "u2" gives false, so writeLastLoginPGS and skipResumePGS must both have
     * recorded the same user.
     */
    public boolean canSkipResumePGS(String userId){
        String skipUserId = storage.readString(PGS_PROCESS_SKIP_KEY);
        String lastLoginUserId = storage.readString(PGS_LAST_LOGIN_KEY);
        return TextUtils.equals(userId, lastLoginUserId) && TextUtils.equals(userId, skipUserId);
    }

    public void writeLastLoginPGS(String userId){
        storage.writeString(PGS_LAST_LOGIN_KEY,userId);
    }

    public void skipResumePGS(String userId){
        storage.writeString(PGS_PROCESS_SKIP_KEY,userId);
    }

    public boolean isPGSLogined(){
        GPCSession session = currentSession();
        return session != null && session.getLoginType() == GPCSDKConstant.GPCLoginType.GOOGLE_PGS;
    }

    public int currentPGSPopCount(){
        return storage.readInt(PGS_POP_COUNT_KEY);
    }

    public void resetPGSPopCount(){
        storage.writeInt(PGS_POP_COUNT_KEY,0);
    }

    /**
     * Read-then-write increment: a stored count of 2 becomes 3, and resetPGSPopCount sets it back
     * to 0.
     */
    public void addPGSPopCount(){
        int pgs_pop_count = currentPGSPopCount();
        storage.writeInt(PGS_POP_COUNT_KEY,pgs_pop_count+1);
    }

    /**
     * Starts the PGS sign-in directly, without the authentication check, pop strategy or profile
     * verification that getGooglePGSAuthenticationProfile adds.
     */
    public void forceSignIn(PGSClient.OnSignInListener listener) {
        pgsClient.signIn(listener);
    }

    /**
     * only detect package(com.google.android.play.games) is install
     */
    public boolean hasInstalled() {
        boolean flag = false;
        try {
            // API 33 added the PackageInfoFlags overload; older releases use the int flags form.
            if (Build.VERSION.SDK_INT >= 33) {
                activity.getPackageManager().getPackageInfo(PGS_PACKAGE_NAME, PackageManager.PackageInfoFlags.of(0));
            } else {
                activity.getPackageManager().getPackageInfo(PGS_PACKAGE_NAME, 0);
            }
            // Reached only if the lookup did not throw; a missing package throws
            // NameNotFoundException, which the catch swallows, leaving false.
            flag = true;
        } catch (Exception ignore) {
        }

        return flag;
    }

    public final void verifyAndLogin(boolean isAuthenticated, GPCLoginGooglePGSResultListener listener) {
        // The flag picks the route in LoginAfterVerify: true logs in with the PGS account, false
        // creates an account and logs in, and the scene only labels telemetry.
        // loginOrCreateGooglePGS passes the binding result here, and a fresh auth code is
        // requested through verifyProfile.
        String scenes = isAuthenticated ? SCENES_LOGIN_PGS : SCENES_CREATE_AND_LOGIN_PGS;
        verifyProfile(new LoginAfterVerify(this, scenes, listener, isAuthenticated));
    }

    /**
     * Checks whether the given pgs account is bound to the currently logged-in user
     */
    public void isBindSameGooglePGS(GPCGetGooglePGSAuthenticationProfileResult pgsAuthProfile, final GPCIsBindSamePGSResultListener listener) {
        // Matches only when a session exists and its user id equals the id the router reports as
        // bound to this PGS account. A null result becomes an empty bound id, and the router's
        // exception is passed through unchanged.
        proxy.checkBinding(buildAuthorization(pgsAuthProfile), new GPCPGSAccountProxy.BindingCheckCallback() {
            @Override
            public void onComplete(GPCException exception, GPCPGSAccountProxy.BindingCheckResult result) {
                GPCSession session = currentSession();
                String boundUserId = result != null ? result.getBoundUserId() : "";
                boolean isBindAndLoginSame = session != null && TextUtils.equals(session.getUserId(), boundUserId);
                listener.onDetected(exception, isBindAndLoginSame, boundUserId);
            }
        });
    }

    /**
     * Query the bound pgs of the current user
     */
    public void hasBoundGooglePGSForCurrentUserId(final GPCHasBoundPGSForCurrentUserIdResultListener listener) {
        LogUtils.i(TAG, "hasBoundGooglePGSForCurrentUserId：loadUser");

        // A null result counts as not bound, with an empty player id; the exception is forwarded
        // as given.
        proxy.queryCurrentBinding(new GPCPGSAccountProxy.CurrentBindingCallback() {
            @Override
            public void onComplete(GPCException exception, GPCPGSAccountProxy.CurrentBindingResult result) {
                boolean hasBound = result != null && result.hasBound();
                String playerId = result != null ? result.getPlayerId() : "";
                listener.onDetected(exception, hasBound, playerId);
            }
        });
    }

    public void getGooglePGSAuthenticationProfile(boolean canPopUpGooglePGSLogin, IGPCPGSPopStrategy strategy, final String scenes, final GPCGetGooglePGSAuthenticationProfileResultListener listener) {
        LogUtils.i(TAG, "getGooglePGSAuthenticationProfile");
        // Three outcomes reach the listener: an exception with a null profile; a verified profile,
        // when already authenticated or after a permitted sign-in; or no error with a null
        // profile, when not authenticated and no popup is allowed. Callers must therefore check
        // the profile for null even when there is no error.
        pgsClient.isAuthenticated(new PGSClient.OnAuthenticateListener() {
            @Override
            public void onComplete(GPCException gpcException, Exception error, boolean isAuthenticated) {
                LogUtils.i(TAG, "isAuthenticated onComplete");
                // An exception ends the check here and reaches the listener.
                if (gpcException.isOccurred()){
                    LogUtils.e(TAG,"getGooglePGSAuthenticationProfile",error);
                    sdkLogError("account.pgs.call.isauthenticated",error);
                    sdkLogPGSAuthenticatedState(AUTHENTICATED_EXCEPTION,scenes,canPopUpGooglePGSLogin);
                    listener.onGetted(gpcException, null);
                    return;
                }

                if (isAuthenticated) {
                    sdkLogPGSAuthenticatedState(AUTHENTICATED_HAS,scenes,canPopUpGooglePGSLogin);
                    LogUtils.d(TAG, "isAuthenticated：" + isAuthenticated);
                    // Already signed in, so no UI is needed and the flow goes straight to fetching
                    // the auth code and player.
                    verifyProfile(new OnGooglePGSVerifyProfileListener() {
                        @Override
                        public void onComplete(GPCException gpcException, GPCGetGooglePGSAuthenticationProfileResult pgsAuthProfile) {
                            if (gpcException.isNone()) {
                                listener.onGetted(GPCException.noneException(), pgsAuthProfile);
                            } else {
                                LogUtils.e(TAG, "getGooglePGSVerifyProfile", gpcException);
                                listener.onGetted(gpcException, null);
                            }
                        }
                    });
                } else {
                    sdkLogPGSAuthenticatedState(AUTHENTICATED_HAS_NOT,scenes,canPopUpGooglePGSLogin);
                    LogUtils.d(TAG, "canPopUpGooglePGSLogin：" + canPopUpGooglePGSLogin);
                    // Detect can pop pgs login UI
                    if (canPopUpGooglePGSLogin) {
                        // A popup needs both the caller flag and the strategy; for example, the
                        // flag set to true with a strategy returning false ends with a null
                        // profile and no error.
                        if (strategy == null || strategy.canPop()) {
                            LogUtils.d(TAG, "strategy == null || strategy.canPop()");
                            signInGooglePGS(listener);
                        } else {
                            LogUtils.d(TAG, "！！ strategy == null || strategy.canPop()");
                            listener.onGetted(GPCException.noneException(), null);
                        }
                    } else {
                        LogUtils.d(TAG, "isAuthenticated：" + isAuthenticated);
                        listener.onGetted(GPCException.noneException(), null);
                    }
                }
            }
        });
    }

    public void isPGSAccoutAvailable(GPCIsPGSAccountAvailableResultListener listener) {
        pgsClient.isAuthenticated(new PGSClient.OnAuthenticateListener() {
            @Override
            public void onComplete(GPCException gpcException, Exception error, boolean isAuthenticated) {
                if (gpcException.isNone()){
                    sdkLogPGSAuthenticatedState(isAuthenticated ? AUTHENTICATED_HAS : AUTHENTICATED_HAS_NOT,SCENES_RESUME,true);
                }else{
                    sdkLogPGSAuthenticatedState(AUTHENTICATED_EXCEPTION,SCENES_RESUME,true);
                }


                listener.onDetected(GPCException.noneException(),isAuthenticated);
            }
        });
    }

    public GPCSession currentSession() {
        // Callers treat a null session as nobody logged in, as isPGSLogined and
        // isBindSameGooglePGS do.
        return proxy.currentSession2();
    }

    public void hasBoundUserIdForGooglePGS(GPCGetGooglePGSAuthenticationProfileResult pgsAuthProfile, final GPCPGSHasBoundUserIdResultListener listener) {
        // Fills a detection result from the binding check and the profile. A null router result
        // leaves the hasBound and boundUserID defaults, and the auth code and player id are copied
        // from the profile into the result.
        proxy.checkBinding(buildAuthorization(pgsAuthProfile), new GPCPGSAccountProxy.BindingCheckCallback() {
            @Override
            public void onComplete(GPCException exception, GPCPGSAccountProxy.BindingCheckResult result) {
                GPCDetectPGSBindResult detectPGSBindResult = new GPCDetectPGSBindResult();
                if (result != null) {
                    detectPGSBindResult.hasBound = result.hasBound();
                    detectPGSBindResult.boundUserID = result.getBoundUserId();
                }
                if (pgsAuthProfile != null) {
                    detectPGSBindResult.authCode = pgsAuthProfile.authCode;
                    detectPGSBindResult.playerId = pgsAuthProfile.playerId;
                }

                listener.onDetected(exception, detectPGSBindResult);
            }
        });
    }

    /**
     * create sdk account bound to the pgs account and login
     */
    public void createAndLoginGooglePGS(GPCGetGooglePGSAuthenticationProfileResult pgsAuthProfile, final GPCLoginGooglePGSResultListener listener) {
        // The listener always gets a result wrapping whatever session the router returns, to be
        // read together with the exception.
        proxy.createAndLogin2(buildAuthorization(pgsAuthProfile), new GPCPGSAccountProxy.SessionCallback() {
            @Override
            public void onComplete(GPCException exception, GPCSession session) {
                listener.onLogined(exception, toLoginResult(session));
            }
        });
    }

    /**
     * login with bound pgs
     */
    public void loginGooglePGS(GPCGetGooglePGSAuthenticationProfileResult pgsAuthProfile, final GPCLoginGooglePGSResultListener listener) {
        // A missing profile or an empty auth code fails at once with error 117102, without
        // contacting the router.
        if (pgsAuthProfile == null || TextUtils.isEmpty(pgsAuthProfile.authCode)) {
            listener.onLogined(GPCException.exception("117102"), null);
            return;
        }

        proxy.loginWithPgs(buildAuthorization(pgsAuthProfile), new GPCPGSAccountProxy.SessionCallback() {
            @Override
            public void onComplete(GPCException exception, GPCSession session) {
                listener.onLogined(exception, toLoginResult(session));
            }
        });
    }

    /**
     * Login without pgs
     */
    public void loginGuest(final GPCLoginGuestResultListener listener) {
        // Device login under the auto_login scene; the session is wrapped as returned, alongside
        // the router's exception.
        proxy.deviceLogin(SCENES_AUTO_LOGIN, new GPCPGSAccountProxy.SessionCallback() {
            @Override
            public void onComplete(GPCException exception, GPCSession session) {
                GPCGuestLoginResult result = new GPCGuestLoginResult();
                result.session = session;
                listener.onLogined(exception, result);
            }
        });
    }

    /**
     * Create / login pgs account
     */
    public void loginOrCreateGooglePGS(GPCGetGooglePGSAuthenticationProfileResult pgsAuthProfile, final GPCLoginGooglePGSResultListener listener) {
        if (pgsAuthProfile == null || TextUtils.isEmpty(pgsAuthProfile.authCode)) {
            listener.onLogined(GPCException.exception("117102"), null);
            return;
        }

        // Decides login versus create from the binding state, then hands over to verifyAndLogin,
        // which requests a new auth code and player. A binding error is forwarded, and a missing
        // result becomes error 117401.
        proxy.checkBinding(buildAuthorization(pgsAuthProfile), new GPCPGSAccountProxy.BindingCheckCallback() {
            @Override
            public void onComplete(GPCException exception, GPCPGSAccountProxy.BindingCheckResult result) {
                if (exception.isOccurred()) {
                    listener.onLogined(exception, null);
                    return;
                }

                if (result == null) {
                    listener.onLogined(GPCException.exception("117401"), null);
                    return;
                }

                verifyAndLogin(result.hasBound(), listener);
            }
        });
    }

    public void manualBindGooglePGS(GPCGetGooglePGSAuthenticationProfileResult pgsAuthProfile, final GPCThirdPartyAccountBindingScene.GPCThirdPartyAccountBindListener listener) {
        proxy.manualBind(buildAuthorization(pgsAuthProfile), new GPCPGSAccountProxy.ManualBindCallback() {
            @Override
            public void onComplete(GPCException exception, GPCPGSAccountProxy.ManualBindResult result) {
                // A null result reports an empty bound user id.
                listener.onComplete(exception, result == null ? "" : result.getBoundUserId());
            }
        });
    }

    public void autoBindGooglePGS(GPCGetGooglePGSAuthenticationProfileResult pgsAuthProfile, final GPCBindPGSResultListener listener) {
        proxy.autoBind(buildAuthorization(pgsAuthProfile), new GPCPGSAccountProxy.AutoBindCallback() {
            @Override
            public void onComplete(GPCException exception, GPCPGSAccountProxy.AutoBindResult result) {
                // Only the exception reaches the listener; the bind result is not passed on.
                listener.onBound(exception);
            }
        });
    }

    public GPCUserBindingProfile checkBindGooglePGS(GPCUserProfile profile) {
        // Returns the first binding whose type is exactly "googlepgs". A null profile, a null or
        // empty binding list, or no match all return null.
        if (profile != null && profile.getBindingProfiles() != null && profile.getBindingProfiles().size() > 0) {
            for (GPCUserBindingProfile bindingProfile : profile.getBindingProfiles()) {
                String type = bindingProfile.getType();
                if (TextUtils.equals(type, "googlepgs")) {
                    LogUtils.i(TAG, "checkBindGooglePGS：true");
                    return bindingProfile;
                }
            }
        }
        LogUtils.i(TAG, "checkBindGooglePGS：false");
        return null;
    }

    public interface OnGooglePGSVerifyProfileListener {
        void onComplete(GPCException gpcException, GPCGetGooglePGSAuthenticationProfileResult pgsAuthProfile);
    }

    public final void signInGooglePGS(final GPCGetGooglePGSAuthenticationProfileResultListener listener) {
        // Only when the client reports success with isSensitiveAction true is the profile fetched.
        // Otherwise the listener gets no error and a null profile, the same shape as a declined
        // popup.
        pgsClient.signIn(new PGSClient.OnSignInListener() {
            @Override
            public void onComplete(GPCException gpcException, Exception error, boolean isSensitiveAction) {
                if (gpcException.isNone()) {
                    LogUtils.d(TAG, "isAuthenticated：" + isSensitiveAction);
                    if (isSensitiveAction) {
                        verifyProfile(new OnGooglePGSVerifyProfileListener() {
                            @Override
                            public void onComplete(GPCException gpcException, GPCGetGooglePGSAuthenticationProfileResult pgsAuthProfile) {
                                if (gpcException.isNone()) {
                                    listener.onGetted(GPCException.noneException(), pgsAuthProfile);
                                } else {
                                    LogUtils.e(TAG, "getGooglePGSVerifyProfile", gpcException);
                                    listener.onGetted(gpcException, null);
                                }
                            }
                        });
                    } else {
                        LogUtils.e(TAG, "signinGooglePGS", error);
                        listener.onGetted(GPCException.noneException(), null);
                    }
                } else {
                    LogUtils.e(TAG, "signinGooglePGS", error);
                    sdkLogError("account.pgs.call.signin",error);
                    listener.onGetted(gpcException, null);
                }
            }
        });
    }

    public void verifyProfile(final OnGooglePGSVerifyProfileListener listener){
        LogUtils.i(TAG, "getGooglePGSVerifyProfile");
        // Two chained calls: server-side access yields the auth code, which the closure holds, and
        // getPlayer then supplies the identity fields. The profile is built only when both
        // succeed; either failure is logged and passed on with a null profile.
        pgsClient.requestServerSideAccess(new PGSClient.OnRequestServerSideAccessListener() {
            @Override
            public void onComplete(GPCException gpcException, Exception error, final String authCode) {
                if (gpcException.isNone()) {
                    getPgsClient().getPlayer(new PGSClient.OnGetPlayerListener() {
                        @Override
                        public void onComplete(GPCException gpcException, Exception error, PGSPlayer player) {
                            if (gpcException.isNone()) {
                                GPCGetGooglePGSAuthenticationProfileResult pgsAuthProfile = new GPCGetGooglePGSAuthenticationProfileResult();
                                pgsAuthProfile.authCode = authCode;
                                pgsAuthProfile.playerId = player.getPlayerId();
                                pgsAuthProfile.title = player.getTitle();
                                pgsAuthProfile.displayName = player.getDisplayName();
                                pgsAuthProfile.retrievedTimestamp = player.getRetrievedTimestamp();

                                listener.onComplete(GPCException.noneException(), pgsAuthProfile);
                            } else {
                                LogUtils.e(TAG, "getPlayer", error);
                                sdkLogError("account.pgs.call.getplayer",error);
                                listener.onComplete(gpcException, null);
                            }
                        }
                    });
                } else {
                    LogUtils.e(TAG, "requestServerSideAccess", error);
                    sdkLogError("account.pgs.call.requestserversideaccess",error);
                    listener.onComplete(gpcException, null);
                }
            }
        });
    }

    private PGSClient getPgsClient() {
        return this.pgsClient;
    }

    /**
     * Dereferences the profile, so it must be non-null; its auth code and player id become the
     * credentials for every router call in this class and in LoginAfterVerify.
     */
    public final GPCPGSAccountProxy.Authorization buildAuthorization(GPCGetGooglePGSAuthenticationProfileResult authenticationResult) {
        return new GPCPGSAccountProxy.Authorization(
                authenticationResult.authCode,
                authenticationResult.playerId
        );
    }

    /**
     * The session may be null when the router call failed, so callers read the exception to tell.
     */
    public final GPCPGSLoginResult toLoginResult(GPCSession session) {
        GPCPGSLoginResult result = new GPCPGSLoginResult();
        result.session = session;

        return result;
    }

    /**
     * Uses the before-init logger with a "pgs.error." prefix, so "account.pgs.call.signin" is sent
     * as "pgs.error.account.pgs.call.signin". If e is null, getMessage throws, the catch only logs
     * it, and no event is sent.
     */
    public final void sdkLogError(String eventCode,Exception e){
        JSONObject data = new JSONObject();
        try {
            data.put("exception",e.getMessage());
            SDKEventHelper.Companion.sdkLogBeforeInit("pgs.error." + eventCode,data);
        } catch (Exception ex) {
            LogUtils.e(TAG, "sdkLog", ex);
        }
    }

    /**
     * Records whether a popup produced a usable profile, along with the exception code, player id
     * and scene; LoginAfterVerify passes an empty player id on failure.
     */
    public void sdkLogPopPGSResult(boolean popResult, String exception, String playerId,String scenes){
        JSONObject data = new JSONObject();
        try {
            data.put("pop",popResult);
            data.put("exception",exception);
            data.put("player_id",playerId);
            data.put("scenes",scenes);
            SDKEventHelper.Companion.logEvent("account.pgs.tologin.result",data);
        } catch (Exception e) {
            LogUtils.e(TAG, "sdkLogPopPGSRestlt", e);
        }
    }

    public void sdkLogPGSInstallState(boolean very,String scenes){
        JSONObject data = new JSONObject();
        try {
            data.put("install",very);
            data.put("scenes",scenes);
            SDKEventHelper.Companion.logEvent("account.pgs.installed",data);
        } catch (Exception e) {
            LogUtils.e(TAG, "sdkLogPGSInstallState", e);
        }
    }

    public void sdkLogPGSPopButCancelCount(int count,String scenes){
        JSONObject data = new JSONObject();
        try {
            data.put("count",count);
            data.put("scenes",scenes);
            SDKEventHelper.Companion.logEvent("account.pgs.canceled",data);
        } catch (Exception e) {
            LogUtils.e(TAG, "sdkLogPGSPopButCancelCount", e);
        }
    }

    /**
     * Shared by both authentication checks: can_pop echoes the caller's popup flag, which
     * isPGSAccoutAvailable always sends as true with the resume scene.
     */
    public void sdkLogPGSAuthenticatedState(String state,String scenes,boolean canPop){
        JSONObject data = new JSONObject();
        try {
            data.put("state",state);
            data.put("scenes",scenes);
            data.put("can_pop",canPop);
            SDKEventHelper.Companion.logEvent("account.pgs.authenticated",data);
        } catch (Exception e) {
            LogUtils.e(TAG, "sdkLogPGSAuthenticatedState", e);
        }
    }

}
