package com.galdenix.bee.mobilepos.modelnew;

import android.content.Context;
import android.database.Cursor;

import com.galdenix.bee.mobilepos.db.DBHelper;

/**
 * Open helper of the raw SQLite layer. It is DBHelper itself, so both layers work on the same
 * database file, with its version, schema and upgrades.
 */
public class BeeDBHelperProt extends DBHelper {

    public BeeDBHelperProt(Context context) {
        super(context);
    }

    /**
     * The trial counter (xregval of the TRIAL row). Throws when that row is missing.
     */
    public int getXReg() {
        Cursor c = getReadableDatabase().rawQuery("SELECT xregval FROM xreg WHERE xregid = ?",
                new String[]{"TRIAL"});
        try {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            c.close();
        }
    }
}
