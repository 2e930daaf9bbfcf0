/*
 * Drives the standalone app's admin settings screens end to end under Robolectric. Each screen is
 * opened from a row of Main's slide menu and reached through the password gate. Every test starts
 * from TestSupport.reset and a freshly set-up Main held in mainCtl and main. The helpers open,
 * login and openAsAdmin click a row, check the started intent's target class, build that screen
 * from the same intent and then type into the newest dialog. Assertions read back what each screen
 * left behind: scheduled alarms, rows counted through DBGeneralFactory and ItemDAO, preference
 * values, toasts and files.
 */
package com.galdenix.bee.mobilepos;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galdenix.bee.mobilepos.activity.view.BukaTutup;
import com.galdenix.bee.mobilepos.activity.view.ChangePswd;
import com.galdenix.bee.mobilepos.activity.view.ClSaMode;
import com.galdenix.bee.mobilepos.activity.view.Information;
import com.galdenix.bee.mobilepos.activity.view.Main;
import com.galdenix.bee.mobilepos.activity.view.ResetTransaksi;
import com.galdenix.bee.mobilepos.activity.view.SMSSetting;
import com.galdenix.bee.mobilepos.bl.POSSave;
import com.galdenix.bee.mobilepos.bl.POSTransaction;
import com.galdenix.bee.mobilepos.db.DBConstant;
import com.galdenix.bee.mobilepos.db.dao.ItemDAO;
import com.galdenix.bee.mobilepos.db.factory.DBGeneralFactory;
import com.galdenix.bee.mobilepos.db.model.Item;
import com.galdenix.bee.mobilepos.db.model.Posses;
import com.galdenix.bee.mobilepos.db.model.Sale;
import com.galdenix.bee.mobilepos.util.BeePreferenceManager;
import com.galdenix.bee.mobilepos.util.BeeUtilities;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    // rows of the standalone slide menu
    static final int MODE = 0, SMS = 6, RESET = 7, PSWD = 8, INFO = 11;

    /**
     * Kept so a test can pause and resume Main and then check the slide menu again, as
     * modeChangeAsksAgreementAndIsSaved does after switching to client mode.
     */
    ActivityController<Main> mainCtl;
    Main main;

    @Before
    public void setUp() throws Exception {
        // Reset runs before Main is built so Main starts on the reset state. The tests read
        // ItemDAO's first item straight away, so that state holds at least one item.
        TestSupport.reset();
        // setup() takes the activity through create, start and resume, so its views and slide menu
        // exist before the first test step.
        mainCtl = Robolectric.buildActivity(Main.class).setup();
        main = mainCtl.get();
    }

    /** Opens a slide-menu row of Main and starts the screen it fires. */
    <T extends Activity> T open(int row, Class<T> cls) {
        // The row index counts from the top of the menu as Main built it for the current mode. A
        // row that starts some other screen fails at the class comparison before anything is
        // built.
        ListView lv = main.findViewById(R.id.slidemenu_lvMenu);
        lv.performItemClick(null, row, row);
        // getNextStartedActivity removes the intent it returns and gives null if the click started
        // nothing, in which case the next line throws.
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        // The screen is built from the captured intent, so it receives whatever extras Main put on
        // that intent.
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** Types the password into the admin gate and presses OK; true when the gate closed. */
    boolean login(String pswd) {
        // The gate is taken as the newest dialog, so login must run right after the screen that
        // shows it is set up, before any other dialog opens.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.dialog_admin_etPswd)).setText(pswd);
        d.findViewById(R.id.dialog_admin_btnOk).performClick();
        // A wrong password leaves the dialog open and a right one closes it, so isShowing tells
        // the two outcomes apart.
        return !d.isShowing();
    }

    <T extends Activity> T openAsAdmin(int row, Class<T> cls) {
        T a = open(row, cls);
        // R.string.defpass is accepted only until ChangePswd saves another password; after that
        // this assertion fails.
        assertTrue(login(main.getString(R.string.defpass)));
        return a;
    }

    static void idle() {
        // Runs every task queued on the main looper, so work a click posted has finished before
        // the next assertion reads its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void yes() {
        // Presses the positive button of the newest AlertDialog, which is the confirmation raised
        // by a Save or an import, then idles so the confirmed work completes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** A sale of two of one item, saved as Checkout saves it. */
    static Sale sellTwo(Item item) {
        // newTransaction is called on the shared POSTransaction instance before any item is added,
        // so each call builds its sale on a fresh transaction.
        POSTransaction t = POSTransaction.getInstance();
        t.newTransaction();
        // The same item is added twice, giving a quantity of 2 that the report text later expects
        // as ":2".
        t.addItem(item);
        t.addItem(item);
        Sale sale = t.getSale();
        // The sale and its line map are saved through POSSave; the reset test then counts the
        // saved sale under SALE_KEY.
        POSSave.saveTransactionData(sale, t.getSaledMap());
        return sale;
    }

    static String hhmm(long millis) {
        // The expected times and the alarms' trigger times both pass through this formatter, so
        // the comparisons hold whatever pattern it uses and ignore seconds.
        return BeeUtilities.formatTime(millis);
    }

    @Test
    public void reportScheduleArmsAlarmsAndSendsDaySummary() {
        SMSSetting s = openAsAdmin(SMS, SMSSetting.class);
        ((CheckBox) s.findViewById(R.id.smssetting_cbKirimSMS)).setChecked(true);
        ((EditText) s.findViewById(R.id.smssetting_etNoTelepon)).setText("081234567");
        // The two arrays are paired by index: slot k has its checkbox in cbs[k] and its time
        // button in btns[k].
        int[] cbs = {R.id.smssetting_cbSMSPertama, R.id.smssetting_cbSMSKedua, R.id.smssetting_cbSMSKetiga};
        int[] btns = {R.id.smssetting_btnWaktuPertama, R.id.smssetting_btnWaktuKedua, R.id.smssetting_btnWaktuKetiga};
        List<String> times = new ArrayList<>();
        Calendar now = Calendar.getInstance();
        for (int k = 0; k < 3; k++) {
            // later today, so each slot is armed
            Calendar c = (Calendar) now.clone();
            // Slot k is placed k+1 minutes from now, so the times rise with k. For example, at
            // 10:15 the three slots are 10:16, 10:17 and 10:18, the order the sorted alarm list is
            // later compared against.
            c.add(Calendar.MINUTE, k + 1);
            // Adding minutes near midnight can roll into the next day. In that case the slot is
            // pinned to 23:59 of today, so more than one slot may hold that time.
            if (c.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)) {
                c = (Calendar) now.clone();
                c.set(Calendar.HOUR_OF_DAY, 23);
                c.set(Calendar.MINUTE, 59);
            }
            ((CheckBox) s.findViewById(cbs[k])).setChecked(true);
            s.findViewById(btns[k]).performClick();
            TimePickerDialog tp = (TimePickerDialog) ShadowDialog.getLatestDialog();
            // The picker is set before its positive button is pressed, and the chosen time is then
            // read back from the button's label.
            tp.updateTime(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
            tp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            times.add(hhmm(c.getTimeInMillis()));
            assertEquals(times.get(k), ((Button) s.findViewById(btns[k])).getText().toString());
        }
        // Save finishes the screen, and the alarms are read only afterwards.
        s.findViewById(R.id.smssetting_btnSave).performClick();
        assertTrue(s.isFinishing());

        ShadowAlarmManager am = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        List<ShadowAlarmManager.ScheduledAlarm> alarms = am.getScheduledAlarms();
        List<String> armed = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm a : alarms) {
            // Every scheduled alarm must be a wall-clock wake-up that repeats daily; only its
            // trigger time down to the minute is compared.
            assertEquals(AlarmManager.RTC_WAKEUP, a.getType());
            assertEquals(AlarmManager.INTERVAL_DAY, a.getIntervalMs());
            armed.add(hhmm(a.getTriggerAtMs()));
        }
        // The alarms come back in no guaranteed order, so they are sorted before being matched
        // against times, which was filled in slot order.
        Collections.sort(armed);
        assertEquals(times, armed);

        // the screen shows what was saved
        SMSSetting again = openAsAdmin(SMS, SMSSetting.class);
        assertEquals("081234567", ((EditText) again.findViewById(R.id.smssetting_etNoTelepon)).getText().toString());
        for (int k = 0; k < 3; k++) {
            assertEquals(times.get(k), ((Button) again.findViewById(btns[k])).getText().toString());
            assertTrue(((CheckBox) again.findViewById(cbs[k])).isChecked());
        }

        // a shift open since midnight with one sale in it
        Calendar midnight = Calendar.getInstance();
        // Hour and minute are zeroed but seconds and milliseconds are kept, so the shift starts
        // within the first minute of today, and the report is expected to show its range from
        // 00:00.
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        Posses shift = new Posses();
        shift.setShift(1);
        shift.setStarttime(midnight.getTimeInMillis());
        DBGeneralFactory.addData(DBConstant.POSSES_KEY, shift);
        // The first seeded item is sold twice, so it is the only line expected in the top-items
        // part of the message.
        Item item = ItemDAO.getInstance().getAllData().get(0);
        Sale sale = sellTwo(item);
        // The outlet code saved here reappears as "Kode outlet OUT7" at the head of the message.
        BeePreferenceManager.saveToPreferences(main, "PROFILESETTING_KODEUSAHA", "OUT7");

        // WhatsApp not installed: only a notice
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        am.fireAlarm(alarms.get(0));
        idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("WhatsApp belum terinstall", ShadowToast.getTextOfLatestToast());

        // A PackageInfo with that package name makes the shadow package manager report the app as
        // installed, so the next alarm goes on to send.
        PackageInfo wa = new PackageInfo();
        wa.packageName = "com.whatsapp";
        shadowOf(main.getPackageManager()).installPackage(wa);
        // A different slot, the third, is fired here, and it produces the same kind of summary.
        am.fireAlarm(alarms.get(2));
        idle();
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        String url = sent.getDataString();
        // The number typed as 081234567 appears as +6281234567, with its leading 0 replaced by
        // +62.
        String prefix = "https://api.whatsapp.com/send?phone=+6281234567&text=";
        assertTrue(url, url.startsWith(prefix));
        // Only the part after the fixed prefix is URI-decoded, so the newlines in the message can
        // be compared literally.
        String text = Uri.decode(url.substring(prefix.length()));
        // The message is expected to start with the outlet code and today's date followed by a
        // range that begins at 00:00, the time the shift started.
        assertTrue(text, text.startsWith("Kode outlet OUT7\ntgl: " + BeeUtilities.formatDate(Calendar.getInstance())
                + ", 00:00 - "));
        assertTrue(text, text.contains("omzet: " + BeeUtilities.formatCurrency(sale.getTotal()) + "\n"));
        // Confirms the total is above zero, so the omzet line is not matching an empty amount.
        assertTrue(sale.getTotal() > 0);
        assertTrue(text, text.contains("Top 3 item yang terjual:\n" + item.getItemdesc() + ":2"));
        // The text must end with the single item sold and its quantity of 2.
        assertTrue(text, text.endsWith(item.getItemdesc() + ":2"));
    }

    @Test
    public void resetDeletesTransactionsOrAllDataOnlyWithShiftClosed() {
        // One saved sale gives exactly one SALE_KEY row, the count the first reset must bring to
        // zero.
        Item item = ItemDAO.getInstance().getAllData().get(0);
        sellTwo(item);
        assertEquals(1, DBGeneralFactory.getAllData(DBConstant.SALE_KEY).size());

        ResetTransaksi r = openAsAdmin(RESET, ResetTransaksi.class);
        ((RadioButton) r.findViewById(R.id.resettransaksi_rbResetTransaksi)).setChecked(true);
        // After the transaction reset is picked, the all-transactions option must show as checked.
        assertTrue(((RadioButton) r.findViewById(R.id.resettransaksi_rbResetAllTransaction)).isChecked());
        r.findViewById(R.id.resettransaksi_btnSave).performClick();
        // The deletion goes through a confirmation dialog, which yes accepts.
        yes();
        assertTrue(r.isFinishing());
        assertEquals(0, DBGeneralFactory.getAllData(DBConstant.SALE_KEY).size());
        assertEquals(0, DBGeneralFactory.getAllData(DBConstant.SALED_KEY).size());
        // Sales and sale lines are gone but items remain, which sets this option apart from the
        // full reset below.
        assertFalse(ItemDAO.getInstance().getAllData().isEmpty());

        r = openAsAdmin(RESET, ResetTransaksi.class);
        ((RadioButton) r.findViewById(R.id.resettransaksi_rbResetAllData)).setChecked(true);
        r.findViewById(R.id.resettransaksi_btnSave).performClick();
        yes();
        assertEquals("Semua data telah terhapus", ShadowToast.getTextOfLatestToast());
        // The full reset also empties master data, checked here through items and item groups.
        assertTrue(ItemDAO.getInstance().getAllData().isEmpty());
        assertTrue(DBGeneralFactory.getAllData(DBConstant.ITGRP_KEY).isEmpty());

        // open the shift at the Kasir screen
        main.findViewById(R.id.main_btnKasir).performClick();
        // BukaTutup is built from the intent the Kasir button started; saving an opening amount
        // adds one POSSES_KEY row.
        BukaTutup bt = Robolectric.buildActivity(BukaTutup.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) bt.findViewById(R.id.bukatutup_etModal)).setText("100000");
        bt.findViewById(R.id.bukatutup_btnBukaTutup).performClick();
        assertEquals(1, DBGeneralFactory.getAllData(DBConstant.POSSES_KEY).size());

        r = openAsAdmin(RESET, ResetTransaksi.class);
        // With that shift row present, the reset screen opens with Save and all three options
        // disabled.
        assertFalse(r.findViewById(R.id.resettransaksi_btnSave).isEnabled());
        assertFalse(r.findViewById(R.id.resettransaksi_rbResetAllData).isEnabled());
        assertFalse(r.findViewById(R.id.resettransaksi_rbResetTransaksi).isEnabled());
        assertFalse(r.findViewById(R.id.resettransaksi_rbResetAllTransaction).isEnabled());
    }

    @Test
    public void changeAdminPasswordChecksOldOneAndGatesWithNewOne() {
        ChangePswd c = openAsAdmin(PSWD, ChangePswd.class);
        EditText lama = c.findViewById(R.id.changepswd_etPswdLama);
        EditText baru = c.findViewById(R.id.changepswd_etPswdBaru);
        EditText ulang = c.findViewById(R.id.changepswd_etPswdBaruConfirm);
        // A wrong old password is refused even though the new pair matches.
        lama.setText("0000");
        baru.setText("5678");
        ulang.setText("5678");
        c.findViewById(R.id.changepswd_btnSave).performClick();
        assertEquals("Password Lama Salah", ShadowToast.getTextOfLatestToast());
        lama.setText(c.getString(R.string.defpass));
        // The old password is now right but the confirmation differs, so saving is refused and the
        // screen stays open.
        ulang.setText("5679");
        c.findViewById(R.id.changepswd_btnSave).performClick();
        assertEquals("Password Baru Tidak Sesuai", ShadowToast.getTextOfLatestToast());
        assertFalse(c.isFinishing());
        ulang.setText("5678");
        c.findViewById(R.id.changepswd_btnSave).performClick();
        assertEquals("Password Tersimpan", ShadowToast.getTextOfLatestToast());
        // Only when all three fields agree is the password stored and the screen finished.
        assertTrue(c.isFinishing());

        // The screen is opened with open rather than openAsAdmin so the gate can be driven by
        // hand: the old default is now refused and the new password is accepted.
        ResetTransaksi r = open(RESET, ResetTransaksi.class);
        assertFalse(login(c.getString(R.string.defpass)));
        assertEquals("Password Salah", ShadowToast.getTextOfLatestToast());
        assertTrue(login("5678"));
        assertFalse(r.isFinishing());
        // cancelling the gate leaves the screen
        ChangePswd other = open(PSWD, ChangePswd.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_admin_btnCancel).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void modeChangeAsksAgreementAndIsSaved() {
        ClSaMode m = openAsAdmin(MODE, ClSaMode.class);
        // The reset state starts in standalone mode, so pressing OK without a change only raises
        // the same-mode notice.
        assertTrue(((RadioButton) m.findViewById(R.id.clasmode_rbModeStandalone)).isChecked());
        m.findViewById(R.id.clasmode_btnOK).performClick();
        AlertDialog same = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Mode yang dipilih sama seperti sebelumnya", shadowOf(same).getMessage().toString());

        ((RadioButton) m.findViewById(R.id.clasmode_rbModeClient)).setChecked(true);
        m.findViewById(R.id.clasmode_btnOK).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        EditText agree = d.findViewById(R.id.modechange_etAgreement);
        agree.setText("setuju");
        // The lowercase "setuju" is refused, the dialog stays open and the flag is unchanged, so
        // the agreement word must match in its exact case.
        d.findViewById(R.id.modechange_btnOK).performClick();
        assertEquals("Invalid input", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        // P_MODE_ISCLIENT is the flag the mode change writes; the default of false passed to the
        // read means an unset flag counts as standalone.
        assertFalse((Boolean) BeePreferenceManager.getDataFromPreferences(m, "P_MODE_ISCLIENT", false));

        agree.setText("SETUJU");
        d.findViewById(R.id.modechange_btnOK).performClick();
        // Idling lets the accepted change finish before the dialog, toast and flag are checked.
        idle();
        assertFalse(d.isShowing());
        assertEquals("Mode Client", ShadowToast.getTextOfLatestToast());
        assertTrue((Boolean) BeePreferenceManager.getDataFromPreferences(m, "P_MODE_ISCLIENT", false));
        assertTrue(m.isFinishing());
        // a client starts without local data
        assertTrue(ItemDAO.getInstance().getAllData().isEmpty());

        // back on Main the slide menu is the client one
        mainCtl.pause().resume();
        ListView lv = main.findViewById(R.id.slidemenu_lvMenu);
        // The client menu has 14 rows, the twelve standalone rows listed in StartJobsTest plus
        // two.
        assertEquals(14, lv.getAdapter().getCount());
        m = openAsAdmin(MODE, ClSaMode.class);
        assertTrue(((RadioButton) m.findViewById(R.id.clasmode_rbModeClient)).isChecked());
    }

    @Test
    public void informationShowsDeviceAndExportsAndImportsDatabase() throws Exception {
        // The secure ANDROID_ID is set before Information opens, and the screen is expected to
        // show it verbatim in its IMEI field.
        Settings.Secure.putString(main.getContentResolver(), Settings.Secure.ANDROID_ID, "5a6b7c8d9e0f1a2b");
        Information info = open(INFO, Information.class);
        assertEquals(info.getString(R.string.belum_teraktivasi), text(info, R.id.information_tvStatusAktivasi));
        assertEquals("5a6b7c8d9e0f1a2b", text(info, R.id.information_tvImei));
        assertEquals(Build.MODEL, text(info, R.id.information_tvModel));
        // The challenge code must be three groups of five word characters joined by hyphens.
        assertTrue(text(info, R.id.information_tvChalCode).matches("\\w{5}-\\w{5}-\\w{5}"));

        // seven taps on the hidden strip export the database
        int items = ItemDAO.getInstance().getAllData().size();
        assertTrue(items > 0);
        // The hidden strip is tapped seven times, and the backup file and its toast are checked
        // only after the last tap.
        for (int i = 0; i < 7; i++) {
            info.findViewById(R.id.information_vDBExtractor).performClick();
        }
        File backup = new File(Environment.getExternalStorageDirectory(), "Backup DB/bee_mobile_pos.db");
        assertEquals("DB Backup to " + backup.getParent(), ShadowToast.getTextOfLatestToast());
        assertTrue(backup.length() > 0);
        // The backup is copied into the cache directory, so the import later reads a separate
        // file.
        File kept = new File(info.getCacheDir(), "kept.db");
        Files.copy(backup.toPath(), kept.toPath());

        // Every table is wiped, so a successful import shows up as the item count coming back.
        DBGeneralFactory.resetAllTables();
        assertTrue(ItemDAO.getInstance().getAllData().isEmpty());

        info.findViewById(R.id.information_btnImport).performClick();
        Intent chooser = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // receiveResult hands the chooser's result back with the copied file as the picked data,
        // and the import still needs its confirmation accepted.
        shadowOf(info).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(kept)));
        yes();
        assertEquals("DB Success Imported!", ShadowToast.getTextOfLatestToast());
        assertEquals(items, ItemDAO.getInstance().getAllData().size());
    }

    /**
     * Reads a view's text as a String; the cast throws ClassCastException if the id names a view
     * that is not a TextView.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
