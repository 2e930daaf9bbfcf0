/*
 * Copies a map's keys into a new array of the given class, in key-set iteration order.
 */
package com.galdenix.bee.mobilepos.util.map;

import java.lang.reflect.Array;
import java.util.Map;

public class MapUtils {

    public static <T> T[] getKeys(Map map, Class<T> tclass){
        T[] x = (T[]) Array.newInstance(tclass, map.size());
        return (T[]) map.keySet().toArray(x);
    }

}
