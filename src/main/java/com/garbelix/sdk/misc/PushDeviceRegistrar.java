/*
 * Registers and unregisters this device for push notifications through the device service and
 * reports each outcome as a package-local broadcast. refreshPushToken is the entry for a new
 * token: it requires a session with a user id, posts a token-refresh notification for FCM or ADM,
 * then calls registerDevice. On success, registration stores the user, token, game id and app
 * version code in the push profile, and unregistration clears them.
 */
package com.garbelix.sdk.misc;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.garbelix.sdk.GPCConfigurationManager;
import com.garbelix.sdk.GPCIdsManager;
import com.garbelix.sdk.account.GPCSessionManager;
import com.garbelix.sdk.error.GPCException;
import com.garbelix.sdk.notification.GPCNotification;
import com.garbelix.sdk.push.GPCPushNotificationProfile;
import com.garbelix.sdk.push.bean.PushType;
import com.garbelix.sdk.push.service.DeviceRegistrationListener;
import com.garbelix.sdk.push.service.DeviceService;
import com.garbelix.sdk.push.service.DeviceUnregistrationListener;
import com.garbelix.sdk.utils.factory.MiscFactory;
import com.garbelix.sdk.utils.modules.ModulesManager;
import com.garbelix.util.DeviceUtil;
import com.garbelix.util.LogUtils;

public class PushDeviceRegistrar {

    public static final String TAG = "MobileDeviceService";

    public static final String PUSH_STATE_ACTION = "com.garbelix.sdk.push.PUSH_SERVICE_STATE_ACTION";
    public static final String PUSH_STATE_EXTRA = "com.garbelix.sdk.push.PUSH_SERVICE_STATE";

    public Context context;

    public DeviceService deviceService;

    public GPCPushNotificationProfile pushProfile;

    /**
     * Codes broadcast after unregistration; registration broadcasts 1 for success and -1 for
     * failure instead.
     */
    public static class PushServiceStates {
        public static final int SUCCESS_CODE = 2;
        public static final int FAILURE_CODE = -2;
    }

    public PushDeviceRegistrar(Context context) {
        this.context = context;
        deviceService = MiscFactory.getDeviceService();

        pushProfile = new GPCPushNotificationProfile(context);
    }

    /**
     * The game id sent to the device service comes from the configuration, while the gameId
     * argument is only what gets stored locally on success. The previously stored registration id
     * is sent alongside the new one, via nonNullOrEmpty.
     */
    public void registerDevice(String pushType, final String registrationId,
            String adid, final String userId, final String gameId) {
        LogUtils.i(TAG, "register:" + registrationId + "," + adid + ","
                + userId + "," + gameId);
        deviceService.registerDevice(ModulesManager.getContext(),
                GPCConfigurationManager.sharedInstance().configuration().getGameId(),
                pushType, registrationId, nonNullOrEmpty(registrationId, pushProfile.currentRegId()), userId,
                adid, new DeviceRegistrationListener() {

                    @Override
                    public void onDeviceRegistrationFinished(
                            GPCException exception) {
                        // On success the user, token and game id are stored only after the state
                        // broadcast, with the app version code kept as the translate flag.
                        if (exception.isNone()) {
                            notifyState(1);
                            storePushInfos(userId, registrationId, gameId,
                                    DeviceUtil.getAppVersionCode(context));
                        } else {
                            notifyState(-1);
                        }

                    }
                });
    }

    public void refreshPushToken(String pushType, String token) {
        // Registration needs a logged-in session with a user id
        if (GPCSessionManager.sharedInstance().currentSession() != null
                && !TextUtils.isEmpty(GPCSessionManager.sharedInstance().currentSession().getUserId())) {
            LogUtils.d(TAG, "ADID:" + GPCIdsManager.sharedInstance().getADID());
            if (ModulesManager.notificationCenter() == null) {
                LogUtils.e(TAG, "notificationCenter is null!!!");
                return;
            }
            // Any push type other than FCM or ADM leaves this empty, so no notification is posted
            // but the device is still registered.
            String notificationName = "";
            if (PushType.FCM.toString().equals(pushType)) {
                notificationName = "fcm_token_refresh";
            }
            if (PushType.ADM.toString().equals(pushType)) {
                notificationName = "adm_token_refresh";
            }
            if (!TextUtils.isEmpty(notificationName)) {
                GPCNotification notification = new GPCNotification(
                        notificationName, token);
                ModulesManager.notificationCenter().postNotification(notification);
            }
            // Reuses the current session's user id and the configured game id, so the gameId
            // passed to registerDevice equals the one sent to the service.
            registerDevice(pushType, token,
                    GPCIdsManager.sharedInstance().getADID(),
                    GPCSessionManager.sharedInstance().currentSession().getUserId(),
                    GPCConfigurationManager.sharedInstance().configuration().getGameId());
        }
    }

    /**
     * Returns quietly when there is no context, because the broadcast needs one.
     */
    public void notifyState(int state) {
        LogUtils.i(TAG, "notifyState:" + state);
        if (context == null) {
            LogUtils.w(TAG, "notifyState:context == null");
            return;
        }
        Intent intent = new Intent(PUSH_STATE_ACTION);
        intent.putExtra(PUSH_STATE_EXTRA, state);
        // Restricts delivery to receivers in this app's own package.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public void storePushInfos(String userid, String pushToken, String gameId,
            int translateFlag) {

        if (pushProfile == null) {
            LogUtils.w(TAG, "storePushNotificationInfos:pushNotificationProfile == null");
            return;
        }
        pushProfile.storePushNotificationInfos(userid, pushToken, gameId,
                translateFlag);
    }

    /**
     * Gives the previous registration id to report, or "" when there is nothing distinct to
     * report. For example, ("abc", "abc") gives "", ("new", "old") gives "old", and ("new", null)
     * gives "".
     */
    public String nonNullOrEmpty(String registrationId, String currentPush) {
        if (TextUtils.equals(registrationId, currentPush)) {
            currentPush = "";
        }
        return currentPush == null ? "" : currentPush;
    }

    /**
     * On success the stored push info is overwritten with empty strings and a 0 flag, so the next
     * registration sees no previous id.
     */
    public void unregisterDevice(String userId) {
        deviceService.unregisterDevice(userId,
                new DeviceUnregistrationListener() {

                    @Override
                    public void onDeviceUnregistrationFinished(
                            GPCException exception) {
                        if (exception.isNone()) {
                            notifyState(PushServiceStates.SUCCESS_CODE);
                            storePushInfos("", "", "", 0);
                        } else {
                            notifyState(PushServiceStates.FAILURE_CODE);
                        }

                    }
                });
    }

}
