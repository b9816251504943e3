/*
 * Tests runtime-permission dialogs, the exact-alarm state, local and remote push notifications,
 * and network callbacks. The tests drive these through host commands and Robolectric shadows.
 * Commands named Android.* stand for platform events, such as granting a permission, going to the
 * background or delivering a push. Each test then reads the recorded callbacks, the requested
 * permissions, the sent intents, the scheduled alarms or the posted notifications. The local push
 * file is conquerors_notify_file.txt in the app's files directory. Each of its lines is a time in
 * epoch seconds, then '&', then the message.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.provider.Settings;

import com.appsflyer.AppsFlyerLib;
import com.evnoMex.localPush;
import com.syvitia.android.conquerors.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.FileWriter;
import java.util.Arrays;
import java.util.List;

public class PermissionsPushTest extends GameTest {

    /**
     * This is used only to hand a notification's saved intent to the activity as a new intent.
     */
    private final Instrumentation android = new Instrumentation();

    private List<Notification> notifications() {
        return shadowOf(game.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private static String text(Notification n, String key) {
        // String.valueOf turns a missing extra into the text "null" instead of throwing.
        return String.valueOf(n.extras.getCharSequence(key));
    }

    private ShadowAlarmManager alarms() {
        return shadowOf(game.getSystemService(AlarmManager.class));
    }

    private void pushFile(String text) throws Exception {
        // Each call overwrites the whole file, and try-with-resources closes it before the app
        // reads it.
        try (FileWriter out = new FileWriter(game.getFilesDir() + "/conquerors_notify_file.txt")) {
            out.write(text);
        }
    }

    @Test
    public void storagePermissionsPassAtOnceOnApi35() throws Exception {
        // The first request returns false and records no result at once. After the Android.wait 1
        // command the result is 0, and no system permission request is made.
        assertEquals(false, host.call("InvokeHelper.requestAndroidPermissions"));
        assertNull(NativeGame.last("PermissionsRet"));
        host.call("Android.wait 1");
        assertEquals(0, last("PermissionsRet").get(0));
        assertNull(shadowOf(game).getLastRequestedPermission());
        // Once the permissions have passed, a second request returns true straight away.
        assertEquals(true, host.call("InvokeHelper.requestAndroidPermissions"));
    }

    @Test
    public void notifyPermissionAskedInTheGameThenGranted() throws Exception {
        host.call("InvokeHelper.requestNotifyPermission");
        // Code 1 comes with the dialog's title, text and two button labels, joined by ';'.
        assertEquals(Arrays.asList(1, "Notifications;Allow notifications to hear about events, rewards and finished tasks "
                + "while you are away.;Not now;Allow"), last("retShowNotifyPermissionDialog"));
        // Result 2 leads to the system request for POST_NOTIFICATIONS. Result 1, in the next test,
        // does not.
        host.call("InvokeHelper.setNotifyPermissionResult 2");
        assertEquals(Arrays.asList(Manifest.permission.POST_NOTIFICATIONS),
                Arrays.asList(shadowOf(game).getLastRequestedPermission().requestedPermissions));
        host.call("Android.allow");
        assertEquals(2, last("retNotifyPermission").get(0));
    }

    @Test
    public void notifyPermissionDeclinedDeniedForGoodOrGranted() throws Exception {
        host.call("InvokeHelper.requestNotifyPermission");
        // Result 1 sends no system request.
        host.call("InvokeHelper.setNotifyPermissionResult 1");
        assertNull(shadowOf(game).getLastRequestedPermission());
        host.call("InvokeHelper.requestNotifyPermission");
        host.call("InvokeHelper.setNotifyPermissionResult 2");
        // A denial by the system records no retNotifyPermission.
        host.call("Android.deny");
        assertNull(NativeGame.last("retNotifyPermission"));
        host.call("InvokeHelper.requestNotifyPermission");
        // After the denial, the dialog switches to the settings text and carries code 2.
        assertEquals(Arrays.asList(2, "Notifications;Notifications are turned off for this game. You can turn them on in "
                + "the app settings.;Got it;Settings"), last("retShowNotifyPermissionDialog"));
        host.call("InvokeHelper.setNotifyPermissionResult 2");
        // The second button of this dialog opens this package's details page in the system
        // settings.
        Intent settings = host.intents.get(host.intents.size() - 1);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + game.getPackageName(), settings.getDataString());
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // clear() drops the earlier callbacks. With the permission already held, a new request
        // then records nothing at all.
        NativeGame.clear();
        host.call("InvokeHelper.requestNotifyPermission");
        assertTrue(NativeGame.calls().isEmpty());
    }

    @Test
    public void exactAlarmPanelReportsTheChangedStateOnce() throws Exception {
        // The state is 2 before exact alarms are allowed and 1 after.
        assertEquals(2, host.call("col._getExactAlarmState"));
        host.call("InvokeHelper.showExactAlarmPanel");
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, host.intents.get(0).getAction());
        host.call("Android.allowExactAlarms");
        assertEquals(1, last("onExtraAlarmChangeCallback").get(0));
        assertEquals(1, host.call("col._getExactAlarmState"));
        NativeGame.clear();
        // A second allow event reports nothing, because an unchanged state is not reported again.
        host.call("Android.allowExactAlarms");
        assertNull(NativeGame.last("onExtraAlarmChangeCallback"));
    }

    @Test
    public void localPushesScheduledOnPauseShownAndClearedOnResume() throws Exception {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        long now = System.currentTimeMillis() / 1000;
        // The file has three lines: one a minute in the past, one an hour ahead and one two hours
        // ahead. The past line gets no alarm, so two alarms are expected.
        pushFile((now - 60) + "&Past\n" + (now + 3600) + "&Your troops are ready\n" + (now + 7200) + "&Builders idle");
        host.call("Android.background");
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
        assertEquals(2, scheduled.size());
        ShadowAlarmManager.ScheduledAlarm alarm = scheduled.get(0);
        // The alarms use elapsed realtime, so the wall-clock time from the file becomes a delay
        // from the current moment.
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        long in = alarm.getTriggerAtMs() - SystemClock.elapsedRealtime();
        // The expected delay is just over one hour, with up to five seconds of slack.
        assertTrue(in > 3600_000 && in <= 3605_000);
        // Because the request code is 1, the skipped past line at index 0 still counts in the
        // numbering.
        assertEquals(1, shadowOf(alarm.operation).getRequestCode()); // the line's index
        Intent later = shadowOf(scheduled.get(1).operation).getSavedIntent();
        // The second alarm carries the message of the two-hour line under the key
        // localPush.m_sTid.
        assertEquals("Builders idle", later.getStringExtra(localPush.m_sTid));
        // Firing the alarm delivers its intent, and the host settles before the notification is
        // read.
        alarms().fireAlarm(alarm);
        host.settle();
        Notification shown = notifications().get(0);
        // The title is the app name and the text is the message from the file line.
        assertEquals(game.getString(R.string.app_name), text(shown, Notification.EXTRA_TITLE));
        assertEquals("Your troops are ready", text(shown, Notification.EXTRA_TEXT));
        // Returning to the foreground cancels every pending alarm.
        host.call("Android.foreground");
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void localPushNeedsExactAlarmsAndAWellFormedFile() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        pushFile((now + 3600) + "&Later");
        host.call("Android.background");
        // Without permission for exact alarms, nothing is scheduled, even for a well-formed line.
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        host.call("Android.foreground");
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        pushFile((now + 3600) + "&Later\nno time here");
        host.call("Android.background");
        // With the permission granted, one malformed line stops the whole file from scheduling,
        // including the valid line.
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void remotePushShowsANotificationOpensTheGameAndRegistersTheToken() throws Exception {
        host.call("Android.push News \"Your castle is under attack\"");
        Notification shown = notifications().get(0);
        // The title is the app name, not the push's first argument.
        assertEquals(game.getString(R.string.app_name), text(shown, Notification.EXTRA_TITLE));
        assertEquals("Your castle is under attack", text(shown, Notification.EXTRA_TEXT));
        // Delivering the notification's saved intent to the activity marks message m1 as read in
        // gpc_push.
        android.callActivityOnNewIntent(game, shadowOf(shown.contentIntent).getSavedIntent());
        assertEquals("read", game.getSharedPreferences("gpc_push", Context.MODE_PRIVATE).getString("msg_m1", null));
        host.call("Android.push News \"Your castle is under attack\" operations");
        // The same push with the extra argument operations posts a second notification instead of
        // replacing the first.
        assertEquals(2, notifications().size());
        host.call("Android.token token1");
        // The token is stored in gpc_push and also passed to AppsFlyer as the uninstall token.
        assertEquals("token1", game.getSharedPreferences("gpc_push", Context.MODE_PRIVATE).getString("token", null));
        assertEquals("token1", AppsFlyerLib.getInstance().getUninstallToken());
    }

    @Test
    public void networkBroadcastsReportWhetherWifiIsUsed() throws Exception {
        host.call("Android.network wifi");
        // Wifi reports 1 and mobile reports 0.
        assertEquals(1, last("retWifiNetState").get(0));
        host.call("Android.network mobile");
        assertEquals(0, last("retWifiNetState").get(0));
    }

    @Test
    public void networkStatesThatReportNothing() throws Exception {
        ConnectivityManager cm = game.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // A connected Wi-Fi network together with a connectivity broadcast reports 1.
        game.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.settle();
        assertEquals(1, last("retWifiNetState").get(0));
        NativeGame.clear();
        shadowOf(cm).setActiveNetworkInfo(null);
        game.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        game.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLING));
        host.settle();
        // With no active network, and with Wi-Fi only in the disabling state, nothing is reported.
        assertNull(NativeGame.last("retWifiNetState"));
        host.call("Android.background");
        game.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        host.settle();
        // In the background, even a broadcast that Wi-Fi is disabled reports nothing.
        assertNull(NativeGame.last("retWifiNetState"));
    }
}
