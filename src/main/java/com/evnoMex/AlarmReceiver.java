/*
 * Turns an alarm broadcast into a notification with id 1, using the text that localPush.push
 * stored under localPush.m_sTid; a missing or empty text is logged and the broadcast is dropped.
 */
package com.evnoMex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.CommonUtility;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v("AlarmReceiver", "onReceive start");
        String pushText = intent.getStringExtra(localPush.m_sTid);

        if (pushText == null || pushText.isEmpty()) {
            Log.v("AlarmReceiver", "本地推送错误！");
            return;
        }

        CommonUtility.putNotification(context.getApplicationContext(), 1, pushText);

        Log.v("AlarmReceiver", "putNotification:" + pushText);
    }
}
