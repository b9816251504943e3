// Stand-in for the operations SDK's proxy interface through which the game supplies user, game, key and SSO token.
package com.garbelix.operations.compact;

import android.os.Handler;
import android.os.Message;

public interface OperationsCompatProxy {

    String getUserId();

    String getGameId();

    String getSecretKey();

    void getSSOTokenForWeb(GetWebSSOTokenListener listener);

    boolean postGlobalMessage(Message message, Handler.Callback callback);

    interface GetWebSSOTokenListener {
        void onComplete(String code, String token);
    }
}
