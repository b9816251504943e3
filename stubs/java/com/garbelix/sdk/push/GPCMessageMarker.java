// Stand-in for the maker's SDK push message marker: records a pushed message as read when the app is opened from it.
package com.garbelix.sdk.push;

import android.content.Context;
import android.content.Intent;

/** States in the "gpc_push" preferences: "msg_<id>" = "received" or "read". */
public class GPCMessageMarker {
    static final String EXTRA_MESSAGE_ID = "gpc_msg_id";

    public static void onMessageUpdateState(Context context, Intent intent) {
        String id = intent != null ? intent.getStringExtra(EXTRA_MESSAGE_ID) : null;
        if (id != null) {
            mark(context, id, "read");
        }
    }

    static void mark(Context context, String id, String state) {
        context.getApplicationContext().getSharedPreferences("gpc_push", Context.MODE_PRIVATE).edit()
                .putString("msg_" + id, state).apply();
    }
}
