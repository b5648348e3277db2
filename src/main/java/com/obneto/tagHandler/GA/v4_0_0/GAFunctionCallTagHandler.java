/*
 * Handles Tag Manager function-call tags for Google Analytics and acts only on the encoded "set"
 * function. register installs this tag callback and also creates and registers the macro handler
 * on the same container, so one call sets up both. When a "set" tag fires, execute passes its
 * parameters to set. set maps them onto a new GAAdapter and copies the resulting status into this
 * handler.
 */
package com.obneto.tagHandler.GA.v4_0_0;

import com.obneto.fiftaghandler.generic.FIFGenericFunctionCallTagHandler;
import com.obneto.fiftaghandler.logger.FIFLogger;
import com.obneto.fiftaghandler.logger.FIFLoggerFactory;
import com.obneto.fiftaghandler.mapper.FIFObjectMapper;
import com.google.android.gms.tagmanager.Container;

import java.util.Map;

import static com.obneto.fiftaghandler.FIFConstants.FAILED_TO_MAP_CODE;

public class GAFunctionCallTagHandler extends FIFGenericFunctionCallTagHandler {
    //Logger
    private final FIFLogger log = FIFLoggerFactory.getLogger(GAFunctionCallTagHandler.class.getSimpleName());

    /**
     * Default constructor.
     */
    public GAFunctionCallTagHandler() {
        super(GAConstants.FRAMEWORK_NAME, GAConstants.FRAMEWORK_VERSION, GAConstants.HANDLER_VERSION);
        frameworkName = GAConstants.FRAMEWORK_NAME;
    }

    @Override
    public void execute(String functionName, Map<String, Object> parameters) {
        log.info("Function '" + functionName + "' has been "
                + "received with parameters " + parameters.toString());
        // Both here and in register, the name goes through encodeGTMFunctionName, so the two must
        // use the same base name to match.
        if (functionName.equals(encodeGTMFunctionName("set"))) {
            this.set(parameters);
        }
    }

    @Override
    public void register(Container container) {
        log.info("Registering function for container " + container.getContainerId());
        container.registerFunctionCallTagCallback(encodeGTMFunctionName("set"), this);
        // Set the application context of the Macro handler so that it can be used directly.
        GAFunctionCallMacroHandler macroHandler = new GAFunctionCallMacroHandler();
        macroHandler.setApplicationContext(getApplicationContext());
        macroHandler.register(container);
    }

    private void set(Map<String, Object> parameters) {
        GAAdapter adapter;
        FIFObjectMapper mapper  = new FIFObjectMapper();

        try  {
            adapter = mapper.convertValue(parameters, GAAdapter.class);
        }
        catch (Exception e) {
            // Any mapping exception, whatever its cause, is reduced to FAILED_TO_MAP_CODE without
            // the adapter's status being read.
            this.status = FAILED_TO_MAP_CODE;
            return;
        }
        // On success, the status carries any code the adapter set on itself, such as
        // UNCASTABLE_PARAMETER_CODE.
        this.status = adapter.status;
    }
}
