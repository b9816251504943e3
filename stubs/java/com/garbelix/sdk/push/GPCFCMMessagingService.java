// Stand-in for the maker's SDK FCM service: shows GPC push messages and keeps the registered token.
package com.garbelix.sdk.push;

import android.content.Context;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Every message except the operations SDK's own ("source" = "operations") is shown through the
 * app's GPCPushMessageHandler. A new token is kept as the registered one ("token" of the
 * "gpc_push" preferences).
 */
public abstract class GPCFCMMessagingService extends FirebaseMessagingService {
    private static final String TAG = "GPCFCMMessaging";

    public abstract GPCPushMessageHandler getGPCPushMessageHandler();

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = message.getData();
        if ("operations".equals(data.get("source"))) {
            return;
        }
        getGPCPushMessageHandler().show(data);
    }

    @Override
    public void onNewToken(String token) {
        getApplicationContext().getSharedPreferences("gpc_push", Context.MODE_PRIVATE).edit()
                .putString("token", token).apply();
        Log.i(TAG, "push token registered");
    }
}
