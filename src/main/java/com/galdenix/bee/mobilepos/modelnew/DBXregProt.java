/*
 * Keeps a counter in the xreg row whose xregid is TRIAL. updateXReg adds one to it and getXReg
 * reads it back. DBUsrProt.login calls updateXReg once after each successful login.
 */
package com.galdenix.bee.mobilepos.modelnew;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galdenix.bee.mobilepos.activity.Main;

public class DBXregProt extends BeeDBHelperProt {

private static DBXregProt xreg = null;
	
	public DBXregProt(Context context) {
		super(context);
	}
	public synchronized static DBXregProt getInstance() {
		if (xreg == null) {
			xreg = new DBXregProt(Main.getInstance());
		}
		return xreg;
	}
	public void updateXReg() {
		SQLiteDatabase db = this.getWritableDatabase();
		// If no TRIAL row exists, the UPDATE matches nothing and no counter is created.
		String query = "UPDATE xreg SET xregval=xregval+1 WHERE xregid='TRIAL';";
		db.execSQL(query);
	}
	@Override
	public int getXReg() {
		SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT xregval FROM xreg WHERE xregid='TRIAL'";
        Cursor c = db.rawQuery(query, null);
        // Needs the TRIAL row: without it moveToFirst returns false and getInt(0) has no row to
        // read.
        c.moveToFirst();
        int count = c.getInt(0);
        c.close();
        db.close();
        
        return count;
	}
}
