// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: a Service that a host hands messages and tokens to.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class FirebaseMessagingService extends Service {
    private static final String TAG = "FirebaseMessaging";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
        Log.i(TAG, "message received: " + message.getData());
    }

    public void onNewToken(String token) {
        Log.i(TAG, "new token: " + token);
    }
}
