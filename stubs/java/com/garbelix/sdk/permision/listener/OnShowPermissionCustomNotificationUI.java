// Stand-in for the maker's SDK custom-UI hooks: the app shows its own dialogs before the request and for the settings page.
package com.garbelix.sdk.permision.listener;

public interface OnShowPermissionCustomNotificationUI {

    void showRequestNotificationUI(OnPermissionCustomUIOperationListener listener);

    void showNoAskedNotificationUI(OnPermissionCustomUIOperationListener listener);
}
