/*
 * Holds one product's name, price, quantity and revenue, each converted by its setter through
 * FIFUtils before it is stored. Status starts as SUCCESS_CODE, and any setter whose cast returns
 * null switches it to UNCASTABLE_PARAMETER_CODE; no setter sets it back, so one bad value marks
 * the whole product.
 */
package com.obneto.tagHandler.MAT.v3_4_2;

import com.obneto.fiftaghandler.FIFUtils;
import com.obneto.fiftaghandler.generic.FIFGenericAdapter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static com.obneto.fiftaghandler.FIFConstants.SUCCESS_CODE;
import static com.obneto.fiftaghandler.FIFConstants.UNCASTABLE_PARAMETER_CODE;

/**
 * Product custom adapter
 */
public class MATProductAdapter extends FIFGenericAdapter {

    //Logger
    private final Logger log = LoggerFactory.getLogger(MATProductAdapter.class.getSimpleName());

    /**
     * Declared as Object but only ever assigned a cast result: String for name, Double for price
     * and revenue, Integer for quantity; each stays null until its setter succeeds.
     */
    private Object name;
    private Object price;
    private Object quantity;
    private Object revenue;

    public MATProductAdapter() {
        status = SUCCESS_CODE;
    }

    public Object getName() {
        return name;
    }

    public Object getPrice() {
        return price;
    }

    public Object getQuantity() {
        return quantity;
    }

    public Object getRevenue() {
        return revenue;
    }

    public void setName(Object value) {
        String val = FIFUtils.castObjectToString(value);
        // A null cast result keeps the earlier name instead of storing null.
        if (val != null) {
            name = val;
            log.info("Param name has been set to {}", name);
        } else {
            log.warn("Param name cannot be casted to string, value is {}", value);
            // value has the wrong type
            status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    public void setPrice(Object value) {
        Double val = FIFUtils.castObjectToDouble(value);
        if (val != null) {
            price = val;
            log.info("Param price has been set to {}", price);
        } else {
            log.warn("Param price cannot be casted to Double, value is {}", value);
            status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    public void setQuantity(Object value) {
        Integer val = FIFUtils.castObjectToInteger(value);
        if (val != null) {
            quantity = val;
            log.info("Param quantity has been set to {}", quantity);
        } else {
            log.warn("Param quantity cannot be casted to Integer, value is {}", value);
            status = UNCASTABLE_PARAMETER_CODE;
        }
    }

    /**
     * Example: if price casts but revenue does not, price is stored, revenue stays null and status
     * ends as UNCASTABLE_PARAMETER_CODE even though an earlier setter succeeded.
     */
    public void setRevenue(Object value) {
        Double val = FIFUtils.castObjectToDouble(value);
        if (val != null) {
            revenue = val;
            log.info("Param revenue has been set to {}", revenue);
        } else {
            log.warn("Param revenue cannot be casted to Double, value is {}", value);
            status = UNCASTABLE_PARAMETER_CODE;
        }
    }
}
