/*
 * Schedules up to three daily wake-up broadcasts to SMSReceiver through AlarmManager, at times
 * kept in preferences. initializeAlarmComponents must run first, because it builds the alarm
 * manager and three PendingIntents tagged with extras 1, 2 and 3. startSMSReceiver loads the
 * stored times. If the master switch is on, it then registers a repeating alarm for each enabled
 * slot. endReceiver cancels all three, and a single lazily created instance shares this state.
 */
package com.galdenix.bee.mobilepos.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.galdenix.bee.mobilepos.brcrcv.SMSReceiver;

import java.util.Calendar;

public class BeeSMSStarter {

    private static BeeSMSStarter beeSMSHandler;
    private boolean isSMSHandlerStarted = false;
    AlarmManager alarmManager;
    /**
     * Each slot's time lives at indexes 1, 3 and 5 of hourDefault and minDefault, giving defaults
     * of 08:01, 12:01 and 14:01 until loadData overwrites them.
     */
    int hourDefault[] = new int[]{8, 8, 12, 12, 14, 14};
    int minDefault[] = new int[]{0, 1, 0, 1, 0, 1};
    public final static String SMS_EXTRA = "sms_extra1";
    /**
     * Extras take no part in PendingIntent matching, so distinct request codes keep the three
     * broadcasts apart and let each one be cancelled on its own.
     */
    public final static int REQUEST_CODE_SMS1 = 984;
    public final static int REQUEST_CODE_SMS2 = 985;
    public final static int REQUEST_CODE_SMS3 = 986;
    public final static int SMS_EXTRA_PERTAMACODE = 1;
    public final static int SMS_EXTRA_KEDUACODE = 2;
    public final static int SMS_EXTRA_KETIGACODE = 3;
    PendingIntent pendingIntent1, pendingIntent2, pendingIntent3;
    Intent intent1, intent2, intent3;
    int count = 0;

    public void initializeAlarmComponents(Context ctx) {
        //set alarm manager  
        alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        //set intent pertama
        intent1 = new Intent(ctx, SMSReceiver.class);
        intent1.putExtra(SMS_EXTRA, SMS_EXTRA_PERTAMACODE);
        // The intents target the same receiver and differ only in the extra value and the request
        // code.
        pendingIntent1 = PendingIntent.getBroadcast(ctx, REQUEST_CODE_SMS1, intent1, 0);
        //set intent kedua
        intent2 = new Intent(ctx, com.galdenix.bee.mobilepos.brcrcv.SMSReceiver.class);
        intent2.putExtra(SMS_EXTRA, SMS_EXTRA_KEDUACODE);
        pendingIntent2 = PendingIntent.getBroadcast(ctx, REQUEST_CODE_SMS2, intent2, 0);
        //set intent ketiga
        intent3 = new Intent(ctx, com.galdenix.bee.mobilepos.brcrcv.SMSReceiver.class);
        intent3.putExtra(SMS_EXTRA, SMS_EXTRA_KETIGACODE);
        pendingIntent3 = PendingIntent.getBroadcast(ctx, REQUEST_CODE_SMS3, intent3, 0);

    }

    public void startSMSReceiver(Context context) {
        // Times are loaded before any alarm is set. Because each read falls back to the value
        // already in the array, a missing key keeps the previous or default time.
        loadData(context); // ambil hour, min
        boolean ison = (boolean) BeePreferenceManager.getDataFromPreferences(context, "SMSSETTING_ISON", false);
        if (ison) { // cek di preference sudah aktif atau belum
            // Marked started whenever the master switch is on, even if no slot is enabled.
            isSMSHandlerStarted = true;
            //set manager set repeating

            Boolean isOnWaktuPertama = (Boolean) BeePreferenceManager.getDataFromPreferences(context, "SMSSETTING_WAKTU_PERTAMA_ISON", false);
            // Calendar.compareTo returns 1 only when now is later. A slot whose time today has
            // passed is moved to tomorrow, so at 13:00 with the defaults the 08:01 and 12:01
            // alarms start tomorrow and the 14:01 alarm today.
            if (isOnWaktuPertama && (Calendar.getInstance().compareTo(getCalendarFromHourAndMin(hourDefault[1], minDefault[1])) != 1)) {
                // RTC_WAKEUP fires at wall-clock time even while the device sleeps, and
                // INTERVAL_DAY repeats the alarm every 24 hours from the first trigger.
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, getCalendarFromHourAndMin(hourDefault[1], minDefault[1]).getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent1);
            }

            Boolean isOnWaktuKedua = (Boolean) BeePreferenceManager.getDataFromPreferences(context, "SMSSETTING_WAKTU_KEDUA_ISON", false);
            // The second slot follows the same enable-and-time test as the first, using indexes 3.
            if (isOnWaktuKedua && (Calendar.getInstance().compareTo(getCalendarFromHourAndMin(hourDefault[3], minDefault[3])) != 1)) {
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, getCalendarFromHourAndMin(hourDefault[3], minDefault[3]).getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent2);
            }

            Boolean isOnWaktuKetiga = (Boolean) BeePreferenceManager.getDataFromPreferences(context, "SMSETTING_WAKTU_KETIGA_iSON", false);
            // The third slot reads its switch from its own key and its time from indexes 5.
            if (isOnWaktuKetiga && (Calendar.getInstance().compareTo(getCalendarFromHourAndMin(hourDefault[5], minDefault[5])) != 1)) {
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, getCalendarFromHourAndMin(hourDefault[5], minDefault[5]).getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent3);
            }

        }
    }

    /**
     * Cancels all three intents whether or not they were scheduled, and needs alarmManager from
     * initializeAlarmComponents.
     */
    public void endReceiver() {
        isSMSHandlerStarted = false;
        alarmManager.cancel(pendingIntent1);
        alarmManager.cancel(pendingIntent2);
        alarmManager.cancel(pendingIntent3);

    }

    /**
     * Only odd indexes are written, matching the indexes startSMSReceiver reads.
     */
    private void loadData(Context ctx) {
        //waktupertama
        hourDefault[1] = (int) BeePreferenceManager.getDataFromPreferences(ctx, "SMSSETTING_WAKTU_PERTAMA_HOUR", hourDefault[1]);
        //waktukedua
        hourDefault[3] = (int) BeePreferenceManager.getDataFromPreferences(ctx, "SMSSETTING_WAKTU_KEDUA_HOUR", hourDefault[3]);
        //waktuketiga
        hourDefault[5] = (int) BeePreferenceManager.getDataFromPreferences(ctx, "SMSSETTING_WAKTU_KETIGA_HOUR", hourDefault[5]);
        //waktupertama
        minDefault[1] = (int) BeePreferenceManager.getDataFromPreferences(ctx, "SMSSETTING_WAKTU_PERTAMA_MIN", minDefault[1]);
        //waktukedua
        minDefault[3] = (int) BeePreferenceManager.getDataFromPreferences(ctx, "SMSSETTING_WAKTU_KEDUA_MIN", minDefault[3]);
        //waktuketiga
        minDefault[5] = (int) BeePreferenceManager.getDataFromPreferences(ctx, "SMSSETTING_WAKTU_KETIGA_MIN", minDefault[5]);
    }

    private Calendar getCalendarFromHourAndMin(int hour, int min) {
        // Only hour and minute change, so seconds and milliseconds come from now, and the date
        // stays today unless that time has passed, in which case it is tomorrow. At 10:15:42,
        // asking for 14:01 gives 14:01:42 today.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);
        // Compared against a fresh "now", so a time equal to this instant counts as not yet
        // passed.
        if (calendar.before(Calendar.getInstance())) {
            // Calendar.add carries across month and year ends, so a time passed on 31 January
            // becomes 1 February.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return calendar;
    }

    public static BeeSMSStarter getInstance() {
        if (beeSMSHandler == null) {
            beeSMSHandler = new BeeSMSStarter();
        }
        return beeSMSHandler;

    }

    /**
     * Reflects only the master switch at the last start, and endReceiver clears it.
     */
    public boolean isSMSHandlerStarted() {
        return isSMSHandlerStarted;
    }

}
