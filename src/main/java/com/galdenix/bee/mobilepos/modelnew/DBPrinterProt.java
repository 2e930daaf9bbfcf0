/*
 * Provides the printer table's access point as a single shared instance. Insert, update and delete
 * pass the table name printer and the data holder's getData() result to the BeeDBAdapterProt
 * singleton and return its result unchanged. A static cursor holds the current query result; the
 * setCursor overloads fill it and move to the first row, and the getters read columns from that
 * row. Count and existence queries build SQL from the given clause and close what they open.
 */
package com.galdenix.bee.mobilepos.modelnew;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galdenix.bee.mobilepos.activity.Main;
import com.galdenix.bee.mobilepos.cons.DBConst;

public class DBPrinterProt extends BeeDBHelperProt implements BeeDBInterface{
    private static DBPrinterProt dbPrinterPort = null;
    /**
     * Set only by the setCursor overloads; null until one of them runs.
     */
    private static Cursor dbPrinterCursor = null;

    public DBPrinterProt(Context context) {
        super(context);
    }

    public static synchronized DBPrinterProt getInstance() {
        if (dbPrinterPort == null) {
            dbPrinterPort = new DBPrinterProt(Main.getInstance());
        }
        return dbPrinterPort;
    }

    public long insertRecordToTable(BeeDataHolderInterface dataModel) {
        return BeeDBAdapterProt.getInstance().
                insertRecordToTableFromHash("printer", dataModel.getData());
    }

    public long updateRecordInTable(BeeDataHolderInterface dataModel, String queryClause) {
        return BeeDBAdapterProt.getInstance().
                updateRecordInTableFromHash("printer", dataModel.getData(), queryClause);
    }

    public long deleteRecordInTable(String queryClause) {
        return BeeDBAdapterProt.getInstance().
                deleteRecordInTable("printer", queryClause);
    }

    @Override
    public void setCursor(Cursor cursor) {
        dbPrinterCursor = cursor;
        dbPrinterCursor.moveToFirst();
    }

    @Override
    public Cursor getCursor() {
        return dbPrinterCursor;
    }

    public void setCursor(String whereClause, String orderByClause) {
        dbPrinterCursor = BeeDBAdapterProt.getInstance().getDatabase()
                .query("printer", DBConst.IDS_PRINTER, whereClause, null, 
                null, null, orderByClause);
        // Puts the cursor on the first row so getRecordAsString and the other getters can read
        // right away.
        dbPrinterCursor.moveToFirst();
    }

    public String getRecordAsString(String columnName) {
        return dbPrinterCursor.getString(dbPrinterCursor.getColumnIndex(columnName));
    }

    public long getRecordAsLong(String columnName) {
        return dbPrinterCursor.getLong(dbPrinterCursor.getColumnIndex(columnName));
    }

    public int getRecordAsInt(String columnName) {
        return dbPrinterCursor.getInt(dbPrinterCursor.getColumnIndex(columnName));
    }

    public long getRecordCount(String clause) {
        // For clause "id = 1" this builds SELECT COUNT(*) FROM printer WHERE id = 1; clause must
        // not be empty.
        String sQryCount = "SELECT COUNT(*) FROM printer WHERE " + clause;
        SQLiteStatement sSTMT = BeeDBAdapterProt.getInstance().getDatabase().compileStatement(sQryCount);
        try {
            return sSTMT.simpleQueryForLong();
        } finally {
            sSTMT.close();
        }
    }

    public boolean isRecordExist(String whereClause) {
        String query = "SELECT 1 FROM printer WHERE " + whereClause;
        Cursor cursor = BeeDBAdapterProt.getInstance().getDatabase()
                .rawQuery(query, null);
        // True when the query found at least one matching row; the cursor is closed before
        // returning either way.
        boolean exist = (cursor.getCount() > 0);
        cursor.close();
        return exist;
    }
    
    public Double getRecordAsDouble(String columnName) {
        return dbPrinterCursor.getDouble(dbPrinterCursor.getColumnIndex(columnName));
    }
}
