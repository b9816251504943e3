/*
 * Runs the create_and_login_pgs flow. It first asks GPCPGSHelper for a Play Games authentication
 * profile and logs whether that step produced an auth code. On success it hands the profile to
 * helper.createAndLoginGooglePGS. Every outcome reaches the optional loginListener through one
 * onLogined call, and a missing profile or auth code becomes code 117201 wrapping the helper's
 * exception.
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

public class GPCCreateAndLoginPGSProcess implements IGPCPGSProcess {

    public static final String TAG = "GPCCreateAndLoginPGSProcess";

    /**
     * Passed unchanged to getGooglePGSAuthenticationProfile when invoke runs, so it must be set
     * before invoke; false unless setCanPopUpGooglePGSLogin was called.
     */
    public boolean canPopUpGooglePGSLogin = false;
    public GPCPGSHelper helper;
    /**
     * May be null; every call on it is guarded, so the flow then runs without reporting its
     * outcome.
     */
    public GPCLoginGooglePGSResultListener loginListener;

    public GPCCreateAndLoginPGSProcess(GPCPGSHelper helper, GPCLoginGooglePGSResultListener loginListener) {
        this.helper = helper;
        this.loginListener = loginListener;
    }

    @Override
    public void invoke() {
        LogUtils.i(TAG, "invoke");
        LogUtils.d(TAG, "canPopUpGooglePGSLogin:" + canPopUpGooglePGSLogin);
        helper.getGooglePGSAuthenticationProfile(canPopUpGooglePGSLogin, null, "create_and_login_pgs", new GPCGetGooglePGSAuthenticationProfileResultListener() {
            @Override
            public void onGetted(GPCException exception, GPCGetGooglePGSAuthenticationProfileResult result) {
                // TextUtils.isEmpty also covers a null authCode, so a profile without a code is
                // handled like no profile. Both branches call methods on exception, so the helper
                // must pass a non-null GPCException even on success.
                if(result == null || TextUtils.isEmpty(result.authCode)) {
                    helper.sdkLogPopPGSResult(false, exception.getReadableUniqueCode(), "", "create_and_login_pgs");
                    LogUtils.i(TAG, "result == null || TextUtils.isEmpty(result.authCode)");
                    exception.printReadableUniqueCode();
                    if(loginListener != null) {
                        // The outer code 117201 is fixed for this failure, and the helper's own
                        // exception is kept as the underlying cause.
                        loginListener.onLogined(GPCException.exception("117201").underlyingException(exception), null);
                    }
                } else {
                    // The success log records the profile's playerId together with the helper's
                    // readable code.
                    helper.sdkLogPopPGSResult(true, exception.getReadableUniqueCode(), result.playerId, "create_and_login_pgs");
                    helper.createAndLoginGooglePGS(result, new GPCLoginGooglePGSResultListener() {
                        @Override
                        public void onLogined(GPCException exception, GPCPGSLoginResult result) {
                            if(loginListener != null) {
                                // The helper's exception and login result are forwarded unchanged.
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
