/*
 * Gives the same record access as the sale helper, applied to the tax table and its
 * DBConst.IDS_TAX columns. Both setCursor forms move the shared static cursor to its first row.
 * After a query, the getRecordAs methods therefore read the first tax row until the caller moves
 * the cursor. Inserts and updates take a data holder's column map, such as the one DBTaxDataHolder
 * builds.
 */
package com.galdenix.bee.mobilepos.modelnew;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galdenix.bee.mobilepos.activity.Main;
import com.galdenix.bee.mobilepos.cons.DBConst;

public class DBTaxProt extends BeeDBHelperProt implements BeeDBInterface {

	private static DBTaxProt dbTaxProt = null;
	/**
	 * Static and shared by every caller. Each setCursor call replaces it for all readers.
	 */
	private static Cursor dbTaxProtCursor = null;
	
	public DBTaxProt(Context context) {
		super(context);
	}
		
	public synchronized static DBTaxProt getInstance() {
		if (dbTaxProt == null) {
			dbTaxProt = new DBTaxProt(Main.getInstance());
		}
		return dbTaxProt;
	}
	
	@Override
	public long insertRecordToTable(BeeDataHolderInterface dataHolder) {
		return BeeDBAdapterProt.getInstance().insertRecordToTableFromHash("tax", dataHolder.getData());
	}

	@Override
	public long updateRecordInTable(BeeDataHolderInterface dataHolder, String where) {
		return BeeDBAdapterProt.getInstance().updateRecordInTableFromHash("tax", dataHolder.getData(), where);
	}

	@Override
	public long deleteRecordInTable(String where) {
		return BeeDBAdapterProt.getInstance().deleteRecordInTable("tax", where);
	}

	@Override
	public void setCursor(Cursor cursor) {
		dbTaxProtCursor = cursor;
		// Moves to the first row. On an empty cursor moveToFirst returns false and column reads
		// have no row, so check getCount before reading.
		dbTaxProtCursor.moveToFirst();
	}

	@Override
	public Cursor getCursor() {
		return dbTaxProtCursor;
	}

	@Override
	public void setCursor(String where, String sortby) {
		dbTaxProtCursor = BeeDBAdapterProt.getInstance().getDatabase().query("tax", DBConst.IDS_TAX, where, null, null, null, sortby);		
		// Done here so readers can call getRecordAs right after a query without moving the cursor
		// themselves.
		dbTaxProtCursor.moveToFirst();
	}

	@Override
	public String getRecordAsString(String columnName) {
		// columnName must be in DBConst.IDS_TAX, because getColumnIndex returns -1 for any other
		// name.
		return dbTaxProtCursor.getString(dbTaxProtCursor.getColumnIndex(columnName));
	}

	@Override
	public long getRecordAsLong(String columnName) {
		return dbTaxProtCursor.getLong(dbTaxProtCursor.getColumnIndex(columnName));
	}

	@Override
	public int getRecordAsInt(String columnName) {
		return dbTaxProtCursor.getInt(dbTaxProtCursor.getColumnIndex(columnName));
	}

	@Override
	public long getRecordCount(String where) {
		// where is appended right after WHERE, so it must be a complete, non-empty condition.
		SQLiteStatement sqlst = BeeDBAdapterProt.getInstance().getDatabase().compileStatement("SELECT COUNT(*) FROM tax WHERE " + where);
		try {
			return sqlst.simpleQueryForLong();
		} finally {
			sqlst.close();
		}
	}

	@Override
	public boolean isRecordExist(String where) {
		boolean isExist = false;
		Cursor c = BeeDBAdapterProt.getInstance().getDatabase().rawQuery("SELECT 1 FROM tax WHERE " + where, null);
		// True as soon as one tax row matches the condition.
		isExist = c.getCount() > 0;
		c.close();
		return isExist;
	}

	@Override
	public Double getRecordAsDouble(String columnName) {
		return dbTaxProtCursor.getDouble(dbTaxProtCursor.getColumnIndex(columnName));
	}

}
