// Stand-in for the maker's SDK permissions controller: Android's POST_NOTIFICATIONS permission with the app's own dialogs.
package com.garbelix.sdk.permision;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.garbelix.sdk.permision.listener.OnPermissionCustomUIOperationListener;
import com.garbelix.sdk.permision.listener.OnRequestPermissionResultListener;
import com.garbelix.sdk.permision.listener.OnShowPermissionCustomNotificationUI;

/**
 * Before API 33 notifications need no permission. Otherwise: when the permission was never asked
 * for (preference "post_notifications_asked" of the "gpc_permissions" file) or Android advises a
 * rationale, the app's request dialog comes first and its positive button starts the system
 * request; when it was denied for good, the app's settings dialog leads to the app's settings page.
 */
public class PermissionsController {
    static final int REQUEST_CODE = 9301;
    private static final String PERMISSION = Manifest.permission.POST_NOTIFICATIONS;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final PostNotificationsPermissionText text = new PostNotificationsPermissionText();
    private OnRequestPermissionResultListener pending;

    public boolean hasPostNotificationsPermission(Context context) {
        return Build.VERSION.SDK_INT < 33 || context.checkSelfPermission(PERMISSION) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPostNotificationsPermission(final Activity activity, final OnRequestPermissionResultListener listener,
                                                   final OnShowPermissionCustomNotificationUI ui) {
        if (hasPostNotificationsPermission(activity)) {
            main.post(listener::onPermissionGranted);
            return;
        }
        final boolean asked = activity.getSharedPreferences("gpc_permissions", Context.MODE_PRIVATE)
                .getBoolean("post_notifications_asked", false);
        if (!asked || activity.shouldShowRequestPermissionRationale(PERMISSION)) {
            main.post(() -> ui.showRequestNotificationUI(new OnPermissionCustomUIOperationListener() {
                @Override
                public void onNegativeClick() {
                    listener.onPermissionDenied();
                }

                @Override
                public void onPositiveClick() {
                    activity.getSharedPreferences("gpc_permissions", Context.MODE_PRIVATE).edit()
                            .putBoolean("post_notifications_asked", true).apply();
                    pending = listener;
                    activity.requestPermissions(new String[]{PERMISSION}, REQUEST_CODE);
                }
            }));
        } else {
            main.post(() -> ui.showNoAskedNotificationUI(new OnPermissionCustomUIOperationListener() {
                @Override
                public void onNegativeClick() {
                    listener.onPermissionDeniedAndNoAsked();
                }

                @Override
                public void onPositiveClick() {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                    listener.onGotoPermissionSettingPage();
                }
            }));
        }
    }

    public PostNotificationsPermissionText getPostNotificationsPermissionText() {
        return text;
    }

    public void onRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        OnRequestPermissionResultListener listener = pending;
        pending = null;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            listener.onPermissionGranted();
        } else if (activity.shouldShowRequestPermissionRationale(PERMISSION)) {
            listener.onPermissionDenied();
        } else {
            listener.onPermissionDeniedAndNoAsked();
        }
    }
}
