package com.renbevan.talk.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Object checks shared by the screens.
 */
public class ObjectUtil {

    public static boolean isNull(Object object) {
        return object == null;
    }

    public static boolean isNotNull(Object object) {
        return object != null;
    }

    /**
     * The bean's values by property name, from its public getters (getH_rcvd_amt gives
     * "h_rcvd_amt"); null values are left out.
     */
    public static Map<String, String> convertObjectToMap(Object object) throws IllegalAccessException, InvocationTargetException {
        Map<String, String> map = new HashMap<String, String>();
        // getMethods yields public methods only, inherited ones included; a null object throws
        // here.
        for (Method method : object.getClass().getMethods()) {
            String name = method.getName();
            // Excludes getClass through the Object check and a method named just "get". Boolean
            // "is" getters are not picked up.
            if (name.startsWith("get") && name.length() > 3 && method.getParameterTypes().length == 0 && method.getDeclaringClass() != Object.class) {
                // An exception thrown by a getter comes out wrapped in InvocationTargetException.
                Object value = method.invoke(object);
                if (value != null) {
                    // Only the letter after "get" is lowercased, so getHMsgCd gives "hMsgCd".
                    map.put(Character.toLowerCase(name.charAt(3)) + name.substring(4), String.valueOf(value));
                }
            }
        }
        return map;
    }
}
