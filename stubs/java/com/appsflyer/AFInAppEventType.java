// Stand-in for the AppsFlyer SDK's AFInAppEventType (the event names the app uses).
package com.appsflyer;

public interface AFInAppEventType {
    String SPENT_CREDITS = "af_spent_credits";
    String TUTORIAL_COMPLETION = "af_tutorial_completion";
    String LEVEL_ACHIEVED = "af_level_achieved";
    String INITIATED_CHECKOUT = "af_initiated_checkout";
    String PURCHASE = "af_purchase";
}
