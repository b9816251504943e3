// Stand-in for the maker's SDK permission result listener.
package com.garbelix.sdk.permision.listener;

public interface OnRequestPermissionResultListener {

    void onPermissionGranted();

    void onPermissionDenied();

    void onPermissionDeniedAndNoAsked();

    void onGotoPermissionSettingPage();
}
