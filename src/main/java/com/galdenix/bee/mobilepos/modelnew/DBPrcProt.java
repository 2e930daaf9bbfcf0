/*
 * Serves the prc table from a single shared instance. Writes forward the data holder's getData()
 * result and any where clause to BeeDBAdapterProt under the fixed name prc. Reads depend on order:
 * open a cursor with setCursor, which lands on the first row, then read columns with the
 * getRecordAs getters; getCursor returns that same cursor, so moving it changes which row the
 * getters read.
 */
package com.galdenix.bee.mobilepos.modelnew;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galdenix.bee.mobilepos.activity.Main;
import com.galdenix.bee.mobilepos.cons.DBConst;

public class DBPrcProt extends BeeDBHelperProt implements BeeDBInterface{

    private static DBPrcProt dbPrcProt = null;
    /**
     * Static, so one cursor serves all instances; a new setCursor call replaces it for every
     * caller.
     */
    private static Cursor dbPrcCursor = null;

    public DBPrcProt(Context context) {
        super(context);
    }

    /**
     * synchronized keeps concurrent first calls from creating two instances; Main supplies the
     * context.
     */
    public static synchronized DBPrcProt getInstance() {
        if (dbPrcProt == null) {
            dbPrcProt = new DBPrcProt(Main.getInstance());
        }
        return dbPrcProt;
    }

    public long insertRecordToTable(BeeDataHolderInterface dataModel) {
        return BeeDBAdapterProt.getInstance().insertRecordToTableFromHash("prc", dataModel.getData());
    }

    public long updateRecordInTable(BeeDataHolderInterface dataModel, String queryClause) {
        return BeeDBAdapterProt.getInstance().updateRecordInTableFromHash("prc", dataModel.getData(), queryClause);
    }

    public long deleteRecordInTable(String queryClause) {
        return BeeDBAdapterProt.getInstance().deleteRecordInTable("prc", queryClause);
    }

    @Override
    public void setCursor(Cursor cursor) {
        dbPrcCursor = cursor;
        dbPrcCursor.moveToFirst();
    }

    @Override
    public Cursor getCursor() {
        return dbPrcCursor;
    }

    public void setCursor(String whereClause, String orderByClause) {
        // Passes null for selection arguments, groupBy and having, so the whole filter is in
        // whereClause.
        dbPrcCursor = BeeDBAdapterProt.getInstance().getDatabase()
                .query("prc", DBConst.IDS_PRC, whereClause, 
                null, null, null, orderByClause);
        dbPrcCursor.moveToFirst();
    }

    public String getRecordAsString(String columnName) {
        return dbPrcCursor.getString(dbPrcCursor.getColumnIndex(columnName));
    }

    public long getRecordAsLong(String columnName) {
        return dbPrcCursor.getLong(dbPrcCursor.getColumnIndex(columnName));
    }

    public int getRecordAsInt(String columnName) {
        return dbPrcCursor.getInt(dbPrcCursor.getColumnIndex(columnName));
    }

    public long getRecordCount(String whereClause) {
        SQLiteStatement sqlStateMent = BeeDBAdapterProt.getInstance().getDatabase().
                compileStatement("SELECT COUNT(*) FROM prc WHERE " + whereClause);
        try {
            // Returns the single number COUNT(*) produces; with no match that is 0.
            return sqlStateMent.simpleQueryForLong();
        } finally {
            sqlStateMent.close();
        }
    }

    public boolean isRecordExist(String whereClause) {
        String query = "SELECT 1 FROM prc WHERE " + whereClause;
        Cursor cursor = BeeDBAdapterProt.getInstance().getDatabase().rawQuery(query, null);
        // getCount runs the query and counts rows; only whether it is above zero matters, not the
        // count itself.
        boolean exist = (cursor.getCount() > 0);
        cursor.close();
        return exist;
    }
    
    public Double getRecordAsDouble(String columnName) {
        return dbPrcCursor.getDouble(dbPrcCursor.getColumnIndex(columnName));
    }
}
