package com.syvitia.android.conquerors;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.garbelix.operations.compact.OperationsCompatProxy;
import com.garbelix.sdk.GPCConfigurationManager;
import com.garbelix.sdk.GPCSDK;
import com.garbelix.sdk.account.GPCSession;
import com.garbelix.sdk.account.GPCSessionManager;
import com.garbelix.sdk.error.GPCException;

/**
 * custom OperationsCompatProxy to complete requirement(GetWebSSOTokenListener, postGlobalMessage)
 */
public class OperationsSDKDefaultCompatProxy implements OperationsCompatProxy {

    /**
     * @return the current session's user id, or an empty string if there is none
     */
    @Override
    public String getUserId() {
        // Never returns null: "" means no signed-in user.
        if (GPCSessionManager.sharedInstance().currentSession() != null &&
                !TextUtils.isEmpty(GPCSessionManager.sharedInstance().currentSession().getUserId())) {
            return GPCSessionManager.sharedInstance().currentSession().getUserId();
        } else {
            return "";
        }
    }

    /**
     * @return GPC GameId
     */
    @Override
    public String getGameId() {
        return GPCSDK.kungfu().getGameId();
    }

    /**
     *
     * @return secret key from the GPC configuration
     */
    @Override
    public String getSecretKey() {
        return GPCConfigurationManager.sharedInstance().configuration().getSecretKey();
    }


    /**
     * Get web sso token
     * @param listener The listener for request result.
     */
    @Override
    public void getSSOTokenForWeb(final GetWebSSOTokenListener listener) {
        // Without a signed-in user, the listener is called right away with code "-1" and an empty
        // token.
        if(GPCSessionManager.sharedInstance().currentSession() != null &&
                !TextUtils.isEmpty(GPCSessionManager.sharedInstance().currentSession().getUserId())) {
            GPCSessionManager.sharedInstance().currentSession().requestSSOTokenForWeb("GPCSDK_TSH", new GPCSession.GPCRequestSSOTokenForWebListener() {
                @Override
                public void onComplete(GPCException exception, String token) {
                    // The exception's code is forwarded as the result code on every completion, so
                    // the callback relies on a non-null exception object.
                    listener.onComplete(exception.getCode(), token);
                }
            });
        } else {
            listener.onComplete("-1", "");
        }
    }

    /**
     * Forwards the message to the GPC SDK.
     *
     * @param message the message to post
     * @param callback A callback to notify game waiting for response.
     * @return always true
     */
    @Override
    public boolean postGlobalMessage(Message message, Handler.Callback callback){
        GPCSDK.kungfu().postGlobalMessage(message, callback);
        // The result does not depend on what postGlobalMessage does with the message.
        return true;
    }
  }
