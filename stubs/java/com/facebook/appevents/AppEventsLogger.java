// Stand-in for the Facebook SDK's AppEventsLogger: logs each event to Logcat and keeps it for inspection.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppEventsLogger {
    /** One logged event: its name, the value to sum (null when none) and a copy of its parameters. */
    public static final class Event {
        public final String name;
        public final Double valueToSum;
        public final Bundle parameters;

        Event(String name, Double valueToSum, Bundle parameters) {
            this.name = name;
            this.valueToSum = valueToSum;
            this.parameters = parameters;
        }
    }

    private static final List<Event> events = new CopyOnWriteArrayList<>();

    private AppEventsLogger() {}

    public static AppEventsLogger newLogger(Context context) {
        FacebookSdk.sdkInitialize(context);
        return new AppEventsLogger();
    }

    /** The events logged so far, oldest first. */
    public static List<Event> loggedEvents() {
        return events;
    }

    public void logEvent(String eventName, Bundle parameters) {
        log(eventName, null, parameters);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        log(eventName, valueToSum, parameters);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        Bundle withCurrency = parameters == null ? new Bundle() : new Bundle(parameters);
        withCurrency.putString("fb_currency", currency.getCurrencyCode());
        log("fb_mobile_purchase", purchaseAmount.doubleValue(), withCurrency);
    }

    /**
     * Unlike the SDK, which queues events and sends them to Facebook, this stub only keeps each
     * event in memory and writes it to Logcat.
     */
    private static void log(String eventName, Double valueToSum, Bundle parameters) {
        Bundle copy = parameters == null ? new Bundle() : new Bundle(parameters);
        events.add(new Event(eventName, valueToSum, copy));
        StringBuilder text = new StringBuilder(eventName);
        if (valueToSum != null) {
            text.append(" valueToSum=").append(valueToSum);
        }
        for (String key : copy.keySet()) {
            text.append(' ').append(key).append('=').append(copy.get(key));
        }
        Log.i("AppEventsLogger", text.toString());
    }
}
