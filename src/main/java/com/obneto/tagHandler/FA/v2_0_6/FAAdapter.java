/*
 * Receives one tag's parameters through its setters and forwards them to FollowApps. Profile
 * setters such as user id, age, age range, background time and verbose call FollowApps at once,
 * while event and error setters only store values for fireTagEvent and fireTagError to send. A
 * setter whose cast yields null logs it and sets status to UNCASTABLE_PARAMETER_CODE, and the fire
 * methods then overwrite status with their own outcome. The static initialized flag is shared by
 * every instance and is read and written by the function-call handler, which refuses all other
 * calls until an init has succeeded.
 */
package com.obneto.tagHandler.FA.v2_0_6;

import android.content.Context;

import com.obneto.fiftaghandler.FIFTagHandler;
import com.obneto.fiftaghandler.FIFUtils;
import com.obneto.fiftaghandler.generic.FIFGenericAdapter;
import com.followapps.android.FollowApps;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static com.obneto.fiftaghandler.FIFConstants.MISSING_REQUIRED_PARAMETER_CODE;
import static com.obneto.fiftaghandler.FIFConstants.NOT_INITIALIZED_CODE;
import static com.obneto.fiftaghandler.FIFConstants.SUCCESS_CODE;
import static com.obneto.fiftaghandler.FIFConstants.UNCASTABLE_PARAMETER_CODE;

public class FAAdapter extends FIFGenericAdapter{


    private final Logger log = LoggerFactory.getLogger(FAAdapter.class.getSimpleName());



    //STATUS
    private static Boolean initialized = false;


    //TAG_EVENT
    private Object eventName;
    private Object eventDetails;
    /**
     * eventDetails arrives either as a map or as text, and only the matching field is filled;
     * fireTagEvent checks the map first.
     */
    private Map<String,Object> eventDetailsMap;
    private String eventDetailsString;

    //TAG_ERROR
    private Object errorName;
    private Object errorDetails;
    /**
     * Same map-or-text split as the event details, read by fireTagError.
     */
    private Map<String,Object> errorDetailsMap;
    private String errorDetailsString;




    // CONSTRUCTOR
    public FAAdapter() {
        super();
        // Starts at SUCCESS_CODE so that an adapter whose setters all cast cleanly reports
        // success; setters only ever replace it with UNCASTABLE_PARAMETER_CODE.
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


    public void setUserId(Object v) {
        // The identifier is pushed to FollowApps right away; profile values have no fire step.
        String value =  FIFUtils.castObjectToString(v);
        if (value != null) {
            FollowApps.setCurrentIdentifier(value);
            log.info("Param userId has been set to {}", value);
        } else {
            log.warn("Param userId cannot be casted to string, value is {}", v);
            status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    public void setUserAge(Object v) {
        Integer value =  FIFUtils.castObjectToInteger(v);
        if (value != null) {
            FollowApps.setUserAge(value);
            log.info("Param userAge has been set to {}", value);
        } else {
            log.warn("Param userAge cannot be casted to integer, value is {}", v);
            status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * Holds the cast minimum age until the maximum also arrives, because the range call needs both
     * ends.
     */
    private Object userMinAge;

    public void setUserMinAge(Object v){
        Integer value =  FIFUtils.castObjectToInteger(v);
        if (value != null) {
            userMinAge = value;
            // Whichever of min and max is set second makes the call, so either key order in the
            // incoming map works. The second argument is the span: min 18 and max 25 give
            // setUserAgeRange(18, 7), and min 30 with max 20 gives a span of -10.
            if(userMaxAge!=null){
                FollowApps.setUserAgeRange(((Integer)userMinAge).intValue(),
                        ((Integer)userMaxAge).intValue() - ((Integer)userMinAge).intValue());
                log.info("Param userMaxAge set to {}", userMaxAge);
                log.info("Param userMinAge set to {}", value);
            }
        } else {
            log.warn("Param userMinAge cannot be casted to integer, value is {}", v);
            status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    private Object userMaxAge;

    public void setUserMaxAge(Object v){
        Integer value =  FIFUtils.castObjectToInteger(v);
        if (value != null) {
            userMaxAge = value;
            // Mirror of setUserMinAge: it fires only when a minimum is already held, with the same
            // max-minus-min span.
            if(userMinAge!=null){
                FollowApps.setUserAgeRange(((Integer)userMinAge).intValue(),
                        ((Integer)userMaxAge).intValue() - ((Integer)userMinAge).intValue());
                log.info("Param userMaxAge set to {}", value);
                log.info("Param userMinAge set to {}", userMinAge);
            }
        } else {
            log.warn("Param userMaxAge cannot be casted to integer, value is {}", v);
            status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    public void setMaxBackgroundTime(Object v)   {
        Integer value =  FIFUtils.castObjectToInteger(v);
        if (value != null) {
            FollowApps.setMaximumBackgroundTimeWithinSession(value);
            log.info("Param maxBackgroundTime has been set to {}", value);
        } else {
            log.warn("Param maxBackgroundTime cannot be casted to integer, value is {}", v);
            status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    public void setVerbose(Object v) {
        Boolean value =  FIFUtils.castObjectToBoolean(v);
        if (value != null) {
            FollowApps.setVerbose(value);
            log.info("Param verbose has been set to {}", value);
        } else {
            log.warn("Param verbose cannot be casted to boolean, value is {}", v);
            status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    public void setEventName(Object v) {
        String value =  FIFUtils.castObjectToString(v);
        if (value != null) {
            // Only stored here; fireTagEvent treats a null name as a missing required parameter.
            eventName = value;
        } else {
            log.info("Param eventName cannot be casted to string, value is {}", v);
            status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    public void setEventDetails(Object v) {
        // A Map is kept as given, without checking key or value types; anything else goes through
        // the string cast.
        if(v instanceof Map) {
            eventDetailsMap = (Map)v;
        } else {
            String value = FIFUtils.castObjectToString(v);
            if (value != null) {
                eventDetailsString = value;
            } else {
                log.info("Param eventDetails cannot be casted to map or string, value is {}", v);
                status = UNCASTABLE_PARAMETER_CODE;
            }
        }
    }

    public void setErrorName(Object v) {
        String value =  FIFUtils.castObjectToString(v);
        if (value != null) {
            errorName = value;
        } else {
            log.info("Param errorName cannot be casted to string, value is {}", v);
            status = UNCASTABLE_PARAMETER_CODE;
        }
    }


    public void setErrorDetails(Object v) {
        if(v instanceof Map) {
            errorDetailsMap = (Map)v;
        } else {
            String value = FIFUtils.castObjectToString(v);
            if (value != null) {
                errorDetailsString = value;
            } else {
                log.info("Param errorDetails cannot be casted to map or string, value is {}", v);
                status = UNCASTABLE_PARAMETER_CODE;
            }
        }
    }

    // FIRE EVENT FUNCTIONS
    public void fireInit() {
        // The context comes from the FIFTagHandler singleton, so that singleton must hold an
        // application context before init. Without one, FollowApps.init is skipped and status
        // becomes NOT_INITIALIZED_CODE.
        Context context = FIFTagHandler.getInstance().getApplicationContext();
        if (context == null) {
            log.error("You must provide context to FIFTagHandler");
            status = NOT_INITIALIZED_CODE;
        } else {
            FollowApps.init(context);
            log.info("Follow Apps initialized successfully");
            status = SUCCESS_CODE;
        }
    }

    public void fireTagEvent() {
        // Without a name nothing is sent, even if details were given.
        if (eventName == null) {
            log.info("Param eventName is required for tagEvent");
            status = MISSING_REQUIRED_PARAMETER_CODE;
        } else {
            // The details pick the logEvent overload: the map if present, else the string, else
            // the name alone. Each branch sets SUCCESS_CODE, replacing any
            // UNCASTABLE_PARAMETER_CODE a setter recorded during the same conversion.
            if(eventDetailsMap != null) {
                // The String cast holds because setEventName stores only its cast string.
                FollowApps.logEvent((String)eventName,eventDetailsMap);
                status = SUCCESS_CODE;
                log.info("Event has been sent with name '{}' and details '{}'", eventName, eventDetailsMap);
            } else if(eventDetailsString != null){
                FollowApps.logEvent((String)eventName,eventDetailsString);
                status = SUCCESS_CODE;
                log.info("Event has been sent with name '{}' and details '{}'", eventName, eventDetailsString);
            } else {
                FollowApps.logEvent((String)eventName);
                status = SUCCESS_CODE;
                log.info("Event has been sent with name '{}'", eventName);
            }

        }
    }

    public void fireTagError() {
        if (errorName == null) {
            log.info("Param errorName is required for tagError");
            status = MISSING_REQUIRED_PARAMETER_CODE;
        } else {
            // Same name check and map, string, bare order as fireTagEvent, but routed to
            // FollowApps.logError.
            if(errorDetailsMap != null){
                FollowApps.logError((String)errorName,errorDetailsMap);
                status = SUCCESS_CODE;
                log.info("Error has been sent with name '{}' and details '{}'", errorName, errorDetailsMap);
            } else if(errorDetailsString != null){
                FollowApps.logError((String)errorName,errorDetailsString);
                status = SUCCESS_CODE;
                log.info("Error has been sent with name '{}' and details '{}'", errorName, errorDetailsString);
            } else {
                FollowApps.logError((String)errorName);
                status = SUCCESS_CODE;
                log.info("Error has been sent with name '{}'", errorName);
            }

        }
    }


}
