package com.obneto.tagHandler.FB.v3_14_1;

public class FBConstants {
    public static final String FRAMEWORK_VERSION = "v3.14.1";
    public static final String FRAMEWORK_NAME = "FB";
    public static final String HANDLER_VERSION = "1.0";

    /**
     * Each value is a sum of FBAdapter flags: eventName 1, valueToSum 2, parameters 4,
     * purchaseAmount 8, currency 16. For example, SELECTOR_6 = 4 + 8 + 16 = 28.
     */
    public static final int SELECTOR_1 = 1;
    public static final int SELECTOR_2 = 3;
    public static final int SELECTOR_3 = 5;
    public static final int SELECTOR_4 = 7;
    public static final int SELECTOR_5 = 24;
    public static final int SELECTOR_6 = 28;
}
