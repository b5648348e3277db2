// Stand-in for the Facebook SDK 3.x AppEventsLogger (3.14.1 is not on Maven Central): it keeps
// the events and purchases it is given until flush(), and prints one line per call. Nothing is
// sent anywhere.
package com.facebook;

import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {

    public enum FlushBehavior { AUTO, EXPLICIT_ONLY }

    /** Every call this stand-in received, one line each. */
    public static final List<String> calls = new ArrayList<>();

    private static FlushBehavior flushBehavior = FlushBehavior.AUTO;

    protected final String applicationId;
    private final List<String> pending = new ArrayList<>();

    protected AppEventsLogger(String applicationId) {
        this.applicationId = applicationId;
    }

    protected static void call(String line) {
        calls.add(line);
        System.out.println("[AppEventsLogger] " + line);
    }

    public static AppEventsLogger newLogger(Context context) {
        call("newLogger " + context.getPackageName());
        return new AppEventsLogger(context.getPackageName());
    }

    public static void activateApp(Context context, String applicationId) {
        call("activateApp " + applicationId);
    }

    public static void setFlushBehavior(FlushBehavior behavior) {
        flushBehavior = behavior;
        call("setFlushBehavior " + behavior);
    }

    private void keep(String event) {
        pending.add(event);
        call(event);
    }

    public void logEvent(String eventName) {
        keep("logEvent " + eventName);
    }

    public void logEvent(String eventName, double valueToSum) {
        keep("logEvent " + eventName + " " + valueToSum);
    }

    public void logEvent(String eventName, Bundle parameters) {
        keep("logEvent " + eventName + " " + parameters);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        keep("logEvent " + eventName + " " + valueToSum + " " + parameters);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        keep("logPurchase " + purchaseAmount + " " + currency);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        keep("logPurchase " + purchaseAmount + " " + currency + " " + parameters);
    }

    /** Hands on the kept events (here: prints how many) and forgets them. */
    public void flush() {
        call("flush " + pending.size() + " events, flush behavior " + flushBehavior);
        pending.clear();
    }
}
