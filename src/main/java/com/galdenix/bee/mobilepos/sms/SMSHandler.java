/*
 * Sends SMS through the default SmsManager, splitting long text into parts. sendSMSRekap builds a
 * recap and sends it. The recap holds a date line with today's date and the time range from
 * dateFrom to now. It adds the sales total over that same span and the three items with the
 * largest quantity sold.
 */
package com.galdenix.bee.mobilepos.sms;

import android.content.Context;
import android.telephony.SmsManager;

import com.galdenix.bee.mobilepos.db.factory.DBSpecificFactory;
import com.galdenix.bee.mobilepos.db.model.SaledSUM;
import com.galdenix.bee.mobilepos.util.BeePreferenceManager;
import com.galdenix.bee.mobilepos.util.BeeUtilities;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SMSHandler {

	private static final String START_TIME = "START_TIME";

	private static final String END_TIME = "END_TIME";

	/**
	 * Fetched once in the static initializer when the class is first loaded.
	 */
	private static SmsManager smsManager;
	
	static {
		smsManager = SmsManager.getDefault();
	}
	
	public static void sendSMS(String recipientNumber, String message) {
		// Splits text longer than one SMS into parts; no sent or delivery intents are given, so no
		// result is reported back.
		ArrayList<String> divMessage = smsManager.divideMessage(message);
		smsManager.sendMultipartTextMessage(recipientNumber, null, divMessage, null, null);
	}
	
	public static void sendSMSRekap(Context context, String recipientNumber, Calendar dateFrom, Calendar dateTo) {
		String laporan = "";
		HashMap<String, Calendar> dateMap = new HashMap<String, Calendar>();
		
		laporan = sendLaporan(context, dateFrom, dateTo);
		
		sendSMS(recipientNumber, laporan);
	}
		
	/**
	 * The span ends at the current time, not at dateTo.
	 */
	private static String sendLaporan(Context context, Calendar dateFrom, Calendar dateTo) {
		Calendar now = Calendar.getInstance();
		
		String laporan = "";
		String laporanNo = "Kode outlet " + BeePreferenceManager.getDataFromPreferences(context, "PROFILESETTING_KODEUSAHA", "-") + "\n";
		// Calendar.MONTH is zero-based
		String laporanDate = "tgl: " + now.get(Calendar.DATE) + "/" + (now.get(Calendar.MONTH) + 1) + "/" + now.get(Calendar.YEAR) + ", " + BeeUtilities.formatTime(dateFrom.get(Calendar.HOUR_OF_DAY), dateFrom.get(Calendar.MINUTE)) + " - " + BeeUtilities.formatTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)) + "\n";
		// The total covers dateFrom up to the moment this line runs, and is wrapped in a
		// BigDecimal for currency formatting.
		String laporanOmzet = "omzet: " + BeeUtilities.formatCurrency(new BigDecimal(DBSpecificFactory.getSaleSUM(dateFrom.getTimeInMillis(), Calendar.getInstance().getTimeInMillis()))) + "\n\n";
		String laporanTopItems = "Top 3 item yang terjual:\n" + getTopItemSold(context, dateFrom, now, 3);
	
		laporan = laporanDate + laporanOmzet + laporanTopItems;
		
		return laporan;
	}

	/**
	 * Returns "desc:qty" pairs joined by ", " in the order sortByComparator gives, capped at limit
	 * entries, or a fixed message when nothing was sold.
	 */
	private static String getTopItemSold(Context context, Calendar dateFrom, Calendar dateTo, int limit) {
		//TOP ITEM SOLD
		Map<String, BigDecimal> topItem = new HashMap<String, BigDecimal>();
		List<SaledSUM> saledSUMList = DBSpecificFactory.getSaledDataByPeriod(dateFrom, dateTo, false);
		int iMapMax = 0;
		String topItemString = "";
		Map<String, BigDecimal> sortedItems;
		
		if(saledSUMList.size() != 0) {
			for(int i = 0; i < saledSUMList.size(); i++) {
				// The map is keyed by description, so a repeated description keeps only its last
				// quantity.
				topItem.put(saledSUMList.get(i).getItemDesc(), BigDecimal.valueOf(saledSUMList.get(i).getQty()));
			}
			sortedItems = BeeUtilities.sortByComparator(topItem, false);
			iMapMax = 0;
			for(Map.Entry<String, BigDecimal> entry : sortedItems.entrySet()) {
				// Stops once limit entries have been written.
				if(iMapMax == limit) {
					break;
				}
				topItemString += entry.getKey()+":"+ entry.getValue();
				// The separator is added only when another entry will follow; with limit 3 and two
				// items the result is "A:5, B:2" with no trailing comma.
				if (iMapMax < limit-1 && iMapMax < sortedItems.size()-1) {
					topItemString += ", ";
				}
				iMapMax++;
			}
		} else {
			topItemString = "Tidak terjadi transaksi penjualan";
		}
		
		return topItemString;
	}
	
}
