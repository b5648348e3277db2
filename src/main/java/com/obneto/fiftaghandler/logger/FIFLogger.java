/*
 * Wraps android.util.Log so that info, warn and error messages all carry the tag stored by
 * setContext.
 */
package com.obneto.fiftaghandler.logger;

import android.util.Log;

public class FIFLogger {

    private String context;

    public void setContext(String context) {
        this.context = context;
    }

    public void info(String message) {
        Log.i(context, message);
    }

    public void warn(String message) {
        Log.w(context, message);
    }

    public void error(String message) {
        Log.e(context, message);
    }

}
