package com.galdenix.bee.mobilepos.util;

import java.lang.reflect.Array;
import java.util.Map;

public class BHashUtils {


    /**
     * used to get generic type keys of map eg: String[] keys = getKeys(map, String.class);
     *
     * @param map
     * @param type
     * @param <T>
     * @return
     */
    public static<T> T[] getKeys(Map map, Class<T> type) {
        // The array is sized to the map, so toArray fills it in place. A key not of type T raises
        // ArrayStoreException.
        T[] array = (T[]) Array.newInstance(type, map.size());
        return (T[]) map.keySet().toArray(array);
    }
}
