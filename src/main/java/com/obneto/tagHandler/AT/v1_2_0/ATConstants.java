/*
 * Identifies the AT handler; FRAMEWORK_NAME prefixes its callback names, e.g. "AT_init".
 */
package com.obneto.tagHandler.AT.v1_2_0;

public class ATConstants {
    public static final String FRAMEWORK_VERSION = "v1.2.0";
    public static final String FRAMEWORK_NAME = "AT";
    public static final String HANDLER_VERSION = "1.0";
}
