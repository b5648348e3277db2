/*
 * Maps entries like FIFObjectMapper, except that an entry with no matching set<Key>(Object) method
 * is passed, key and value, to the target's setUnknownKey(Object, Object) instead of failing.
 * Mapping fails only when that method is also missing or its call fails.
 */
package com.obneto.fiftaghandler.mapper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

//pass unknown parameters into the target object's setUnknownKey method
public class UnknownObjectMapper extends FIFObjectMapper {

    /**
     * Only NoSuchMethodException is caught here; an IllegalAccessException or
     * InvocationTargetException from the named setter propagates without being logged.
     */
    @Override
    public void setValueReflected(Object newObject, String methodName, Object value) throws InvocationTargetException, IllegalAccessException, NoSuchMethodException {
        char[] stringArray = methodName.toCharArray();
        stringArray[0] = Character.toUpperCase(stringArray[0]);
        String beautifiedMethodName = new String(stringArray);
        //execute set<parameter name> method
        beautifiedMethodName = "set" + beautifiedMethodName;
        try {
            Method setterMethod = newObject.getClass().getMethod(beautifiedMethodName, Object.class);
            setterMethod.invoke(newObject, value);
        }
        //if no such method, pass unknown parameters
        catch (NoSuchMethodException e) {
            // The original key is passed, not the setter name, so key "fb_content_type" arrives as
            // setUnknownKey("fb_content_type", value).
            invokeSetUnknownKey(newObject, methodName, value);
            // Reached only when invokeSetUnknownKey returned without throwing.
            log.info("the method setUnknownKey invoked with " + methodName + "/" + value + " parameters");
        }
    }

    //execute setUnknownKey method for unsupported parameters
    private void invokeSetUnknownKey(Object newObject, String key, Object value) throws InvocationTargetException, IllegalAccessException, NoSuchMethodException {
        try {
            // Requires a public setUnknownKey declared with exactly two Object parameters.
            Method setterMethod = newObject.getClass().getMethod("setUnknownKey", Object.class, Object.class);
            setterMethod.invoke(newObject, key, value);
        } catch (NoSuchMethodException e) {
            log.error("The method setUnknownKey is not supported");
            throw e;
        } catch (IllegalAccessException e) {
            log.error("The method setUnknownKey is not supported");
            throw e;
        } catch (InvocationTargetException e) {
            log.error("The method setUnknownKey is not supported");
            throw e;
        }
    }

}
