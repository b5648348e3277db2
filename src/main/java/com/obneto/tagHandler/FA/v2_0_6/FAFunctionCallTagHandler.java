/*
 * Receives Google Tag Manager function-call tags for FollowApps and turns each call into work on a
 * fresh FAAdapter. register binds four encoded function names to this object, and execute routes
 * each incoming name to init, set, tagEvent or tagError. init sets the adapter-wide initialized
 * flag, and the other three refuse to run until that flag is true. The outcome of each call ends
 * up in the inherited status field, copied from the adapter.
 */
package com.obneto.tagHandler.FA.v2_0_6;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obneto.fiftaghandler.generic.FIFGenericFunctionCallTagHandler;
import com.google.android.gms.tagmanager.Container;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static com.obneto.fiftaghandler.FIFConstants.FAILED_TO_MAP_CODE;
import static com.obneto.fiftaghandler.FIFConstants.NOT_INITIALIZED_CODE;
import static com.obneto.fiftaghandler.FIFConstants.SUCCESS_CODE;

public class FAFunctionCallTagHandler extends FIFGenericFunctionCallTagHandler {

    private final Logger log = LoggerFactory.getLogger(FAFunctionCallTagHandler.class.getSimpleName());

    public FAFunctionCallTagHandler() { super(FAConstants.FRAMEWORK_NAME,FAConstants.FRAMEWORK_VERSION,FAConstants.HANDLER_VERSION);
        frameworkName = FAConstants.FRAMEWORK_NAME;
    }

    @Override
    public void execute(String functionName, Map<String, Object> parameters) {
        log.info("Function '{}' has been received with parameters {}", functionName, parameters.toString());
        // Names are compared in their encoded form, the same form register uses; a name matching
        // none of the four is ignored, and status keeps its previous value.
        if(functionName.equals(encodeGTMFunctionName("init"))) {
            init(parameters);
        } else if(functionName.equals(encodeGTMFunctionName("set"))) {
            set(parameters);
        } else if(functionName.equals(encodeGTMFunctionName("tagEvent"))) {
            tagEvent(parameters);
        } else if(functionName.equals(encodeGTMFunctionName("tagError"))) {
            tagError(parameters);
        }
    }

    @Override
    public void register(Container container) {
        log.info("Registering function for container '{} ", container.getContainerId());
        container.registerFunctionCallTagCallback(encodeGTMFunctionName("init"), this);
        container.registerFunctionCallTagCallback(encodeGTMFunctionName("set"), this);
        container.registerFunctionCallTagCallback(encodeGTMFunctionName("tagEvent"), this);
        container.registerFunctionCallTagCallback(encodeGTMFunctionName("tagError"), this);
    }

    private void init(Map<String, Object> parameters) {
        FAAdapter adapter = new FAAdapter();
        adapter.fireInit();
        status = adapter.status;
        // The flag is true only when fireInit found a context, and a later failed init turns it
        // back to false for every handler.
        FAAdapter.setInitialized(status == SUCCESS_CODE);
    }

    private void set(Map<String, Object> parameters) {
        if (!FAAdapter.isInitialized()) {
            log.warn("Attempting to set without initialization");
            status = NOT_INITIALIZED_CODE;
            return;
        }

        FAAdapter adapter;
        ObjectMapper mapper = new ObjectMapper();
        try {
            // convertValue builds the adapter and calls the matching setter for each map key, so
            // the FollowApps profile calls happen during conversion. A conversion exception
            // becomes FAILED_TO_MAP_CODE; otherwise the adapter's status shows whether any value
            // failed its cast.
            adapter = mapper.convertValue(parameters, FAAdapter.class);
        } catch (Exception e) {
            e.printStackTrace();
            status = FAILED_TO_MAP_CODE;
            return;
        }
        status = adapter.status;
    }

    private void tagEvent(Map<String, Object> parameters) {
        if (!FAAdapter.isInitialized()) {
            log.warn("Attempting to tagEvent without initialization");
            status = NOT_INITIALIZED_CODE;
            return;
        }

        FAAdapter adapter;
        ObjectMapper mapper = new ObjectMapper();


        try {
            // A new adapter per call means event fields from an earlier tag are not carried into
            // this one.
            adapter = mapper.convertValue(parameters, FAAdapter.class);
        } catch (Exception e) {
            e.printStackTrace();
            status = FAILED_TO_MAP_CODE;
            return;
        }


        // Sending happens only after conversion has filled the name and details; status then
        // reflects the send rather than the setters.
        adapter.fireTagEvent();
        status = adapter.status;
    }

    private void tagError(Map<String, Object> parameters) {
        if (!FAAdapter.isInitialized()) {
            log.warn("Attempting to tagError without initialization");
            status = NOT_INITIALIZED_CODE;
            return;
        }

        FAAdapter adapter;
        ObjectMapper mapper = new ObjectMapper();
        try {
            adapter = mapper.convertValue(parameters, FAAdapter.class);
        } catch (Exception e) {
            e.printStackTrace();
            status = FAILED_TO_MAP_CODE;
            return;
        }
        // Same convert-then-fire sequence as tagEvent, sending through FollowApps.logError.
        adapter.fireTagError();
        status = adapter.status;
    }
}
