package com.obneto.tagHandler.GA.v3_0_0;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obneto.fiftaghandler.generic.FIFGenericFunctionCallTagHandler;
import com.google.android.gms.tagmanager.Container;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static com.obneto.fiftaghandler.FIFConstants.FAILED_TO_MAP_CODE;

/**
 * <p>
 * This GAFunctionCallTagHandler class acts as the main function call handler.
 * It implements the Google Tag Manager Container.FunctionCallTagCallback interface to provide an abstraction over GTM's function handling.
 * The execute method is called if Google Tag Manager attempts to execute a function
 * </p>
 */

public class GAFunctionCallTagHandler extends FIFGenericFunctionCallTagHandler {

    /**
     * <p>
     * Logger
     * </p>
     */
    private final Logger log = LoggerFactory.getLogger(GAFunctionCallTagHandler.class.getSimpleName());

    /**
     * <p>
     * The constructor sets the mandatory versions tags constants
     * </p>
     */
    public GAFunctionCallTagHandler() {
        super(GAConstants.FRAMEWORK_NAME, GAConstants.FRAMEWORK_VERSION, GAConstants.HANDLER_VERSION);
        this.frameworkName = GAConstants.FRAMEWORK_NAME;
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
        // Only the encoded "set" name is handled. Any other name is ignored and leaves status
        // unchanged.
        log.info("Function '{}' has been received with parameters {}", functionName, parameters.toString());

        // General function
        if (functionName.equals(encodeGTMFunctionName("set"))) {
            set(parameters);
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
        // This must register the same encoded names that execute() compares against.
        log.info("Registering function for container '{} ", container.getContainerId());

        // General function
        container.registerFunctionCallTagCallback(encodeGTMFunctionName("set"), this);
        GAFunctionCallMacroHandler macroHandler = new GAFunctionCallMacroHandler();
        macroHandler.setApplicationContext(getApplicationContext());
        macroHandler.register(container);
    }

    /* ********************************* *
     * **** Functions logic ***** *
     * ********************************* */

    /**
     * <p>
     * This method updates the values of the global tracker's settings.
     * </p>
     * @FunctionName set
     */
    private void set(Map<String, Object> parameters) {
        ObjectMapper objectMapper = new ObjectMapper();
        GAAdapter gaAdapter;

        try {
            // Conversion creates a GAAdapter and calls the setter matching each map key, so the
            // tracker settings take effect here. Keys handled before an exception may already have
            // applied.
            gaAdapter = objectMapper.convertValue(parameters, GAAdapter.class);
        } catch (Exception e) {
            e.printStackTrace();
            // -4 marks a failed conversion, unlike -3 for a value of the wrong type.
            status = FAILED_TO_MAP_CODE;
            return;
        }
        // Only the adapter's status is kept.
        this.status = gaAdapter.status;
    }

}
