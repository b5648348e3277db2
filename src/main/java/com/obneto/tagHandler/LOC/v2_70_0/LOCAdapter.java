package com.obneto.tagHandler.LOC.v2_70_0;

import android.content.Context;

import com.obneto.fiftaghandler.FIFTagHandler;
import com.obneto.fiftaghandler.FIFUtils;
import com.obneto.fiftaghandler.generic.FIFGenericAdapter;
import com.localytics.android.LocalyticsSession;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static com.obneto.fiftaghandler.FIFConstants.MISSING_REQUIRED_PARAMETER_CODE;
import static com.obneto.fiftaghandler.FIFConstants.NOT_INITIALIZED_CODE;
import static com.obneto.fiftaghandler.FIFConstants.SUCCESS_CODE;
import static com.obneto.fiftaghandler.FIFConstants.UNCASTABLE_PARAMETER_CODE;
import static com.obneto.fiftaghandler.FIFConstants.UNSUPPORTED_CODE;

/**
 * <p>
 * Class that will be used to manage parameters received and launch corresponding method initializations
 * </p>
 */

public class LOCAdapter extends FIFGenericAdapter {

    /**
     * <p>
     * Constructor
     * </p>
     */
    public LOCAdapter() {
        // Each instance starts at 0. Setters lower it to -3 on a bad value, and the fire methods
        // may overwrite it.
        status = SUCCESS_CODE;
    }

    /**
     * <p>
     * To be used by other classes to know the current initialization status of localytics
     * </p>
     */
    private static Boolean initialized = false;

    /**
     * <p>
     * Getter for initialized
     * </p>
     * @return initialized static variable
     */
    public static Boolean isInitialized() {
        // The flag is static, so one value covers every adapter and handler in the process.
        return initialized;
    }

    /**
     * <p>
     * Setter for initialized
     * </p>
     * @param initialized
     */
    public static void setInitialized(Boolean initialized) {
        LOCAdapter.initialized = initialized;
    }

    /**
     * <p>
     * The session (static instance) of localytics
     * </p>
     */
    public static LocalyticsSession localyticsSession;

    /**
     * <p>
     * Logger only for adapter use
     * </p>
     */
    private final Logger log = LoggerFactory.getLogger(LOCAdapter.class.getSimpleName());

    /**
     * <p>
     * Name of the screen to tag
     * </p>
     */
    private Object screenName;

    /**
     * <p>
     * Attributes of the event to tag
     * </p>
     */
    private Object eventAttributes;

    /**
     * <p>
     * Custom dimensions of the event to tag
     * </p>
     */
    private Object customDimensions;

    /**
     * <p>
     * Customer value increase of the event to tag
     * </p>
     */
    private Object customerValueIncrease;

    /**
     * <p>
     * Name of the event to tag
     * </p>
     */
    private Object eventName;

    /**
     * <p>
     * Localytics application key
     * </p>
     */
    private Object localyticsKey;

    /**
     * <p>
     * Sum of the flags of the tagEvent parameters that have been set, used to pick the tagEvent variant
     * </p>
     */
    private int selectorCode;

    /* ******************************* */
    /** Getter and Setter ******** */
    /* ******************************* */

    public void setLocalyticsKey(Object value) {
        // First lets format the value.
        String val = FIFUtils.castObjectToString(value);
        if (val != null) {
            // The key is only stored here; fireInit creates the session from it.
            localyticsKey = val;
        } else {
            log.warn("Param localyticsKey cannot be casted to string, value is {}", value);
            status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * This and the user setters below act on the static session at once, during conversion,
     * instead of storing the value. That session is the one created by the last fireInit.
     */
    public void setOptOut(Object value) {
        // First lets format the value
        Boolean val = FIFUtils.castObjectToBoolean(value);
        if (val != null) {
            localyticsSession.setOptOut(val);
            log.info("Param optOut has been set to {}", val);
        } else {
            log.warn("Param optOut cannot be casted to boolean, value is {}", value);
            status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    public void setUserEmail(Object value) {
        // First lets format the value.
        String val = FIFUtils.castObjectToString(value);
        if (val != null) {
            localyticsSession.setCustomerEmail(val);
            log.info("Param userEmail has been set to {}", value);
        } else {
            log.warn("Param userEmail cannot be casted to string, value is {}", value);
            status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    public void setUserId(Object value) {
        // First lets format the value.
        String val = FIFUtils.castObjectToString(value);
        if (val != null) {
            localyticsSession.setCustomerId(val);
            log.info("Param userId has been set to {}", value);
        } else {
            log.warn("Param userId cannot be casted to string, value is {}", value);
            status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    public void setUserName(Object value) {
        // First lets format the value.
        String val = FIFUtils.castObjectToString(value);
        if (val != null) {
            localyticsSession.setCustomerName(val);
            log.info("Param userName has been set to {}", value);
        } else {
            log.warn("Param userName cannot be casted to string, value is {}", value);
            status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    public void setScreenName(Object value) {
        // First lets format the value.
        String val = FIFUtils.castObjectToString(value);
        if (val != null) {
            // The name is stored on this instance only, so only fireTagScreen on the same adapter
            // uses it.
            screenName = val;
            log.info("Param screenName has been set to {}", value);
        } else {
            log.warn("Param screenName cannot be casted to string, value is {}", value);
            status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    public void setEventName(Object value) {
        // First lets format the value.
        String val = FIFUtils.castObjectToString(value);
        if (val != null) {
            eventName = val;
            // selectorCode is a sum of flags: eventName 1, eventAttributes 2, customDimensions 4,
            // customerValueIncrease 8. A failed cast adds nothing, so that parameter counts as
            // absent.
            selectorCode += 1;
            log.info("Param eventName has been set to {}", eventName);
        } else {
            log.warn("Param eventName cannot be casted to string, value is {}", value);
            status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    public void setEventAttributes(Object value) {
        // First lets format the value.
        Map val = FIFUtils.castObjectToMap(value);
        if (val != null) {
            eventAttributes = val;
            selectorCode += 2;
            log.info("Param eventAttributes has been set to {}", eventAttributes.toString());
        } else {
            log.warn("Param eventAttributes cannot be casted to Map, value is {}", value);
            status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    public void setCustomDimensions(Object value) {

        List val = FIFUtils.castObjectToList(value);
        if (val != null) {
            customDimensions = val;
            selectorCode += 4;
            log.info("Param customDimensions has been set to {}", customDimensions.toString());
        } else {
            log.warn("Param customDimensions cannot be casted to List, value is {}", value);
            status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    public void setCustomerValueIncrease(Object value) {
        // First lets format the value.
        Float val = FIFUtils.castObjectToFloat(value);
        if (val != null) {
            // The value is kept as a Float, and fireTagEvent truncates it to a long, so 2.9 is
            // sent as 2.
            customerValueIncrease = val;
            selectorCode += 8;
            log.info("Param customerValueIncrease has been set to {}", customerValueIncrease);
        } else {
            log.warn("Param customerValueIncrease cannot be casted to Float, value is {}", value);
            status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /* ******************************* */
    /** Initializations ******** */
    /* ******************************* */

    //** ***** Public methods initializations ***** ** //

    /**
     * <p>
     * Initialize Localytics
     * </p>
     */
    public void fireInit() {

        // Mandatory fields needed
        if (localyticsKey == null) {
            log.error("Param localyticsKey is required");
            status = MISSING_REQUIRED_PARAMETER_CODE;
            // -1 marks a missing required parameter. Any earlier session is left in place.
            return;
        }

        Context context = FIFTagHandler.getInstance().getApplicationContext();
        if (context == null) {
            log.error("You must provide context to FIFTagHelper");
            status = NOT_INITIALIZED_CODE;
        }
        else {
            // Each successful call replaces the static session, so later adapters all use the
            // newest one.
            localyticsSession = new LocalyticsSession(context, (String) localyticsKey);
            log.info("Localytics initialized successfully with key: '{}'", localyticsKey);
        }
    }

    /**
     * <p>
     * Tag Screen
     * </p>
     */
    public void fireTagScreen() {
        // Mandatory fields needed
        if (screenName == null) {
            // A screenName that failed its cast is also null here, so its -3 is replaced by -1.
            log.error("Param screenName is required");
            status = MISSING_REQUIRED_PARAMETER_CODE;
            return;
        }

        // This needs the static session from fireInit; callers check the initialized flag first.
        localyticsSession.tagScreen((String) screenName);
        log.info("Screen has been tagged with name '{}'", screenName);
    }

    /**
     * <p>
     * Tag Event
     * </p>
     */
    public void fireTagEvent() {

        // Only the four cumulative sums have a variant: 1 (name), 3 (+attributes), 7 (+dimensions)
        // and 15 (+value). Any other sum, such as 5 for name plus dimensions or 0 for no
        // parameters, falls to default with status 1.
        switch (selectorCode) {
            case LOCConstants.SELECTOR_EVENT:
                localyticsSession.tagEvent((String) eventName);
                log.info("Tag event fired with eventName '{}'", eventName);
                // Success sets status to 0 and replaces a -3 from a failed cast. For example, a
                // name with an uncastable eventAttributes gives code 1, tags the name alone and
                // returns 0.
                status = SUCCESS_CODE;
                return;
            case LOCConstants.SELECTOR_EVENT_ATTRIBUTES:
                localyticsSession.tagEvent((String) eventName, (Map) eventAttributes);
                log.info("Tag event fired with eventName '{}'", eventName);
                status = SUCCESS_CODE;
                return;
            case LOCConstants.SELECTOR_EVENT_ATTRIBUTES_DIMENSIONS:
                localyticsSession.tagEvent((String) eventName, (Map) eventAttributes, (List) customDimensions);
                log.info("Tag event fired with eventName '{}'", eventName);
                status = SUCCESS_CODE;
                return;
            case LOCConstants.SELECTOR_EVENT_ATTRIBUTES_DIMENSIONS_VALUE:
                localyticsSession.tagEvent((String) eventName, (Map) eventAttributes, (List) customDimensions, ((Number) customerValueIncrease).longValue());
                log.info("Tag event fired with eventName '{}'", eventName);
                status = SUCCESS_CODE;
                return;
            default:
                log.warn("Can't tagEvent with unsupported parameters.");
                status = UNSUPPORTED_CODE;
                return;
        }
    }

    /**
     * <p>
     * Upload to localytics
     * </p>
     */
    public void fireUpload() {
        // Upload and close act on the static session, not on anything stored in this adapter.
        localyticsSession.upload();
        log.info("Upload has been executed with success");
    }

    /**
     * <p>
     * Close session
     * </p>
     */
    public void fireClose() {
        localyticsSession.close();
        log.info("Close has been executed with success");
    }
}
