/*
 * Framework name and versions for FBFunctionCallTagHandler, and the selectorCode totals that
 * FBAdapter.fireTagEvent switches on, summed from bits eventName 1, valueToSum 2, parameters 4,
 * purchaseAmount 8, currency 16.
 */
package com.obneto.tagHandler.FB.v4_5_1;

public class FBConstants {
    public final static String FRAMEWORK_VERSION = "v4.5.1";
    public final static String FRAMEWORK_NAME = "FB";
    public final static String HANDLER_VERSION = "1.0";

    public final static int SELECTOR_EVENT = 1;
    public final static int SELECTOR_EVENT_VALUE = 3;
    public final static int SELECTOR_EVENT_PARAMETERS = 1 + 4;
    public final static int SELECTOR_EVENT_VALUE_PARAMETERS = 3 + 4;
    public final static int SELECTOR_PURCHASE = 8 + 16;
    public final static int SELECTOR_PURCHASE_PARAMETERS = 8 + 16 + 4;
}
