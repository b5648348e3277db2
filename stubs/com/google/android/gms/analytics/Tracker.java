// Stand-in for a Google Analytics Tracker (see GoogleAnalytics): it keeps its fields, "&tid" the
// tracking id and "&cid" the process's client id, and answers them by name.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private final Map<String, String> fields = new HashMap<>();

    Tracker(String trackingId, String clientId) {
        fields.put("&tid", trackingId);
        fields.put("&cid", clientId);
    }

    public String get(String key) {
        GoogleAnalytics.call("get " + key);
        return fields.get(key);
    }
}
