/*
 * Gives the app one shared point of access to the model table. Inserts, updates and deletes pass
 * the data holder's getData() result, and a where clause where needed, to the BeeDBAdapterProt
 * singleton with the table name fixed. Reads take two steps: a setCursor overload opens or accepts
 * a cursor and moves it to the first row, then the getRecordAs getters read that row by column
 * name. Counts and existence checks run their own statements and leave that cursor alone.
 */
package com.galdenix.bee.mobilepos.modelnew;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galdenix.bee.mobilepos.activity.Main;
import com.galdenix.bee.mobilepos.cons.DBConst;

public class DBModelProt extends BeeDBHelperProt implements BeeDBInterface{

    private static DBModelProt dbModelProt = null;
    private static Cursor dbModelCursor = null;

    public DBModelProt(Context context) {
        super(context);
    }

    /**
     * Creates the instance from Main's context on the first call only; synchronized so two threads
     * calling at once cannot build two instances.
     */
    public static synchronized DBModelProt getInstance() {
        if (dbModelProt == null) {
            dbModelProt = new DBModelProt(Main.getInstance());
        }
        return dbModelProt;
    }

    public long insertRecordToTable(BeeDataHolderInterface dataModel) {
        return BeeDBAdapterProt.getInstance().insertRecordToTableFromHash("model", dataModel.getData());
    }

    public long updateRecordInTable(BeeDataHolderInterface dataModel, String queryClause) {
        return BeeDBAdapterProt.getInstance().updateRecordInTableFromHash("model", dataModel.getData(), queryClause);
    }

    public long deleteRecordInTable(String queryClause) {
        return BeeDBAdapterProt.getInstance().deleteRecordInTable("model", queryClause);
    }

    public void setCursor(Cursor cursor) {
        dbModelCursor = cursor;
        dbModelCursor.moveToFirst();
    }

    public Cursor getCursor() {
        return dbModelCursor;
    }

    public void setCursor(String whereClause, String orderByClause) {
        dbModelCursor = BeeDBAdapterProt.getInstance().getDatabase()
                .query("model", DBConst.IDS_MODEL, whereClause, 
                null, null, null, orderByClause);
        dbModelCursor.moveToFirst();
    }

    public String getRecordAsString(String columnName) {
        // columnName must be one of the columns the cursor was opened with; getColumnIndex returns
        // -1 for any other name.
        return dbModelCursor.getString(dbModelCursor.getColumnIndex(columnName));
    }

    public long getRecordAsLong(String columnName) {
        return dbModelCursor.getLong(dbModelCursor.getColumnIndex(columnName));
    }

    public int getRecordAsInt(String columnName) {
        return dbModelCursor.getInt(dbModelCursor.getColumnIndex(columnName));
    }

    public long getRecordCount(String whereClause) {
        SQLiteStatement sqlStateMent = BeeDBAdapterProt.getInstance().getDatabase().
                compileStatement("SELECT COUNT(*) FROM model WHERE " + whereClause);
        try {
            return sqlStateMent.simpleQueryForLong();
        } finally {
            sqlStateMent.close();
        }
    }

    public boolean isRecordExist(String whereClause) {
        String query = "SELECT 1 FROM model WHERE " + whereClause;
        Cursor cursor = BeeDBAdapterProt.getInstance().getDatabase().rawQuery(query, null);
        boolean exist = (cursor.getCount() > 0);
        cursor.close();
        return exist;
    }
    
    public Double getRecordAsDouble(String columnName) {
        return dbModelCursor.getDouble(dbModelCursor.getColumnIndex(columnName));
    }
}
