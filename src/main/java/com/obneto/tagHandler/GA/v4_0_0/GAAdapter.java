/*
 * Applies Google Analytics global settings (app opt-out, dry run and local dispatch period) from
 * loosely typed values. The constructor takes the GoogleAnalytics singleton from the tag handler's
 * application context. Each setter converts its argument with FIFUtils and forwards it only when
 * the conversion succeeds. Otherwise it logs the raw value and records UNCASTABLE_PARAMETER_CODE
 * in the inherited status field, which callers read back afterwards.
 */
package com.obneto.tagHandler.GA.v4_0_0;

import android.content.Context;

import com.obneto.fiftaghandler.FIFTagHandler;
import com.obneto.fiftaghandler.FIFUtils;
import com.obneto.fiftaghandler.generic.FIFGenericAdapter;
import com.obneto.fiftaghandler.logger.FIFLogger;
import com.obneto.fiftaghandler.logger.FIFLoggerFactory;
import com.google.android.gms.analytics.GoogleAnalytics;

import static com.obneto.fiftaghandler.FIFConstants.UNCASTABLE_PARAMETER_CODE;

public class GAAdapter extends FIFGenericAdapter {

    //Logger
    private final FIFLogger log = FIFLoggerFactory.getLogger(GAAdapter.class.getSimpleName());

    /**
     * Assigned only when FIFTagHandler has an application context at construction time; otherwise
     * it stays null.
     */
    private GoogleAnalytics analytics;

    public GAAdapter() {
        Context context = FIFTagHandler.getInstance().getApplicationContext();
        if (context == null) {
            log.error("You must provide context to FIFTagHelper");
        }
        else {
            this.analytics = GoogleAnalytics.getInstance(context);
        }
    }

    /**
     * A null result from the boolean cast counts as rejected, so the opt-out flag is left
     * unchanged and only the status is set.
     */
    public void setOptOut(Object val) {
        Boolean value = FIFUtils.castObjectToBoolean(val);
        if (value != null) {
            this.analytics.setAppOptOut(value);
            log.info("Param optOut has been set to " + value);
        }
        else {
            log.warn("Param optOut cannot be casted to boolean, value is " + val);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    public void setDryRun(Object val) {
        Boolean value = FIFUtils.castObjectToBoolean(val);
        if (value != null) {
            this.analytics.setDryRun(value);
            log.info("Param dryRun has been set to " + val);
        }
        else {
            log.warn("Param dryRun cannot be casted to boolean, value is " + val);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * The converted integer goes to GoogleAnalytics as the local dispatch period in seconds.
     */
    public void setTrackerDispatchPeriod(Object val) {
        Integer value = FIFUtils.castObjectToInteger(val);
        if (value != null) {
            this.analytics.setLocalDispatchPeriod(value);
            log.info("Param trackerDispatchPeriod has been set to " + value);
        }
        else {
            log.info("Param trackerDispatchPeriod cannot be casted to integer, value is " + val);
            this.status = UNCASTABLE_PARAMETER_CODE;
        }
    }
}
