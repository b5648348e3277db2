package com.obneto.tagHandler.FB.v4_5_1;

import com.obneto.fiftaghandler.mapper.FIFObjectMapper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

//maps parameters via setters, falling back to setUnknownKey
public class FBObjectMapper extends FIFObjectMapper {

    /**
     * Same setter lookup as the base class. A parameter without a setter goes to
     * setUnknownKey(key, value); only a target without setUnknownKey is logged and rethrown.
     */
    @Override
    public void setValueReflected(Object newObject, String methodName, Object value) throws InvocationTargetException, IllegalAccessException, NoSuchMethodException {
        char[] stringArray = methodName.toCharArray();
        stringArray[0] = Character.toUpperCase(stringArray[0]);
        String beautifiedMethodName = new String(stringArray);
        //execute set<parameter name> method
        beautifiedMethodName = "set" + beautifiedMethodName;
        try {
            Method setterMethod = null;
            try {
                setterMethod = newObject.getClass().getMethod(beautifiedMethodName, Object.class);
            } catch (NoSuchMethodException noSetter) {
                // no setter of that name: setUnknownKey takes the pair below
            }
            if (setterMethod != null) {
                setterMethod.invoke(newObject, value);
            } else {
                setterMethod = newObject.getClass().getMethod("setUnknownKey", Object.class, Object.class);
                setterMethod.invoke(newObject, methodName, value);
            }
        }
        catch (NoSuchMethodException e) {
            log.error("the method setUnknownKey is not supported");
            throw e;
        }
    }

}
