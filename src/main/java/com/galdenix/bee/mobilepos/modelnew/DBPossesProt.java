/*
 * Reads and writes the posses table through a single shared instance. Insert, update and delete
 * hand the table name and the data holder's getData() result to BeeDBAdapterProt, returning
 * whatever that adapter returns. Query results live in a static cursor that setCursor fills and
 * positions on the first row; the getRecordAs getters then read named columns of that row, while
 * getRecordCount and isRecordExist query on their own.
 */
package com.galdenix.bee.mobilepos.modelnew;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galdenix.bee.mobilepos.activity.Main;
import com.galdenix.bee.mobilepos.cons.DBConst;

public class DBPossesProt extends BeeDBHelperProt implements BeeDBInterface {

    private static DBPossesProt dbPossesProt = null;
    private static Cursor dbPossesCursor = null;

    public DBPossesProt(Context context) {
        super(context);
    }

    /**
     * Built on first use from Main's context; later calls return the same object.
     */
    public static synchronized DBPossesProt getInstance() {
        if (dbPossesProt == null) {
            dbPossesProt = new DBPossesProt(Main.getInstance());
        }
        return dbPossesProt;
    }

    @Override
    public long insertRecordToTable(BeeDataHolderInterface dataModel) {
        return BeeDBAdapterProt.getInstance().insertRecordToTableFromHash("posses", dataModel.getData());
    }

    public long updateRecordInTable(BeeDataHolderInterface dataModel, String queryClause) {
        return BeeDBAdapterProt.getInstance().updateRecordInTableFromHash("posses", dataModel.getData(), queryClause);
    }

    public long deleteRecordInTable(String queryClause) {
        return BeeDBAdapterProt.getInstance().deleteRecordInTable("posses", queryClause);
    }

    @Override
    public void setCursor(Cursor cursor) {
        dbPossesCursor = cursor;
        // Accepts a cursor opened elsewhere and moves it to the first row so the getters read that
        // row.
        dbPossesCursor.moveToFirst();
    }

    @Override
    public void setCursor(String selection, String orderBy) {
        // Only the columns in DBConst.IDS_POSSES are fetched; a null selection returns every row
        // and a null orderBy leaves the order to SQLite.
        dbPossesCursor = BeeDBAdapterProt.getInstance().getDatabase()
                .query("posses", DBConst.IDS_POSSES,
                selection, null, null, null, orderBy);
        dbPossesCursor.moveToFirst();
    }

    @Override
    public Cursor getCursor() {
        return dbPossesCursor;
    }

    @Override
    public String getRecordAsString(String columnName) {
        return dbPossesCursor.getString(dbPossesCursor.getColumnIndex(columnName));
    }

    @Override
    public long getRecordAsLong(String columnName) {
        return dbPossesCursor.getLong(dbPossesCursor.getColumnIndex(columnName));
    }

    @Override
    public int getRecordAsInt(String columnName) {
        return dbPossesCursor.getInt(dbPossesCursor.getColumnIndex(columnName));
    }

    @Override
    public long getRecordCount(String whereClause) {
        SQLiteStatement sqlStateMent = BeeDBAdapterProt.getInstance().getDatabase().
                compileStatement("SELECT COUNT(*) FROM posses WHERE " + whereClause);
        try {
            // simpleQueryForLong reads the first column of the single result row, which COUNT(*)
            // produces even when nothing matches (value 0).
            return sqlStateMent.simpleQueryForLong();
        } finally {
            sqlStateMent.close();
        }
    }

    @Override
    public boolean isRecordExist(String whereClause) {
        String query = "SELECT 1 FROM posses WHERE " + whereClause;
        Cursor cursor = BeeDBAdapterProt.getInstance().getDatabase().rawQuery(query, null);
        boolean exist = (cursor.getCount() > 0);
        cursor.close();
        return exist;
    }

    @Override
    public Double getRecordAsDouble(String columnName) {
        // getDouble returns a primitive that is boxed into the Double result.
        return dbPossesCursor.getDouble(dbPossesCursor.getColumnIndex(columnName));
    }
}
