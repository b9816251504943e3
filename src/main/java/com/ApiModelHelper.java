/*
 * Static wrappers for SDK-specific platform calls: notification channel and builder creation by
 * channel id, and receiver registration with flags on the col instance.
 */
package com;

import android.app.Notification;
import android.app.NotificationChannel;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.syvitia.android.conquerors.col;

/**
 * Collection of SDK-version specific calls.
 */
public final class ApiModelHelper {

  /**
   * Returns at once; notifyCompactForApi25 calls it just before createNotificationChannel, as it
   * calls ensureOreoBuilderSupport before createNotificationBuilder.
   */
  public static void ensureOreoChannelSupport(){
      return;
  }

  public static NotificationChannel createNotificationChannel(String channelId, CharSequence channelName, int level) {
      return new NotificationChannel(channelId, channelName, level);
  }

  public static void ensureOreoBuilderSupport(){
      return;
  }

  public static Notification.Builder createNotificationBuilder(Context pcontext, String channelId){
      return new Notification.Builder(pcontext, channelId);
  }

  /**
   * Passes the flags straight through and returns whatever Intent the col instance's
   * registerReceiver returns.
   */
  public static Intent registerReceiver(col pColInstance, BroadcastReceiver receiver, IntentFilter filter, int flags) {
    return pColInstance.registerReceiver(receiver, filter, flags);
  }
}
