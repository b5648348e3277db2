/*
 * Routes Tag Manager function-call tags for the MAT framework to an MATAdapter. register
 * subscribes this handler under seven encoded function names, and the container's callbacks arrive
 * in execute, which picks a private method by matching the received name against the same encoded
 * names. All methods but init first check the static initialized flag on MATAdapter, which only an
 * init ending in SUCCESS_CODE sets true, so init must come first. Five methods fill a fresh
 * adapter from the parameter map with Jackson, and all but set then fire one adapter call; each
 * method copies a status into the inherited status field.
 */
package com.obneto.tagHandler.MAT.v3_4_2;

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
 * The MAT function call tag handler.
 */
public class MATFunctionCallTagHandler extends FIFGenericFunctionCallTagHandler {

    //Logger
    private final Logger log = LoggerFactory.getLogger(MATFunctionCallTagHandler.class.getSimpleName());

    /**
     * Passes the framework name, framework version and handler version from MATConstants to the
     * generic base handler, then also sets the inherited frameworkName field to the same name.
     */
    public MATFunctionCallTagHandler() {
        super(MATConstants.FRAMEWORK_NAME, MATConstants.FRAMEWORK_VERSION, MATConstants.HANDLER_VERSION);
        frameworkName = MATConstants.FRAMEWORK_NAME;
    }

    /**
     * Execute function with params map.
     * Depending on function name, call the right function adapter.
     *
     * @param functionName name of the function to execute.
     * @param parameters   params map.
     */
    @Override
    public void execute(String functionName, Map<String, Object> parameters) {
        // The parameters map must not be null, since toString is called on it for this log line
        // before any dispatch.
        log.info("Function '{}' has been received with parameters {}", functionName, parameters.toString());
        // Names are compared in encoded form, as in register; a name matching none of the seven
        // branches does nothing and leaves status unchanged.
        if (functionName.equals(encodeGTMFunctionName("init"))) {
            init(parameters);
        } else if (functionName.equals(encodeGTMFunctionName("set"))) {
            set(parameters);
        } else if (functionName.equals(encodeGTMFunctionName("tagEvent"))) {
            tagEvent(parameters);
        } else if (functionName.equals(encodeGTMFunctionName("tagTransaction"))) {
            tagTransaction(parameters);
        } else if (functionName.equals(encodeGTMFunctionName("tagScreen"))) {
            tagScreen(parameters);
        } else if (functionName.equals(encodeGTMFunctionName("upload"))) {
            upload(parameters);
        } else if (functionName.equals(encodeGTMFunctionName("resume"))) {
            resume(parameters);
        }
    }

    /**
     * Register all functions on the current container.
     *
     * @param container the container to register the functions.
     */
    @Override
    public void register(Container container) {
        // Each registration passes this handler as the callback, so every listed name reaches
        // execute; a name added here needs a matching branch in execute.
        log.info("Registering function for container '{} ", container.getContainerId());
        container.registerFunctionCallTagCallback(encodeGTMFunctionName("init"), this);
        container.registerFunctionCallTagCallback(encodeGTMFunctionName("set"), this);
        container.registerFunctionCallTagCallback(encodeGTMFunctionName("tagEvent"), this);
        container.registerFunctionCallTagCallback(encodeGTMFunctionName("tagScreen"), this);
        container.registerFunctionCallTagCallback(encodeGTMFunctionName("tagTransaction"), this);
        container.registerFunctionCallTagCallback(encodeGTMFunctionName("upload"), this);
        container.registerFunctionCallTagCallback(encodeGTMFunctionName("resume"), this);
    }

    //region Methods

    /**
     * Init tag adapter.
     *
     * @param parameters raw parameters map.
     */
    private void init(Map<String, Object> parameters) {
        ObjectMapper mapper = new ObjectMapper();
        MATAdapter adapter;
        // A new ObjectMapper is made per call; convertValue builds a new MATAdapter from the map
        // and throws IllegalArgumentException when the map cannot be converted.
        try {
            adapter = mapper.convertValue(parameters, MATAdapter.class);
        } catch (Exception e) {
            e.printStackTrace();
            // parameters could not be mapped onto the adapter
            status = FAILED_TO_MAP_CODE;
            // Returning here skips setInitialized, so the flag keeps its previous value and an
            // earlier successful init still stands.
            return;
        }
        adapter.fireInit();
        // The flag is static on MATAdapter, so it is shared across all handler and adapter
        // instances; a later init whose status is not SUCCESS_CODE sets it back to false and
        // refuses the other six calls until an init succeeds again.
        status = adapter.status;
        // 0 means the init call succeeded
        MATAdapter.setInitialized(status == SUCCESS_CODE);
    }

    /**
     * Set tag adapter.
     *
     * @param parameters raw parameters map.
     */
    private void set(Map<String, Object> parameters) {
        // Without a successful init the call is refused with NOT_INITIALIZED_CODE before any
        // adapter is built.
        if (!MATAdapter.isInitialized()) {
            log.warn("Attempting to set without initialization");
            status = NOT_INITIALIZED_CODE;
            return;
        }
        ObjectMapper mapper = new ObjectMapper();
        MATAdapter adapter;
        try {
            adapter = mapper.convertValue(parameters, MATAdapter.class);
        } catch (Exception e) {
            e.printStackTrace();
            status = FAILED_TO_MAP_CODE;
            return;
        }
        // No fire method runs here, so status is only what the adapter held once mapping finished.
        status = adapter.status;
    }

    /**
     * Tag event adapter.
     *
     * @param parameters raw parameters map.
     */
    private void tagEvent(Map<String, Object> parameters) {
        if (!MATAdapter.isInitialized()) {
            log.warn("Attempting to tag event without initialization");
            status = NOT_INITIALIZED_CODE;
            return;
        }
        ObjectMapper mapper = new ObjectMapper();
        MATAdapter adapter;
        try {
            adapter = mapper.convertValue(parameters, MATAdapter.class);
        } catch (Exception e) {
            e.printStackTrace();
            status = FAILED_TO_MAP_CODE;
            return;
        }
        // Status is read after the fire call, so it reflects the adapter as left by mapping and by
        // fireTagEvent.
        adapter.fireTagEvent();
        status = adapter.status;
    }

    /**
     * Tag screen adapter.
     *
     * @param parameters raw parameters map.
     */
    private void tagScreen(Map<String, Object> parameters) {
        if (!MATAdapter.isInitialized()) {
            log.warn("Attempting to tag screen without initialization");
            status = NOT_INITIALIZED_CODE;
            return;
        }
        ObjectMapper mapper = new ObjectMapper();
        MATAdapter adapter;
        try {
            adapter = mapper.convertValue(parameters, MATAdapter.class);
        } catch (Exception e) {
            e.printStackTrace();
            status = FAILED_TO_MAP_CODE;
            return;
        }
        adapter.fireTagScreen();
        status = adapter.status;
    }

    /**
     * Tag transaction adapter.
     *
     * @param parameters raw parameters map.
     */
    private void tagTransaction(Map<String, Object> parameters) {
        if (!MATAdapter.isInitialized()) {
            log.warn("Attempting to tag transaction without initialization");
            status = NOT_INITIALIZED_CODE;
            return;
        }
        ObjectMapper mapper = new ObjectMapper();
        MATAdapter adapter;
        try {
            adapter = mapper.convertValue(parameters, MATAdapter.class);
        } catch (Exception e) {
            e.printStackTrace();
            status = FAILED_TO_MAP_CODE;
            return;
        }
        adapter.fireTagTransaction();
        status = adapter.status;
    }

    /**
     * Upload adapter.
     *
     * @param parameters raw parameters map.
     */
    private void upload(Map<String, Object> parameters) {
        if (!MATAdapter.isInitialized()) {
            log.warn("Attempting to upload without initialization");
            status = NOT_INITIALIZED_CODE;
            return;
        }
        // The parameters map is not read; the upload runs on a default-constructed adapter.
        MATAdapter adapter = new MATAdapter();
        adapter.fireUpload();
        status = adapter.status;
    }

    /**
     * Resume adapter.
     *
     * @param parameters raw parameters map.
     */
    private void resume(Map<String, Object> parameters) {
        if (!MATAdapter.isInitialized()) {
            log.warn("Attempting to resume without initialization");
            status = NOT_INITIALIZED_CODE;
            return;
        }
        // As in upload, the parameters map is not read.
        MATAdapter adapter = new MATAdapter();
        adapter.fireResume();
        status = adapter.status;
    }


    //endregion

}
