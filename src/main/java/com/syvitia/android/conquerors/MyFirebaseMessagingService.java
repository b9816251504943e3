package com.syvitia.android.conquerors;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.messaging.RemoteMessage;
import com.garbelix.operations.OperationsSDK;
import com.garbelix.operations.OperationsSDKNotificationConfig;
import com.garbelix.sdk.push.GPCFCMMessagingService;
import com.garbelix.sdk.push.GPCPushMessageHandler;

import java.util.Map;

/**
 * Receives FCM messages and tokens, passing them to the GPC push service, the operations SDK and
 * AppsFlyer.
 */
public class MyFirebaseMessagingService extends GPCFCMMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    /**
     *  FCM receive notification and related data
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The GPC base class handles the message first. The operations SDK then gets the same
        // data.
        super.onMessageReceived(remoteMessage);

        Map<String,String> rawMessage = remoteMessage.getData();

        /**
         * @brief set the operations sdk callback interface
         */
        OperationsSDK.sharedInstance().setProxy(new OperationsSDKDefaultCompatProxy());

        // The proxy above is installed on every message, before didReceiveRemoteNotifications
        // runs. white_icon matches the icon used by the GPC push handler below.
        OperationsSDKNotificationConfig config = new OperationsSDKNotificationConfig();
        config.setSmallIcon(R.drawable.white_icon);
        config.setLargeIcon(R.drawable.icon);

        // hand the message data to the operations sdk notification handling
        OperationsSDK.sharedInstance().didReceiveRemoteNotifications(getApplication(), rawMessage, config);
    }

    /**
     * GPC SDK: Handle remote push
     * provide GPCPushMessageHandler instance to handle remote push
     */
    @Override
    public GPCPushMessageHandler getGPCPushMessageHandler() {
        // A new handler is created on each call, and its title is read from the app name each
        // time.
        return new GPCPushMessageHandler(getApplicationContext()) {
            @Override
            public String notificationTitle() {
                return MyFirebaseMessagingService.this.getApplicationContext().getString(R.string.app_name);
            }

            @Override
            public int notificationIcon() {
                return R.drawable.white_icon;
            }
        };
    }

    /**
     * Called with the latest FCM token
     * @param token The updated new FCM token.
     */
    @Override
    public void onNewToken(final String token)
    {
        super.onNewToken(token);
        // The refreshed token is also sent to AppsFlyer for uninstall tracking, after the GPC base
        // class has handled it.
        AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), token);
    }
}
