/*
 * Carries one tag's parameters to the Facebook AppEventsLogger. Setters, called by Jackson when
 * the handler converts a parameter map, cast each value, store it and add that parameter's flag to
 * selectorCode; fireTagEvent then picks the logEvent or logPurchase overload whose parameter
 * combination matches the sum. setFlushBehavior instead applies a global flush mode at once. The
 * static eventLogger is created by fireInit and reused by later instances for events and flushes,
 * and the static initialized flag is what the handler checks before allowing those calls.
 */
package com.obneto.tagHandler.FB.v3_14_1;

import android.content.Context;

import com.facebook.AppEventsLogger;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obneto.fiftaghandler.FIFTagHandler;
import com.obneto.fiftaghandler.FIFUtils;
import com.obneto.fiftaghandler.generic.FIFGenericAdapter;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static com.obneto.fiftaghandler.FIFConstants.NOT_INITIALIZED_CODE;
import static com.obneto.fiftaghandler.FIFConstants.SUCCESS_CODE;
import static com.obneto.fiftaghandler.FIFConstants.UNCASTABLE_PARAMETER_CODE;
import static com.obneto.fiftaghandler.FIFConstants.UNSUPPORTED_CODE;

public class FBAdapter extends FIFGenericAdapter{
    private final Logger log = LoggerFactory.getLogger(FBAdapter.class.getSimpleName());

    //STATUS
    private static Boolean initialized = false;

    /**
     * Static so that the logger made in one fireInit serves the adapters created later by tagEvent
     * and upload; it stays null until fireInit succeeds, so those calls depend on the handler's
     * isInitialized gate.
     */
    private static AppEventsLogger eventLogger;

    private Object eventName;
    private Object valueToSum;
    private Object parameters;
    private Object purchaseAmount;
    private Object currency;

    /**
     * Filled only when parameters convert to FBParamsAdapter; the parameter-carrying selectors
     * read its getParameters.
     */
    private FBParamsAdapter paramsAdapter;

    // Sum of flags for the params that were set (1, 2, 4, 8, 16), matched against FBConstants selectors
    private int selectorCode;

    // CONSTRUCTOR
    public FBAdapter() {
        super();
        status = SUCCESS_CODE;
    }

    // STATUS

    public static Boolean isInitialized() {
        return initialized;
    }

    public static void setInitialized(Boolean b) {
        initialized = b;
    }

    // SET FUNCTIONS

    public void setFlushBehavior(Object v) {
        AppEventsLogger.FlushBehavior value = castObjectToFlushBehavior(v);
        if (value != null) {
            AppEventsLogger.setFlushBehavior(value);
            log.info("Param flushBehavior has been set to {}", value);
        } else {
            log.warn("Param flushBehavior cannot be casted to FlushBehavior, value is {}", v);
            status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    private AppEventsLogger.FlushBehavior castObjectToFlushBehavior(Object o){
        String s = FIFUtils.castObjectToString(o);
        if(s == null) return null;
        else {
            // Matching is case-insensitive, so "auto" or "Explicit_Only" both resolve; any other
            // text gives null, and the caller records UNCASTABLE_PARAMETER_CODE.
            if(s.toUpperCase().equals("AUTO")) return AppEventsLogger.FlushBehavior.AUTO;
            else if(s.toUpperCase().equals("EXPLICIT_ONLY")) return AppEventsLogger.FlushBehavior.EXPLICIT_ONLY;
        }
        return null;
    }

    public void setEventName(Object v){
        String value =  FIFUtils.castObjectToString(v);
        if (value != null) {
            eventName = value;
            // The flag is added only after a successful cast, so a value that fails to cast leaves
            // its bit out of selectorCode and can push fireTagEvent into the unsupported branch.
            selectorCode += 1;
        } else {
            log.info("Param eventName cannot be casted to string, value is {}", v);
            status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    public void setValueToSum(Object v){
        Double value =  FIFUtils.castObjectToDouble(v);
        if (value != null) {
            valueToSum = value;
            selectorCode += 2;
        } else {
            log.info("Param valueToSum cannot be casted to Double, value is {}", v);
            status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    public void setParameters(Object v){
        Map value =  FIFUtils.castObjectToMap(v);
        if (value != null) {
            parameters = value;
            ObjectMapper mapper = new ObjectMapper();
            try {
                paramsAdapter = mapper.convertValue(parameters, FBParamsAdapter.class);
                // The flag is added only after the nested conversion succeeds; on failure,
                // parameters stays stored, but paramsAdapter and the 4 bit are not set.
                selectorCode += 4;
            } catch (Exception e) {
                e.printStackTrace();
                log.info("parameters cannot be casted to facebook parameters, value is {}", v);
                status = UNCASTABLE_PARAMETER_CODE;
                return;
            }

        } else {
            log.info("Param parameters cannot be casted to Map, value is {}", v);
            status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    public void setPurchaseAmount(Object v){
        Double value =  FIFUtils.castObjectToDouble(v);
        if (value != null) {
            purchaseAmount = value;
            selectorCode += 8;
        } else {
            log.info("Param purchaseAmount cannot be casted to Double, value is {}", v);
            status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    public void setCurrency(Object v)  {
        String value =  FIFUtils.castObjectToString(v);
        if (value != null) {
            currency = value;
            selectorCode += 16;
        } else {
            log.info("Param currency cannot be casted to String, value is {}", v);
            status = UNCASTABLE_PARAMETER_CODE;
        }
    }


    // FIRE EVENT FUNCTIONS
    public void fireInit() {
        Context context = FIFTagHandler.getInstance().getApplicationContext();
        if (context == null) {
            log.error("You must provide context to FIFTagHelper");
            status = NOT_INITIALIZED_CODE;
        } else {
            // Creating the logger and activating the app both need the context; when it is null,
            // neither happens and status becomes NOT_INITIALIZED_CODE, which the handler turns
            // into a false initialized flag.
            eventLogger = AppEventsLogger.newLogger(context);
            AppEventsLogger.activateApp(context, context.getPackageName());
            log.info("Facebook initialized successfully");
            status = SUCCESS_CODE;
        }
    }

    public void fireTagEvent() {
        // Matching is exact on the sum, so extra parameters change the case. eventName with
        // valueToSum gives 1 + 2 = 3 and logs with a value, while eventName with purchaseAmount
        // and currency gives 1 + 8 + 16 = 25 and falls to the unsupported branch.
        switch (selectorCode){
            case FBConstants.SELECTOR_EVENT:
                // The casts hold because each setter stores only its cast result, and each bit is
                // set together with its field.
                eventLogger.logEvent((String) eventName);
                log.info("Tag event fired with eventName '{}'",eventName);
                status = SUCCESS_CODE;
                break;
            case FBConstants.SELECTOR_EVENT_VALUE:
                eventLogger.logEvent((String)eventName,(Double)valueToSum);
                log.info("Tag event fired with eventName '{}' and valueToSum '{}'",eventName,valueToSum);
                status = SUCCESS_CODE;
                break;
            case FBConstants.SELECTOR_EVENT_PARAMETERS:
                // paramsAdapter is non-null here because the 4 bit is added only after it is
                // assigned.
                eventLogger.logEvent((String)eventName,paramsAdapter.getParameters());
                log.info("Tag event fired with eventName '{}' and parameters '{}'",eventName,parameters);
                status = SUCCESS_CODE;
                break;
            case FBConstants.SELECTOR_EVENT_VALUE_PARAMETERS:
                eventLogger.logEvent((String)eventName,(Double)valueToSum,paramsAdapter.getParameters());
                log.info("Tag event fired with eventName '{}'",eventName);
                status = SUCCESS_CODE;
                break;
            case FBConstants.SELECTOR_PURCHASE:
                // currency must be an ISO 4217 code, or Currency.getInstance throws
                // IllegalArgumentException and status is -3. BigDecimal.valueOf uses the double's
                // shortest decimal form, so 9.99 becomes 9.99.
                try {
                    eventLogger.logPurchase(BigDecimal.valueOf((Double) purchaseAmount),
                            Currency.getInstance((String)currency));
                } catch (IllegalArgumentException e) {
                    log.warn("Param currency is not an ISO 4217 code, value is {}", currency);
                    status = UNCASTABLE_PARAMETER_CODE;
                    break;
                }
                log.info("Tag event fired with purchaseAmount '{}'",purchaseAmount);
                status = SUCCESS_CODE;
                break;
            case FBConstants.SELECTOR_PURCHASE_PARAMETERS:
                try {
                    eventLogger.logPurchase(BigDecimal.valueOf((Double) purchaseAmount),
                            Currency.getInstance((String)currency),paramsAdapter.getParameters());
                } catch (IllegalArgumentException e) {
                    log.warn("Param currency is not an ISO 4217 code, value is {}", currency);
                    status = UNCASTABLE_PARAMETER_CODE;
                    break;
                }
                log.info("Tag event fired with purchaseAmount '{}'",purchaseAmount);
                status = SUCCESS_CODE;
                break;
            // Reached by any sum without a case, including 0 when nothing was set, or 8 for a
            // purchase amount without a currency.
            default:
                log.warn("Can't tagEvent with unsupported parameters.");
                status = UNSUPPORTED_CODE;
                break;
        }
    }


    public void fireUpload() {
        // Uses only the static logger, so a bare new adapter is enough, but eventLogger must
        // already exist from a successful fireInit.
        eventLogger.flush();
        status = SUCCESS_CODE;
    }
}
