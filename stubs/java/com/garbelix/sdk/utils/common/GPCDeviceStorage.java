// Stand-in for the maker's SDK device store: the device's UIID in preferences.
package com.garbelix.sdk.utils.common;

import android.content.Context;
import android.content.SharedPreferences;

public class GPCDeviceStorage {
    private final SharedPreferences prefs;

    public GPCDeviceStorage(Context context) {
        prefs = context.getSharedPreferences("gpc_device_storage", Context.MODE_PRIVATE);
    }

    /** The stored UIID, or "". */
    public String getUIID() {
        return prefs.getString("uiid", "");
    }

    public void setUIID(String uiid) {
        prefs.edit().putString("uiid", uiid).commit();
    }
}
