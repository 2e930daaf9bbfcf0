/*
 * Checks a user name and password against the usr table and, when they match, increments the trial
 * counter kept by DBXregProt. Before the query, the password is hashed with MD5 into lowercase
 * hexadecimal text. That text is what the passwd column is compared with. Returns true only when
 * at least one row matches both values.
 */
package com.galdenix.bee.mobilepos.modelnew;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galdenix.bee.mobilepos.activity.Main;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DBUsrProt extends BeeDBHelperProt {

	private static DBUsrProt usr = null;
	
	public DBUsrProt(Context context) {
		super(context);
	}
	public synchronized static DBUsrProt getInstance() {
		if (usr == null) {
			usr = new DBUsrProt(Main.getInstance());
		}
		return usr;
	}
	public boolean login(String name, String pass) {
		String passwd = "";
		try {
		    MessageDigest md = MessageDigest.getInstance("MD5");
		    md.update(pass.getBytes());
		    byte[] mdbytes = md.digest();
		    StringBuffer sb = new StringBuffer();
		    for (int i = 0; i < mdbytes.length; i++) {
		        // 0xff & turns a signed byte into 0..255, so -1 gives ff. A byte of 10 gives a,
		        // which the loop pads to 0a, so the 16 digest bytes always make 32 characters.
		        String hexPart = Integer.toHexString(0xff & mdbytes[i]);
		        while (hexPart.length() < 2) {
		            hexPart = "0" + hexPart;
		        }
		        sb.append(hexPart);
		    }
		    passwd = sb.toString();
		} catch (NoSuchAlgorithmException e) {
		    e.printStackTrace();
		}
		
		SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT count(*), usrid FROM usr WHERE usrname=? AND passwd=?";
        // The name and the hash are bound as parameters, not placed into the SQL text.
        Cursor c = db.rawQuery(query, new String[] { String.valueOf(name), passwd });
        c.moveToFirst();
        // COUNT(*) without GROUP BY always returns one row, so column 0 can be read even when no
        // user matches; it then holds 0.
        int count = c.getInt(0);
        c.getString(1);
        c.close();
        db.close();
        boolean t = false;
        // Each successful login adds exactly one to the TRIAL counter.
        if (count > 0) {
        	DBXregProt xregDb = DBXregProt.getInstance();
        	xregDb.updateXReg();
        	t = true;
        }
        
        return t;
	}
}
