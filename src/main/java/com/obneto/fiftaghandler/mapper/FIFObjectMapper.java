/*
 * Builds an object from a string-keyed map by reflection. convertValue instantiates the class and
 * passes each entry to setValueReflected, which calls the public set<Key>(Object) method. A
 * missing or failing setter is logged and rethrown.
 */
package com.obneto.fiftaghandler.mapper;

import com.obneto.fiftaghandler.logger.FIFLogger;
import com.obneto.fiftaghandler.logger.FIFLoggerFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;

public class FIFObjectMapper {

    public final FIFLogger log = FIFLoggerFactory.getLogger(FIFObjectMapper.class.getSimpleName());

    //convert and map propertyMap to new T object
    public <T> T convertValue(Map<String, Object> propertyMap, Class<T> type) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        T newObject = type.newInstance();
        Iterator<Map.Entry<String, Object>> it = propertyMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Object> entry = it.next();
            setValueReflected(newObject, entry.getKey(), entry.getValue());
            // Each entry is removed from the caller's map once it is applied, so a full conversion
            // leaves the map empty.
            it.remove();
        }
        return newObject;
    }

    public void setValueReflected(Object newObject, String methodName, Object value) throws InvocationTargetException, IllegalAccessException, NoSuchMethodException {
        char[] stringArray = methodName.toCharArray();
        // Only the first character is upper-cased, so key "eventName" becomes setEventName; an
        // empty key makes this index throw ArrayIndexOutOfBoundsException.
        stringArray[0] = Character.toUpperCase(stringArray[0]);
        String beautifiedMethodName = new String(stringArray);
        //execute set<parameter name> method
        beautifiedMethodName = "set" + beautifiedMethodName;
        try {
            // getMethod matches parameter types exactly, so only a public setter declared with a
            // single Object parameter is found.
            Method setterMethod = newObject.getClass().getMethod(beautifiedMethodName, Object.class);
            setterMethod.invoke(newObject, value);
        } catch (NoSuchMethodException e) {
            log.error("The parameter '" + methodName + "' is not supported");
            throw e;
        } catch (IllegalAccessException e) {
            log.error("The parameter '" + methodName + "' is not supported");
            throw e;
        } catch (InvocationTargetException e) {
            log.error("The parameter '" + methodName + "' is not supported");
            throw e;
        }
    }

}
