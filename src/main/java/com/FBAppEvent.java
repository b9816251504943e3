/*
 * Forwards game analytics events to Facebook App Events, AppsFlyer and Firebase Analytics, tagging
 * each with the user id from the current GPCSessionManager session. Each static method builds a
 * separate parameter set for each SDK and wraps everything in a catch of Throwable, so a failure
 * at any step silently skips the remaining sends. The checkout, purchase and failure methods also
 * print the stack trace. SpentCredit, InitiateCheckout and Purchase parse numeric strings before
 * their first send, so a non-numeric value sends nothing. APPLaunch reaches only Facebook, and
 * CompletedTutorial skips Firebase.
 */
package com;

import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.garbelix.sdk.account.GPCSessionManager;
import com.syvitia.android.conquerors.col;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FBAppEvent{

    public FBAppEvent(){

    }
    /**
     * Sends only a custom Facebook "app_launch" event carrying the user id.
     */
    public static void APPLaunch() {
        try {
            String GPCUserId = GPCSessionManager.sharedInstance().currentSession().getUserId();
            AppEventsLogger logger = AppEventsLogger.newLogger(col.getContext());
            Bundle metaData = new Bundle();
            metaData.putString("userid", GPCUserId);

            logger.logEvent("app_launch", metaData);
            Log.v("MFASA", "FB Event APPLaunch + " + GPCUserId);
        } catch (Throwable ex) {
        }
    }

    public static void SpentCredit(String town_hall_lv, String consume_gem) {
        try {
            String fb_currency = "USD";
            String GPCUserId = GPCSessionManager.sharedInstance().currentSession().getUserId();
            // A null or empty consume_gem returns before any event is sent; town_hall_lv is not
            // checked.
            if(consume_gem == null || consume_gem.isEmpty()){
                return;
            }
            Bundle metaData = new Bundle();
            metaData.putString("userid", GPCUserId);
            metaData.putString("town_hall_lv", town_hall_lv);
            metaData.putString("consume_gem", consume_gem);
            metaData.putString("fb_content", "Gold");
            // The content id is the double 1.0 here but the integer 1 in the AppsFlyer map.
            metaData.putDouble("fb_content_id", 1.0);
            metaData.putString("fb_content_type", "Gold");
            metaData.putString("fb_currency", fb_currency);
            // "30" becomes 30.0, used as Facebook's valueToSum and Firebase's VALUE. AppsFlyer
            // gets the raw string as consume_gem and af_quantity.
            double valueToSum = Double.parseDouble(consume_gem);

            AppEventsLogger.newLogger(col.getContext()).logEvent(AppEventsConstants.EVENT_NAME_SPENT_CREDITS, valueToSum, metaData);
            Log.v("MFASA", "FB Event SpentCredit + " + town_hall_lv +"," + consume_gem );

            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("userid", GPCUserId);
            eventValue.put("town_hall_lv", town_hall_lv);
            eventValue.put("consume_gem", consume_gem);
            eventValue.put("af_content", "Gold");
            eventValue.put("af_content_id", 1);
            eventValue.put("af_content_type", "Gold");
            eventValue.put("af_currency", fb_currency);
            eventValue.put("af_quantity", consume_gem);

            AppsFlyerLib.getInstance().logEvent(col.getContext(), AFInAppEventType.SPENT_CREDITS, eventValue);

            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Gold");
            params.putDouble(FirebaseAnalytics.Param.VALUE, valueToSum);
            params.putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, "Gold");
            params.putString(FirebaseAnalytics.Param.CURRENCY, fb_currency);

            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(col.getContext());
            Log.v("MFASA", "send Firebase Event: key = "+FirebaseAnalytics.Event.SPEND_VIRTUAL_CURRENCY+":"+valueToSum);
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SPEND_VIRTUAL_CURRENCY, params);
        } catch (Throwable ex) {
        }
    }

    /**
     * Sends to AppsFlyer first, then Facebook, with no Firebase event; step_id is passed
     * unchecked.
     */
    public static void CompletedTutorial(String step_id) {
        try {
            String GPCUserId = GPCSessionManager.sharedInstance().currentSession().getUserId();

            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("userid", GPCUserId);
            eventValue.put("step_id", step_id);

            AppsFlyerLib.getInstance().logEvent(col.getContext(), AFInAppEventType.TUTORIAL_COMPLETION, eventValue);
            Bundle metaData = new Bundle();
            metaData.putString("userid", GPCUserId);
            metaData.putString("step_id", step_id);

            AppEventsLogger.newLogger(col.getContext()).logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_TUTORIAL, metaData);
            Log.v("MFASA", "FB Event CompletedTutorial + " + GPCUserId +"," + step_id );
        } catch (Throwable ex) {
        }
    }

    public static void LevelAchievedForPlayer(String level) {
        try {
            String GPCUserId = GPCSessionManager.sharedInstance().currentSession().getUserId();

            Bundle metaData = new Bundle();
            metaData.putString("userid", GPCUserId);
            // The level goes under both the custom town_hall_lv key and the standard level key.
            metaData.putString("town_hall_lv", level);
            metaData.putString(AppEventsConstants.EVENT_PARAM_LEVEL, level);

            AppEventsLogger.newLogger(col.getContext()).logEvent(AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL, metaData);
            Log.v("MFASA", "FB Event LevelAchievedForPlayer + " + GPCUserId +"," + level);

            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("userid", GPCUserId);
            eventValue.put("town_hall_lv", level);
            eventValue.put("af_level", level);

            AppsFlyerLib.getInstance().logEvent(col.getContext(), AFInAppEventType.LEVEL_ACHIEVED, eventValue);

            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(col.getContext());

            Bundle params = new Bundle();
            // Firebase's CHARACTER parameter carries the user id.
            params.putString(FirebaseAnalytics.Param.CHARACTER, GPCUserId);
            params.putString(FirebaseAnalytics.Param.LEVEL, level);

            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, params);
        } catch (Throwable ex) {
        }
    }

    public static void InitiateCheckout(String itemCode, String checkoutPrice){
        try {
            String GPCUserId = GPCSessionManager.sharedInstance().currentSession().getUserId();
            // The session is read before this check. A null itemCode throws here and is printed,
            // so nothing is sent.
            if(itemCode.isEmpty()){
                return;
            }

            Bundle metaData = new Bundle();
            metaData.putString("userid", GPCUserId);
            metaData.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, itemCode);
            // "4.99" becomes 4.99 for Facebook, while AppsFlyer and Firebase get the price string
            // unchanged.
            double valueToSum = Double.parseDouble(checkoutPrice);
            AppEventsLogger.newLogger(col.getContext()).logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT, valueToSum, metaData);
            Log.v("MFASA", "FB Event InitiateCheckout + " + GPCUserId +"," + itemCode );

            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("userid", GPCUserId);
            eventValue.put("af_content_id", itemCode);
            eventValue.put("af_revenue", checkoutPrice);
            AppsFlyerLib.getInstance().logEvent(col.getContext(), AFInAppEventType.INITIATED_CHECKOUT, eventValue);

            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(col.getContext());
            Bundle firebaseEvent = new Bundle();
            firebaseEvent.putString("userid", GPCUserId);
            firebaseEvent.putString(FirebaseAnalytics.Param.PRICE, checkoutPrice);
            firebaseEvent.putString(FirebaseAnalytics.Param.ITEM_ID, itemCode);
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, firebaseEvent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void Purchase(String itemCode, String price){
        try {
            String GPCUserId = GPCSessionManager.sharedInstance().currentSession().getUserId();
            if(itemCode.isEmpty()){
                return;
            }
            Bundle metaData = new Bundle();
            metaData.putString("userid", GPCUserId);
            metaData.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, itemCode);

            AppEventsLogger logger = AppEventsLogger.newLogger(col.getContext());
            // BigDecimal keeps the exact decimal string, and the currency is always USD. A
            // non-numeric price throws before any event is sent.
            logger.logPurchase(new BigDecimal(price), Currency.getInstance(Locale.US), metaData);

            Log.v("MFASA", "FB Event Purchase + " + GPCUserId +"," + itemCode );

            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("userid", GPCUserId);
            // AppsFlyer gets only the raw price as revenue, with no item code; Firebase logs a
            // custom "Purchases" event.
            eventValue.put("af_revenue", price);
            AppsFlyerLib.getInstance().logEvent(col.getContext(), AFInAppEventType.PURCHASE, eventValue);

            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(col.getContext());
            Bundle firebaseEvent = new Bundle();
            firebaseEvent.putString("userid", GPCUserId);
            firebaseEvent.putString(FirebaseAnalytics.Param.PRICE, price);
            firebaseAnalytics.logEvent("Purchases", firebaseEvent);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * No input checks. returnCode is widened to Facebook's double valueToSum (7 becomes 7.0), and
     * strExpand is the content id sent to all three SDKs.
     */
    public static void purchaseFailure(int returnCode, String strExpand){
        try {
            String GPCUserId = GPCSessionManager.sharedInstance().currentSession().getUserId();
            Bundle metaData = new Bundle();
            metaData.putString("userid", GPCUserId);
            metaData.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, strExpand);

            AppEventsLogger.newLogger(col.getContext()).logEvent("purchaseFailure", returnCode, metaData);

            Map<String, Object> eventValue = new HashMap<String,Object>();
            eventValue.put("userid", GPCUserId);
            eventValue.put("af_content_id", strExpand);
            // All three SDKs receive the same event name, "purchaseFailure".
            AppsFlyerLib.getInstance().logEvent(col.getContext(), "purchaseFailure", eventValue);

            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(col.getContext());
            Bundle firebaseEvent = new Bundle();
            firebaseEvent.putString("userid", GPCUserId);
            firebaseEvent.putString("content", strExpand);
            firebaseAnalytics.logEvent("purchaseFailure", firebaseEvent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
