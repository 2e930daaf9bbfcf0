/*
 * Wraps the ncount table behind one lazily created instance. Writes go to the BeeDBAdapterProt
 * singleton with ncount fixed as the table, taking the data holder's getData() result and, for
 * update and delete, a where clause. Reads rely on a cursor kept in a static field: set it with
 * either setCursor overload, then call the getters, which read the row the cursor is on.
 */
package com.galdenix.bee.mobilepos.modelnew;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galdenix.bee.mobilepos.activity.Main;
import com.galdenix.bee.mobilepos.cons.DBConst;

public class DBNcountProt  extends BeeDBHelperProt implements BeeDBInterface{

    private static DBNcountProt dbNcountProt = null;
    /**
     * Static, so all instances, including ones built with the public constructor, share one
     * current cursor; the last setCursor call wins.
     */
    private static Cursor dbNcountCursor = null;

    public DBNcountProt(Context context) {
        super(context);
    }

    public static synchronized DBNcountProt getInstance() {
        if (dbNcountProt == null) {
            dbNcountProt = new DBNcountProt(Main.getInstance());
        }
        return dbNcountProt;
    }

    @Override
    public long insertRecordToTable(BeeDataHolderInterface dataModel) {
        return BeeDBAdapterProt.getInstance().insertRecordToTableFromHash("ncount", dataModel.getData());
    }

    @Override
    public long updateRecordInTable(BeeDataHolderInterface dataModel, String queryClause) {
        return BeeDBAdapterProt.getInstance().updateRecordInTableFromHash("ncount", dataModel.getData(), queryClause);
    }

    @Override
    public long deleteRecordInTable(String queryClause) {
        return BeeDBAdapterProt.getInstance().deleteRecordInTable("ncount", queryClause);
    }

    @Override
    public void setCursor(Cursor cursor) {
        dbNcountCursor = cursor;
        dbNcountCursor.moveToFirst();
    }

    @Override
    public void setCursor(String selection, String orderBy) {
        dbNcountCursor = BeeDBAdapterProt.getInstance().getDatabase()
                .query("ncount", DBConst.IDS_NCOUNT, selection, 
                null, null, null, orderBy);
        // On an empty result moveToFirst returns false and the cursor stays before the first row,
        // so the getters need at least one matching row.
        dbNcountCursor.moveToFirst();
    }

    @Override
    public Cursor getCursor() {
        return dbNcountCursor;
    }

    @Override
    public String getRecordAsString(String columnName) {
        return dbNcountCursor.getString(dbNcountCursor.getColumnIndex(columnName));
    }

    @Override
    public long getRecordAsLong(String columnName) {
        return dbNcountCursor.getLong(dbNcountCursor.getColumnIndex(columnName));
    }

    @Override
    public int getRecordAsInt(String columnName) {
        return dbNcountCursor.getInt(dbNcountCursor.getColumnIndex(columnName));
    }

    @Override
    public long getRecordCount(String whereClause) {
        SQLiteStatement sqlStateMent = BeeDBAdapterProt.getInstance().getDatabase().
                compileStatement("SELECT COUNT(*) FROM ncount WHERE " + whereClause);
        try {
            return sqlStateMent.simpleQueryForLong();
        } finally {
            // Runs in finally so the compiled statement is closed whether simpleQueryForLong
            // returns or throws.
            sqlStateMent.close();
        }
    }

    @Override
    public boolean isRecordExist(String whereClause) {
        String query = "SELECT 1 FROM ncount WHERE " + whereClause;
        Cursor cursor = BeeDBAdapterProt.getInstance().getDatabase().rawQuery(query, null);
        // SELECT 1 yields one row per matching record, so any count above zero means at least one
        // match; the cursor is closed right after.
        boolean exist = (cursor.getCount() > 0);
        cursor.close();
        return exist;
    }

    @Override
    public Double getRecordAsDouble(String columnName) {
        return dbNcountCursor.getDouble(dbNcountCursor.getColumnIndex(columnName));
    }
}
