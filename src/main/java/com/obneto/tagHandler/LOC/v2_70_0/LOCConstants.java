package com.obneto.tagHandler.LOC.v2_70_0;

/**
 * <p>
 * Static variables of LOC_2700 Function Call Tag Handler
 * </p>
 */

class LOCConstants {

    /**
     * <p>
     * Framework version
     * </p>
     */
    public static final String FRAMEWORK_VERSION = "v2.70";
    /**
     * <p>
     * Framework name this handler instantiates
     * </p>
     */
    public static final String FRAMEWORK_NAME = "LOC";

    /**
     * <p>
     * Handler version
     * </p>
     */
    public static final String HANDLER_VERSION = "1.0";

    /**
     * <p>
     * eventName (only)
     * </p>
     */
    public static final int SELECTOR_EVENT = 1;

    /**
     * <p>
     * eventName + eventAttributes
     * </p>
     */
    public static final int SELECTOR_EVENT_ATTRIBUTES = 3;

    /**
     * <p>
     * eventName + eventAttributes + customDimensions
     * </p>
     */
    public static final int SELECTOR_EVENT_ATTRIBUTES_DIMENSIONS = 7;

    /**
     * <p>
     * eventName + eventAttributes + customDimensions + customerValueIncrease
     * </p>
     */
    public static final int SELECTOR_EVENT_ATTRIBUTES_DIMENSIONS_VALUE = 15;
}
