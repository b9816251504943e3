/*
 * Keeps a Wi-Fi flag in CommonUtility current from system broadcasts, setting 1 or 0 through
 * updateWifiNetState. Wi-Fi state changes and connectivity changes are handled by two separate
 * tests on the action, so each broadcast runs only the branch that matches its action.
 */
package com.evnoMex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.CommonUtility;

public class NetReceiver extends BroadcastReceiver {

    private static final String TAG = "NetReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        if ((WifiManager.WIFI_STATE_CHANGED_ACTION).equals(intent.getAction())) {
            // A missing extra defaults to 0, which equals WIFI_STATE_DISABLING, so it only logs.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            Log.e(TAG, "onReceive: " + wifiState);
            // Only settled states change the flag: enabled sets 1, disabled and unknown set 0, and
            // the transitional states leave it as it was.
            switch (wifiState) {
                case WifiManager.WIFI_STATE_DISABLING:
                    Log.e(TAG, "onReceive: Wifi关闭中");
                    break;

                case WifiManager.WIFI_STATE_DISABLED:
                    Log.e(TAG, "onReceive: Wifi已关闭");
                    CommonUtility.updateWifiNetState(0);
                    break;

                case WifiManager.WIFI_STATE_ENABLING:
                    Log.e(TAG, "onReceive: Wifi开启中");
                    break;

                case WifiManager.WIFI_STATE_ENABLED:
                    Log.e(TAG, "onReceive: Wifi可用");
                    CommonUtility.updateWifiNetState(1);
                    break;

                case WifiManager.WIFI_STATE_UNKNOWN:
                    Log.e(TAG, "onReceive: Wifi未知");
                    CommonUtility.updateWifiNetState(0);
                    break;
                default:
                    break;
            }
        }

        if ((ConnectivityManager.CONNECTIVITY_ACTION).equals(intent.getAction())) {

            //获取联网状态的NetworkInfo对象
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            // With no active network the result is null, and the flag keeps its last value.
            if (info != null && info.isConnected()) {
                //如果当前的网络连接成功并且网络连接可用
                if (ConnectivityManager.TYPE_WIFI == info.getType()) {
                    Log.e(TAG, "onReceive: 当前Wifi可用");
                    CommonUtility.updateWifiNetState(1);
                } else {
                    CommonUtility.updateWifiNetState(0);
                }

                // These lines only log details of the active network and change no state.
                Log.e(TAG, "onReceive: info.getTypeName--" + info.getTypeName());
                Log.e(TAG, "onReceive: getSubtypeName--" + info.getSubtypeName());
                Log.e(TAG, "onReceive: getState--" + info.getState());
                Log.e(TAG, "onReceive: getDetailedState().name--" + info.getDetailedState().name());
                Log.e(TAG, "onReceive: getExtraInfo--" + info.getExtraInfo());
                Log.e(TAG, "onReceive: getType--" + info.getType());
            } else {
                Log.e(TAG, "onReceive: 当前没有网络连接，请确保你已经打开网络!");
            }
        }


    }


}
