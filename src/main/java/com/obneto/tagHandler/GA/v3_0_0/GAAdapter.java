/*
 * Applies global settings to the shared GoogleAnalytics instance: app opt-out, dry run and the
 * local dispatch period. GAFunctionCallTagHandler.set builds this adapter from a parameter map
 * with Jackson's convertValue, which runs the constructor first and then the setter that matches
 * each map key, and afterwards copies status. Each setter converts its value with FIFUtils and
 * applies it at once, or sets UNCASTABLE_PARAMETER_CODE when the conversion fails.
 */
package com.obneto.tagHandler.GA.v3_0_0;

import android.content.Context;

import com.obneto.fiftaghandler.FIFTagHandler;
import com.obneto.fiftaghandler.FIFUtils;
import com.obneto.fiftaghandler.generic.FIFGenericAdapter;
import com.google.android.gms.analytics.GoogleAnalytics;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static com.obneto.fiftaghandler.FIFConstants.UNCASTABLE_PARAMETER_CODE;

/**
 * <p>
 * Class that will be used to manage parameters received and launch corresponding method initializations
 * </p>
 */

public class GAAdapter extends FIFGenericAdapter {

    /**
     * <p>
     * Constructor
     * </p>
     */
    public GAAdapter() {

        // The context comes from the FIFTagHandler singleton, and every setter below calls
        // analytics, so a context must be available before this adapter is built.
        Context context = FIFTagHandler.getInstance().getApplicationContext();
        if (context == null) {
            log.error("You must provide context to FIFTagHelper");
        }
        else {
            // GoogleAnalytics.getInstance returns a shared instance, so settings applied here
            // affect all trackers that use it, not just this adapter.
            analytics = GoogleAnalytics.getInstance(context);
        }
    }

    /**
     * <p>
     * Logger
     * </p>
     */
    private final Logger log = LoggerFactory.getLogger(GAAdapter.class.getSimpleName());

    /**
     * <p>
     * GA instance
     * </p>
     */
    private GoogleAnalytics analytics;

    /* ******************************* */
    /*** Param types modification ***/
    /* ******************************* */

    public void setOptOut(Object value) {
        // First lets format the value
        Boolean val = FIFUtils.castObjectToBoolean(value);
        if (val != null) {
            analytics.setAppOptOut(val);
            log.info("Param optOut has been set to {}", val);
        }
        else {
            log.warn("Param optOut cannot be casted to boolean, value is {}", value);
            status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    public void setDryRun(Object value) {
        // First lets format the value
        Boolean val = FIFUtils.castObjectToBoolean(value);
        if (val != null) {
            // In dry-run mode, hits are built but not sent.
            analytics.setDryRun(val);
            log.info("Param dryRun has been set to {}", value);
        }
        else {
            log.warn("Param dryRun cannot be casted to boolean, value is {}", value);
            status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    public void setTrackerDispatchPeriod(Object value) {
        // First lets format the value
        Integer val = FIFUtils.castObjectToInteger(value);
        if (val != null) {
            // The period is in seconds, so a value of 30 sends queued hits every 30 seconds.
            analytics.setLocalDispatchPeriod(val);
            log.info("Param trackerDispatchPeriod has been set to {}", val);
        }
        else {
            log.info("Param trackerDispatchPeriod cannot be casted to integer, value is {}", value);
            status = UNCASTABLE_PARAMETER_CODE;
        }
    }

}
