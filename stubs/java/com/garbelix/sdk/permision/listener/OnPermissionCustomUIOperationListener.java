// Stand-in for the maker's SDK listener the app tells which button of its dialog was pressed.
package com.garbelix.sdk.permision.listener;

public interface OnPermissionCustomUIOperationListener {

    void onNegativeClick();

    void onPositiveClick();
}
