/*
 * Finishes the flow begun by GPCPGSHelper.verifyAndLogin once verifyProfile has produced an auth
 * code and player. It records the popup outcome, then either logs in with the PGS credentials or
 * creates an account and logs in, depending on isLogin. Both routes report to the same listener,
 * with the router's session wrapped by toLoginResult.
 */
package com.garbelix.sdk.account.pgs.helper;

import android.text.TextUtils;

import com.garbelix.sdk.account.GPCSession;
import com.garbelix.sdk.account.pgs.GPCPGSAccountProxy;
import com.garbelix.sdk.account.pgs.helper.bean.GPCGetGooglePGSAuthenticationProfileResult;
import com.garbelix.sdk.error.GPCException;

public class LoginAfterVerify implements GPCPGSHelper.OnGooglePGSVerifyProfileListener {
        private final GPCPGSHelper helper;
        private final String scenes;
        private final GPCLoginGooglePGSResultListener listener;
        private final boolean isLogin;

        public LoginAfterVerify(GPCPGSHelper helper,String scenes, GPCLoginGooglePGSResultListener listener,boolean isLogin) {
            this.helper = helper;
            this.scenes = scenes;
            this.listener = listener;
            this.isLogin = isLogin;
        }

        @Override
        public void onComplete(GPCException exception, GPCGetGooglePGSAuthenticationProfileResult pgsAuthProfile) {
            // A missing profile or an empty auth code becomes error 117102, with the verification
            // exception attached as its underlying exception, and the popup is logged as failed.
            if (pgsAuthProfile == null || TextUtils.isEmpty(pgsAuthProfile.authCode)) {
                helper.sdkLogPopPGSResult(false,exception.getReadableUniqueCode(),"",scenes);
                GPCException authcodeIsEmpty = GPCException.exception("117102");
                authcodeIsEmpty.underlyingException(exception);
                listener.onLogined(authcodeIsEmpty, null);
                return;
            }

            helper.sdkLogPopPGSResult(true,exception.getReadableUniqueCode(),pgsAuthProfile.playerId,scenes);
            if (isLogin){
                helper.proxy.loginWithPgs(helper.buildAuthorization(pgsAuthProfile), new GPCPGSAccountProxy.SessionCallback() {
                    @Override
                    public void onComplete(GPCException exception, GPCSession session) {
                        listener.onLogined(exception, helper.toLoginResult(session));
                    }
                });
            }else{
                helper.proxy.createAndLogin2(helper.buildAuthorization(pgsAuthProfile), new GPCPGSAccountProxy.SessionCallback() {
                    @Override
                    public void onComplete(GPCException exception, GPCSession session) {
                        listener.onLogined(exception, helper.toLoginResult(session));
                    }
                });
            }
        }
    }
