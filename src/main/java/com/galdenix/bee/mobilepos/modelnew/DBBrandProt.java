/*
 * Wraps the brand table. Inserts, updates and deletes hand the holder's map and a where clause to
 * the BeeDBAdapterProt singleton, which owns the open database. Lookups fill a single static
 * cursor through setCursor, which also moves it to the first row, and each getRecordAs call reads
 * one named column of that row. getRecordCount and isRecordExist query independently and close
 * what they open, so they never disturb that cursor.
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
public class DBBrandProt extends BeeDBHelperProt implements BeeDBInterface {
    /**
     * Built on first getInstance call; synchronized creation stops two threads from each making
     * their own.
     */
    private static DBBrandProt dbBrandProt = null;
    /**
     * One cursor for all users of this class; whichever setCursor ran last decides what every
     * getter reads.
     */
    private static Cursor dbBrandCursor = null;

    public DBBrandProt(Context context) {
        super(context);
    }

    // Mendapatkan single instace
    public synchronized static DBBrandProt getInstance() {
        if (dbBrandProt == null) {
            dbBrandProt = new DBBrandProt(Main.getInstance());
        }

        return dbBrandProt;
    }

    // Implement insertRecordToTable
    @Override
    public long insertRecordToTable(BeeDataHolderInterface itemGDataHolder) {
        return BeeDBAdapterProt.getInstance().insertRecordToTableFromHash("brand",
                itemGDataHolder.getData());
    }

    // Implement updateRecordInTable
    @Override
    public long updateRecordInTable(BeeDataHolderInterface itemGDataHolder, String whereClause) {
        return BeeDBAdapterProt.getInstance().updateRecordInTableFromHash("brand",
                itemGDataHolder.getData(), whereClause);
    }

    // Implement deleteRecordInTable
    @Override
    public long deleteRecordInTable(String whereClause) {
        return BeeDBAdapterProt.getInstance().deleteRecordInTable("brand", whereClause);
    }

    // Implement setCursor
    @Override
    public void setCursor(Cursor cursor) {
        dbBrandCursor = cursor;
        
        // Positions on the first row so getters can read at once; on an empty cursor this returns
        // false and no row is readable.
        dbBrandCursor.moveToFirst();
    }

    // Implement getCursor
    @Override
    public Cursor getCursor() {
        return dbBrandCursor;
    }

    // Implement setCursor query
    @Override
    public void setCursor(String where, String order) {
        dbBrandCursor = BeeDBAdapterProt
                .getInstance()
                .getDatabase()
                .query("brand", DBConst.IDS_BRAND, where, null, null, null,
                        order);
        dbBrandCursor.moveToFirst();
    }

    @Override
    public String getRecordAsString(String fieldname) {
        // The column is looked up by name on each call; a name outside the cursor's columns gives
        // index -1.
        return dbBrandCursor.getString(dbBrandCursor.getColumnIndex(fieldname));
    }

    @Override
    public long getRecordAsLong(String fieldname) {
        return dbBrandCursor.getLong(dbBrandCursor.getColumnIndex(fieldname));
    }

    @Override
    public int getRecordAsInt(String fieldname) {
        return dbBrandCursor.getInt(dbBrandCursor.getColumnIndex(fieldname));
    }

    @Override
    public long getRecordCount(String whereClause) {
        // whereClause becomes the text after WHERE, e.g. "name = 'A'" counts rows whose name is A;
        // it must be a full SQL condition.
        SQLiteStatement sqlStateMent = BeeDBAdapterProt.getInstance()
                .getDatabase()
                .compileStatement("SELECT COUNT(*) FROM brand WHERE " + whereClause);
        try {
            return sqlStateMent.simpleQueryForLong();
        } finally {
            // Closed in finally, so the compiled statement is released even when the query throws.
            sqlStateMent.close();
        }
    }

    @Override
    public boolean isRecordExist(String clause) {
        Cursor cursor = BeeDBAdapterProt.getInstance().getDatabase()
                .rawQuery("SELECT 1 FROM brand WHERE " + clause, null);

        // Each matching row contributes one row of the constant 1, so a count above zero means the
        // clause matched.
        boolean isExist = cursor.getCount() > 0 ? true : false;

        cursor.close();

        return isExist;
    }

    // Implement getRecordAsDouble
    @Override
    public Double getRecordAsDouble(String fieldname) {
        return dbBrandCursor.getDouble(dbBrandCursor.getColumnIndex(fieldname));
    }
}
