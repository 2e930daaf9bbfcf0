/*
 * Reads and writes the bp table. Writes pass the holder's map and a raw where clause to the shared
 * BeeDBAdapterProt. Reads work on one static cursor shared by every caller: setCursor runs a query
 * or takes a given cursor, then moves to the first row, and the getRecordAs methods read columns
 * of that row. Count and existence checks open their own short-lived statement or cursor and close
 * it, so they leave the shared cursor alone.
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
public class DBBpProt extends BeeDBHelperProt implements BeeDBInterface {
    private static DBBpProt dbBpProt = null;
    /**
     * Static, so a setCursor call from any caller replaces the row that all later getRecordAs
     * calls read.
     */
    private static Cursor dbBpCursor = null;

    public DBBpProt(Context context) {
        super(context);
    }

    // Mendapatkan single instace
    public synchronized static DBBpProt getInstance() {
        if (dbBpProt == null) {
            dbBpProt = new DBBpProt(Main.getInstance());
        }

        return dbBpProt;
    }

    // Implement insertRecordToTable
    @Override
    public long insertRecordToTable(BeeDataHolderInterface itemGDataHolder) {
        return BeeDBAdapterProt.getInstance().insertRecordToTableFromHash("bp",
                itemGDataHolder.getData());
    }

    // Implement updateRecordInTable
    @Override
    public long updateRecordInTable(BeeDataHolderInterface itemGDataHolder, String whereClause) {
        return BeeDBAdapterProt.getInstance().updateRecordInTableFromHash("bp",
                itemGDataHolder.getData(), whereClause);
    }

    // Implement deleteRecordInTable
    @Override
    public long deleteRecordInTable(String whereClause) {
        return BeeDBAdapterProt.getInstance().deleteRecordInTable("bp", whereClause);
    }

    // Implement setCursor
    @Override
    public void setCursor(Cursor cursor) {
        dbBpCursor = cursor;
        dbBpCursor.moveToFirst();
    }

    // Implement getCursor
    @Override
    public Cursor getCursor() {
        return dbBpCursor;
    }

    // Implement setCursor query
    @Override
    public void setCursor(String where, String order) {
        dbBpCursor = BeeDBAdapterProt
                .getInstance()
                .getDatabase()
                .query("bp", DBConst.IDS_BP, where, null, null, null,
                        order);
        // If the query matched nothing, moveToFirst returns false and there is no row for the
        // getRecordAs methods to read.
        dbBpCursor.moveToFirst();
    }

    @Override
    public String getRecordAsString(String fieldname) {
        // getColumnIndex returns -1 for a name the cursor lacks, so fieldname must be one of the
        // cursor's columns.
        return dbBpCursor.getString(dbBpCursor.getColumnIndex(fieldname));
    }

    @Override
    public long getRecordAsLong(String fieldname) {
        return dbBpCursor.getLong(dbBpCursor.getColumnIndex(fieldname));
    }

    @Override
    public int getRecordAsInt(String fieldname) {
        return dbBpCursor.getInt(dbBpCursor.getColumnIndex(fieldname));
    }

    @Override
    public long getRecordCount(String whereClause) {
        // The clause is pasted in after WHERE, so it must be a complete SQL condition: "id = 5"
        // gives SELECT COUNT(*) FROM bp WHERE id = 5.
        SQLiteStatement sqlStateMent = BeeDBAdapterProt.getInstance()
                .getDatabase()
                .compileStatement("SELECT COUNT(*) FROM bp WHERE " + whereClause);
        try {
            return sqlStateMent.simpleQueryForLong();
        } finally {
            sqlStateMent.close();
        }
    }

    @Override
    public boolean isRecordExist(String clause) {
        Cursor cursor = BeeDBAdapterProt.getInstance().getDatabase()
                .rawQuery("SELECT 1 FROM bp WHERE " + clause, null);

        // SELECT 1 yields one row per match, so any positive count means at least one row
        // satisfies the clause.
        boolean isExist = cursor.getCount() > 0 ? true : false;

        cursor.close();

        return isExist;
    }

    // Implement getRecordAsDouble
    @Override
    public Double getRecordAsDouble(String fieldname) {
        return dbBpCursor.getDouble(dbBpCursor.getColumnIndex(fieldname));
    }
}
