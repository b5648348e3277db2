// Stand-in for the Facebook SDK 4.x AppEventsLogger (4.5.1 is not on Maven Central). It logs and
// keeps events as the 3.x stand-in does, and adds 4.x's application id and deactivation calls.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger extends com.facebook.AppEventsLogger {

    private AppEventsLogger(String applicationId) {
        super(applicationId);
    }

    public static AppEventsLogger newLogger(Context context) {
        return newLogger(context, context.getPackageName());
    }

    public static AppEventsLogger newLogger(Context context, String applicationId) {
        call("newLogger " + applicationId);
        return new AppEventsLogger(applicationId);
    }

    public static void activateApp(Context context) {
        activateApp(context, context.getPackageName());
    }

    public static void deactivateApp(Context context) {
        deactivateApp(context, context.getPackageName());
    }

    public static void deactivateApp(Context context, String applicationId) {
        call("deactivateApp " + applicationId);
    }
}
