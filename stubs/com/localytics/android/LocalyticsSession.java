// Stand-in for Localytics' LocalyticsSession 2.70 (not on Maven Central): it keeps the customer
// values and the screens and events it is given until upload(), and prints one line per call.
// Nothing is sent anywhere.
package com.localytics.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalyticsSession {

    /** Every call this stand-in received, one line each. */
    public static final List<String> calls = new ArrayList<>();

    private final String appKey;
    private final Map<String, Object> customer = new HashMap<>();
    private final List<String> pending = new ArrayList<>();

    public LocalyticsSession(Context context, String appKey) {
        this.appKey = appKey;
        call("new session " + appKey);
    }

    private static void call(String line) {
        calls.add(line);
        System.out.println("[LocalyticsSession] " + line);
    }

    private void set(String name, Object value) {
        customer.put(name, value);
        call("set " + name + " " + value);
    }

    private void keep(String event) {
        pending.add(event);
        call(event);
    }

    public void setOptOut(boolean optOut) {
        set("optOut", optOut);
    }

    public void setCustomerEmail(String email) {
        set("customerEmail", email);
    }

    public void setCustomerId(String id) {
        set("customerId", id);
    }

    public void setCustomerName(String name) {
        set("customerName", name);
    }

    public void tagScreen(String screen) {
        keep("tagScreen " + screen);
    }

    public void tagEvent(String event) {
        keep("tagEvent " + event);
    }

    public void tagEvent(String event, Map<String, String> attributes) {
        keep("tagEvent " + event + " " + attributes);
    }

    public void tagEvent(String event, Map<String, String> attributes, List<String> customDimensions) {
        keep("tagEvent " + event + " " + attributes + " " + customDimensions);
    }

    public void tagEvent(String event, Map<String, String> attributes, List<String> customDimensions,
                         long customerValueIncrease) {
        keep("tagEvent " + event + " " + attributes + " " + customDimensions + " " + customerValueIncrease);
    }

    /** Hands on the kept screens and events (here: prints how many) and forgets them. */
    public void upload() {
        call("upload " + pending.size() + " items for " + appKey + " " + customer);
        pending.clear();
    }

    public void close() {
        call("close");
    }
}
