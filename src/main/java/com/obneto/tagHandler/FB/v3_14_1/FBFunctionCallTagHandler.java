/*
 * Receives Google Tag Manager function-call tags for Facebook app events and drives a fresh
 * FBAdapter per call. register binds the encoded names init, set, tagEvent and upload to this
 * object, and execute dispatches to the matching private method. init records in FBAdapter's
 * static flag whether the Facebook logger was set up, and set, tagEvent and upload return
 * NOT_INITIALIZED_CODE until that flag is true. Each method copies the adapter's status into the
 * inherited status field.
 */
package com.obneto.tagHandler.FB.v3_14_1;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obneto.fiftaghandler.generic.FIFGenericFunctionCallTagHandler;
import com.google.android.gms.tagmanager.Container;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static com.obneto.fiftaghandler.FIFConstants.FAILED_TO_MAP_CODE;
import static com.obneto.fiftaghandler.FIFConstants.NOT_INITIALIZED_CODE;
import static com.obneto.fiftaghandler.FIFConstants.SUCCESS_CODE;

public class FBFunctionCallTagHandler extends FIFGenericFunctionCallTagHandler {

    private final Logger log = LoggerFactory.getLogger(FBFunctionCallTagHandler.class.getSimpleName());

    public FBFunctionCallTagHandler() { super(FBConstants.FRAMEWORK_NAME,FBConstants.FRAMEWORK_VERSION,FBConstants.HANDLER_VERSION);
        frameworkName = FBConstants.FRAMEWORK_NAME;
    }

    @Override
    public void execute(String functionName, Map<String, Object> parameters) {
        log.info("Function '{}' has been received with parameters {}", functionName, parameters.toString());
        // Comparison uses the encoded names as registered; any other name does nothing and leaves
        // status as it was.
        if(functionName.equals(encodeGTMFunctionName("init"))) {
            init(parameters);
        } else if(functionName.equals(encodeGTMFunctionName("set"))) {
            set(parameters);
        } else if(functionName.equals(encodeGTMFunctionName("tagEvent"))) {
            tagEvent(parameters);
        } else if(functionName.equals(encodeGTMFunctionName("upload"))) {
            upload(parameters);
        }
    }


    @Override
    public void register(Container container) {
        log.info("Registering function for container '{} ", container.getContainerId());
        container.registerFunctionCallTagCallback(encodeGTMFunctionName("init"), this);
        container.registerFunctionCallTagCallback(encodeGTMFunctionName("set"), this);
        container.registerFunctionCallTagCallback(encodeGTMFunctionName("tagEvent"), this);
        container.registerFunctionCallTagCallback(encodeGTMFunctionName("upload"), this);
    }

    private void init(Map<String, Object> parameters) {
        FBAdapter adapter = new FBAdapter();
        adapter.fireInit();
        status = adapter.status;
        // A failed init clears the flag, which blocks later calls even after an earlier success.
        FBAdapter.setInitialized(status == SUCCESS_CODE);
    }

    private void set(Map<String, Object> parameters) {
        if (!FBAdapter.isInitialized()) {
            log.warn("Attempting to set without initialization");
            status = NOT_INITIALIZED_CODE;
            return;
        }

        FBAdapter adapter;
        ObjectMapper mapper = new ObjectMapper();
        try {
            // Conversion runs the setters, so setFlushBehavior takes effect here; the other
            // setters only store values on this adapter, which is not kept after its status is
            // read.
            adapter = mapper.convertValue(parameters, FBAdapter.class);
        } catch (Exception e) {
            e.printStackTrace();
            status = FAILED_TO_MAP_CODE;
            return;
        }
        status = adapter.status;
    }

    private void tagEvent(Map<String, Object> parameters) {
        if (!FBAdapter.isInitialized()) {
            log.warn("Attempting to tagEvent without initialization");
            status = NOT_INITIALIZED_CODE;
            return;
        }

        FBAdapter adapter;
        ObjectMapper mapper = new ObjectMapper();
        try {
            adapter = mapper.convertValue(parameters, FBAdapter.class);
        } catch (Exception e) {
            e.printStackTrace();
            status = FAILED_TO_MAP_CODE;
            return;
        }
        // The event is sent from the same adapter whose setters built selectorCode, so all
        // parameters for one event must arrive in one map.
        adapter.fireTagEvent();
        status = adapter.status;
    }

    private void upload(Map<String, Object> parameters) {
        if(!FBAdapter.isInitialized()){
            log.warn("Attempting to upload without initialization");
            status = NOT_INITIALIZED_CODE;
            return;
        }
        // No parameters are read; flushing goes through the static logger that init created.
        FBAdapter adapter = new FBAdapter();
        adapter.fireUpload();
        status = adapter.status;
    }

}
