/*
 * Receives Tag Manager function-call tags for the Facebook framework and turns each into FBAdapter
 * work. register and execute use the same five encoded names (init, set, tagEvent, upload, close).
 * execute routes a call to a private method that builds a fresh FBAdapter, runs one fire method
 * and copies the adapter's status. init must succeed first, because it sets FBAdapter's static
 * initialized flag, which the other four check before doing anything; any other function name is
 * ignored and status is left as it was.
 */
package com.obneto.tagHandler.FB.v4_5_1;

import com.obneto.fiftaghandler.generic.FIFGenericFunctionCallTagHandler;
import com.obneto.fiftaghandler.logger.FIFLogger;
import com.obneto.fiftaghandler.logger.FIFLoggerFactory;
import com.obneto.fiftaghandler.mapper.FIFObjectMapper;
import com.obneto.fiftaghandler.mapper.UnknownObjectMapper;
import com.google.android.gms.tagmanager.Container;

import java.util.Map;

import static com.obneto.fiftaghandler.FIFConstants.FAILED_TO_MAP_CODE;
import static com.obneto.fiftaghandler.FIFConstants.NOT_INITIALIZED_CODE;
import static com.obneto.fiftaghandler.FIFConstants.SUCCESS_CODE;

public class FBFunctionCallTagHandler extends FIFGenericFunctionCallTagHandler {

    final private FIFLogger log = FIFLoggerFactory.getLogger(FBFunctionCallTagHandler.class.getSimpleName());

    public FBFunctionCallTagHandler() {
        super(FBConstants.FRAMEWORK_NAME, FBConstants.FRAMEWORK_VERSION, FBConstants.HANDLER_VERSION);
        this.frameworkName = FBConstants.FRAMEWORK_NAME;
    }

    @Override
    public void execute(String functionName, Map<String, Object> parameters) {

        log.info("Function '" + functionName + "' has been received " +
                "with parameters " + parameters.toString());

        if (functionName.equals(this.encodeGTMFunctionName("init"))) {
            init(parameters);
        } else if (functionName.equals(this.encodeGTMFunctionName("set"))) {
            set(parameters);
        } else if (functionName.equals(this.encodeGTMFunctionName("tagEvent"))) {
            tagEvent(parameters);
        } else if (functionName.equals(this.encodeGTMFunctionName("upload"))) {
            upload(parameters);
        } else if (functionName.equals(this.encodeGTMFunctionName("close"))) {
            close(parameters);
        }
    }

    @Override
    public void register(Container container) {
        log.info("Registering function for container " + container.getContainerId());
        container.registerFunctionCallTagCallback(this.encodeGTMFunctionName("init"), this);
        container.registerFunctionCallTagCallback(this.encodeGTMFunctionName("set"), this);
        container.registerFunctionCallTagCallback(this.encodeGTMFunctionName("tagEvent"), this);
        container.registerFunctionCallTagCallback(this.encodeGTMFunctionName("upload"), this);
        container.registerFunctionCallTagCallback(this.encodeGTMFunctionName("close"), this);
    }

    private void init(Map<String, Object> parameters) {
        FBAdapter adapter = null;
        FIFObjectMapper mapper = new FIFObjectMapper();
        try {
            // Mapping empties the parameters map, and any reflection failure, such as a key with
            // no setter, ends init with FAILED_TO_MAP_CODE before fireInit runs.
            adapter = mapper.convertValue(parameters, FBAdapter.class);
        } catch (Exception e) {
            status = FAILED_TO_MAP_CODE;
            return;
        }
        adapter.fireInit();
        // fireInit sets status itself on both paths, so an applicationId that failed to cast still
        // ends in SUCCESS_CODE when a context exists.
        status = adapter.status;
        // A later failed init clears the flag again.
        FBAdapter.setInitialized(status == SUCCESS_CODE);
    }

    private void set(Map<String, Object> parameters) {

        if (!FBAdapter.isInitialized()) {
            log.warn("Attempting to set without initialization");
            status = NOT_INITIALIZED_CODE;
            return;
        }

        FBAdapter adapter = null;
        FIFObjectMapper mapper = new FIFObjectMapper();
        try {
            // Setters that act on the SDK, such as flushBehavior and enableDebug, take effect
            // during mapping; the adapter is then dropped, so stored values like eventName do not
            // reach later calls.
            adapter = mapper.convertValue(parameters, FBAdapter.class);
        } catch (Exception e) {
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

        FBAdapter adapter = null;
        // Unlike init and set, keys without a setter go to setUnknownKey and become event
        // parameters instead of failing the mapping.
        UnknownObjectMapper mapper = new UnknownObjectMapper();
        try {
            adapter = mapper.convertValue(parameters, FBAdapter.class);
        } catch (Exception e) {
            status = FAILED_TO_MAP_CODE;
            return;
        }
        adapter.fireTagEvent();
        status = adapter.status;
    }

    private void upload(Map<String, Object> parameters) {

        if (!FBAdapter.isInitialized()) {
            log.warn("Attempting to upload without initialization");
            status = NOT_INITIALIZED_CODE;
            return;
        }

        // No parameters are mapped; fireUpload relies only on the static logger.
        FBAdapter adapter = new FBAdapter();
        adapter.fireUpload();
        status = adapter.status;
    }

    private void close(Map<String, Object> parameters) {

        if (!FBAdapter.isInitialized()) {
            log.warn("Attempting to close without initialization");
            status = NOT_INITIALIZED_CODE;
            return;
        }

        // The map is not read, and the new adapter has no applicationId.
        FBAdapter adapter = new FBAdapter();
        adapter.fireClose();
        status = adapter.status;
    }

}
