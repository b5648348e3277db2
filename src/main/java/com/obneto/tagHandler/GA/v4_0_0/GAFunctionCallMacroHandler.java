/*
 * Provides a Tag Manager function-call macro named "userGoogleId" that returns the Google
 * Analytics client id. register binds this instance under that name on a container. getValue
 * answers only that name and returns null for any other.
 */
package com.obneto.tagHandler.GA.v4_0_0;

import com.obneto.fiftaghandler.FIFTagHandler;
import com.obneto.fiftaghandler.generic.FIFGenericFunctionCallMacroHandler;
import com.obneto.fiftaghandler.logger.FIFLogger;
import com.obneto.fiftaghandler.logger.FIFLoggerFactory;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.tagmanager.Container;

import java.util.Map;

public class GAFunctionCallMacroHandler extends FIFGenericFunctionCallMacroHandler {
    //Logger
    private final FIFLogger log = FIFLoggerFactory.getLogger(GAFunctionCallMacroHandler.class.getSimpleName());

    @Override
    public void register(Container container) {
        log.info("Registering macro 'userGoogleId' for container " + container.getContainerId());
        container.registerFunctionCallMacroCallback("userGoogleId", this);
    }

    @Override
    public Object getValue(String functionName, Map<String, Object> parameters) {
        log.info("Did receive macro call with function name: " + functionName);
        if (functionName.equals("userGoogleId")) {
            // The context is read from the FIFTagHandler singleton on every call.
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(FIFTagHandler.getInstance().getApplicationContext());
            // A new tracker is built on every call only so that its "&cid" field can be read and
            // returned.
            Tracker t = analytics.newTracker("UA-1111-1");
            return t.get("&cid");
        }
        return null;
    }
}
