// Stand-in for the FollowApps SDK (not on Maven Central): it keeps the user values it is given and
// prints one line per call. Nothing is sent anywhere.
package com.followapps.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FollowApps {

    /** Every call this stand-in received, one line each. */
    public static final List<String> calls = new ArrayList<>();

    private static final Map<String, Object> user = new HashMap<>();

    private static void call(String line) {
        calls.add(line);
        System.out.println("[FollowApps] " + line);
    }

    private static void set(String name, Object value) {
        user.put(name, value);
        call("set " + name + " " + value);
    }

    public static void init(Context context) {
        call("init " + context.getPackageName());
    }

    public static void init(Context context, String faId) {
        call("init " + context.getPackageName() + " " + faId);
    }

    public static void setCurrentIdentifier(String identifier) {
        set("identifier", identifier);
    }

    public static void setUserAge(int age) {
        set("age", age);
    }

    public static void setUserAgeRange(int minAge, int span) {
        set("ageRange", minAge + "+" + span);
    }

    public static void setMaximumBackgroundTimeWithinSession(int seconds) {
        set("maxBackgroundTime", seconds);
    }

    public static void setVerbose(boolean verbose) {
        set("verbose", verbose);
    }

    public static void logEvent(String name) {
        call("logEvent " + name);
    }

    /** details is a map or a text. */
    public static void logEvent(String name, Object details) {
        call("logEvent " + name + " " + details);
    }

    public static void logError(String name) {
        call("logError " + name);
    }

    /** details is a map or a text. */
    public static void logError(String name, Object details) {
        call("logError " + name + " " + details);
    }
}
