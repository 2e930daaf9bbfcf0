/*
 * Wraps the discount table. Writes go through the shared BeeDBAdapterProt with the holder's map
 * and a where clause. Reads use one static cursor shared by all callers; here neither setCursor
 * moves that cursor, so it stays before its first row until the caller moves it, and only then can
 * the getRecordAs methods read columns by name. Counting and existence checks build and close
 * their own statement or cursor.
 */
package com.galdenix.bee.mobilepos.modelnew;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galdenix.bee.mobilepos.activity.Main;
import com.galdenix.bee.mobilepos.cons.DBConst;

/**
 * Database helper sqlite prototipe untuk BeePos
 */
public class DBDiskonProt extends BeeDBHelperProt implements BeeDBInterface {
    /**
     * Created lazily on the first synchronized getInstance call and reused afterwards.
     */
    private static DBDiskonProt dbDiskonProt = null;
    private static Cursor dbDiskonProtCursor = null;

    public DBDiskonProt (Context context) {
        super(context);
    }

    // Mendapatkan single instace
    public synchronized static DBDiskonProt getInstance() {
        if (dbDiskonProt == null) {
            dbDiskonProt = new DBDiskonProt (Main.getInstance());
        }

        return dbDiskonProt;
    }

    // Implement insertRecordToTable
    @Override
    public long insertRecordToTable(BeeDataHolderInterface itemGDataHolder) {
        return BeeDBAdapterProt.getInstance().insertRecordToTableFromHash("discount",
                itemGDataHolder.getData());
    }

    // Implement updateRecordInTable
    @Override
    public long updateRecordInTable(BeeDataHolderInterface itemGDataHolder, String whereClause) {
        return BeeDBAdapterProt.getInstance().updateRecordInTableFromHash("discount",
                itemGDataHolder.getData(), whereClause);
    }

    // Implement deleteRecordInTable
    @Override
    public long deleteRecordInTable(String whereClause) {
        return BeeDBAdapterProt.getInstance().deleteRecordInTable("discount", whereClause);
    }

    // Implement setCursor
    @Override
    public void setCursor (Cursor cursor) {
        // Stored as given, without moving it; the caller must place the cursor on a row before any
        // getRecordAs call.
        dbDiskonProtCursor = cursor;
    }

    // Implement setCursor query
    @Override
    public void setCursor(String where, String order) {
        // No moveToFirst follows, so a read straight after this call finds the cursor at position
        // -1, before the first row.
        dbDiskonProtCursor = BeeDBAdapterProt
                .getInstance()
                .getDatabase()
                .query("discount", DBConst.IDS_DISCOUNT, where, null, null, null,
                        order);
    }

    // Implement getCursor
    @Override
    public Cursor getCursor() {
        return dbDiskonProtCursor;
    }

    @Override
    public String getRecordAsString(String fieldname) {
        // Reads the current row; getColumnIndex gives -1 when fieldname is not among
        // DBConst.IDS_DISCOUNT's columns.
        return dbDiskonProtCursor.getString(dbDiskonProtCursor.getColumnIndex(fieldname));
    }

    @Override
    public long getRecordAsLong(String fieldname) {
        return dbDiskonProtCursor.getLong(dbDiskonProtCursor.getColumnIndex(fieldname));
    }

    @Override
    public int getRecordAsInt(String fieldname) {
        return dbDiskonProtCursor.getInt(dbDiskonProtCursor.getColumnIndex(fieldname));
    }

    @Override
    public long getRecordCount(String whereClause) {
        // The clause is appended after WHERE, so "code = 'X'" counts discount rows with that code;
        // it must be a complete condition.
        SQLiteStatement sqlStateMent = BeeDBAdapterProt.getInstance()
                .getDatabase()
                .compileStatement("SELECT COUNT(*) FROM discount WHERE " + whereClause);
        try {
            return sqlStateMent.simpleQueryForLong();
        } finally {
            sqlStateMent.close();
        }
    }

    @Override
    public boolean isRecordExist(String clause) {
        Cursor cursor = BeeDBAdapterProt.getInstance().getDatabase()
                .rawQuery("SELECT 1 FROM discount WHERE " + clause, null);

        // One row per match is returned, so any row at all means the clause matched.
        boolean isExist = cursor.getCount() > 0 ? true : false;

        cursor.close();

        return isExist;
    }

    // Implement getRecordAsDouble
    @Override
    public Double getRecordAsDouble(String fieldname) {
        return dbDiskonProtCursor.getDouble(dbDiskonProtCursor.getColumnIndex(fieldname));
    }
}
