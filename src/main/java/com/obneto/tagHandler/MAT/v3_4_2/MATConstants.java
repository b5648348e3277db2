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

    public static final int SELECTOR_1 = 1;

    public static final int SELECTOR_2 = 7;

    public static final int SELECTOR_3 = 15;

    public static final int SELECTOR_4 = 47;

    public static final int SELECTOR_5 = 16;

    public static final int SELECTOR_6 = 22;

    public static final int SELECTOR_7 = 30;

    public static final int SELECTOR_8 = 62;
}
