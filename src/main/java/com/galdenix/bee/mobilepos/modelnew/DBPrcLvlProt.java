/*
 * Handles the prclvl table through one lazily made instance. Writes are one-line calls to
 * BeeDBAdapterProt with the table name fixed; reads go through a cursor stored statically. Before
 * any getRecordAs getter, a setCursor overload must have run, or the getters act on a null cursor.
 * Counting and existence checks compile or run their own query each time.
 */
package com.galdenix.bee.mobilepos.modelnew;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galdenix.bee.mobilepos.activity.Main;
import com.galdenix.bee.mobilepos.cons.DBConst;

public class DBPrcLvlProt extends BeeDBHelperProt implements BeeDBInterface{

    private static DBPrcLvlProt dbPrcLvlProt = null;
    /**
     * Shared across every instance; holds whichever cursor a setCursor call stored last.
     */
    private static Cursor dbPrcLvlCursor = null;

    public DBPrcLvlProt(Context context) {
        super(context);
    }

    public static synchronized DBPrcLvlProt getInstance() {
        if (dbPrcLvlProt == null) {
            dbPrcLvlProt = new DBPrcLvlProt(Main.getInstance());
        }
        return dbPrcLvlProt;
    }

    public long insertRecordToTable(BeeDataHolderInterface dataModel) {
        return BeeDBAdapterProt.getInstance().insertRecordToTableFromHash("prclvl", dataModel.getData());
    }

    public long updateRecordInTable(BeeDataHolderInterface dataModel, String queryClause) {
        return BeeDBAdapterProt.getInstance().updateRecordInTableFromHash("prclvl", dataModel.getData(), queryClause);
    }

    public long deleteRecordInTable(String queryClause) {
        return BeeDBAdapterProt.getInstance().deleteRecordInTable("prclvl", queryClause);
    }

    public void setCursor(Cursor cursor) {
        dbPrcLvlCursor = cursor;
        dbPrcLvlCursor.moveToFirst();
    }

    public Cursor getCursor() {
        return dbPrcLvlCursor;
    }

    public void setCursor(String whereClause, String orderByClause) {
        // whereClause goes in as a raw selection with no bound arguments, so its values must
        // already be written into the text.
        dbPrcLvlCursor = BeeDBAdapterProt.getInstance().getDatabase()
                .query("prclvl", DBConst.IDS_PRCLVL, whereClause, 
                null, null, null, orderByClause);
        dbPrcLvlCursor.moveToFirst();
    }

    public String getRecordAsString(String columnName) {
        return dbPrcLvlCursor.getString(dbPrcLvlCursor.getColumnIndex(columnName));
    }

    public long getRecordAsLong(String columnName) {
        return dbPrcLvlCursor.getLong(dbPrcLvlCursor.getColumnIndex(columnName));
    }

    public int getRecordAsInt(String columnName) {
        // Reads the named column of the current row as an int; the cursor must be on a row, which
        // setCursor arranges when the result is not empty.
        return dbPrcLvlCursor.getInt(dbPrcLvlCursor.getColumnIndex(columnName));
    }

    public long getRecordCount(String whereClause) {
        SQLiteStatement sqlStateMent = BeeDBAdapterProt.getInstance().getDatabase().
                compileStatement("SELECT COUNT(*) FROM prclvl WHERE " + whereClause);
        try {
            return sqlStateMent.simpleQueryForLong();
        } finally {
            sqlStateMent.close();
        }
    }

    public boolean isRecordExist(String whereClause) {
        String query = "SELECT 1 FROM prclvl WHERE " + whereClause;
        Cursor cursor = BeeDBAdapterProt.getInstance().getDatabase().rawQuery(query, null);
        boolean exist = (cursor.getCount() > 0);
        cursor.close();
        return exist;
    }
    
    public Double getRecordAsDouble(String columnName) {
        return dbPrcLvlCursor.getDouble(dbPrcLvlCursor.getColumnIndex(columnName));
    }
}
