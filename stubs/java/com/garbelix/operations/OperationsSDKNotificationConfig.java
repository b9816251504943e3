// Stand-in for the operations SDK's notification settings: the icons of its notifications.
package com.garbelix.operations;

public class OperationsSDKNotificationConfig {
    private int smallIcon;
    private int largeIcon;

    public void setSmallIcon(int drawableRes) {
        smallIcon = drawableRes;
    }

    public void setLargeIcon(int drawableRes) {
        largeIcon = drawableRes;
    }

    int getSmallIcon() {
        return smallIcon;
    }

    int getLargeIcon() {
        return largeIcon;
    }
}
