package com.obneto.tagHandler.GA.v3_0_0;

/**
 * <p>
 * Static variables of GA_30 FunctionCallHandler
 * </p>
 */

class GAConstants {

    /**
     * <p>
     * Framework version
     * </p>
     */
    public static final String FRAMEWORK_VERSION = "v3.0";
    /**
     * <p>
     * Framework name this handler instantiates
     * </p>
     */
    public static final String FRAMEWORK_NAME = "GA";

    /**
     * <p>
     * Handler version
     * </p>
     */
    public static final String HANDLER_VERSION = "1.0";

}
