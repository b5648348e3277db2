/*
 * Base for parameter objects that Jackson builds from a Tag Manager parameter map. Status starts
 * at SUCCESS_CODE, and any key with no matching setter goes to set(), which logs it and marks the
 * adapter UNSUPPORTED_CODE instead of failing the conversion.
 */
package com.obneto.fiftaghandler.generic;

import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.obneto.fiftaghandler.FIFConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FIFGenericAdapter {
    private final Logger log = LoggerFactory.getLogger(FIFGenericAdapter.class.getSimpleName());
    public int status;

    protected FIFGenericAdapter() {
        this.status = FIFConstants.SUCCESS_CODE;
    }

    @JsonAnySetter
    public void set(String key, String value) {
        log.warn("Parameter {} in unknown for current handler", key);
        this.status = FIFConstants.UNSUPPORTED_CODE;
    }
}
