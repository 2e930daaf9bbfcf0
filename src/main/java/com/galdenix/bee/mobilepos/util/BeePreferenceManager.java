/*
 * Saves and reads one value at a time in the default SharedPreferences, picking the typed put or
 * get call by the runtime class of the value passed in. A value saved here is read back by passing
 * a default of the same boxed type.
 */
package com.galdenix.bee.mobilepos.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default SharedPreferences, the same store BeeConfig uses, reached through a Context.
 */
public class BeePreferenceManager {

    /**
     * Returns false without writing anything when objectToSave is null or of any other type, such
     * as a Double.
     */
    public static boolean saveToPreferences(Context context, String key, Object objectToSave) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();

        if (objectToSave instanceof Boolean)
            editor.putBoolean(key, (Boolean) objectToSave);
        else if (objectToSave instanceof String)
            editor.putString(key, (String) objectToSave);
        else if (objectToSave instanceof Integer)
            editor.putInt(key, (Integer) objectToSave);
        else if (objectToSave instanceof Float)
            editor.putFloat(key, (Float) objectToSave);
        else if (objectToSave instanceof Long)
            editor.putLong(key, (Long) objectToSave);
        else
            return false;

        // commit writes synchronously and reports whether the value reached storage.
        return editor.commit();
    }

    /**
     * The default's type picks the getter: Integer 0 reads an int. A null default or another type
     * returns null, and a key stored as another type throws ClassCastException.
     */
    public static Object getDataFromPreferences(Context context, String key, Object defaultValue) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        if (defaultValue instanceof Boolean)
            return sharedPreferences.getBoolean(key, (Boolean) defaultValue);
        else if (defaultValue instanceof String)
            return sharedPreferences.getString(key, (String) defaultValue);
        else if (defaultValue instanceof Integer)
            return sharedPreferences.getInt(key, (Integer) defaultValue);
        else if (defaultValue instanceof Float)
            return sharedPreferences.getFloat(key, (Float) defaultValue);
        else if (defaultValue instanceof Long)
            return sharedPreferences.getLong(key, (Long) defaultValue);
        else
            return null;
    }
}
