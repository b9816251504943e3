/*
 * Hands out one PaymentItemsCacheManager per payment type, creating each lazily on first request
 * and keeping it in a shared map until the module is destroyed. Of the Module lifecycle callbacks,
 * only onDestroy does anything; it replaces the map, so managers requested afterwards are new
 * instances.
 */
package com.garbelix.sdk.utils.modules;

import android.content.Context;

import com.garbelix.sdk.GPCConfiguration;
import com.garbelix.sdk.GPCSDKConstant;
import com.garbelix.sdk.payment.flow.cache.PaymentItemsCacheManager;
import com.garbelix.sdk.utils.modules.annotation.ModuleTarget;
import com.garbelix.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

@ModuleTarget("PaymentModule")
public class PaymentModule implements Module {

    public static final String TAG = "PaymentModule";

    /**
     * Keyed by payment type, so repeated calls with the same type share one manager; the map is
     * public and is not synchronized.
     */
    public Map<GPCSDKConstant.PaymentType, PaymentItemsCacheManager> cacheManagers = new HashMap<>();

    /**
     * Checks for the key rather than a null value, so a type already present returns its stored
     * manager without allocating a new one.
     */
    public PaymentItemsCacheManager getPaymentItemsCacheManager(GPCSDKConstant.PaymentType paymentType){
        if (!cacheManagers.containsKey(paymentType)){
            LogUtils.d(TAG, "getPaymentItemsCacheManager new:" + paymentType.getName());
            PaymentItemsCacheManager paymentItemsCacheManager = new PaymentItemsCacheManager();
            cacheManagers.put(paymentType, paymentItemsCacheManager);
            return paymentItemsCacheManager;
        }else{
            return cacheManagers.get(paymentType);
        }
    }

    @Override
    public void onDestroy() {
        // Swaps in a new empty map rather than clearing the old one, so a caller still holding the
        // previous map or its managers keeps them.
        cacheManagers = new HashMap<GPCSDKConstant.PaymentType, PaymentItemsCacheManager>();
    }

    @Override
    public void onPreInit(Context context, GPCConfiguration configuration) {

    }

    @Override
    public void onGameIdChange(String oldGameId, String newGameId) {

    }

    @Override
    public void onSessionIdChange(String oldSessionId, String newSessionId) {

    }

    @Override
    public void onUserIdChange(String oldUserId, String newUserId) {

    }

    @Override
    public void onInitFinish() {

    }

    @Override
    public void onAsyncInit() {

    }

    @Override
    public void onDelayedInit() {

    }

}
