/*
 * Reads and writes rows of the sale table through the shared BeeDBAdapterProt database, and sums
 * sale totals over a date range. Writes take a BeeDataHolderInterface: its getData map of column
 * names to text values goes to the adapter's hash-based insert and update. Reads go through one
 * static cursor. setCursor fills it, the caller moves it to a row, and the getRecordAs methods
 * then read columns of that row by name. The where and bound strings are placed into the SQL text
 * exactly as given, so each must already be valid SQL.
 */
package com.galdenix.bee.mobilepos.modelnew;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galdenix.bee.mobilepos.activity.Main;
import com.galdenix.bee.mobilepos.cons.DBConst;

public class DBSaleProt extends BeeDBHelperProt implements BeeDBInterface {

	/**
	 * Single shared instance, created on the first getInstance call with the Main activity as its
	 * context.
	 */
	private static DBSaleProt dbSaleProt = null;
	/**
	 * Static, so every user of DBSaleProt shares one cursor, and the most recent setCursor call
	 * decides what all the getRecordAs methods read.
	 */
	private static Cursor dbSaleProtCursor = null;
	
	public DBSaleProt(Context context) {
		super(context);
	}
	
	public synchronized static DBSaleProt getInstance() {
		if (dbSaleProt == null) {
			dbSaleProt = new DBSaleProt(Main.getInstance());
		}
		return dbSaleProt;
	}
	
	/** 
    * Gets the sum of totals stored in Sale table for non-queued sales (isqueue == 0)
    * whose saledate lies strictly between the two bounds
    * @param here lower bound of saledate
    * @param there upper bound of saledate
    * @return integer of total income
    */
	public int getTotalIn(String here, String there){
		// Example: with here 100 and there 200, a row with saledate 150 is counted, but rows at
		// 100 or 200 are not. Rows with isqueue 1 are left out.
		String query = "SELECT SUM(total) AS salesum FROM sale WHERE saledate > " + here + " AND saledate < " + there + " AND isqueue == 0";
		Cursor totalPriceSale = BeeDBAdapterProt.getInstance().getDatabase().rawQuery(query, null);
		try {
			// SUM without GROUP BY always yields exactly one row, so moveToFirst has a row to land
			// on even when no sale matches.
			totalPriceSale.moveToFirst();
			return totalPriceSale.getInt(totalPriceSale.getColumnIndex("salesum"));
		} finally {
			// Runs in finally, so the cursor is closed even when reading the column throws.
			totalPriceSale.close();
		}
	}
	
	@Override
	public long insertRecordToTable(BeeDataHolderInterface dataHolder) {
		return BeeDBAdapterProt.getInstance().insertRecordToTableFromHash("sale", dataHolder.getData());
	}

	@Override
	public long updateRecordInTable(BeeDataHolderInterface dataHolder, String where) {
		return BeeDBAdapterProt.getInstance().updateRecordInTableFromHash("sale", dataHolder.getData(), where);
	}

	@Override
	public long deleteRecordInTable(String where) {
		return BeeDBAdapterProt.getInstance().deleteRecordInTable("sale", where);
	}

	@Override
	public void setCursor(Cursor cursor) {
		dbSaleProtCursor = cursor;
	}

	@Override
	public Cursor getCursor() {
		return dbSaleProtCursor;
	}

	@Override
	public void setCursor(String where, String sortby) {
		// Unlike the tax version, this does not move the new cursor to its first row, so callers
		// must position it before reading any column.
		dbSaleProtCursor = BeeDBAdapterProt.getInstance().getDatabase().query("sale", DBConst.IDS_SALE, where, null, null, null, sortby);		
	}

	@Override
	public String getRecordAsString(String columnName) {
		// Reads from the cursor's current row. columnName must be one of the DBConst.IDS_SALE
		// columns, because getColumnIndex returns -1 for a name that is not in the result.
		return dbSaleProtCursor.getString(dbSaleProtCursor.getColumnIndex(columnName));
	}

	@Override
	public long getRecordAsLong(String columnName) {
		return dbSaleProtCursor.getLong(dbSaleProtCursor.getColumnIndex(columnName));
	}

	@Override
	public int getRecordAsInt(String columnName) {
		return dbSaleProtCursor.getInt(dbSaleProtCursor.getColumnIndex(columnName));
	}

	@Override
	public long getRecordCount(String where) {
		// where must not be empty: it follows WHERE directly, so it has to be a complete SQL
		// condition.
		SQLiteStatement sqlst = BeeDBAdapterProt.getInstance().getDatabase().compileStatement("SELECT COUNT(*) FROM sale WHERE " + where);
		try {
			// COUNT(*) yields a single value, which simpleQueryForLong returns; the finally block
			// then closes the compiled statement.
			return sqlst.simpleQueryForLong();
		} finally {
			sqlst.close();
		}
	}

	@Override
	public boolean isRecordExist(String where) {
		boolean isExist = false;
		Cursor c = BeeDBAdapterProt.getInstance().getDatabase().rawQuery("SELECT 1 FROM sale WHERE " + where, null);
		// SELECT 1 fetches no sale columns. Any matching row makes getCount positive.
		isExist = c.getCount() > 0;
		c.close();
		return isExist;
	}

	@Override
	public Double getRecordAsDouble(String columnName) {
		return dbSaleProtCursor.getDouble(dbSaleProtCursor.getColumnIndex(columnName));
	}
	
}
