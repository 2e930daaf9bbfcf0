/*
 * Sends a sales report through SMSUtil.sendWhatsAppMsg to the number in the SMSSETTING_NUMBER
 * preference when a broadcast arrives. onReceive holds a partial wake lock and reads the latest
 * POS session period from getPeriod. It copies that period's start and end times into every hour
 * and minute slot pair, then picks a pair by the intent's sms_extra1 value (1, 2 or 3). genLaporan
 * builds the text: outlet code, date and time range, the sales total for the range and the top
 * three items from getTopItemSold.
 */
package com.galdenix.bee.mobilepos.brcrcv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;

import com.galdenix.bee.mobilepos.brcrcv.abstraction.BBroadcastReceiver;
import com.galdenix.bee.mobilepos.db.DBConstant;
import com.galdenix.bee.mobilepos.db.factory.DBGeneralFactory;
import com.galdenix.bee.mobilepos.db.factory.DBSpecificFactory;
import com.galdenix.bee.mobilepos.db.model.MasterModel;
import com.galdenix.bee.mobilepos.db.model.Posses;
import com.galdenix.bee.mobilepos.db.model.SaledSUM;
import com.galdenix.bee.mobilepos.global.SingletonContext;
import com.galdenix.bee.mobilepos.util.BeePreferenceManager;
import com.galdenix.bee.mobilepos.util.BeeUtilities;
import com.galdenix.bee.mobilepos.util.sms.SMSUtil;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SMSReceiver extends BBroadcastReceiver {

    /**
     * Defaults for three report slots as start/end pairs; onReceive overwrites every entry before
     * use, since getPeriod always supplies both times.
     */
    int hourDefault[] = {8, 8, 12, 12, 14, 14};
    int minDefault[] = {0, 1, 0, 1, 0, 1};
    /**
     * Maps item description to quantity; getTopItemSold fills it before sorting.
     */
    HashMap<String, Double> hashItemAmount = new HashMap<>();
    HashMap<String, Calendar> periodHash = new HashMap<>();
    Calendar calendarNow = Calendar.getInstance();
    Calendar calendarCompare = Calendar.getInstance();
    final String START_TIME = "START_TIME";
    final String END_TIME = "END_TIME";
    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {

        if (SingletonContext.getContext() == null) {
            SingletonContext.setContext(context);
        }
        this.context = context;
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");
        wl.acquire();
        String notelp = (String) BeePreferenceManager.getDataFromPreferences(context, "SMSSETTING_NUMBER", "0");
        periodHash = getPeriod();

        // every report slot takes the start and end of the latest POS session
        for (int j = 0; j < hourDefault.length; j++) {

            hourDefault[j] = periodHash.get(START_TIME).get(Calendar.HOUR_OF_DAY);
            minDefault[j] = periodHash.get(START_TIME).get(Calendar.MINUTE);

            hourDefault[j + 1] = periodHash.get(END_TIME).get(Calendar.HOUR_OF_DAY);
            minDefault[j + 1] = periodHash.get(END_TIME).get(Calendar.MINUTE);

            j++;

        }

        try {
            Bundle data = intent.getExtras();
            // A value other than 1, 2 or 3, including the 0 returned for a missing key, sends
            // nothing; an intent without extras throws here and is caught below.
            int checkSMS = data.getInt("sms_extra1");

            switch (checkSMS) {
                case 1:
                    SMSUtil.sendWhatsAppMsg(notelp, context, genLaporan(context, hourDefault[0],
                            minDefault[0], hourDefault[1], minDefault[1]));
                    break;
                case 2:
                    SMSUtil.sendWhatsAppMsg(notelp, context, genLaporan(context, hourDefault[2],
                            minDefault[2], hourDefault[3], minDefault[3]));
                    break;
                case 3:
                    SMSUtil.sendWhatsAppMsg(notelp, context, genLaporan(context, hourDefault[4],
                            minDefault[4], hourDefault[5], minDefault[5]));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The wake lock is released after the try, so a caught failure still releases it.
        wl.release();

    }

    /**
     * Uses the last entry returned by getAllData(POSSES_KEY). With no entries, both times are now, and an
     * endtime of 0 also becomes now.
     */
    private HashMap<String, Calendar> getPeriod() {
        HashMap<String, Calendar> hashmap = new HashMap<>();
        long starttime, endtime;
        List<? extends MasterModel> lstPos = DBGeneralFactory.getAllData(DBConstant.POSSES_KEY);
        if (lstPos.size() != 0) {
            Posses posses;
            posses = ((Posses) lstPos.get(lstPos.size() - 1));
            starttime = posses.getStarttime();
            endtime = posses.getEndtime();
        } else {
            starttime = Calendar.getInstance().getTimeInMillis();
            endtime = Calendar.getInstance().getTimeInMillis();
        }

        if (endtime == 0) {
            endtime = Calendar.getInstance().getTimeInMillis();
        }

        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();

        start.setTimeInMillis(starttime);
        end.setTimeInMillis(endtime);

        hashmap.put(START_TIME, start);
        hashmap.put(END_TIME, end);

        return hashmap;
    }

    /**
     * Both calendars start from the current date with only hour and minute replaced, so seconds
     * and milliseconds come from now and the session's own date is not used; a session from 09:30
     * to 17:00 yields today 09:30 to today 17:00.
     */
    private String genLaporan(Context context, int beginHour, int beginMin, int endHour, int endMin) {

        Calendar calendarBegin = Calendar.getInstance();
        calendarBegin.set(Calendar.HOUR_OF_DAY, beginHour);
        calendarBegin.set(Calendar.MINUTE, beginMin);
        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.set(Calendar.HOUR_OF_DAY, endHour);
        calendarEnd.set(Calendar.MINUTE, endMin);

        String laporan;

        laporan = "Kode outlet " + BeePreferenceManager.getDataFromPreferences(context, "PROFILESETTING_KODEUSAHA", "-") + "\n";
        laporan += "tgl: " + BeeUtilities.formatDate(calendarEnd) + ", " + BeeUtilities.formatTime(calendarBegin.get(Calendar.HOUR_OF_DAY), calendarBegin.get(Calendar.MINUTE)) + " - " + BeeUtilities.formatTime(calendarEnd.get(Calendar.HOUR_OF_DAY), calendarEnd.get(Calendar.MINUTE)) + "\n";

        // The sales total for the millisecond range is wrapped in a BigDecimal and formatted as
        // currency.
        laporan = laporan + "omzet: " + BeeUtilities.formatCurrency(new BigDecimal(DBSpecificFactory.getSaleSUM(calendarBegin.getTimeInMillis(),
                calendarEnd.getTimeInMillis()))) + "\n"
                + "\n" + "Top 3 item yang terjual:" + "\n"
                + getTopItemSold(beginHour, beginMin, endHour, endMin, 3);
        return laporan;
    }

    /**
     * Builds the same two calendars as genLaporan, loads summed quantities for that range, sorts
     * them with BeeUtilities.sortByComparator and joins up to max entries as description:quantity.
     */
    private String getTopItemSold(int beginHour, int beginMin, int endHour, int endMin, int max) {
        String result = "";

        Calendar calendarBegin = Calendar.getInstance();
        calendarBegin.set(Calendar.HOUR_OF_DAY, beginHour);
        calendarBegin.set(Calendar.MINUTE, beginMin);
        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.set(Calendar.HOUR_OF_DAY, endHour);
        calendarEnd.set(Calendar.MINUTE, endMin);

        int counter = 0;
        // Items are counted from the slot start up to endHour:endMin.
        List<SaledSUM> itemsold = DBSpecificFactory.getSaledDataByPeriod(calendarBegin, calendarEnd, false);


        if (itemsold.size() != 0) {

            for (int i = 0; i < itemsold.size(); i++) {
                // Entries with the same description overwrite one another, so only the last
                // quantity per description remains.
                hashItemAmount.put(itemsold.get(i).getItemDesc(), itemsold.get(i).getQty());
            }

            Map<String, Double> map = BeeUtilities.sortByComparator(hashItemAmount, false);

            for (Map.Entry<String, Double> entry : map.entrySet()) {

                if (counter == max) {
                    break;
                }
                BigDecimal qty = new BigDecimal(entry.getValue().doubleValue());
                // intValue drops the fraction: a quantity of 2.7 prints as 2.
                int intQty = qty.intValue();
                result += entry.getKey() + ":" + intQty;
                // A comma follows each entry except the last one shown.
                if(counter < max-1 && counter < map.size()-1){
                    result += ", ";
                }
                // Example: with max 3 and two sorted entries A:5 and B:2, only counter 0 passes
                // the comma check, giving "A:5, B:2".
                counter++;
            }
        } else {
            result = "Tidak terjadi transaksi penjualan";
        }

        return result;
    }
}
