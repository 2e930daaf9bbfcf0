/*
 * Decides whether the app is activated by checking a stored serial and registration code against a
 * code rebuilt from the device challenge code. When the app is not activated, it also caps the
 * day's sales. Serial and regcode are read from preferences once, in the constructor, and each
 * setter writes both the preference and the cached field. isLimitReached calls isRegistered first
 * and counts today's sales only when that check fails. getInstance keeps the context it is first
 * given.
 */
package com.galdenix.bee.mobilepos.security;

import android.content.Context;

import com.galdenix.bee.android.lib.dialog.BeeDialog;
import com.galdenix.bee.mobilepos.db.factory.DBSpecificFactory;
import com.galdenix.bee.mobilepos.util.BeePreferenceManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AktivasiConfig {
    private static AktivasiConfig instance;
    private final String SERIAL_KEY = "serial";
    private final String REGCODE_KEY = "regcode";
    private Context context;
    private String regcode;
    private String serial;
    /**
     * usrid lives in memory only and is never written to preferences.
     */
    private String usrid;

    public AktivasiConfig(Context context) {
        this.context = context;
        // An unset value reads as the empty string, which matches neither length accepted by
        // isRegistered.
        this.serial = (String) BeePreferenceManager.getDataFromPreferences(context, SERIAL_KEY, "");
        this.regcode = (String) BeePreferenceManager.getDataFromPreferences(context, REGCODE_KEY, "");
    }

    public static AktivasiConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AktivasiConfig(context);
        }
        return instance;
    }

    public String getUsrId() {
        return usrid;
    }

    public void setUsrId(String usrid) {
        this.usrid = usrid;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        BeePreferenceManager.saveToPreferences(context, SERIAL_KEY, serial);
        this.serial = serial;
    }

    public String getRegcode() {
        return regcode;
    }

    public void setRegcode(String regcode) {
        BeePreferenceManager.saveToPreferences(context, REGCODE_KEY, regcode);
        this.regcode = regcode;
    }

    /**
     * Sums the sales and counts the completed ones from midnight to now; a total of at least
     * 250000 or at least 25 sales means the limit is reached.
     */
    public boolean isLimitReached() {
        if (isRegistered()) {
            return false;
        }

        Calendar start = Calendar.getInstance();
        // Seconds and milliseconds stay those of now, so at 10:15:42 the window starts at
        // 00:00:42.
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        Calendar end = Calendar.getInstance();

        double trx = DBSpecificFactory.getSaleSUM(start, end);
        int trxCount = DBSpecificFactory.getCompletedSales(start, end).size();

        if (trx >= 250000) {
            return true;
        }
        if (trxCount >= 25) {
            return true;
        }
        return false;
    }

    /**
     * Only a serial valid for the BPM1 prefix is accepted, and only with one of two code lengths.
     * A 23-character code carries a count and an expiry date; a 14-character code carries neither.
     * In both cases RegCode rebuilds the code from the serial, the challenge code and those
     * values, and the stored code must match the rebuilt one, ignoring case.
     */
    public boolean isRegistered() {
        String snbpm = getSerial();
        String regcode = getRegcode();
        String mcc = "";

        try {
            // If this fails, the challenge code stays empty and the check goes on with that value.
            mcc = ChallengeCode.getInstance().getCode();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String expDate = "";
        String strCount = "";
        try {
            // Cek snbpm apakah terdaftar
            if (GenerateSN.getInstance().isValidSN("BPM1", snbpm)) {
                // The code is split on '-', and each of pch[0], pch[1] and pch[2] must be long
                // enough for the substrings below; otherwise the exception handler shows an error
                // and false is returned.
                if (regcode.length() == 23) {
                    String[] pch = regcode.split("-");
                    int count = 1;
                    // The count is the digit at index 1 of the second group times ten to the power
                    // of the digit at index 3, so digits 2 and 3 give 2 × 1000 = 2000.
                    for (int i = 1; i <= Integer.parseInt(pch[1].substring(3, 4)); i++) {
                        count = 10 * count;
                    }
                    count = count * Integer.parseInt(pch[1].substring(1, 2));
                    strCount = count + "";

                    // month and day part, padded to four digits
                    String expMonthDay;
                    // The month-day value is read as hexadecimal from characters 1, 3 and 5 of the
                    // third group, or from characters 1 and 3 alone when character 5 is the letter
                    // O; for example, hex 4B3 gives 1203.
                    if (pch[2].substring(5, 6).equals("O")) {
                        expMonthDay = ""
                                + Integer.parseInt(
                                        pch[2].substring(1, 2) + pch[2].substring(3, 4), 16);
                    } else {
                        expMonthDay = "" + Integer.parseInt(pch[2].substring(1, 2)
                                + pch[2].substring(3, 4) + pch[2].substring(5, 6), 16);
                    }
                    // Only one zero is added, so a three-digit value such as 111 becomes 0111.
                    if (expMonthDay.length() < 4) {
                        expMonthDay = "0" + expMonthDay;
                    }

                    // The year is characters 1, 3 and 5 of the first group read as hexadecimal
                    // (hex 7D0 gives 2000), followed by the month-day part, to form yyyyMMdd.
                    expDate = expDate
                            + Integer.parseInt(
                                    pch[0].substring(1, 2) + pch[0].substring(3, 4)
                                            + pch[0].substring(5, 6),
                                    16)
                            + expMonthDay;
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
                    Date today = new Date();
                    // When both strings are eight digits, string comparison orders them by date,
                    // and flag >= 0 means the expiry is today or later.
                    int flag = expDate.compareTo(formatter.format(today));

                    // Cek update regcode berhasil atau tidak
                    RegCode.getInstance().setRegCode(snbpm, mcc, expDate, strCount);
                    String curRegCode = RegCode.getInstance().getRegCode();

                    // Index 13 is left out of both sides, so the stored and rebuilt codes may
                    // differ in that one character.
                    if (flag >= 0
                            && (curRegCode.substring(0, 13) + curRegCode.substring(14, 23))
                                    .equalsIgnoreCase((regcode.substring(0, 13)
                                            + regcode.substring(14, 23)))) {

                        return true;
                    } else {
                        // The trial-ended dialog appears only for an expired date; a code that
                        // does not match returns false without a message.
                        if (flag < 0) {
                            BeeDialog.showErrorDialog(
                                    "Masa trial telah habis, silahkan melakukan aktivasi !",
                                    context);
                        }
                        return false;
                    }
                } else if (regcode.length() == 14) {
                    // Passing null for expiry and count asks RegCode for the code form without
                    // those parts.
                    RegCode.getInstance().setRegCode(snbpm, mcc, null, null);
                    String curregcode = RegCode.getInstance().getRegCode();
                    if (curregcode.equalsIgnoreCase(regcode)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including one from a malformed code part, is shown in an error
            // dialog, and the method then returns false.
            BeeDialog.showErrorDialog("Error : " + e.getMessage(), context);
        }
        return false;
    }
}
