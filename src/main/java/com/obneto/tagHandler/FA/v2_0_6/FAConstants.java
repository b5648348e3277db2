/*
 * Fixed name and version strings that the FA function-call handler passes to its superclass.
 */
package com.obneto.tagHandler.FA.v2_0_6;

public class FAConstants {
    public static final String FRAMEWORK_VERSION = "v2.0.6";
    public static final String FRAMEWORK_NAME = "FA";
    public static final String HANDLER_VERSION = "1.0";
}
