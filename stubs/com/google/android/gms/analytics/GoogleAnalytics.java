// Stand-in for Google Analytics (play-services-analytics is served only as an AAR): one instance
// per process that keeps its settings and the client id, made once, that its trackers answer.
// It prints one line per call and sends nothing.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class GoogleAnalytics {

    /** Every call this stand-in received, one line each. */
    public static final List<String> calls = new ArrayList<>();

    private static GoogleAnalytics instance;

    final String clientId = UUID.randomUUID().toString();
    private boolean appOptOut;
    private boolean dryRun;
    private int localDispatchPeriod;

    private GoogleAnalytics() {
    }

    static void call(String line) {
        calls.add(line);
        System.out.println("[GoogleAnalytics] " + line);
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        call("newTracker " + trackingId);
        return new Tracker(trackingId, clientId);
    }

    public void setAppOptOut(boolean appOptOut) {
        this.appOptOut = appOptOut;
        call("setAppOptOut " + appOptOut);
    }

    public void setDryRun(boolean dryRun) {
        this.dryRun = dryRun;
        call("setDryRun " + dryRun);
    }

    public void setLocalDispatchPeriod(int seconds) {
        this.localDispatchPeriod = seconds;
        call("setLocalDispatchPeriod " + seconds);
    }
}
