/*
 * Fixed framework name and versions the FA handler passes to its base.
 */
package com.obneto.tagHandler.FA.v2_3_0;

public class FAConstants {
    public static final String FRAMEWORK_VERSION = "v2.3.0";

    final public static String FRAMEWORK_NAME = "FA";

    final public static String HANDLER_VERSION = "1.0";
}
