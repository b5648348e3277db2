/*
 * Turns tag parameters into Facebook SDK calls. A mapper creates a fresh instance and calls one
 * setter per parameter; each setter casts its value through FIFUtils, then stores it or applies it
 * to the SDK and adds its bit to selectorCode, and sets status to UNCASTABLE_PARAMETER_CODE when
 * the cast fails. The fire methods then act on that state: fireInit starts the SDK and creates the
 * static eventLogger shared by every instance, fireTagEvent picks a logEvent or logPurchase
 * overload from selectorCode, fireUpload flushes and fireClose deactivates, each leaving its
 * outcome in status. The static initialized flag changes only through setInitialized.
 */
package com.obneto.tagHandler.FB.v4_5_1;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.obneto.fiftaghandler.FIFTagHandler;
import com.obneto.fiftaghandler.FIFUtils;
import com.obneto.fiftaghandler.generic.FIFGenericAdapter;
import com.obneto.fiftaghandler.logger.FIFLogger;
import com.obneto.fiftaghandler.logger.FIFLoggerFactory;

import java.math.BigDecimal;
import java.util.Currency;

import static com.obneto.fiftaghandler.FIFConstants.NOT_INITIALIZED_CODE;
import static com.obneto.fiftaghandler.FIFConstants.SUCCESS_CODE;
import static com.obneto.fiftaghandler.FIFConstants.UNCASTABLE_PARAMETER_CODE;
import static com.obneto.fiftaghandler.FIFConstants.UNSUPPORTED_CODE;

public class FBAdapter extends FIFGenericAdapter {

    final private FIFLogger log = FIFLoggerFactory.getLogger(FBAdapter.class.getSimpleName());

    /**
     * Static, so one logger serves all instances. Only fireInit assigns it, and fireTagEvent and
     * fireUpload dereference it, so they need a successful fireInit first.
     */
    private static AppEventsLogger eventLogger;
    private Object applicationId; //string | Facebook App ID (optional)
    private Object eventName;
    private Object valueToSum;
    private Object purchaseAmount;
    private Object currency;
    /**
     * Holds the keys and values routed here through setUnknownKey, both as strings; it is passed
     * to the SDK with the event.
     */
    private Bundle parameters = new Bundle();

    /**
     * Sum of the bits added by the setters: eventName 1, valueToSum 2, unknown parameters 4,
     * purchaseAmount 8, currency 16; fireTagEvent matches the total against the FBConstants
     * selectors.
     */
    private int selectorCode;

    private static Boolean initialized = false;

    /**
     * A new instance starts at SUCCESS_CODE; the setters change status only when a cast fails.
     */
    public FBAdapter() {
        status = SUCCESS_CODE;
    }

    public static Boolean isInitialized() {
        return initialized;
    }

    public static void setInitialized(Boolean initialized) {
        FBAdapter.initialized = initialized;
    }

    public void setApplicationId(Object applicationIdObject) {
        String result = FIFUtils.castObjectToString(applicationIdObject);
        if (result != null) {
            // A failed cast leaves applicationId null, so fireInit and fireClose take their
            // default-ID branches.
            this.applicationId = result;
        } else {
            log.info("Param applicationId cannot be casted to string, value is " + applicationIdObject);
            status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    public void setFlushBehavior(Object flushBehaviorObject) {
        AppEventsLogger.FlushBehavior result = castObjectToFlushBehavior(flushBehaviorObject);
        if (result != null) {
            // Applied to the SDK at once rather than stored, and it adds nothing to selectorCode.
            AppEventsLogger.setFlushBehavior(result);
            log.info("Param flushBehavior has been set to " + result);
        } else {
            log.warn("Param flushBehavior cannot be casted to FlushBehavior, value is " + flushBehaviorObject);
            status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    private AppEventsLogger.FlushBehavior castObjectToFlushBehavior(Object flushBehaviorObject) {
        String flushBehaviorString = FIFUtils.castObjectToString(flushBehaviorObject);
        if (flushBehaviorString != null) {
            // Matching ignores case, so "auto" gives AUTO and "explicit_only" gives EXPLICIT_ONLY;
            // any other string, or a value that does not cast, gives null.
            if (flushBehaviorString.toUpperCase().equals("AUTO")) {
                return AppEventsLogger.FlushBehavior.AUTO;
            } else if (flushBehaviorString.toUpperCase().equals("EXPLICIT_ONLY")) {
                return AppEventsLogger.FlushBehavior.EXPLICIT_ONLY;
            } else return null;
        } else return null;
    }

    public void setEnableDebug(Object enableDebugObject) {
        Boolean result = FIFUtils.castObjectToBoolean(enableDebugObject);
        if (result != null) {
            // Like flushBehavior, this changes the SDK setting immediately and is not part of
            // selectorCode.
            FacebookSdk.setIsDebugEnabled(result);
            log.info("Param enableDebug has been set to " + result);
        } else {
            log.warn("Param enableDebug cannot be casted to boolean, value is " + enableDebugObject);
            status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    public void setEventName(Object eventNameObject) {
        String result = FIFUtils.castObjectToString(eventNameObject);
        if (result != null) {
            this.eventName = result;
            selectorCode++;
        } else {
            log.info("Param eventName cannot be casted to string, value is " + eventNameObject);
            status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    public void setValueToSum(Object valueToSumObject) {
        Double result = FIFUtils.castObjectToDouble(valueToSumObject);
        if (result != null) {
            this.valueToSum = result;
            // Stored as a Double so that fireTagEvent can cast it back when passing it to
            // logEvent.
            selectorCode += 2;
        } else {
            log.info("Param valueToSum cannot be casted to Double, value is " + valueToSumObject);
            status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    public void setUnknownKey(Object keyObject, Object valueObject) {
        String value = FIFUtils.castObjectToString(valueObject);
        String key = FIFUtils.castObjectToString(keyObject);
        // Both casts run before the test, and the pair is stored only when both succeed; otherwise
        // the bundle is unchanged.
        if (value != null & key != null) {
            this.parameters.putString(key, value);
            log.info("Param " + key + " has " + "been set to " + valueObject);
            // the parameters bit is counted once, however many parameters are set
            if (this.parameters.size() == 1) {
                selectorCode += 4;
            }
        } else {
            log.info("Param " + keyObject + " or " + valueObject +  " cannot be casted to String");
            status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    public void setPurchaseAmount(Object purchaseAmountObject) {
        Double result = FIFUtils.castObjectToDouble(purchaseAmountObject);
        if (result != null) {
            this.purchaseAmount = result;
            selectorCode += 8;
        } else {
            log.info("Param purchaseAmount cannot be casted to Double, value is " + purchaseAmountObject);
            status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    public void setCurrency(Object currencyObject) {
        String result = FIFUtils.castObjectToString(currencyObject);
        if (result != null) {
            this.currency = result;
            // The string is not checked here; fireTagEvent validates it as a currency code when it
            // builds the purchase.
            selectorCode += 16;
        } else {
            log.info("Param currency cannot be casted to String, value is " + currencyObject);
            status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * Needs the application context from FIFTagHandler. Without it nothing is initialized and
     * status is -2. With an applicationId, the logger and activation use
     * that ID; otherwise the SDK default is used.
     */
    public void fireInit() {

        Context context = FIFTagHandler.getInstance().getApplicationContext();

        if (context == null) {
            log.error("You must provide context to FIFTagHandler");
            status = NOT_INITIALIZED_CODE;
            return;
        }

        // sdkInitialize runs first in both branches, before newLogger and activateApp use the SDK.
        if (this.applicationId != null) {
            FacebookSdk.sdkInitialize(context);
            // Replaces the static logger, so every instance logs through the one created by the
            // latest successful fireInit.
            eventLogger = AppEventsLogger.newLogger(context, (String)this.applicationId);
            AppEventsLogger.activateApp(context, (String)this.applicationId);
        } else {
            FacebookSdk.sdkInitialize(context);
            eventLogger = AppEventsLogger.newLogger(context);
            AppEventsLogger.activateApp(context);
        }
        log.info("Facebook initialized successfully");
        status = SUCCESS_CODE;
    }

    public void fireTagEvent() {
        // For example, eventName with valueToSum gives 1 + 2 = 3, which is SELECTOR_EVENT_VALUE.
        // Adding one or more extra parameters gives 7, which is SELECTOR_EVENT_VALUE_PARAMETERS. Any
        // other mix, such as purchaseAmount without currency (8), falls to default.
        switch (selectorCode) {
            //tagEvent(eventName)
            case FBConstants.SELECTOR_EVENT:
                // Only eventName was set (code 1), so the single-argument overload is used.
                eventLogger.logEvent((String)this.eventName);
                log.info("Tag event fired with eventName '" + this.eventName + "'");
                status = SUCCESS_CODE;
                break;
            //tagEvent(eventName, valueToSum)
            case FBConstants.SELECTOR_EVENT_VALUE:
                eventLogger.logEvent((String)this.eventName, (Double)this.valueToSum);
                log.info("Tag event fired with eventName '" + this.eventName + "' and valueToSum " +
                        "'" + this.valueToSum + "'");
                status = SUCCESS_CODE;
                break;
            //tagEvent(eventName, parameters)
            case FBConstants.SELECTOR_EVENT_PARAMETERS:
                // Code 5 is eventName with at least one unknown parameter, sent as the bundle
                // without a value.
                eventLogger.logEvent((String)this.eventName, this.parameters);
                log.info("Tag event fired with eventName '" + this.eventName + "' and parameters " +
                        "'" + this.parameters.toString() + "'");
                status = SUCCESS_CODE;
                break;
            case FBConstants.SELECTOR_EVENT_VALUE_PARAMETERS:
            //tagEvent(eventName, valueToSum, parameters)
                eventLogger.logEvent((String)this.eventName, (Double)this.valueToSum, this.parameters);
                log.info("Tag event fired with eventName '" + this.eventName + "'");
                status = SUCCESS_CODE;
                break;
            // Currency.getInstance throws IllegalArgumentException for a string that is not an ISO
            // 4217 code; that currency could not be cast, so status is -3 and nothing is logged.
            case FBConstants.SELECTOR_PURCHASE:
                //tagEvent(purchaseAmount, currency)
                try {
                    // For example, purchaseAmount 9.99 and currency "EUR" log a purchase of
                    // BigDecimal 9.99 in euros; valueOf uses the double's string form, so no
                    // binary rounding digits appear.
                    eventLogger.logPurchase(BigDecimal.valueOf((Double)this.purchaseAmount),
                            Currency.getInstance((String)this.currency));
                } catch (IllegalArgumentException e) {
                    log.warn("Param currency is not an ISO 4217 code, value is " + this.currency);
                    status = UNCASTABLE_PARAMETER_CODE;
                    break;
                }
                log.info("Tag event fired with purchaseAmount '" + this.purchaseAmount + "'");
                status = SUCCESS_CODE;
                break;
            case FBConstants.SELECTOR_PURCHASE_PARAMETERS:
                //tagEvent(purchaseAmount, currency, parameters)
                try {
                    // Code 28 adds the unknown-parameter bundle to the same purchase call; an
                    // invalid currency is handled as in the code 24 case.
                    eventLogger.logPurchase(BigDecimal.valueOf((Double)this.purchaseAmount),
                            Currency.getInstance((String)this.currency), this.parameters);
                } catch (IllegalArgumentException e) {
                    log.warn("Param currency is not an ISO 4217 code, value is " + this.currency);
                    status = UNCASTABLE_PARAMETER_CODE;
                    break;
                }
                log.info("Tag event fired with purchaseAmount '" + this.purchaseAmount + "'");
                status = SUCCESS_CODE;
                break;
            // Reached for 0 when no known parameter was set, for valueToSum alone (2), for
            // currency alone (16), and for mixes such as eventName with a purchase (1 + 8 + 16 =
            // 25).
            default:
                log.warn("Can't tagEvent with unsupported parameters.");
                status = UNSUPPORTED_CODE;
        }
    }

    public void fireUpload() {
        // Uses the static logger, because the handler calls this on a new instance that never ran
        // fireInit.
        eventLogger.flush();
        status = SUCCESS_CODE;
    }

    /**
     * The handler calls this on a new instance, so applicationId is null there and the default
     * deactivateApp branch runs.
     */
    public void fireClose() {

        // Read from the FIFTagHandler singleton on each call, as in fireInit.
        Context context = FIFTagHandler.getInstance().getApplicationContext();

        if (context == null) {
            log.error("You must provide context to FIFTagHandler");
            status = NOT_INITIALIZED_CODE;
            return;
        }

        if (this.applicationId != null) {
            AppEventsLogger.deactivateApp(context, (String)this.applicationId);
        } else {
            AppEventsLogger.deactivateApp(context);
        }
        log.info("Facebook deactivated successfully");
        status = SUCCESS_CODE;
    }
}
