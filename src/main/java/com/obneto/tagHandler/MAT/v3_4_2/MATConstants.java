package com.obneto.tagHandler.MAT.v3_4_2;

/**
 * Constants used within the MAT tag.
 *
 */
class MATConstants {

    /**
     * The framework name and both versions are passed together to the generic handler constructor.
     */
    public static final String FRAMEWORK_VERSION = "v3.4.2";

    public static final String FRAMEWORK_NAME = "MAT";

    public static final String HANDLER_VERSION = "1.0";

    /**
     * Sums of the MATAdapter selectorCode weights: eventName 1, revenue 2, currency 4, referenceId
     * 8, eventId 16, eventItems 32. REVENUE stands for revenue with its currency.
     */
    public static final int SELECTOR_NAME = 1;

    public static final int SELECTOR_NAME_REVENUE = 7;

    public static final int SELECTOR_NAME_REVENUE_REFERENCE = 15;

    public static final int SELECTOR_NAME_REVENUE_REFERENCE_ITEMS = 47;

    public static final int SELECTOR_ID = 16;

    public static final int SELECTOR_ID_REVENUE = 22;

    public static final int SELECTOR_ID_REVENUE_REFERENCE = 30;

    public static final int SELECTOR_ID_REVENUE_REFERENCE_ITEMS = 62;
}
