package com.obneto.tagHandler.FB.v3_14_1;

public class FBConstants {
    public static final String FRAMEWORK_VERSION = "v3.14.1";
    public static final String FRAMEWORK_NAME = "FB";
    public static final String HANDLER_VERSION = "1.0";

    /**
     * Each value is a sum of FBAdapter flags: eventName 1, valueToSum 2, parameters 4,
     * purchaseAmount 8, currency 16. For example,
     * SELECTOR_PURCHASE_PARAMETERS = 4 + 8 + 16 = 28.
     */
    public static final int SELECTOR_EVENT = 1;
    public static final int SELECTOR_EVENT_VALUE = 3;
    public static final int SELECTOR_EVENT_PARAMETERS = 5;
    public static final int SELECTOR_EVENT_VALUE_PARAMETERS = 7;
    public static final int SELECTOR_PURCHASE = 24;
    public static final int SELECTOR_PURCHASE_PARAMETERS = 28;
}
