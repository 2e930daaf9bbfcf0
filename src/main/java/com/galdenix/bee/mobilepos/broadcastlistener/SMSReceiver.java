/*
 * Sends an SMS sales report when it receives an intent whose "sms_extra1" extra selects report 1,
 * 2 or 3. onReceive keeps the CPU awake with a partial wake lock and reads the latest session
 * times through getPeriod. It then builds the message in sendLaporan, which calls getTopItemSold,
 * and sends it with sendSMS. When Main has no instance, the database methods open a
 * BeeDBHelperProt themselves first and close it when they finish.
 */
package com.galdenix.bee.mobilepos.broadcastlistener;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.PowerManager;
import android.telephony.SmsManager;
import android.util.Log;

import com.galdenix.bee.mobilepos.activity.Main;
import com.galdenix.bee.mobilepos.conf.BeeConfig;
import com.galdenix.bee.mobilepos.modelnew.BeeDBAdapterProt;
import com.galdenix.bee.mobilepos.modelnew.BeeDBHelperProt;
import com.galdenix.bee.mobilepos.modelnew.DBSaleProt;
import com.galdenix.bee.mobilepos.util.BeeUtilities;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("Wakelock")
public class SMSReceiver extends BroadcastReceiver {

	Context context;
	SmsManager smsManager	= null;
	
	/**
	 * Start and end times for the three reports, stored as pairs at indexes 0/1, 2/3 and 4/5.
	 * onReceive overwrites these values before any report is built.
	 */
	int[] hourDefault	= {8, 8, 12, 12, 14 ,14};
	int[] minDefault	= {0 ,1,  0, 1,   0,  1};
	
	/**
	 * Item description mapped to summed quantity. It is a field, so entries stay across calls on
	 * the same receiver instance.
	 */
	HashMap<String, Integer> hashItemAmount	= new HashMap<String, Integer>();
	HashMap<String, Calendar> periodHash	= new HashMap<String, Calendar>();
	
	Calendar calendarNow		= Calendar.getInstance();
	Calendar calendarCompare	= Calendar.getInstance();
	
	final String START_TIME = "START_TIME";
	final String END_TIME	= "END_TIME";
	
	@Override
	public void onReceive(Context context, Intent intent) {
	
		if (smsManager == null) {
			
			smsManager	= SmsManager.getDefault();
		}
		
		this.context	= context;
		
		// A partial wake lock keeps the CPU running while the queries and the send happen, and it
		// is released at the end of onReceive.
		PowerManager.WakeLock wakeLock =
				((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");
		wakeLock.acquire();
			
		// The destination number comes from preferences and falls back to "0".
		String number	= (String) BeeConfig.getInstance().getDataFromPreferences("smssetting_number", "0");
		
		periodHash	= getPeriod();
		
		// Each pair gets the same start and end from the latest session, so reports 1, 2 and 3 all
		// cover the same hour and minute range.
		for (int i = 0 ; i < hourDefault.length ; i = i+2) {
			
			hourDefault[i]	= periodHash.get(START_TIME).get(Calendar.HOUR_OF_DAY);
			minDefault[i]	= periodHash.get(START_TIME).get(Calendar.MINUTE);

			hourDefault[i+1]= periodHash.get(END_TIME).get(Calendar.HOUR_OF_DAY);
			minDefault[i+1]	= periodHash.get(END_TIME).get(Calendar.MINUTE);
		}
		
		// Any value other than 1, 2 or 3 sends nothing, and the lock is still released.
		switch (intent.getExtras().getInt("sms_extra1")) {
		
			case 1:
				
				sendSMS(number, sendLaporan(hourDefault[0], minDefault[0], hourDefault[1], minDefault[1]));
				break;
				
			case 2:
				
				sendSMS(number, sendLaporan(hourDefault[2], minDefault[2], hourDefault[3], minDefault[3]));
				break;
				
			case 3:
				
				sendSMS(number, sendLaporan(hourDefault[4], minDefault[4], hourDefault[5], minDefault[5]));
				break;
		}
		
		wakeLock.release();
	}
	
	private void sendSMS (String number, String message) {
		
		// divideMessage splits text longer than one SMS into parts, and the parts are sent with no
		// sent or delivery intents.
		ArrayList<String> arrayListMessage = smsManager.divideMessage(message);
		smsManager.sendMultipartTextMessage(number, null, arrayListMessage, null, null);	
	}
	
	private HashMap<String, Calendar> getPeriod() {
		
		BeeDBHelperProt dbHelper	= null;
		
		if (Main.getInstance() == null) {
			
			dbHelper	= new BeeDBHelperProt(context);
			dbHelper.getWritableDatabase();
		}
		
		HashMap<String, Calendar> startEndHashMap	= new HashMap<String, Calendar>();
		
		// Reads the newest posses row by possesid. If the table is empty, the current time is used
		// for both start and end.
		Cursor c = BeeDBAdapterProt.getInstance().getDatabase()
				.rawQuery("SELECT * FROM posses ORDER BY possesid DESC LIMIT 1", null);
		
		// The start time defaults to now for when the posses table has no row.
		long startTime	= Calendar.getInstance().getTimeInMillis();
		long endTime	= 0;
		
		if (c.moveToFirst()) {
			
			startTime	= c.getLong(c.getColumnIndex("starttime"));
			endTime	= c.getLong(c.getColumnIndex("endtime"));
		}
		c.close();
		
		// An end time of 0 comes either from an empty table or from a stored endtime of 0, and
		// both cases are treated as now.
		if (endTime == 0) {
			
			endTime	= Calendar.getInstance().getTimeInMillis();
		}
		
		Calendar start	= Calendar.getInstance();
		Calendar end	= Calendar.getInstance();
		
		start.setTimeInMillis(startTime);
		end.setTimeInMillis(endTime);
		
		startEndHashMap.put(START_TIME, start);
		startEndHashMap.put(END_TIME, end);
		
		if (dbHelper != null) {
			
			dbHelper.close();
		}
		
		return startEndHashMap;
	}
	
	private String sendLaporan(int startHour, int startMin, int endHour, int endMin) {
		
		// Only the hour and minute are replaced, so the date stays today and the seconds and
		// milliseconds stay at the current time.
		Calendar start	= Calendar.getInstance();
		start.set(Calendar.HOUR_OF_DAY, startHour);
		start.set(Calendar.MINUTE, startMin);
		
		Calendar end	= Calendar.getInstance();
		end.set(Calendar.HOUR_OF_DAY, endHour);
		end.set(Calendar.MINUTE, endMin);
		
		String kode ="Kode outlet "+((String)BeeConfig.getInstance().getDataFromPreferences("profilesetting_kodeusaha", "-")+"\n");
		String tgl	=	"tgl: " +end.get(Calendar.DATE)+"/"+(end.get(Calendar.MONTH) + 1)+"/"+end.get(Calendar.YEAR)+", " +
		BeeUtilities.formatTime(start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE)) +" - " +
		BeeUtilities.formatTime(end.get(Calendar.HOUR_OF_DAY), end.get(Calendar.MINUTE)) +"\n";
		// Turnover is DBSaleProt's total between the two instants, passed as millisecond strings
		// and formatted as currency.
		String omzet=	"omzet: "+BeeUtilities.formatCurrency(new BigDecimal(DBSaleProt.getInstance().getTotalIn(start.getTimeInMillis()+"", end.getTimeInMillis()+"")))+"\n\n";
		String headerTopItem	= "Top 3 item yang terjual:\n";
		
		String msg	=
			(tgl +omzet +headerTopItem 
			+(getTopItemSold(startHour, startMin, endHour, endMin, 3)));

		Log.i("mylaylaydy", msg);
		Log.i("mylaylaydy", "--------------------------");
		
		return msg;
	}
	
	private String getTopItemSold(int startHour, int startMin, int endHour, int endMin, int limit) {
		
		String returnString	= "";
		
		BeeDBHelperProt dbHelper	= null;
		
		if (Main.getInstance() == null) {
			
			dbHelper	= new BeeDBHelperProt(context);
			dbHelper.getWritableDatabase();
		}
		
		Calendar startCal	= Calendar.getInstance();
		startCal.set(Calendar.HOUR_OF_DAY, startHour);
		startCal.set(Calendar.MINUTE, startMin);
		
		Calendar endCal	= Calendar.getInstance();
		endCal.set(Calendar.HOUR_OF_DAY, endHour);
		endCal.set(Calendar.MINUTE, endMin);
		
		// Distinct sold items from startCal up to endCal.
		Cursor c = BeeDBAdapterProt.getInstance().getDatabase()
				.rawQuery("SELECT DISTINCT itemid,itemdesc,baseprice FROM (SELECT itemid,itemdesc,baseprice FROM saled "
						+"WHERE saledate >= "+startCal.getTimeInMillis()+" AND saledate <= "+endCal.getTimeInMillis()+")"
						, null);
		
		Cursor c2	= null;
		// Items are found from saled rows in the time range. For each one, its quantities are
		// summed over saled rows whose parent sale has isqueue = 0 and a saledate in the range.
		for (int i = 0 ; i < c.getCount() ; i++) {
			
			c.moveToPosition(i);
			
			if (c2 != null) {
				
				c2.close();
			}
			
			c2 = BeeDBAdapterProt.getInstance().getDatabase()
				.rawQuery("SELECT SUM (qty) FROM saled WHERE "
					+"EXISTS (SELECT * FROM sale WHERE sale.saleid = saled.saleid AND isqueue = 0 AND saledate >= "+startCal.getTimeInMillis()
					+" AND saledate <= "+endCal.getTimeInMillis() +") "
				+"AND itemid="+c.getString(0),null);
			
			// A SUM query returns one row even when nothing matches.
			if (c2.getCount() >= 1) {
			
				c2.moveToFirst();
				// Results are keyed by item description, so two item ids with the same description
				// overwrite one another.
				hashItemAmount.put(c.getString(1), c2.getInt(0));
			}
		}
		
		c.close();
		if (c2 != null) {
			
			c2.close();
		}
		
		// Entries are ordered by BeeUtilities.sortByComparator with false passed, and the first
		// limit entries are kept.
		Map<String, Integer> hashSortedItemAmount	= BeeUtilities.sortByComparator(hashItemAmount, false);
	
		int i = 0;
		for (Map.Entry<String, Integer> entry : hashSortedItemAmount.entrySet()) {
			
			// Stops after limit entries. No separator follows the last entry.
			if (i ==limit) {
				
				break;
			}
			
			returnString += entry.getKey() + ":" + entry.getValue();
			// A comma goes only between printed entries. With limit 3 and two entries the result
			// is "A:5, B:2", and with five entries it is "A:5, B:4, C:3".
			if (i < limit-1 && i < hashSortedItemAmount.size()-1) {
				
				returnString += ", ";
			}
			
			i++;
		}

		if (dbHelper != null) {
			
			dbHelper.close();
		}

		return returnString;
	}
}
