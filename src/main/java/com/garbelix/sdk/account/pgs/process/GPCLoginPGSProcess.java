/*
 * Runs the login_pgs flow. It asks GPCPGSHelper for a Play Games authentication profile and logs
 * whether an auth code came back. On success it passes the profile to helper.loginGooglePGS. The
 * optional loginListener gets exactly one onLogined call per helper callback, with a missing
 * profile or code reported as 117201 wrapping the helper's exception.
 */
package com.garbelix.sdk.account.pgs.process;

import android.text.TextUtils;

import com.garbelix.sdk.account.pgs.helper.GPCGetGooglePGSAuthenticationProfileResultListener;
import com.garbelix.sdk.account.pgs.helper.GPCLoginGooglePGSResultListener;
import com.garbelix.sdk.account.pgs.helper.GPCPGSHelper;
import com.garbelix.sdk.account.pgs.helper.bean.GPCGetGooglePGSAuthenticationProfileResult;
import com.garbelix.sdk.account.pgs.helper.bean.GPCPGSLoginResult;
import com.garbelix.sdk.error.GPCException;
import com.garbelix.util.LogUtils;

public class GPCLoginPGSProcess implements IGPCPGSProcess {

    public static final String TAG = "GPCLoginPGSProcess";

    /**
     * Handed to getGooglePGSAuthenticationProfile at invoke time; false by default, so it must be
     * set through setCanPopUpGooglePGSLogin before invoke.
     */
    public boolean canPopUpGooglePGSLogin = false;
    public GPCPGSHelper helper;
    /**
     * Null is allowed; each use is guarded, and the outcome is then simply not reported.
     */
    public GPCLoginGooglePGSResultListener loginListener;



    public GPCLoginPGSProcess(GPCPGSHelper helper, GPCLoginGooglePGSResultListener loginListener) {
        this.helper = helper;
        this.loginListener = loginListener;
    }

    @Override
    public void invoke() {
        LogUtils.i(TAG, "invoke");
        LogUtils.d(TAG, "canPopUpGooglePGSLogin:" + canPopUpGooglePGSLogin);

        helper.getGooglePGSAuthenticationProfile(canPopUpGooglePGSLogin, null, "login_pgs",new GPCGetGooglePGSAuthenticationProfileResultListener() {
            @Override
            public void onGetted(GPCException exception, GPCGetGooglePGSAuthenticationProfileResult result) {
                // A null result and a null or empty authCode take the same failure path. The
                // exception is dereferenced in both branches, so the helper must always supply
                // one.
                if(result == null || TextUtils.isEmpty(result.authCode)) {
                    LogUtils.i(TAG, "result == null || TextUtils.isEmpty(result.authCode)");
                    helper.sdkLogPopPGSResult(false, exception.getReadableUniqueCode(), "", "login_pgs");
                    exception.printReadableUniqueCode();
                    if(loginListener != null) {
                        // The fixed code 117201 marks a failed profile step, and the helper's
                        // exception is attached as the underlying cause.
                        loginListener.onLogined(GPCException.exception("117201").underlyingException(exception), null);
                    }
                } else {
                    // Logs success with the profile's playerId before the login request is made.
                    helper.sdkLogPopPGSResult(true, exception.getReadableUniqueCode(), result.playerId, "login_pgs");
                    helper.loginGooglePGS(result, new GPCLoginGooglePGSResultListener() {
                        @Override
                        public void onLogined(GPCException exception, GPCPGSLoginResult result) {
                            if(loginListener != null) {
                                // The outcome of loginGooglePGS is passed on as received.
                                loginListener.onLogined(exception, result);
                            }
                        }
                    });
                }
            }
        });
    }

    public void setCanPopUpGooglePGSLogin(boolean canPopUpGooglePGSLogin) {
        this.canPopUpGooglePGSLogin = canPopUpGooglePGSLogin;
    }
}
