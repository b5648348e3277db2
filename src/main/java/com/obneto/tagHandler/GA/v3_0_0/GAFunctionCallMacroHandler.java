/*
 * Supplies the Tag Manager macro userGoogleId, whose value is the Google Analytics client id.
 * register binds that macro name to this handler, and getValue answers it by reading the "&cid"
 * field from a tracker built on the application context held by FIFTagHandler.
 */
package com.obneto.tagHandler.GA.v3_0_0;

import com.obneto.fiftaghandler.FIFTagHandler;
import com.obneto.fiftaghandler.generic.FIFGenericFunctionCallMacroHandler;
import com.obneto.fiftaghandler.logger.FIFLogger;
import com.obneto.fiftaghandler.logger.FIFLoggerFactory;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.tagmanager.Container;

import java.util.Map;

public class GAFunctionCallMacroHandler extends FIFGenericFunctionCallMacroHandler {

    private final FIFLogger log = FIFLoggerFactory.getLogger(GAFunctionCallMacroHandler.class.getSimpleName());

    @Override
    public void register(Container container) {
        log.info("Registering macro 'userGoogleId' for container " + container.getContainerId());

        container.registerFunctionCallMacroCallback("userGoogleId", this);
    }

	/**
	 * Returns null for any function name other than userGoogleId; a new tracker is created on each
	 * matching call.
	 */
	public Object getValue(final String functionName, Map<String, Object> parameters) {
        log.info("Did receive macro call with function name: " + functionName);

        Object result = null;

        if (functionName.equals("userGoogleId")) {

			// The tracker only serves to read the client id
			GoogleAnalytics ga = GoogleAnalytics.getInstance(FIFTagHandler.getInstance().getApplicationContext());
			Tracker tracker = ga.newTracker("UA-1111-1");
			result = tracker.get("&cid");
		}

        return result;
	}
}
