/*
 * Defines the suffixes handlers join to a framework name to form Tag Manager callback names ("AT"
 * and "init" give "AT_init"), and the status codes adapters and handlers store in their status
 * fields.
 */
package com.obneto.fiftaghandler;

public class FIFConstants {

    // Reserved GTM function names
    public static final String GTM_INIT = "init";
    public static final String GTM_SET = "set";
    public static final String GTM_CLOSE = "close";
    public static final String GTM_UPLOAD = "upload";
    public static final String GTM_RESUME = "resume";
    public static final String GTM_TAGEVENT = "tagEvent";
    public static final String GTM_TAGSCREEN = "tagScreen";
    public static final String GTM_TAGERROR = "tagError";
    public static final String GTM_TAGTRANSACTION = "tagTransaction";

    // Status Codes
    public static final int SUCCESS_CODE = 0;
    /**
     * Only zero means success; 1 marks an unrecognised parameter key.
     */
    public static final int UNSUPPORTED_CODE = 1;
    public static final int MISSING_REQUIRED_PARAMETER_CODE = -1;
    public static final int NOT_INITIALIZED_CODE = -2;
    public static final int UNCASTABLE_PARAMETER_CODE = -3;
    public static final int FAILED_TO_MAP_CODE = -4;
}
