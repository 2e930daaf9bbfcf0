/*
 * Stores the app's settings and license state in the default SharedPreferences and decides whether
 * the POS may keep working. One shared instance, made lazily by getInstance, caches the serial and
 * registration code read at start-up. Generic save and read helpers choose the typed
 * SharedPreferences call from the value's runtime type. isRegistered checks the stored serial and
 * registration code against a code rebuilt by RegCode from the device challenge, and
 * isLimitReached applies daily sales caps only when that check fails. None of the public string
 * constants are read in this class; they are keys and names for callers.
 */
package com.galdenix.bee.mobilepos.conf;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.galdenix.bee.mobilepos.activity.Main;
import com.galdenix.bee.mobilepos.modelnew.BeeDBHelperProt;
import com.galdenix.bee.mobilepos.modelnew.DBPossesProt;
import com.galdenix.bee.mobilepos.modelnew.DBSaleProt;
import com.galdenix.bee.mobilepos.security.ChallengeCode;
import com.galdenix.bee.mobilepos.security.GenerateSN;
import com.galdenix.bee.mobilepos.security.RegCode;
import com.galdenix.bee.mobilepos.util.DialogsHandler;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BeeConfig {

    /**
     * Shared instance; it is also replaced whenever initializeSharedPreferences runs on another
     * object.
     */
    private static BeeConfig instance = null;
    /**
     * Static, so every BeeConfig object reads and writes the same preferences through one editor.
     */
    private static SharedPreferences sharedPreferences = null;
    private static SharedPreferences.Editor sharedPreferencesEditor;
    private String serial;
    private String regcode;
    /**
     * Kept only in memory; unlike serial and regcode it is never written to preferences.
     */
    private String usrid;
    private final String SERIAL_KEY = "serial";
    private final String REGCODE_KEY = "regcode";
    /**
     * Holds the millis of the last time isNewDay returned true; -1 on read means it was never set.
     */
    private final String DATE_KEY = "date";
    public static final String PREFS_NAME = "BEE_MOBILE_POS";
    public static final String DATABASE_NAME = "bee_mobile_pos.db";
    public static final String TOTAL_OMZET = "TOTAL_OMZET";
    public static final String TOTAL_TRANSACTION = "TOTAL_TRANSACTION";
    public static final String QUEUELASTCODE = "QUEUELASTCODE";
    public static final String NOTASETTING_HEADERTEXT = "notasetting_headertext";
    public static final String NOTASETTING_FOOTERTEXT = "notasetting_footertext";
    public static final String NOTASETTING_LOGOPATH = "notasetting_logopath";
    public static final String NOTASETTING_ISHEADERON = "notasetting_isheaderon";
    public static final String NOTASETTING_ISFOOTERON = "notasetting_isfooteron";
    public static final String NOTASETTING_ISLOGOON = "notasetting_islogoon";
    public static final String NOTASETTING_JMLNOTAA = "notasetting_jmlnota";
    public static final String NOTASETTING_ISAUTOCUTTER = "notasetting_isautocutter";
    public static final String PROFILESETTING_NAMAUSAHA = "profilesetting_namausaha";
    public static final String PROFILESETTING_ALAMAT = "profilesetting_alamat";
    public static final String PROFILESETTING_NOTLP = "profilesetting_notlp";
    public static final String PROFILESETTING_KODEUSAHA = "profilesetting_kodeusaha";
    public static final String ADMINSETTING_PASSWORD = "ADMINSETTING_PASSWORD";
    public static final String TAXSETTING_ISON = "taxsetting_ison";
    public static final String TAXSETTING_VALUE = "taxsetting_value";
    public static final String SMSSETTING_ISON = "smssetting_ison";
    public static final String SMSSETTING_NUMBER = "smssetting_number";
    public static final String SMSSETTING_WAKTU_PERTAMA_ISON = "SMSSETTING_WAKTU_PERTAMA_ISON";
    public static final String SMSSETTING_WAKTU_PERTAMA_HOUR = "SMSSETTING_WAKTU_PERTAMA_HOUR";
    public static final String SMSSETTING_WAKTU_PERTAMA_MIN = "SMSSETTING_WAKTU_PERTAMA_MIN";
    public static final String SMSSETTING_WAKTU_PERTAMA_AWAL_HOUR = "SMSSETTING_WAKTU_PERTAMA_AWAL_HOUR";
    public static final String SMSSETTING_WAKTU_PERTAMA_AWAL_MIN = "SMSSETTING_WAKTU_PERTAMA_AWAL_MIN";
    public static final String SMSSETTING_WAKTU_PERTAMA_AKHIR_HOUR = "SMSSETTING_WAKTU_PERTAMA_AKHIR_HOUR";
    public static final String SMSSETTING_WAKTU_PERTAMA_AKHIR_MIN = "SMSSETTING_WAKTU_PERTAMA_AKHIR_MIN";
    
    public static final String SMSSETTING_WAKTU_KEDUA_ISON = "SMSSETTING_WAKTU_KEDUA_ISON";
    public static final String SMSSETTING_WAKTU_KEDUA_HOUR = "SMSSETTING_WAKTU_KEDUA_HOUR";
    public static final String SMSSETTING_WAKTU_KEDUA_MIN = "SMSSETTING_WAKTU_KEDUA_MIN";
    public static final String SMSSETTING_WAKTU_KEDUA_AWAL_HOUR = "SMSSETTING_WAKTU_KEDUA_AWAL_HOUR";
    public static final String SMSSETTING_WAKTU_KEDUA_AWAL_MIN = "SMSSETTING_WAKTU_KEDUA_AWAL_MIN";
    public static final String SMSSETTING_WAKTU_KEDUA_AKHIR_HOUR = "SMSSETTING_WAKTU_KEDUA_AKHIR_HOUR";
    public static final String SMSSETTING_WAKTU_KEDUA_AKHIR_MIN = "SMSSETTING_WAKTU_KEDUA_AKHIR_MIN";
    
    public static final String SMSSETTING_WAKTU_KETIGA_ISON = "SMSSETTING_WAKTU_KETIGA_ISON";
    public static final String SMSSETTING_WAKTU_KETIGA_HOUR = "SMSSETTING_WAKTU_KETIGA_HOUR";
    public static final String SMSSETTING_WAKTU_KETIGA_MIN = "SMSSETTING_WAKTU_KETIGA_MIN";
    public static final String SMSSETTING_WAKTU_KETIGA_AWAL_HOUR = "SMSSETTING_WAKTU_KETIGA_AWAL_HOUR";
    public static final String SMSSETTING_WAKTU_KETIGA_AWAL_MIN = "SMSSETTING_WAKTU_KETIGA_AWAL_MIN";
    public static final String SMSSETTING_WAKTU_KETIGA_AKHIR_HOUR = "SMSSETTING_WAKTU_KETIGA_AKHIR_HOUR";
    public static final String SMSSETTING_WAKTU_KETIGA_AKHIR_MIN = "SMSSETTING_WAKTU_KETIGA_AKHIR_MIN";

    public static final int SCHEMA_VERSION = 1;

    public BeeConfig() {
    }

    /**
     * Must run before any helper that uses the editor; the getters return the values cached here
     * and do not reload them.
     */
    public void initializeSharedPreferences() {
        // Uses the default preferences of the context returned by Main.getInstance(), not a file
        // named PREFS_NAME.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(Main.getInstance());
        sharedPreferencesEditor = sharedPreferences.edit();
        this.serial = sharedPreferences.getString(SERIAL_KEY, null);
        this.regcode = sharedPreferences.getString(REGCODE_KEY, null);
        // Makes this object the one getInstance returns from now on.
        instance = this;
    }

    public static BeeConfig getInstance() {
        if (instance == null) {
            instance = new BeeConfig();
            instance.initializeSharedPreferences();
        }

        return instance;
    }

    /**
     * Supported types are Boolean, String, Integer, Float and Long; anything else, including null,
     * returns false and writes nothing.
     */
    public boolean saveToPreferences(String key, Object objectToSave) {

        if (objectToSave instanceof Boolean)
            sharedPreferencesEditor.putBoolean(key, (Boolean) objectToSave);
        else if (objectToSave instanceof String)
            sharedPreferencesEditor.putString(key, (String) objectToSave);
        else if (objectToSave instanceof Integer)
            sharedPreferencesEditor.putInt(key, (Integer) objectToSave);
        else if (objectToSave instanceof Float)
            sharedPreferencesEditor.putFloat(key, (Float) objectToSave);
        else if (objectToSave instanceof Long)
            sharedPreferencesEditor.putLong(key, (Long) objectToSave);
        else {
            return false;
        }

        // commit writes synchronously, so a value saved here can be read back at once.
        sharedPreferencesEditor.commit();

        return true;
    }

    /**
     * The type of defaultValue decides which getter runs, so it must match the type that was
     * saved. Reading an Integer key with a String default makes SharedPreferences throw
     * ClassCastException. A null or unsupported default returns null.
     */
    public Object getDataFromPreferences(String key, Object defaultValue) {

        if (defaultValue instanceof Boolean)
            return (sharedPreferences.getBoolean(key, (Boolean) defaultValue));
        else if (defaultValue instanceof String)
            return (sharedPreferences.getString(key, (String) defaultValue));
        else if (defaultValue instanceof Integer)
            return (sharedPreferences.getInt(key, (Integer) defaultValue));
        else if (defaultValue instanceof Float)
            return (sharedPreferences.getFloat(key, (Float) defaultValue));
        else if (defaultValue instanceof Long)
            return (sharedPreferences.getLong(key, (Long) defaultValue));
        else
            return null;

    }

    /**
     * Clears every key, including the serial, regcode and date, but the cached serial and regcode
     * fields keep their old values until the preferences are read again.
     */
    public boolean removeAllSharedPreferences() {
        sharedPreferencesEditor.clear();
        return sharedPreferencesEditor.commit();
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

        // The static preferences may not be loaded yet if this object was built directly and not
        // through getInstance.
        if (sharedPreferences == null) {
            this.initializeSharedPreferences();
        }

        sharedPreferencesEditor.putString(SERIAL_KEY, serial);
        sharedPreferencesEditor.commit();
        this.serial = serial;
    }

    public String getRegcode() {
        return regcode;
    }

    public void setRegcode(String regcode) {

        if (sharedPreferences == null) {
            this.initializeSharedPreferences();
        }

        sharedPreferencesEditor.putString(REGCODE_KEY, regcode);
        sharedPreferencesEditor.commit();
        this.regcode = regcode;
    }

    /**
     * Returns true at most once per day change and stamps DATE_KEY when it does, so a second call
     * with the same calendar returns false as long as the stored date exists. Example:
     * calendarToCompare on day 100 and today day 101 of the same year gives true.
     */
    public boolean isNewDay(Calendar calendarToCompare) {

        boolean result = false;

        if (sharedPreferences == null) {
            this.initializeSharedPreferences();
        }

        // Only the YEAR and DAY_OF_YEAR numbers are compared. The stored timestamp is checked only
        // for whether it exists.
        if (sharedPreferences.getLong(DATE_KEY, -1) == -1
                || Calendar.getInstance().get(Calendar.YEAR) > calendarToCompare.get(Calendar.YEAR)
                || (Calendar.getInstance().get(Calendar.DAY_OF_YEAR) >= calendarToCompare
                .get(Calendar.DAY_OF_YEAR) + 1)) {
            sharedPreferencesEditor.putLong(DATE_KEY, Calendar.getInstance().getTimeInMillis());
            result = true;
        }

        // Runs even when nothing was put, which is harmless and keeps both paths the same.
        sharedPreferencesEditor.commit();

        return result;
    }

    /**
     * A registered install is never limited; otherwise the sales of today so far are totalled.
     */
    public boolean isLimitReached(Context context) {

        boolean isLimitReached = false;

        if (isRegistered(context)) {
            isLimitReached = false;
        } else {
            DBPossesProt.getInstance().setCursor(null, "possesid DESC");

            // Hour and minute are set to zero to get today's start for both queries below.
            final Calendar startOfTheDay = Calendar.getInstance();
            startOfTheDay.set(Calendar.HOUR_OF_DAY, 0);
            startOfTheDay.set(Calendar.MINUTE, 0);

            final Calendar timeRightNow = Calendar.getInstance();

            // Bounds are passed as millisecond strings to getTotalIn.
            int totalOmzet = DBSaleProt.getInstance()
                    .getTotalIn("" + startOfTheDay.getTimeInMillis(),
                            "" + timeRightNow.getTimeInMillis());

            // Strict bounds on both sides; the count of the resulting cursor is the number of
            // sales today.
            DBSaleProt.getInstance().setCursor(
                    "saledate > " + startOfTheDay.getTimeInMillis()
                            + " AND saledate < "
                            + timeRightNow.getTimeInMillis(), null);

            int totalTransaction = DBSaleProt.getInstance().getCursor().getCount();

            Log.i("mobilepos", "totalomzet:" + totalOmzet + " , totaltransaction:" + totalTransaction);

            // Either cap trips the limit: takings above 250000, or more than 25 sales. Exactly 25
            // sales and 250000 in takings still pass.
            if (totalOmzet > 250000) {
                isLimitReached = true;
            } else if (totalTransaction > 25) {
                isLimitReached = true;
            }
        }

        return isLimitReached;
    }

    /**
     * Returns true only when the serial is valid for "BPM1" and the stored registration code
     * matches one rebuilt from the serial and device challenge. The 23-character form carries an
     * expiry and a cap and may show the trial-ended dialog; the 14-character form has neither.
     */
    public boolean isRegistered(Context context) {
        BeeDBHelperProt db = new BeeDBHelperProt(context);
        // The database is opened here because getXReg is read below; it is closed before
        // returning.
        db.getWritableDatabase();

        boolean retval = false;
        String serialNumber = "";
        serialNumber = BeeConfig.getInstance().getSerial();
        String regCode = "";
        regCode = BeeConfig.getInstance().getRegcode();

        String chal = "";
        // If building the challenge fails, chal stays empty and the rebuilt code is derived from
        // an empty challenge.
        try {
            ChallengeCode challangecode = ChallengeCode.getInstance();
            challangecode.init(context);
            chal = challangecode.getCode();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        String temp = "";
        String RC[];
        DateFormat dateFormat;
        String getTanggal = "";
        try {

            int getMax = 0;

            if (GenerateSN.getInstance().isValidSN("BPM1", serialNumber)) {

                // The 23-character code is split on "-" into groups; fixed character positions
                // inside each group hold the encoded values.
                if (regCode.length() == 23) {
                    RC = regCode.split("-");

                    int pow = 1;
                    // The digit at index 3 of the second group is a power of ten and the digit at
                    // index 1 is a multiplier. Example: '5' and '2' give pow 100 and getMax 500.
                    for (int i = 1; i <= java.lang.Integer.parseInt(RC[1].substring(3, 4)); i++) {
                        pow *= 10;
                    }
                    getMax = (Integer.parseInt(RC[1].substring(1, 2)) * pow);

                    temp = "";
                    // The characters at indices 1, 3 and 5 of the third group are read as one hex
                    // number, or only indices 1 and 3 when index 5 is "O". Example: "C" and "1"
                    // give 0xC1 = 193.
                    if (RC[2].substring(5, 6).equals("O")) {
                        temp += Integer.parseInt(RC[2].substring(1, 2) + RC[2].substring(3, 4), 16);
                    } else {
                        temp += Integer.parseInt(RC[2].substring(1, 2) + RC[2].substring(3, 4) + RC[2].substring(5, 6), 16);
                    }

                    // The hex number from indices 1, 3 and 5 of the first group, in decimal, forms
                    // the front of getTanggal.
                    getTanggal += Integer.parseInt(RC[0].substring(1, 2) + RC[0].substring(3, 4) + RC[0].substring(5, 6), 16);

                    // One zero is prepended, so 193 becomes "0193"; the check runs only once.
                    if (temp.length() < 4) {
                        temp = 0 + temp;
                    }

                    getTanggal += temp;

                    dateFormat = new SimpleDateFormat("yyyyMMdd");

                    // String compareTo against today in yyyyMMdd; a result of 0 or more means
                    // getTanggal sorts on or after today.
                    int currDate = getTanggal.compareTo(dateFormat.format(new Date()));

                    temp = "" + getMax;

                    // The decoded date and cap are passed back into RegCode so the rebuilt code
                    // can be compared with the stored one.
                    RegCode.getInstance().setRegCode(serialNumber, chal, getTanggal, temp);
                    String reg = RegCode.getInstance().getRegCode();

                    // The character at index 13 is left out of the comparison, and case is
                    // ignored. All three conditions must hold: not past the date, getXReg not
                    // above getMax, and the codes matching.
                    if (currDate >= 0 && db.getXReg() <= getMax
                            && (reg.substring(0, 13) + reg.substring(14, 23)).equalsIgnoreCase(regCode.substring(
                                0, 13) + regCode.substring(14, 23))) {
                        retval = true;
                    } else if (currDate < 0 || db.getXReg() > getMax) {
                        DialogsHandler.showErrorDialog("Masa trial telah habis, silahkan " +
                                "melakukan aktivasi !", context);
                    }

                } else if (regCode.length() == 14) {
                    //aktivasi
                    RegCode.getInstance().setRegCode(serialNumber, chal, null, null);
                    String reg = RegCode.getInstance().getRegCode();
                    // The whole 14-character code must match, ignoring case.
                    if (reg.equalsIgnoreCase(regCode)) {
                        retval = true;
                    }
                }
            }
        } catch (UnsupportedEncodingException ex) {
            DialogsHandler.showErrorDialog("Error : " + ex.getMessage(), context);
        } catch (NoSuchAlgorithmException ex) {
            DialogsHandler.showErrorDialog("Error : " + ex.getMessage(), context);
        } catch (Exception ex) {
            DialogsHandler.showErrorDialog("Error : " + ex.getMessage(), context);
        }
        db.close();
        return retval;
    }
}
