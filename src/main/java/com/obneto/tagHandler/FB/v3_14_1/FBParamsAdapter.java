/*
 * Collects event parameters into an Android Bundle under fixed "fb_" keys, turning every incoming
 * value into a String first. Each setter either stores its value or, when
 * FIFUtils.castObjectToString returns null, logs a warning and sets the inherited status to
 * UNCASTABLE_PARAMETER_CODE. No setter sets SUCCESS_CODE again, so one failed conversion leaves
 * the instance marked as failed while other parameters are still stored. Callers read the result
 * through getParameters and status.
 */
package com.obneto.tagHandler.FB.v3_14_1;

import android.os.Bundle;

import com.obneto.fiftaghandler.FIFUtils;
import com.obneto.fiftaghandler.generic.FIFGenericAdapter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static com.obneto.fiftaghandler.FIFConstants.SUCCESS_CODE;
import static com.obneto.fiftaghandler.FIFConstants.UNCASTABLE_PARAMETER_CODE;

/**
 * Class used to manage event related parameters.
 */

public class FBParamsAdapter extends FIFGenericAdapter {

    /**
     * <p>
     * Constructor
     * </p>
     */
    public FBParamsAdapter() {
        status = SUCCESS_CODE;
        // The Bundle is created here because every setter writes into it, so it must exist before
        // any setter runs; field initializers such as log have already run before this constructor
        // body.
        parameters = new Bundle();
    }

    /**
     * <p>
     * Logger
     * </p>
     */
    private final Logger log = LoggerFactory.getLogger(FBParamsAdapter.class.getSimpleName());

    /**
     * <p>
     * The event's parameters (container).
     * </p>
     */
    private Bundle parameters;

    /* ******************************* */
    /* **** Getter and Setter ******** */
    /* ******************************* */

    public Bundle getParameters () {
        // Returns the adapter's own Bundle rather than a copy, so later setter calls also change
        // what an earlier caller holds.
        return parameters;
    }

    public void setContentId (Object value) {

        // A null result means the value could not be made into a String, and the Bundle then gets
        // no entry for this key.
        String val = FIFUtils.castObjectToString(value);
        if (val != null) {
            // putString replaces any earlier value under the same key, so calling a setter twice
            // keeps only the last value.
            parameters.putString("fb_content_id", val);
            // Logs the original object, not the converted String that was stored.
            log.info("Param contentId has been set to {}", value);
        }
        else {
            log.warn("Param contentId cannot be casted to string, value is {}", value);
            // The key is skipped rather than stored empty, and later setters still run and store
            // their own values.
            status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    public void setContentType (Object value) {

        String val = FIFUtils.castObjectToString(value);
        if (val != null) {
            parameters.putString("fb_content_type", val);
            log.info("Param contentType has been set to {}", value);
        }
        else {
            log.warn("Param contentType cannot be casted to string, value is {}", value);
            status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    public void setCurrency(Object value) {

        String val = FIFUtils.castObjectToString(value);
        if (val != null) {
            // The currency value is stored as given, with no check of its format beyond the String
            // conversion.
            parameters.putString("fb_currency", val);
            log.info("Param currency has been set to {}", value);
        }
        else {
            log.warn("Param currency cannot be casted to string, value is {}", value);
            status = UNCASTABLE_PARAMETER_CODE;
        }

    }

    public void setDescription(Object value) {

        String val = FIFUtils.castObjectToString(value);
        if (val != null) {
            parameters.putString("fb_description", val);
            log.info("Param description has been set to {}", value);
        }
        else {
            log.warn("Param description cannot be casted to string, value is {}", value);
            status = UNCASTABLE_PARAMETER_CODE;
        }

    }

    public void setLevel(Object value) {

        String val = FIFUtils.castObjectToString(value);
        if (val != null) {
            parameters.putString("fb_level", val);
            log.info("Param level has been set to {}", value);
        }
        else {
            log.warn("Param level cannot be casted to string, value is {}", value);
            status = UNCASTABLE_PARAMETER_CODE;
        }

    }

    public void setMaxRatingValue(Object value) {

        String val = FIFUtils.castObjectToString(value);
        if (val != null) {
            // Numeric parameters such as this one are stored with putString, not as Bundle
            // numbers, because every setter converts through castObjectToString.
            parameters.putString("fb_max_rating_value", val);
            log.info("Param maxRatingValue has been set to {}", value);
        }
        else {
            log.warn("Param maxRatingValue cannot be casted to string, value is {}", value);
            status = UNCASTABLE_PARAMETER_CODE;
        }

    }

    public void setSearchString (Object value) {

        String val = FIFUtils.castObjectToString(value);
        if (val != null) {
            parameters.putString("fb_search_string", val);
            log.info("Param searchString has been set to {}", value);
        }
        else {
            log.warn("Param searchString cannot be casted to string, value is {}", value);
            status = UNCASTABLE_PARAMETER_CODE;
        }

    }

    public void setNumItems(Object value) {

        String val = FIFUtils.castObjectToString(value);
        if (val != null) {
            // A count passed in as an Integer ends up as a String entry, not an int entry, so
            // readers must call getString for this key.
            parameters.putString("fb_num_items", val);
            log.info("Param numItems has been set to {}", value);
        }
        else {
            log.warn("Param numItems cannot be casted to string, value is {}", value);
            status = UNCASTABLE_PARAMETER_CODE;
        }

    }

    public void setPaymentInfoAvailable(Object value) {

        String val = FIFUtils.castObjectToString(value);
        if (val != null) {
            // Flag values are likewise stored as Strings, so a Boolean input is not kept as a
            // Bundle boolean.
            parameters.putString("fb_payment_info_available", val);
            log.info("Param paymentInfoAvailable has been set to {}", value);
        }
        else {
            log.warn("Param paymentInfoAvailable cannot be casted to string, value is {}", value);
            status = UNCASTABLE_PARAMETER_CODE;
        }

    }

    public void setRegistrationMethod(Object value) {

        String val = FIFUtils.castObjectToString(value);
        if (val != null) {
            parameters.putString("fb_registration_method", val);
            log.info("Param registrationMethod has been set to {}", value);
        }
        else {
            log.warn("Param registrationMethod cannot be casted to string, value is {}", value);
            status = UNCASTABLE_PARAMETER_CODE;
        }

    }

    public void setSuccess(Object value) {

        String val = FIFUtils.castObjectToString(value);
        if (val != null) {
            parameters.putString("fb_success", val);
            log.info("Param success has been set to {}", value);
        }
        else {
            log.warn("Param success cannot be casted to string, value is {}", value);
            // Even after this failure, getParameters still returns every key that other setters
            // stored successfully.
            status = UNCASTABLE_PARAMETER_CODE;
        }

    }

}
