/*
 * Name and version strings passed to the generic tag-handler base.
 */
package com.obneto.tagHandler.GA.v4_0_0;

class GAConstants {
    public static final String FRAMEWORK_NAME = "GA";
    public static final String FRAMEWORK_VERSION = "v4.0";
    public static final String HANDLER_VERSION = "1.0";
}
