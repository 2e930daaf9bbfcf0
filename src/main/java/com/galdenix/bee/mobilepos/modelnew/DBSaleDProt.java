/*
 * Offers the saled table through a single instance shared by the app. Writes hand the table name
 * saled, the data holder's getData() result and, where needed, a where clause to BeeDBAdapterProt.
 * Reading is stateful: setCursor opens or accepts a cursor and moves it to the first row, and each
 * getRecordAs call reads one column of that row by name. The cursor is static, so the last
 * setCursor call decides what every caller reads.
 */
package com.galdenix.bee.mobilepos.modelnew;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galdenix.bee.mobilepos.activity.Main;
import com.galdenix.bee.mobilepos.cons.DBConst;

public class DBSaleDProt extends BeeDBHelperProt implements BeeDBInterface{

    private static DBSaleDProt dbSaleDProt = null;
    private static Cursor dbSaleDProtCursor = null;

    public DBSaleDProt(Context context) {
        super(context);
    }

    /**
     * Returns the same instance on every call after the first, which builds it from Main's
     * context.
     */
    public static synchronized DBSaleDProt getInstance() {
        if (dbSaleDProt == null) {
            dbSaleDProt = new DBSaleDProt(Main.getInstance());
        }
        return dbSaleDProt;
    }

    public long insertRecordToTable(BeeDataHolderInterface dataModel) {
        return BeeDBAdapterProt.getInstance().insertRecordToTableFromHash("saled", dataModel.getData());
    }

    public long updateRecordInTable(BeeDataHolderInterface dataModel, String queryClause) {
        return BeeDBAdapterProt.getInstance().updateRecordInTableFromHash("saled", dataModel.getData(), queryClause);
    }

    public long deleteRecordInTable(String queryClause) {
        return BeeDBAdapterProt.getInstance().deleteRecordInTable("saled", queryClause);
    }

    @Override
    public void setCursor(Cursor cursor) {
        dbSaleDProtCursor = cursor;
        dbSaleDProtCursor.moveToFirst();
    }

    @Override
    public Cursor getCursor() {
        return dbSaleDProtCursor;
    }

    public void setCursor(String whereClause, String orderByClause) {
        dbSaleDProtCursor = BeeDBAdapterProt.getInstance().getDatabase()
                .query("saled", DBConst.IDS_SALED, whereClause, 
                null, null, null, orderByClause);
        // When the query matches no rows, moveToFirst returns false and the getters have no row to
        // read.
        dbSaleDProtCursor.moveToFirst();
    }

    public String getRecordAsString(String columnName) {
        // The column index is looked up by name on each call; a name the cursor does not hold
        // gives -1.
        return dbSaleDProtCursor.getString(dbSaleDProtCursor.getColumnIndex(columnName));
    }

    public long getRecordAsLong(String columnName) {
        return dbSaleDProtCursor.getLong(dbSaleDProtCursor.getColumnIndex(columnName));
    }

    public int getRecordAsInt(String columnName) {
        return dbSaleDProtCursor.getInt(dbSaleDProtCursor.getColumnIndex(columnName));
    }

    public long getRecordCount(String whereClause) {
        SQLiteStatement sqlStateMent = BeeDBAdapterProt.getInstance().getDatabase().
                compileStatement("SELECT COUNT(*) FROM saled WHERE " + whereClause);
        try {
            return sqlStateMent.simpleQueryForLong();
        } finally {
            sqlStateMent.close();
        }
    }

    public boolean isRecordExist(String whereClause) {
        // For whereClause "id = 7" the query becomes SELECT 1 FROM saled WHERE id = 7, returning
        // one row per match.
        String query = "SELECT 1 FROM saled WHERE " + whereClause;
        Cursor cursor = BeeDBAdapterProt.getInstance().getDatabase().rawQuery(query, null);
        boolean exist = (cursor.getCount() > 0);
        cursor.close();
        return exist;
    }
    
    public Double getRecordAsDouble(String columnName) {
        return dbSaleDProtCursor.getDouble(dbSaleDProtCursor.getColumnIndex(columnName));
    }
}
