package com.obneto.fiftaghandler;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Casts a tag parameter to the type an adapter needs. Each cast returns null when the value can't
 * be had in that type, and the adapters turn that null into UNCASTABLE_PARAMETER_CODE.
 */
public class FIFUtils {

    /**
     * A String passes as is, and a number or a boolean becomes its text. A map or a list does not.
     */
    public static String castObjectToString(Object o) {
        if (o instanceof String) {
            return (String) o;
        }
        if (o instanceof Number || o instanceof Boolean) {
            return o.toString();
        }
        return null;
    }

    /**
     * A Boolean, or "true" / "false" in any case.
     */
    public static Boolean castObjectToBoolean(Object o) {
        if (o instanceof Boolean) {
            return (Boolean) o;
        }
        if (o instanceof String && (((String) o).equalsIgnoreCase("true")
                || ((String) o).equalsIgnoreCase("false"))) {
            return Boolean.valueOf((String) o);
        }
        return null;
    }

    /**
     * Any Number, or a String that parses as an integer.
     */
    public static Integer castObjectToInteger(Object o) {
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        try {
            return o instanceof String ? Integer.valueOf((String) o) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Double castObjectToDouble(Object o) {
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        try {
            return o instanceof String ? Double.valueOf((String) o) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Float castObjectToFloat(Object o) {
        Double value = castObjectToDouble(o);
        return value == null ? null : value.floatValue();
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> castObjectToMap(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : null;
    }

    @SuppressWarnings("unchecked")
    public static List<Object> castObjectToList(Object o) {
        return o instanceof List ? (List<Object>) o : null;
    }

    /**
     * A Date, or a Number or a String of digits taken as epoch milliseconds.
     */
    public static Date castObjectToDate(Object o) {
        if (o instanceof Date) {
            return (Date) o;
        }
        if (o instanceof Number) {
            return new Date(((Number) o).longValue());
        }
        if (o instanceof String && ((String) o).matches("\\d+")) {
            return new Date(Long.parseLong((String) o));
        }
        return null;
    }
}
