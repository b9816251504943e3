// Stand-in for the maker's SDK texts of the notification permission dialogs (English).
package com.garbelix.sdk.permision;

public class PostNotificationsPermissionText {

    public String getTitle() {
        return "Notifications";
    }

    public String getRequestPermissionText() {
        return "Allow notifications to hear about events, rewards and finished tasks while you are away.";
    }

    public String getCancelBtn() {
        return "Not now";
    }

    public String getGrantBtn() {
        return "Allow";
    }

    public String getToSettingPageText() {
        return "Notifications are turned off for this game. You can turn them on in the app settings.";
    }

    public String getKnownBtn() {
        return "Got it";
    }

    public String getSettingBtn() {
        return "Settings";
    }
}
