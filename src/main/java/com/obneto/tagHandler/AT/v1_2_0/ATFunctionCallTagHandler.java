/*
 * Connects Tag Manager function-call tags named AT_init, AT_set, AT_tagScreen and
 * AT_tagTransaction to the AT tracker. Each call turns its parameter map into a fresh ATAdapter
 * with Jackson, runs the matching fire method and copies the adapter's status into this handler's
 * status. Init has to succeed first: it sets the shared initialized flag, and the other three
 * calls return NOT_INITIALIZED_CODE while that flag is false.
 */
package com.obneto.tagHandler.AT.v1_2_0;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obneto.fiftaghandler.generic.FIFGenericFunctionCallTagHandler;
import com.google.android.gms.tagmanager.Container;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static com.obneto.fiftaghandler.FIFConstants.FAILED_TO_MAP_CODE;
import static com.obneto.fiftaghandler.FIFConstants.GTM_INIT;
import static com.obneto.fiftaghandler.FIFConstants.GTM_SET;
import static com.obneto.fiftaghandler.FIFConstants.GTM_TAGSCREEN;
import static com.obneto.fiftaghandler.FIFConstants.GTM_TAGTRANSACTION;
import static com.obneto.fiftaghandler.FIFConstants.NOT_INITIALIZED_CODE;
import static com.obneto.fiftaghandler.FIFConstants.SUCCESS_CODE;

public class ATFunctionCallTagHandler extends FIFGenericFunctionCallTagHandler {
    private final Logger log = LoggerFactory.getLogger(ATFunctionCallTagHandler.class.getSimpleName());

    public ATFunctionCallTagHandler() {
        super(ATConstants.FRAMEWORK_NAME, ATConstants.FRAMEWORK_VERSION ,ATConstants.HANDLER_VERSION);
        // The name "AT" must be in place before register(), because every callback name is built
        // from it.
        this.frameworkName = ATConstants.FRAMEWORK_NAME;
    }

    @Override
    public void register(Container container) {
        log.info("Registering function for container '{} ", container.getContainerId());
        // This handler registers only these four names, so the other FIFConstants suffixes have no
        // AT callback.
        container.registerFunctionCallTagCallback(encodeGTMFunctionName(GTM_INIT), this);
        container.registerFunctionCallTagCallback(encodeGTMFunctionName(GTM_SET), this);
        container.registerFunctionCallTagCallback(encodeGTMFunctionName(GTM_TAGSCREEN), this);
        container.registerFunctionCallTagCallback(encodeGTMFunctionName(GTM_TAGTRANSACTION), this);
    }

    @Override
    public void execute(String functionName, Map<String, Object> parameters) {
        // A name matching none of the branches is only logged, and status keeps its previous
        // value.
        log.info("Function '{}' has been received with parameters {}", functionName, parameters.toString());
        if (functionName.equals(encodeGTMFunctionName(GTM_INIT))) {
            init(parameters);
        } else if (functionName.equals(encodeGTMFunctionName(GTM_SET))) {
            set(parameters);
        } else if (functionName.equals(encodeGTMFunctionName(GTM_TAGTRANSACTION))) {
            tagTransaction(parameters);
        } else if (functionName.equals(encodeGTMFunctionName(GTM_TAGSCREEN))) {
            tagScreen(parameters);
        }
    }

    /**
     * A conversion exception leaves FAILED_TO_MAP_CODE, fires nothing and leaves the flag
     * unchanged. Otherwise the flag is rewritten from the result, so a re-init that maps but fails
     * turns a working tracker's flag off.
     */
    private void init(Map<String, Object> parameters) {
        ObjectMapper mapper = new ObjectMapper();
        ATAdapter adapter;
        try {
            adapter = mapper.convertValue(parameters, ATAdapter.class);
        } catch (Exception e) {
            e.printStackTrace();
            this.status = FAILED_TO_MAP_CODE;
            return;
        }
        adapter.fireInit();
        this.status = adapter.status;
        ATAdapter.setInitialized(this.status == SUCCESS_CODE);
    }

    /**
     * Setters write to the shared atparams, but nothing is sent here. The next call's adapter
     * replaces atparams, so these values are not on what later calls send, and any init fields
     * passed here are dropped with the adapter.
     */
    private void set(Map<String, Object> parameters) {
        if (!ATAdapter.isInitialized()) {
            log.warn("Attempting to set without initialization");
            this.status = NOT_INITIALIZED_CODE;
            return;
        }
        ObjectMapper mapper = new ObjectMapper();

        ATAdapter adapter;
        try {
            adapter = mapper.convertValue(parameters, ATAdapter.class);
        } catch (Exception e) {
            e.printStackTrace();
            this.status = FAILED_TO_MAP_CODE;
            return;
        }
        this.status = adapter.status;
    }

    /**
     * screenName must be in this same map, since the adapter built here carries nothing from
     * earlier calls.
     */
    private void tagScreen(Map<String, Object> parameters) {
        if (!ATAdapter.isInitialized()) {
            log.warn("Attempting to tag screen without initialization");
            this.status = NOT_INITIALIZED_CODE;
            return;
        }

        ObjectMapper mapper = new ObjectMapper();
        ATAdapter adapter;
        try {
            adapter = mapper.convertValue(parameters, ATAdapter.class);
        } catch (Exception e) {
            e.printStackTrace();
            this.status = FAILED_TO_MAP_CODE;
            return;
        }
        adapter.fireTagScreen();
        this.status = adapter.status;
    }

    /**
     * Unlike tagScreen there is no required key, so even an empty map sends a tag once
     * initialized.
     */
    private void tagTransaction(Map<String, Object> parameters) {
        if (!ATAdapter.isInitialized()) {
            log.warn("Attempting to tag transaction without initialization");
            this.status = NOT_INITIALIZED_CODE;
            return;
        }

        ObjectMapper mapper = new ObjectMapper();
        ATAdapter adapter;
        try {
            adapter = mapper.convertValue(parameters, ATAdapter.class);
        } catch (Exception e) {
            e.printStackTrace();
            this.status = FAILED_TO_MAP_CODE;
            return;
        }
        adapter.fireTagTransaction();
        this.status = adapter.status;
    }

}
