/*
 * Runs the PGS sign-in, bind and resume flows for an account SDK by sending each step to one
 * GPCPGSHelper and chaining its asynchronous callbacks. Login flows fetch a PGS authentication
 * profile, ask the helper whether that player is bound, then run a GPCLoginPGSProcess or fall back
 * to guest login. Bind and resume flows first store the caller's listener in the shared
 * autoBindAndResumeListener field and report each outcome through it. The pop-up flags and the max
 * count are instance state that is read when a profile is requested, so their setters must run
 * before the flows they should affect.
 */
package com.garbelix.sdk.account.pgs;

import android.app.Activity;
import android.text.TextUtils;

import com.garbelix.sdk.account.GPCLogin;
import com.garbelix.sdk.account.pgs.helper.GPCBindPGSResultListener;
import com.garbelix.sdk.account.pgs.helper.GPCGetGooglePGSAuthenticationProfileResultListener;
import com.garbelix.sdk.account.pgs.helper.GPCHasBoundPGSForCurrentUserIdResultListener;
import com.garbelix.sdk.account.pgs.helper.GPCIsPGSAccountAvailableResultListener;
import com.garbelix.sdk.account.pgs.helper.GPCLoginGooglePGSResultListener;
import com.garbelix.sdk.account.pgs.helper.GPCLoginGuestResultListener;
import com.garbelix.sdk.account.pgs.helper.GPCPGSHasBoundUserIdResultListener;
import com.garbelix.sdk.account.pgs.helper.GPCPGSHelper;
import com.garbelix.sdk.account.pgs.helper.PGSClient;
import com.garbelix.sdk.account.pgs.helper.bean.GPCDetectPGSBindResult;
import com.garbelix.sdk.account.pgs.helper.bean.GPCGetGooglePGSAuthenticationProfileResult;
import com.garbelix.sdk.account.pgs.helper.bean.GPCGuestLoginResult;
import com.garbelix.sdk.account.pgs.helper.bean.GPCPGSLoginResult;
import com.garbelix.sdk.account.pgs.process.GPCCreateAndLoginPGSProcess;
import com.garbelix.sdk.account.pgs.process.GPCLoginPGSProcess;
import com.garbelix.sdk.account.pgs.process.GPCSkipResumePGSProcess;
import com.garbelix.sdk.accountmanagementguideline.bindscene.GPCThirdPartyAccountBindingScene;
import com.garbelix.sdk.accountmanagementguideline.valueobject.GPCUserBindingProfile;
import com.garbelix.sdk.accountmanagementguideline.valueobject.GPCUserProfile;
import com.garbelix.sdk.error.GPCException;
import com.garbelix.sdk.misc.PGSPopChecker;
import com.garbelix.util.LogUtils;

public class GPCGooglePGS implements IGPCGooglePGS {
    public final String logTag = "GPCGooglePGS";

    /**
     * The anonymous callbacks below read this field when they run, not when they are created, so
     * calling setHelper while a flow is in progress makes the later steps of that flow use the new
     * helper.
     */
    public GPCPGSHelper helper;
    /**
     * This is the shared place where bind and resume outcomes are reported. Each resume and
     * autoBind overload overwrites it before starting, so if two flows overlap, both report to the
     * listener that was set last.
     */
    public GPCAutoBindAndResumeIfNeedResultListener autoBindAndResumeListener;
    /**
     * Passed as the pop-up argument of getGooglePGSAuthenticationProfile in autoLogin only; the
     * default of true allows a pop-up.
     */
    public boolean canPopUpForAutoLogin = true;
    /**
     * Passed as the pop-up argument of the profile request in isBindSameGooglePGS and in the
     * no-argument autoBind.
     */
    public boolean canPopUpForAutoBindAndResume = true;
    /**
     * Handed to PGSPopChecker.canPop together with helper.currentPGSPopCount in autoBind. The
     * count grows only when a pop-up was shown and no auth code came back.
     */
    public int popUpGooglePGSMaxCount = 2;

    public GPCPGSHelper getHelper() {
        return helper;
    }

    public void setHelper(GPCPGSHelper helper) {
        this.helper = helper;
    }

    /**
     * The constructor passes every argument straight to the helper; this class keeps no other
     * reference to them.
     */
    public GPCGooglePGS(GPCLogin context, Activity activity, String responseTransferNonce, GPCPGSBindingContext bindingContext, GPCPGSAccountProxy proxy) {

        this.helper = new GPCPGSHelper(context, activity, responseTransferNonce, bindingContext, proxy);
    }

    public GPCAutoBindAndResumeIfNeedResultListener getAutoBindAndResumeIfNeedResultListener() {
        return autoBindAndResumeListener;
    }

    /**
     * Setting the listener here lets isBindSameGooglePGS, hasBoundUserIdForGooglePGS and
     * resumeGooglePGSIfNeed be called without going through resume or autoBind, which normally set
     * it.
     */
    public void setAutoBindAndResumeIfNeedResultListener(GPCAutoBindAndResumeIfNeedResultListener autoBindAndResumeListener) {
        this.autoBindAndResumeListener = autoBindAndResumeListener;
    }


    @Override
    public void setCanPopUpGooglePGSLoginForAutoLogin(boolean canPopUpGooglePGSLoginForAutoLogin) {
        this.canPopUpForAutoLogin = canPopUpGooglePGSLoginForAutoLogin;
    }

    @Override
    public void setCanPopUpGooglePGSLoginForAutoBindAndResume(boolean canPopUpGooglePGSLoginForAutoBindAndResume) {
        this.canPopUpForAutoBindAndResume = canPopUpGooglePGSLoginForAutoBindAndResume;
    }

    public boolean isCanPopUpGooglePGSLoginForAutoLogin() {
        return canPopUpForAutoLogin;
    }



    public boolean isCanPopUpGooglePGSLoginForAutoBindAndResume() {
        return canPopUpForAutoBindAndResume;
    }



    @Override
    public void setPopUpGooglePGSMaxCount(int max) {
        this.popUpGooglePGSMaxCount = max;
    }


    @Override
    public void hasBoundGooglePGSForCurrentUserId(GPCHasBoundPGSForCurrentUserIdResultListener resultListener) {
        // The helper's answer is forwarded unchanged. The two branches differ only in the log
        // line, because the literal true or false they pass equals hasBound.
        helper.hasBoundGooglePGSForCurrentUserId(new GPCHasBoundPGSForCurrentUserIdResultListener() {
            @Override
            public void onDetected(GPCException ex, boolean hasBound, String boundUserId) {
                if (hasBound) {
                    LogUtils.i(logTag, "resumeGooglePGSIfNeed");
                    resultListener.onDetected(ex, true, boundUserId);
                } else {
                    LogUtils.i(logTag, "autoBind");
                    resultListener.onDetected(ex, false, boundUserId);
                }
            }
        });


    }


    @Override
    public void manualBind(GPCGetGooglePGSAuthenticationProfileResult result, final GPCThirdPartyAccountBindingScene.GPCThirdPartyAccountBindListener resultListener) {
        // Binding is left entirely to the helper, using a profile the caller already fetched, for
        // example through getAuthenticationProfile.
        helper.manualBindGooglePGS(result, resultListener);
    }

    public void forceSignIn(PGSClient.OnSignInListener listener) {
        // Sign-in goes through the helper without any of the pop-up flags or pop strategies that
        // this class keeps.
        helper.forceSignIn(listener);
    }


    /**
     * Fetches the profile without a pop-up and without a pop strategy. With an auth code it runs a
     * PGS login; in every other case it falls back to guest login. autoLoginIfPGSBound calls this
     * after the bind check succeeds.
     */
    public final void autoLoginWithPGSProfile(final GPCAutoLoginGooglePGSResultListener resultListener) {
        helper.getGooglePGSAuthenticationProfile(false, null, "login_pgs", new GPCGetGooglePGSAuthenticationProfileResultListener() {
            @Override
            public void onGetted(GPCException error, GPCGetGooglePGSAuthenticationProfileResult result) {
                // Two conditions must hold: no error, and a non-empty authCode. If either fails,
                // the code logs the failure and falls back to guest login.
                if (error.isNone()) {
                    if (result != null && !TextUtils.isEmpty(result.authCode)) {
                        helper.sdkLogPopPGSResult(true, error.getReadableUniqueCode(), result.playerId,"auto_login");
                        LogUtils.d(logTag, "autoLogin login with authCode,code:" + error.getReadableUniqueCode());
                        new GPCLoginPGSProcess(helper, new GPCLoginGooglePGSResultListener() {
                            @Override
                            public void onLogined(GPCException loginError, GPCPGSLoginResult loginResult) {
                                LogUtils.d(logTag, "autoLogin login with authCode onLogined");
                                // The listener gets the session the helper holds once the login
                                // has finished, not loginResult. loginError is passed on
                                // unchanged, even when it reports a failure.
                                resultListener.onLogined(loginError, helper.currentSession());
                            }
                        }).invoke();
                    } else {
                        helper.sdkLogPopPGSResult(false, error.getReadableUniqueCode(), "","auto_login");
                        LogUtils.e(logTag, "autoLogin getGooglePGSAuthenticationProfile failed,code:" + error.getReadableUniqueCode());
                        loginAsGuest(resultListener);
                    }
                } else {
                    helper.sdkLogPopPGSResult(false, error.getReadableUniqueCode(), "","auto_login");
                    LogUtils.e(logTag, "autoLogin getGooglePGSAuthenticationProfile failed,code:" + error.getReadableUniqueCode());
                    loginAsGuest(resultListener);
                }
            }
        });
    }

    /**
     * The given result is used only for the bind lookup. On a confirmed binding,
     * autoLoginWithPGSProfile fetches a fresh profile silently instead of reusing this one.
     */
    public final void autoLoginIfPGSBound(final GPCGetGooglePGSAuthenticationProfileResult result, final GPCAutoLoginGooglePGSResultListener resultListener) {
        helper.hasBoundUserIdForGooglePGS(result, new GPCPGSHasBoundUserIdResultListener() {
            @Override
            public void onDetected(GPCException error, GPCDetectPGSBindResult detectResult) {
                // PGS login happens only when there is no error, detectResult is non-null and
                // hasBound is true. An error, a null result or an unbound player all lead to guest
                // login.
                if (!error.isOccurred() && detectResult != null && detectResult.hasBound) {
                    //2. PGS is bound to an account, sign in directly
                    autoLoginWithPGSProfile(resultListener);
                } else {
                    //1. PGS is unbound, use device login
                    if (error.isOccurred()) {
                        LogUtils.d(logTag, "autoLogin check PGS binding failed,code:" + error.getReadableUniqueCode());
                    } else {
                        LogUtils.d(logTag, "autoLogin PGS is unbound, use device login");
                    }
                    loginAsGuest(resultListener);
                }
            }
        });
    }

    /**
     * Entry point for automatic login. It fetches a profile, with the pop-up gated by
     * canPopUpForAutoLogin and the install-check strategy below, then goes on to the bind check or
     * to guest login.
     */
    @Override
    public void autoLogin(final GPCAutoLoginGooglePGSResultListener resultListener) {
        LogUtils.i(logTag, "autoLogin for pgs");

        // The strategy allows a pop-up only when the helper reports PGS as installed, and it
        // records the install state under the "auto_login" scene each time it is asked.
        helper.getGooglePGSAuthenticationProfile(canPopUpForAutoLogin, new GPCPGSHelper.IGPCPGSPopStrategy() {
            @Override
            public boolean canPop() {
                boolean hasInstalled = helper.hasInstalled();
                helper.sdkLogPGSInstallState(hasInstalled, "auto_login");

                LogUtils.d(logTag, "hasInstalled ：" + hasInstalled);


                return hasInstalled;
            }
        }, "auto_login", new GPCGetGooglePGSAuthenticationProfileResultListener() {
            @Override
            public void onGetted(final GPCException error, final GPCGetGooglePGSAuthenticationProfileResult result) {
                // Only result and authCode are checked, not error. A non-empty auth code moves on
                // to the bind check even if error carries a code.
                if (result != null && !TextUtils.isEmpty(result.authCode)) {
                    helper.sdkLogPopPGSResult(true, error.getReadableUniqueCode(), result.playerId,"auto_login");
                    autoLoginIfPGSBound(result, resultListener);
                } else {
                    helper.sdkLogPopPGSResult(false, error.getReadableUniqueCode(), "","auto_login");
                    LogUtils.e(logTag, "autoLogin getGooglePGSAuthenticationProfile failed,code:" + error.getReadableUniqueCode());
                    loginAsGuest(resultListener);
                }
            }
        });
    }


    /**
     * Turns the guest login result into a session. A null result yields a null session, the error
     * is passed through, and a null listener is skipped.
     */
    public void loginAsGuest(final GPCAutoLoginGooglePGSResultListener resultListener) {
        helper.loginGuest(new GPCLoginGuestResultListener() {
            @Override
            public void onLogined(GPCException ex, GPCGuestLoginResult result) {
                LogUtils.d(logTag, "autoLogin loginGuest onLogined");
                if (resultListener != null) {
                    resultListener.onLogined(ex, result != null ? result.session : null);
                }
            }
        });
    }

    @Override
    public void resetPGSPopCount() {
         // Only the helper's counter is reset; the max stored in popUpGooglePGSMaxCount is left as
         // it is.
         helper.resetPGSPopCount();
    }

    /**
     * Always allows a pop-up and uses no strategy. If the profile fetch fails, it reports 117001
     * with a new unbound result. If the bind lookup fails or returns null, it reports 117002 with
     * detectResult as received. Otherwise it reports a none exception with the lookup result.
     */
    @Override
    public void checkCandidate(final GPCCheckCandidateResultListener resultListener) {

        LogUtils.i(logTag, "checkCandidate");
        helper.getGooglePGSAuthenticationProfile(true, null, "check_candidate", new GPCGetGooglePGSAuthenticationProfileResultListener() {
            @Override
            public void onGetted(GPCException error, GPCGetGooglePGSAuthenticationProfileResult result) {
                if (result != null && !TextUtils.isEmpty(result.authCode)) {
                    helper.sdkLogPopPGSResult(true, error.getReadableUniqueCode(), result.playerId,"check_candidate");
                    // This callback's error parameter shadows the outer one, so the checks inside
                    // refer only to the bind lookup's error.
                    helper.hasBoundUserIdForGooglePGS(result, new GPCPGSHasBoundUserIdResultListener() {
                        @Override
                        public void onDetected(GPCException error, GPCDetectPGSBindResult detectResult) {
                            LogUtils.d(logTag, "checkCandidate hasBoundUserIdForGooglePGS onDetected");
                            if (error.isOccurred() || detectResult == null) {
                                LogUtils.d(logTag, "checkCandidate hasBoundUserIdForGooglePGS onDetected failed,code:" + error.getReadableUniqueCode());
                                // The lookup error is wrapped as the underlying exception, so the
                                // caller gets code 117002 but can still reach the original cause.
                                GPCException gpcError = GPCException.exception("117002").underlyingException(error);
                                resultListener.onComplete(gpcError, detectResult);
                            } else {
                                resultListener.onComplete(GPCException.noneException(), detectResult);
                            }
                        }
                    });
                } else {
                    LogUtils.d(logTag, "checkCandidate failed");
                    helper.sdkLogPopPGSResult(false, error.getReadableUniqueCode(), "","check_candidate");
                    LogUtils.d(logTag, "checkCandidate getGooglePGSAuthenticationProfile failed,code:" + error.getReadableUniqueCode());
                    // A new result with hasBound false is created so the caller gets a non-null
                    // result object even though no lookup ran.
                    GPCDetectPGSBindResult detectResult = new GPCDetectPGSBindResult();
                    detectResult.hasBound = false;
                    resultListener.onComplete(GPCException.exception("117001"), detectResult);
                }
            }
        });


    }

    @Override
    public void getAuthenticationProfile(final GPCGetGooglePGSAuthenticationProfileResultListener resultListener) {
        // Allows a pop-up, uses no strategy, tags the request as "manual_bind" and hands the
        // caller's listener to the helper unwrapped.
        helper.getGooglePGSAuthenticationProfile(true, null, "manual_bind",resultListener);
    }

    /**
     * Compares the current PGS player id with the user id bound to the account, then either ends
     * the process or goes on to resume. For example, with a bound id of p1, player p1 ends with
     * onProcessEndForBindSamePGS. Player p2 ends with onProcessEndForSkip if the helper allows
     * skipping; otherwise the player's own binding is looked up and passed to
     * hasBoundUserIdForGooglePGS.
     */
    public void isBindSameGooglePGS(final String boundOrLastUserId) {
        LogUtils.i(logTag, "isBindSameGooglePGS:" + boundOrLastUserId);
        helper.getGooglePGSAuthenticationProfile(canPopUpForAutoBindAndResume, null, "check_bind_same_pgs", new GPCGetGooglePGSAuthenticationProfileResultListener() {
            @Override
            public void onGetted(final GPCException error, final GPCGetGooglePGSAuthenticationProfileResult result) {
                LogUtils.i(logTag, "isBindSameGooglePGS getGooglePGSAuthenticationProfile onGetted:" + boundOrLastUserId);
                if (result != null && !TextUtils.isEmpty(result.authCode)) {
                    helper.sdkLogPopPGSResult(true, error.getReadableUniqueCode(), result.playerId,"check_bind_same_pgs");
                    LogUtils.d(logTag, "isBindSameGooglePGS getGooglePGSAuthenticationProfile onGetted success,code:" + error.getReadableUniqueCode());

                    // TextUtils.equals also treats two nulls as equal, so a null boundOrLastUserId
                    // together with a null playerId takes the same-PGS branch.
                    if (TextUtils.equals(boundOrLastUserId, result.playerId)) {
                        //1.If the PGS account information obtained from PgsProfile is bound to BindUID, the process will end
                        if (autoBindAndResumeListener != null) {
                            autoBindAndResumeListener.onProccess(error, GPCAutoBindAndResumeIfNeedResultExtensional.onProcessEndForBindSamePGS);
                        }
                    } else {
                        // The skip decision depends only on the newly fetched player id; the
                        // helper decides whether that player may be skipped.
                        if(helper.canSkipResumePGS(result.playerId)){
                            LogUtils.d(logTag, "isBindSameGooglePGS:onProcessEndForSkip");
                            if (autoBindAndResumeListener != null) {
                                autoBindAndResumeListener.onProccess(error, GPCAutoBindAndResumeIfNeedResultExtensional.onProcessEndForSkip);
                            }
                        }else{
                            //Check the BindUserID bound to the PGS account info obtained from PgsProfile
                            LogUtils.d(logTag, "isBindSameGooglePGS hasBoundUserIdForGooglePGS");
                            helper.hasBoundUserIdForGooglePGS(result, new GPCPGSHasBoundUserIdResultListener() {
                                @Override
                                public void onDetected(GPCException error, GPCDetectPGSBindResult detectResult) {

                                    LogUtils.d(logTag, "isBindSameGooglePGS hasBoundUserIdForGooglePGS onDetected");
                                    // Resume continues only when the lookup has no error and
                                    // returned a result. In any other case the flow ends as PGS
                                    // not available.
                                    if (error != null && !error.isOccurred() && detectResult != null) {

                                        //Resume according to the BindUserID bound to the PGS account
                                        hasBoundUserIdForGooglePGS( result, detectResult.boundUserID);
                                    } else {
                                        // A missing error is replaced with code 117401, so the
                                        // listener always receives a non-null exception here.
                                        if (error == null) {
                                            error = GPCException.exception("117401");
                                        }


                                        if (autoBindAndResumeListener != null) {
                                            autoBindAndResumeListener.onProccess(error, GPCAutoBindAndResumeIfNeedResultExtensional.onProcessEndForPGSNotAvailable);
                                        }
                                    }

                                }
                            });

                        }
                    }

                    // This runs as soon as any of the three branches has started, which is before
                    // the asynchronous bind lookup returns. So any profile with an auth code
                    // records its player id as the last PGS login.
                    helper.writeLastLoginPGS(result.playerId);
                } else {
                    helper.sdkLogPopPGSResult(false, error.getReadableUniqueCode(), "","check_bind_same_pgs");
                    LogUtils.i(logTag, "isBindSameGooglePGS:onProcessEndForGetPGSTokenFail");
                    if (autoBindAndResumeListener != null) {
                        // A none exception is sent instead of the fetch error, so the listener can
                        // tell this failure only by its result value.
                        autoBindAndResumeListener.onProccess(GPCException.noneException(), GPCAutoBindAndResumeIfNeedResultExtensional.onProcessEndForGetPGSTokenFail);
                    }
                }
            }
        });


    }

    /**
     * Decides which resume offer to make from the user id bound to the PGS player. For example, an
     * empty id or "0" counts as unbound, so the caller is offered a create-and-login process; an
     * id such as 12345 counts as bound, so it is offered a login process. Either way the process
     * is built here but not invoked, and a skip process for the same player id comes with it.
     */
    public void hasBoundUserIdForGooglePGS(final GPCGetGooglePGSAuthenticationProfileResult result, final String boundUserId ) {
        LogUtils.i(logTag, "hasBoundUserIdForGooglePGS:" + boundUserId);
        if (TextUtils.isEmpty(boundUserId) || TextUtils.equals("0", boundUserId)) {
            LogUtils.d(logTag, "hasBoundUserIdForGooglePGS:onResumeForHasUnbound:" + boundUserId);
            //PGS is not bound on the client side, and valid new account information is required for login
            final GPCCreateAndLoginPGSProcess createAndLoginProcess = new GPCCreateAndLoginPGSProcess(helper, new GPCLoginGooglePGSResultListener() {
                @Override
                public void onLogined(GPCException error, GPCPGSLoginResult result) {
                    // The resumed callback gets both the session the helper holds after login and
                    // the login result.
                    autoBindAndResumeListener.onResumed(error, helper.currentSession(),result);
                }
            });

            // The listener decides whether to invoke the create-and-login process or the skip
            // process; this method starts neither.
            autoBindAndResumeListener.onResumeForHasUnbound(createAndLoginProcess, new GPCSkipResumePGSProcess(helper, result.playerId, autoBindAndResumeListener));
        } else {
            //PGS has been bound, so it can be logged in directly
            LogUtils.d(logTag, "hasBoundUserIdForGooglePGS:onResumeForHasBound");
            // The bound user id is handed on so the listener can show or check which account the
            // login process will resume.
            autoBindAndResumeListener.onResumeForHasBound( boundUserId ,new GPCLoginPGSProcess(helper, new GPCLoginGooglePGSResultListener() {
                @Override
                public void onLogined(GPCException error, GPCPGSLoginResult result) {
                    autoBindAndResumeListener.onResumed(error, helper.currentSession(), result);
                }
            }), new GPCSkipResumePGSProcess(helper, result.playerId, autoBindAndResumeListener));
        }


    }

    /**
     * Binds the current account to the PGS player without any precondition check; the autoBind
     * overloads call it after confirming the account is unbound. The checker is created outside
     * both callbacks so that the result callback can ask the same instance whether the strategy
     * allowed a pop-up.
     */
    public void autoBind() {
        LogUtils.i(logTag, "autoBind");

        final PGSPopChecker popChecker = new PGSPopChecker();

        helper.getGooglePGSAuthenticationProfile(canPopUpForAutoBindAndResume, new GPCPGSHelper.IGPCPGSPopStrategy() {
            @Override
            public boolean canPop() {

                boolean hasInstalled = helper.hasInstalled();
                helper.sdkLogPGSInstallState(hasInstalled, "auto_bind");
                // The count is read each time the strategy is asked, so a cancel recorded in an
                // earlier call is seen here.
                int popCount = helper.currentPGSPopCount();
                LogUtils.d(logTag, "currentPGSPopCount：" + popCount);


                // All three inputs go to one checker call. With the default max of 2, two
                // cancelled pop-ups raise the count to 2, and that is the value the next call
                // passes.
                if (popChecker.canPop(hasInstalled, popCount, popUpGooglePGSMaxCount)) {
                    LogUtils.d(logTag, "hasInstalled && helper.currentPGSPopCount() < popUpGooglePGSMaxCount");
                    return true;
                }

                LogUtils.d(logTag, "！！hasInstalled && helper.currentPGSPopCount() < popUpGooglePGSMaxCount");
                return false;
            }
        }, "auto_bind", new GPCGetGooglePGSAuthenticationProfileResultListener() {
            @Override
            public void onGetted(final GPCException error, final GPCGetGooglePGSAuthenticationProfileResult result) {
                if (result != null && !TextUtils.isEmpty(result.authCode)) {

                    helper.sdkLogPopPGSResult(true, error.getReadableUniqueCode(), result.playerId,"auto_bind");
                    LogUtils.d(logTag, "autoBind:result != null && !TextUtils.isEmpty(result.authCode)");
                    // The bind outcome is reported as onAutoBindSuccess when the error is none and
                    // as onAutoBindFail otherwise, with the bind error passed along.
                    helper.autoBindGooglePGS(result, new GPCBindPGSResultListener() {
                        @Override
                        public void onBound(GPCException error) {
                            LogUtils.i(logTag, "autoBind getGooglePGSAuthenticationProfile onBound");
                            if (!error.isNone()) {
                                LogUtils.d(logTag, "autoBind:onAutoBindFail,code:" + error.getReadableUniqueCode());
                                if (autoBindAndResumeListener != null) {
                                    autoBindAndResumeListener.onProccess(error, GPCAutoBindAndResumeIfNeedResultExtensional.onAutoBindFail);
                                }

                            } else {
                                LogUtils.d(logTag, "autoBind:onAutoBindSuccess");
                                if (autoBindAndResumeListener != null) {
                                    autoBindAndResumeListener.onProccess(error, GPCAutoBindAndResumeIfNeedResultExtensional.onAutoBindSuccess);
                                }
                            }
                        }
                    });
                } else {
                    LogUtils.d(logTag, "autoBind:result == null || TextUtils.isEmpty(result.authCode),code:" + error.getReadableUniqueCode());
                    helper.sdkLogPopPGSResult(false, error.getReadableUniqueCode(), "","auto_bind");

                    //The user popped up the authorization window and canceled the operation
                    if (popChecker.hasPopped()) {
                        helper.addPGSPopCount();
                        helper.sdkLogPGSPopButCancelCount(helper.currentPGSPopCount(), "auto_bind");
                    }

                    if (autoBindAndResumeListener != null) {
                        // A missing auth code is reported with the same result value as a failed
                        // bind, carrying the fetch error.
                        autoBindAndResumeListener.onProccess(error, GPCAutoBindAndResumeIfNeedResultExtensional.onAutoBindFail);
                    }
                }
            }
        });
    }

    /**
     * Ends the process as not logged in when PGS is not signed in, and as not available when the
     * account check fails. Only an available account goes on to compare player ids in
     * isBindSameGooglePGS.
     */
    public void resumeGooglePGSIfNeed(final String userId) {

        LogUtils.i(logTag, "resumeGooglePGSIfNeed:" + userId);
        // This check is made before any network step, so a signed-out state ends the process
        // without a pop-up or a request.
        if (helper.isPGSLogined()) {
            LogUtils.d(logTag, "isPGSLogined");
            helper.isPGSAccoutAvailable(new GPCIsPGSAccountAvailableResultListener() {
                @Override
                public void onDetected(GPCException error, boolean available) {

                    LogUtils.d(logTag, "resumeGooglePGSIfNeed isPGSAccoutAvailable onDetected:" + userId);
                    if (available) {

                        LogUtils.i(logTag, "isPGSAccountAvailable");
                        isBindSameGooglePGS(userId);

                    } else {
                        //1.End when player obtains PGS account information failure
                        LogUtils.d(logTag, "isPGSAccountAvailable:false,code:" + error.getReadableUniqueCode());
                        if (autoBindAndResumeListener != null) {
                            autoBindAndResumeListener.onProccess(error, GPCAutoBindAndResumeIfNeedResultExtensional.onProcessEndForPGSNotAvailable);
                        }

                    }
                }
            });
        } else {
            LogUtils.d(logTag, "is not PGSLogined");
            //2.If PGS is not logged in, the process will directly end
            if (autoBindAndResumeListener != null) {
                autoBindAndResumeListener.onProccess(GPCException.noneException(), GPCAutoBindAndResumeIfNeedResultExtensional.onProcessEndForNotPGSLogin);
            }
        }
    }

    @Override
    public void resume(final GPCAutoBindAndResumeIfNeedResultListener resultListener) {

        LogUtils.i(logTag, "resume");
        // The listener must be stored before the asynchronous check, because every branch below
        // reports through the field and not through the parameter.
        autoBindAndResumeListener = resultListener;
        LogUtils.i(logTag, "resumeGooglePGSIfNeed");
        helper.hasBoundGooglePGSForCurrentUserId(new GPCHasBoundPGSForCurrentUserIdResultListener() {
            @Override
            public void onDetected(GPCException error, boolean hasBound,String userId) {
                // A lookup error and an unbound account both end with
                // onProcessCurrentUserIDUnbind; the caller tells them apart only by the exception,
                // the lookup error or 117204.
                if (!error.isOccurred()) {
                    if (hasBound) {
                        LogUtils.i(logTag, "resumeGooglePGSIfNeed");
                        // userId here is the one the helper found bound to the current account,
                        // and it becomes the id that isBindSameGooglePGS compares against the PGS
                        // player.
                        resumeGooglePGSIfNeed(userId);
                    } else {
                        LogUtils.i(logTag, "CurrentUserId unBind");
                        //9. If the current account does not input the binding relationship between BindUserID data,
                        // return the process directly
                        autoBindAndResumeListener.onProccess(GPCException.exception("117204"), GPCAutoBindAndResumeIfNeedResultExtensional.onProcessCurrentUserIDUnbind);
                    }
                } else {
                    autoBindAndResumeListener.onProccess(error, GPCAutoBindAndResumeIfNeedResultExtensional.onProcessCurrentUserIDUnbind);
                }
            }
        });
    }

    /**
     * The reverse of resume: an account that is already bound fails with 117103, an unbound
     * account starts the bind flow, and a lookup error fails with that error.
     */
    @Override
    public void autoBind(final GPCAutoBindAndResumeIfNeedResultListener resultListener) {

        LogUtils.i(logTag, "autoBind");
        autoBindAndResumeListener = resultListener;
        LogUtils.i(logTag, "autoBind");
        helper.hasBoundGooglePGSForCurrentUserId(new GPCHasBoundPGSForCurrentUserIdResultListener() {
            @Override
            public void onDetected(GPCException ex, boolean hasBound, String userId) {
                if (!ex.isOccurred()) {
                    if (hasBound) {
                        LogUtils.i(logTag, "resumeGooglePGSIfNeed");
                        autoBindAndResumeListener.onProccess(GPCException.exception("117103"), GPCAutoBindAndResumeIfNeedResultExtensional.onAutoBindFail);
                    } else {
                        LogUtils.i(logTag, "CurrentUserId unBind");
                        autoBind();
                    }
                } else {
                    autoBindAndResumeListener.onProccess(ex, GPCAutoBindAndResumeIfNeedResultExtensional.onAutoBindFail);
                }
            }
        });
    }

    /**
     * The flag is set on the process before invoke, so it applies to that run only and leaves
     * canPopUpForAutoLogin and canPopUpForAutoBindAndResume unchanged.
     */
    public void createAndLogin(final boolean canPopUpGooglePGSLogin, final GPCLoginGooglePGSResultListener resultListener) {
        LogUtils.i(logTag, "createAndLogin");
        final GPCCreateAndLoginPGSProcess process = new GPCCreateAndLoginPGSProcess(helper, new GPCLoginGooglePGSResultListener() {
            @Override
            public void onLogined(GPCException error, GPCPGSLoginResult result) {
                LogUtils.d(logTag, "createAndLogin onLogined");
                resultListener.onLogined(error, result);
            }
        });

        LogUtils.d(logTag, "canPopUpGooglePGSLogin:" + canPopUpGooglePGSLogin);
        process.setCanPopUpGooglePGSLogin(canPopUpGooglePGSLogin);
        process.invoke();
    }

    /**
     * Leaves the pop-up setting of the process at its own default, and only the process result is
     * passed on, with no session.
     */
    @Override
    public void createAndLogin(final GPCLoginGooglePGSResultListener resultListener) {

        LogUtils.i(logTag, "createAndLogin");
        final GPCCreateAndLoginPGSProcess process = new GPCCreateAndLoginPGSProcess(helper, new GPCLoginGooglePGSResultListener() {
            @Override
            public void onLogined(GPCException error, GPCPGSLoginResult result) {
                LogUtils.d(logTag, "createAndLogin onLogined");
                resultListener.onLogined(error, result);
            }
        });
        process.invoke();
    }

    /**
     * Works like the flagged createAndLogin but runs a login process, so no new account is created
     * first.
     */
    public void login(final boolean canPopUpGooglePGSLogin, final GPCLoginGooglePGSResultListener resultListener) {
        LogUtils.i(logTag, "login");
        final GPCLoginPGSProcess process = new GPCLoginPGSProcess(helper, new GPCLoginGooglePGSResultListener() {
            @Override
            public void onLogined(GPCException error, GPCPGSLoginResult result) {
                LogUtils.d(logTag, "login onLogined");
                resultListener.onLogined(error, result);
            }


        });
        LogUtils.d(logTag, "canPopUpGooglePGSLogin:" + canPopUpGooglePGSLogin);
        process.setCanPopUpGooglePGSLogin(canPopUpGooglePGSLogin);
        process.invoke();
    }

    /**
     * Runs the login process with its default pop-up setting and passes its error and result
     * straight through.
     */
    @Override
    public void login(final GPCLoginGooglePGSResultListener resultListener) {
        LogUtils.i(logTag, "login");
        final GPCLoginPGSProcess process = new GPCLoginPGSProcess(helper, new GPCLoginGooglePGSResultListener() {
            @Override
            public void onLogined(GPCException error, GPCPGSLoginResult result) {
                LogUtils.d(logTag, "login onLogined");
                resultListener.onLogined(error, result);
            }


        });
        process.invoke();
    }

    /**
     * Same outcomes as the asynchronous resume, but the binding is read synchronously from the
     * given profile. There is no error branch, and the key of the binding profile serves as the
     * bound user id.
     */
    @Override
    public void resume(GPCUserProfile userProfile, final GPCAutoBindAndResumeIfNeedResultListener resultListener) {
        LogUtils.i(logTag, "resume");
        autoBindAndResumeListener = resultListener;
        LogUtils.i(logTag, "resumeGooglePGSIfNeed");
        // A null binding profile means unbound. userId keeps its empty default only on that path,
        // where it is never used.
        GPCUserBindingProfile profile = helper.checkBindGooglePGS(userProfile);
        boolean hasBound = profile != null;
        String userId = "";
        if (profile != null) {
            userId = profile.getKey();
        }
        if (hasBound) {
            LogUtils.i(logTag, "resumeGooglePGSIfNeed");
            resumeGooglePGSIfNeed(userId);
        } else {
            LogUtils.i(logTag, "CurrentUserId unBind");
            //9. If the current account does not input the binding relationship between BindUserID data,
            // return the process directly
            autoBindAndResumeListener.onProccess(GPCException.exception("117204"), GPCAutoBindAndResumeIfNeedResultExtensional.onProcessCurrentUserIDUnbind);
        }
    }

    /**
     * Same outcomes as the asynchronous autoBind, but the binding is decided synchronously from
     * the given profile. A non-null binding fails with 117103 before any PGS request is made.
     */
    @Override
    public void autoBind(GPCUserProfile userProfile, final GPCAutoBindAndResumeIfNeedResultListener resultListener) {

        LogUtils.i(logTag, "autoBind");
        autoBindAndResumeListener = resultListener;
        LogUtils.i(logTag, "autoBind");
        GPCUserBindingProfile profile = helper.checkBindGooglePGS(userProfile);
        boolean hasBound = profile != null;
        String userId = "";
        if (profile != null) {
            userId = profile.getKey();
        }
        if (hasBound) {
            LogUtils.i(logTag, "resumeGooglePGSIfNeed");
            autoBindAndResumeListener.onProccess(GPCException.exception("117103"), GPCAutoBindAndResumeIfNeedResultExtensional.onAutoBindFail);
        } else {
            LogUtils.i(logTag, "CurrentUserId unBind");
            autoBind();
        }
    }
}
