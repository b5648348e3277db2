/*
 * Receives function-call tags from a Google Tag Manager container and forwards them to FollowApps
 * through FAAdapter. register binds four encoded names (init, set, tagEvent, tagError) to this
 * handler, and execute dispatches on the same encoded names. Each action builds a fresh FAAdapter
 * from the parameter map with FIFObjectMapper, runs the matching fire method and copies the
 * adapter's status into this handler's status. init must succeed first: it alone sets the shared
 * initialized flag, and the other three actions return NOT_INITIALIZED_CODE while the flag is
 * false.
 */
package com.obneto.tagHandler.FA.v2_3_0;

import com.obneto.fiftaghandler.generic.FIFGenericFunctionCallTagHandler;
import com.obneto.fiftaghandler.logger.FIFLogger;
import com.obneto.fiftaghandler.logger.FIFLoggerFactory;
import com.obneto.fiftaghandler.mapper.FIFObjectMapper;
import com.google.android.gms.tagmanager.Container;

import java.util.Map;

import static com.obneto.fiftaghandler.FIFConstants.FAILED_TO_MAP_CODE;
import static com.obneto.fiftaghandler.FIFConstants.NOT_INITIALIZED_CODE;
import static com.obneto.fiftaghandler.FIFConstants.SUCCESS_CODE;

public class FAFunctionCallTagHandler extends FIFGenericFunctionCallTagHandler  {

    private final FIFLogger log = FIFLoggerFactory.getLogger(FAFunctionCallTagHandler.class.getSimpleName());

	public FAFunctionCallTagHandler() {
		super(FAConstants.FRAMEWORK_NAME, FAConstants.FRAMEWORK_VERSION, FAConstants.HANDLER_VERSION);

        this.frameworkName = FAConstants.FRAMEWORK_NAME;
	}

    @Override
    public void execute(String functionName, Map<String, Object> parameters) {
        log.info("Function '" +  functionName + "' has been received " +
                "with parameters " + parameters.toString());

        // Names are compared in their encoded form, matching register; an unknown name is only
        // logged and leaves status unchanged.
        if(functionName.equals(encodeGTMFunctionName("init"))) {
            this.init(parameters);
        } else if(functionName.equals(encodeGTMFunctionName("set"))) {
            this.set(parameters);
        } else if(functionName.equals(encodeGTMFunctionName("tagEvent"))) {
            this.tagEvent(parameters);
        } else if(functionName.equals(encodeGTMFunctionName("tagError"))) {
            this.tagError(parameters);
        }
    }

    @Override
    public void register(Container container) {
        log.info("Registering function for container " + container.getContainerId());
        container.registerFunctionCallTagCallback(encodeGTMFunctionName("init"), this);
        container.registerFunctionCallTagCallback(encodeGTMFunctionName("set"), this);
        container.registerFunctionCallTagCallback(encodeGTMFunctionName("tagEvent"), this);
        container.registerFunctionCallTagCallback(encodeGTMFunctionName("tagError"), this);
    }

	private void init(Map<String, Object> parameters) {
        FIFObjectMapper mapper = new FIFObjectMapper();

        FAAdapter adapter;
        try {
            // A mapping exception sets FAILED_TO_MAP_CODE and returns before fireInit, so the
            // initialized flag keeps whatever value it had.
            adapter = mapper.convertValue(parameters, FAAdapter.class);
        } catch (Exception e) {
            this.status = FAILED_TO_MAP_CODE;
            return;
        }

        adapter.fireInit();

        this.status = adapter.status;
        // A failed init clears the flag even after an earlier success, which blocks later set,
        // tagEvent and tagError calls.
        FAAdapter.setInitialized(this.status == SUCCESS_CODE);
	}

	private void set(Map<String, Object> parameters) {
        // Checked before mapping, so an uninitialized call never builds an adapter or touches the
        // SDK.
        if (!FAAdapter.isInitialized()) {
            log.warn("Attempting to set without initialization");

            this.status = NOT_INITIALIZED_CODE;
            return;
        }

        FIFObjectMapper mapper = new FIFObjectMapper();

        FAAdapter adapter;
        try {
            adapter = mapper.convertValue(parameters, FAAdapter.class);
        } catch (Exception e) {
            this.status = FAILED_TO_MAP_CODE;
            return;
        }

        // No fire method runs here, so only values the adapter's setters apply directly to the SDK
        // take effect; stored fields such as eventName or faId are dropped with the local adapter.
        this.status = adapter.status;
	}

	private void tagEvent(Map<String, Object> parameters) {

        if (!FAAdapter.isInitialized()) {
            log.warn("Attempting to tagEvent without initialization");

            this.status = NOT_INITIALIZED_CODE;
            return;
        }

        FIFObjectMapper mapper = new FIFObjectMapper();

        FAAdapter adapter;
        try {
            adapter = mapper.convertValue(parameters, FAAdapter.class);
        } catch (Exception e) {
            this.status = FAILED_TO_MAP_CODE;
            return;
        }

        // Event name and details must arrive in this same parameter map, because the adapter is
        // built fresh for each call.
        adapter.fireTagEvent();

        this.status = adapter.status;
	}

	private void tagError(Map<String, Object> parameters) {

        if (!FAAdapter.isInitialized()) {
            log.warn("Attempting to tagError without initialization");

            this.status = NOT_INITIALIZED_CODE;
            return;
        }

        FIFObjectMapper mapper = new FIFObjectMapper();

        FAAdapter adapter;
        try {
            adapter = mapper.convertValue(parameters, FAAdapter.class);
        } catch (Exception e) {
            this.status = FAILED_TO_MAP_CODE;
            return;
        }

        adapter.fireTagError();

        this.status = adapter.status;
	}
}
