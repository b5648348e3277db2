// Stand-in for the Facebook SDK 4.x FacebookSdk (4.5.1 is not on Maven Central): it keeps its
// settings and prints one line per call.
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    private static boolean initialized;
    private static boolean debugEnabled;

    public static void sdkInitialize(Context context) {
        initialized = true;
        AppEventsLogger.call("sdkInitialize " + context.getPackageName());
    }

    public static void setIsDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
        AppEventsLogger.call("setIsDebugEnabled " + enabled);
    }
}
