package com.obneto.tagHandler.LOC.v2_70_0;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obneto.fiftaghandler.generic.FIFGenericFunctionCallTagHandler;
import com.google.android.gms.tagmanager.Container;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static com.obneto.fiftaghandler.FIFConstants.FAILED_TO_MAP_CODE;
import static com.obneto.fiftaghandler.FIFConstants.NOT_INITIALIZED_CODE;
import static com.obneto.fiftaghandler.FIFConstants.SUCCESS_CODE;

/**
 * <p>
 * This LOCFunctionCallTagHandler class acts as the main function call handler for LOC 2.7 tag manager container in Android.
 * It implements the Google Tag Manager Container.FunctionCallTagCallback interface to provide an abstraction over GTM's function handling.
 * The execute(function, parameters) method is called if Google Tag Manager attempts to execute a function.
 * </p>
 */

public class LOCFunctionCallTagHandler extends FIFGenericFunctionCallTagHandler {

    /**
     * <p>
     * Logger
     * </p>
     */
    private final Logger log = LoggerFactory.getLogger(LOCFunctionCallTagHandler.class.getSimpleName());

    /**
     * <p>
     * The constructor sets the mandatory versions tags constants
     * </p>
     */
    public LOCFunctionCallTagHandler() {
        super(LOCConstants.FRAMEWORK_NAME, LOCConstants.FRAMEWORK_VERSION, LOCConstants.HANDLER_VERSION);
        this.frameworkName = LOCConstants.FRAMEWORK_NAME;
    }

    /**
     * <p>
     * The execute method is where the received functions will be processed
     * </p>
     * @param functionName : name of the function to be executed, encoded in GTM way
     * @param parameters : the map of parameters that needs to be processed with the function.
     */
    @Override
    public void execute(String functionName, Map<String, Object> parameters) {
        // Names are compared in their GTM-encoded form. A name matching no branch is ignored and
        // leaves status unchanged.
        log.info("Function '{}' has been received with parameters {}", functionName, parameters.toString());

        // Init function
        if (functionName.equals(encodeGTMFunctionName("init"))) {
            init(parameters);
        }

        // Set function
        else if (functionName.equals(encodeGTMFunctionName("set"))) {
            set(parameters);
        }

        // TagEvent function
        else if (functionName.equals(encodeGTMFunctionName("tagEvent"))) {
            tagEvent(parameters);
        }

        // TagScreen function
        else if (functionName.equals(encodeGTMFunctionName("tagScreen"))) {
            tagScreen(parameters);
        }

        // Upload function
        else if (functionName.equals(encodeGTMFunctionName("upload"))) {
            upload(parameters);
        }

        // Close function
        else if (functionName.equals(encodeGTMFunctionName("close"))) {
            close(parameters);
        }
    }

    /**
     * <p>
     * This method will be called by the TagHandler in order to register the function in the container
     * </p>
     * @param container : GTM container
     */
    @Override
    public void register(Container container) {
        // The six names registered here must match the branches in execute(), or a registered call
        // is ignored.
        log.info("Registering function for container '{} ", container.getContainerId());

        // Init function
        container.registerFunctionCallTagCallback(encodeGTMFunctionName("init"), this);

        // Set function
        container.registerFunctionCallTagCallback(encodeGTMFunctionName("set"), this);

        // TagEvent function
        container.registerFunctionCallTagCallback(encodeGTMFunctionName("tagEvent"), this);

        // TagScreen function
        container.registerFunctionCallTagCallback(encodeGTMFunctionName("tagScreen"), this);

        // Upload function
        container.registerFunctionCallTagCallback(encodeGTMFunctionName("upload"), this);

        // Close function
        container.registerFunctionCallTagCallback(encodeGTMFunctionName("close"), this);
    }

    /* ********************************* *
     * **** Functions logic ***** *
     * ********************************* */

    /**
     * <p>
     * This method will first instantiate params to a LOCAdapter.
     * LOCAdapter is in charge to dispatch to the right localytics function with the correct arguments
     * </p>
     * @FunctionName init
     */
    private void init(Map<String, Object> parameters) {
        ObjectMapper objectMapper = new ObjectMapper();
        LOCAdapter locAdapter;

        // Updates values from parameters
        try {
            // Conversion calls the adapter setter for each map key, so localyticsKey must arrive
            // in this map for fireInit to succeed.
            locAdapter = objectMapper.convertValue(parameters, LOCAdapter.class);
        } catch (Exception e) {
            e.printStackTrace();
            // The initialized flag is left as it was when conversion fails.
            status = FAILED_TO_MAP_CODE;
            return;
        }

        // Process the parameters
        locAdapter.fireInit();
        this.status = locAdapter.status;
        // Any nonzero status, including -3 from an unrelated bad key, leaves the flag false even
        // if a session was created. A failed re-init also clears it, which blocks every other
        // function until init succeeds.
        LOCAdapter.setInitialized(this.status == SUCCESS_CODE);
    }

    /**
     * <p>
     * This method updates the values of the localytics parameters through a LOCAdapter.
     * </p>
     * <p>
     * First, it checks if localytics is already initialized, if not, a "not initialized" status is set
     * </p>
     * @param parameters
     * @functionName set
     */
    private void set(Map<String, Object> parameters) {

        // The check runs before conversion because the setters used by set call the static session
        // directly.
        if (!LOCAdapter.isInitialized()) {
            log.warn("Attempting to set without initialization");
            status = NOT_INITIALIZED_CODE;
            return;
        }

        ObjectMapper objectMapper = new ObjectMapper();
        LOCAdapter locAdapter;

        // Updates values from parameters
        try {
            // Only session-backed setters have a lasting effect. Stored values such as screenName
            // or eventName are lost with this adapter.
            locAdapter = objectMapper.convertValue(parameters, LOCAdapter.class);
        } catch (Exception e) {
            e.printStackTrace();
            status = FAILED_TO_MAP_CODE;
            return;
        }

        // Process the parameters
        this.status = locAdapter.status;
    }

    /**
     * <p>
     * This method updates the values of the localytics parameters and calls the corresponding locAdapter tagEvent function.
     * </p>
     * <p>
     * First, it checks if localytics is already initialized, if not, a "not initialized" status is set
     * </p>
     * @param parameters
     * @functionName tagEvent
     */
    private void tagEvent(Map<String, Object> parameters) {

        if (!LOCAdapter.isInitialized()) {
            log.warn("Attempting to tag event without initialization");
            status = NOT_INITIALIZED_CODE;
            return;
        }

        ObjectMapper objectMapper = new ObjectMapper();
        LOCAdapter locAdapter;

        // Updates values from parameters
        try {
            // A fresh adapter per call means selectorCode counts only this call's parameters.
            locAdapter = objectMapper.convertValue(parameters, LOCAdapter.class);
        } catch (Exception e) {
            e.printStackTrace();
            status = FAILED_TO_MAP_CODE;
            return;
        }

        // Process the parameters
        locAdapter.fireTagEvent();
        this.status = locAdapter.status;
    }

    /**
     * <p>
     * This method updates the values of the localytics parameters and calls the corresponding locAdapter tagScreen function.
     * </p>
     * <p>
     * First, it checks if localytics is already initialized, if not, a "not initialized" status is set
     * </p>
     * @param parameters
     * @functionName tagScreen
     */
    private void tagScreen(Map<String, Object> parameters) {

        if (!LOCAdapter.isInitialized()) {
            log.warn("Attempting to tag screen without initialization");
            status = NOT_INITIALIZED_CODE;
            return;
        }

        ObjectMapper objectMapper = new ObjectMapper();
        LOCAdapter locAdapter;

        // Updates values from parameters
        try {
            locAdapter = objectMapper.convertValue(parameters, LOCAdapter.class);
        } catch (Exception e) {
            e.printStackTrace();
            status = FAILED_TO_MAP_CODE;
            return;
        }

        // Process the parameters
        locAdapter.fireTagScreen();
        this.status = locAdapter.status;
    }

    /**
     * <p>
     * This method updates the values of the localytics parameters and calls the corresponding locAdapter upload function.
     * </p>
     * <p>
     * First, it checks if localytics is already initialized, if not, a "not initialized" status is set
     * </p>
     * @param parameters
     * @functionName upload
     */
    private void upload(Map<String, Object> parameters) {

        if (!LOCAdapter.isInitialized()) {
            log.warn("Attempting to upload without initialization");
            status = NOT_INITIALIZED_CODE;
            return;
        }

        ObjectMapper objectMapper = new ObjectMapper();
        LOCAdapter locAdapter;

        // Updates values from parameters
        try {
            // Any keys given to upload are applied through their setters before the upload runs.
            locAdapter = objectMapper.convertValue(parameters, LOCAdapter.class);
        } catch (Exception e) {
            e.printStackTrace();
            status = FAILED_TO_MAP_CODE;
            return;
        }

        // Process the parameters
        locAdapter.fireUpload();
        this.status = locAdapter.status;
    }

    /**
     * <p>
     * This method calls the locAdapter close function.
     * </p>
     * <p>
     * First, it checks if localytics is already initialized, if not, a "not initialized" status is set
     * </p>
     * @param parameters
     * @functionName close
     */
    private void close(Map<String, Object> parameters) {

        if (!LOCAdapter.isInitialized()) {
            log.warn("Attempting to close without initialization");
            status = NOT_INITIALIZED_CODE;
            return;
        }

        // There is no conversion here. Parameters are ignored, and the fresh adapter's status of 0
        // becomes the result.
        LOCAdapter locAdapter = new LOCAdapter();

        // Process the close function
        locAdapter.fireClose();
        // The initialized flag stays true after close, so later calls still pass the guard.
        this.status = locAdapter.status;
    }
}
