/*
 * Drives the BRI export screens and the licence screens end to end under Robolectric: each test
 * builds real activities, clicks their views and checks toasts, dialogs, saved preferences,
 * scheduled alarms and database rows. Upload tests start a local explicit-TLS FTP server and
 * unpack the encrypted zips it receives. AsyncTask work is held on a paused executor, so any test
 * that triggers it must call runTasks before asserting; runTasks alternates that executor with the
 * main looper until both are drained. setUp calls TestSupport.reset and builds Main before each
 * test, which fromSlideMenu needs.
 */
package com.galdenix.bee.mobilepos;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galdenix.bee.mobilepos.activity.view.Aktivasi;
import com.galdenix.bee.mobilepos.activity.view.BRISyncMenu;
import com.galdenix.bee.mobilepos.activity.view.BRISyncSetting;
import com.galdenix.bee.mobilepos.activity.view.BRISyncUpload;
import com.galdenix.bee.mobilepos.activity.view.Information;
import com.galdenix.bee.mobilepos.activity.view.KirimAktivasi;
import com.galdenix.bee.mobilepos.activity.view.Main;
import com.galdenix.bee.mobilepos.bl.POSSave;
import com.galdenix.bee.mobilepos.bl.POSTransaction;
import com.galdenix.bee.mobilepos.brcrcv.BRIUploaderReceiver;
import com.galdenix.bee.mobilepos.constant.BeeConstant;
import com.galdenix.bee.mobilepos.db.DBConstant;
import com.galdenix.bee.mobilepos.db.dao.ItemDAO;
import com.galdenix.bee.mobilepos.db.dao.SaleDAO;
import com.galdenix.bee.mobilepos.db.factory.BRILogFactory;
import com.galdenix.bee.mobilepos.db.factory.DBGeneralFactory;
import com.galdenix.bee.mobilepos.db.model.BRILog;
import com.galdenix.bee.mobilepos.db.model.Item;
import com.galdenix.bee.mobilepos.db.model.Sale;
import com.galdenix.bee.mobilepos.scheduler.BBRIUploadStarter;
import com.galdenix.bee.mobilepos.security.AktivasiConfig;
import com.galdenix.bee.mobilepos.security.ChallengeCode;
import com.galdenix.bee.mobilepos.util.BCalendarUtils;
import com.galdenix.bee.mobilepos.util.BeePreferenceManager;

import net.lingala.zip4j.core.ZipFile;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.ssl.SslConfiguration;
import org.apache.ftpserver.ssl.SslConfigurationFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Collections;

/** BRI export (settings, upload by hand, daily upload) and the licence screens. */
@RunWith(RobolectricTestRunner.class)
public class BriAndLicenceJobsTest {

    /**
     * The only login the server accepts; saveSetting with any other password makes the login fail.
     */
    private static final String FTP_USER = "bri";
    private static final String FTP_PASS = "s3cret";

    /**
     * Gives each test its own keystore, FTP home and unzip folders, removed after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Tasks submitted here wait until runTasks calls runAll, so a test can check the state before
     * and after the background work in a fixed order.
     */
    private final PausedExecutorService background = new PausedExecutorService();
    /**
     * Set by startServer; stays null in tests that start none, which tearDown checks.
     */
    private FtpServer server;
    /**
     * The FTP work dir "upload" inside the user's home; uploaded zips land here.
     */
    private File upload;
    /**
     * Picked by the server because the listener asks for port 0, then stored by saveSetting, so
     * startServer must run before saveSetting.
     */
    private int port;
    private Context context;
    private Main main;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // Set before any screen is built, so every AsyncTask the screens start goes to the paused
        // executor and waits for runTasks.
        ShadowPausedAsyncTask.overrideExecutor(background);
        context = RuntimeEnvironment.getApplication();
        // Granted up front so screens that check these runtime permissions go ahead without
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Built once per test; fromSlideMenu clicks its menu to open other screens.
        main = Robolectric.buildActivity(Main.class).setup().get();
        // The data folder may not exist on the test file system, so it is created for screens that
        // write there.
        new File(BeeConstant.BPM_DATA_PATH).mkdirs();
    }

    @After
    public void tearDown() {
        // Only upload tests start a server; stopping it frees its ports before the next test.
        if (server != null) {
            server.stop();
        }
    }

    /**
     * A wrong admin password is refused with a toast and no new screen; the right one opens
     * BRISyncSetting, whose OK stores each field under a BRISYNCSETTING_ key and arms a repeating
     * alarm at the picked time.
     */
    @Test
    public void settingsAreSavedBehindBriPasswordAndArmTheDailyAlarm() {
        BRISyncMenu menu = Robolectric.buildActivity(BRISyncMenu.class).setup().get();
        menu.findViewById(R.id.brisyncmenu_btnSetting).performClick();
        Dialog admin = ShadowDialog.getLatestDialog();
        ((EditText) admin.findViewById(R.id.dialog_adminbri_etPswd)).setText("admin");
        admin.findViewById(R.id.dialog_adminbri_btnOk).performClick();
        // A refused password keeps the same dialog open, so the second attempt types into it
        // again.
        assertEquals("Password tidak valid", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertTrue(admin.isShowing());

        ((EditText) admin.findViewById(R.id.dialog_adminbri_etPswd)).setText("adminbri13579");
        admin.findViewById(R.id.dialog_adminbri_btnOk).performClick();
        // Each call takes the next started intent off the queue; the earlier call found none, so
        // this is the activity the second click launched.
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(BRISyncSetting.class.getName(), next.getComponent().getClassName());
        assertFalse(admin.isShowing());

        // Built from the captured intent so the screen gets the extras the menu passed.
        BRISyncSetting setting = Robolectric.buildActivity(BRISyncSetting.class, next).setup().get();
        type(setting, R.id.brisyncsetting_etHost, "127.0.0.1");
        type(setting, R.id.brisyncsetting_etLogin, FTP_USER);
        type(setting, R.id.brisyncsetting_etPassword, FTP_PASS);
        type(setting, R.id.brisyncsetting_etNOPD, "123");
        type(setting, R.id.brisyncsetting_etPort, "2121");
        type(setting, R.id.brisyncsetting_etWorkDir, "/upload");
        setting.findViewById(R.id.brisyncsetting_btnSchedule).performClick();
        // The schedule button opens a TimePickerDialog; updateTime sets 21:45 as if picked and the
        // positive button applies it.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(21, 45);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // OK saves and schedules; the toast and isFinishing below show the screen closes itself.
        setting.findViewById(R.id.brisyncsetting_btnOk).performClick();

        assertEquals("Setting tersimpan", ShadowToast.getTextOfLatestToast());
        assertTrue(setting.isFinishing());
        assertEquals("127.0.0.1", pref("BRISYNCSETTING_HOSTURL", ""));
        assertEquals(FTP_USER, pref("BRISYNCSETTING_LOGIN", ""));
        assertEquals(FTP_PASS, pref("BRISYNCSETTING_PASSWORD", ""));
        assertEquals("123", pref("BRISYNCSETTING_NOPD", ""));
        // Read with an Integer default, so the port must have been saved as an int; a String under
        // this key would make getInt throw ClassCastException.
        assertEquals(2121, pref("BRISYNCSETTING_PORT", -1));
        assertEquals("/upload", pref("BRISYNCSETTING_WORKDIR", ""));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // The daily alarm, the only one expected at this point.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // Exactly one day: 24 * 3600 * 1000 = 86,400,000 ms.
        assertEquals(24 * 3600 * 1000L, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // Only hour and minute are checked, since the trigger may fall today or tomorrow depending
        // on when the test runs.
        assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(45, at.get(Calendar.MINUTE));
        // The alarm's PendingIntent must target BRIUploaderReceiver, the receiver the daily-alarm
        // test fires.
        assertEquals(BRIUploaderReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    /**
     * Three attempts on the same day: wrong password, then a work dir the server lacks, then
     * correct settings; only the last may send a file or mark sales synced.
     */
    @Test
    public void uploadByHandSendsTheDaysSalesAndARefusedLoginMarksNothing() throws Exception {
        startServer();
        saveSetting("wrong");
        // Items 1 and 2 come from the seeded item table; their prices appear in the expected lines
        // as 10000 and 2000.
        Sale burger = sell(1);
        Sale mie = sell(2);
        Calendar today = Calendar.getInstance();
        BCalendarUtils.setToStartOfDay(today);
        // Today's log row with count 0, the row the upload is expected to update.
        newLog(today, 0);

        BRISyncUpload screen = uploadScreen();
        screen.findViewById(R.id.brisyncupload_btnUpload).performClick();
        // The upload was only queued by the click; it runs here.
        runTasks();
        String status = ((EditText) screen.findViewById(R.id.brisyncupload_etStatus)).getText().toString();
        assertTrue(status, status.contains("Failed, please try again."));
        assertFalse(reload(burger).isBRISynced());
        assertEquals("NOT YET UPLOADED", BRILogFactory.getPrimeData(today).getUploadStatus());
        // The refused login leaves the work dir empty.
        assertEquals(0, upload.list().length);

        // right login, but a work directory the server lacks
        saveSetting(FTP_PASS);
        // Saved after saveSetting so only the work dir differs from the good settings.
        BeePreferenceManager.saveToPreferences(context, "BRISYNCSETTING_WORKDIR", "/nosuch");
        screen = uploadScreen();
        screen.findViewById(R.id.brisyncupload_btnUpload).performClick();
        runTasks();
        status = ((EditText) screen.findViewById(R.id.brisyncupload_etStatus)).getText().toString();
        assertTrue(status, status.contains("Failed, please try again."));
        assertFalse(reload(burger).isBRISynced());

        saveSetting(FTP_PASS);
        screen = uploadScreen();
        screen.findViewById(R.id.brisyncupload_btnUpload).performClick();
        runTasks();
        status = ((EditText) screen.findViewById(R.id.brisyncupload_etStatus)).getText().toString();
        assertFalse(status, status.contains("Failed"));
        // After a finished upload the button is enabled again.
        assertTrue(screen.findViewById(R.id.brisyncupload_btnUpload).isEnabled());

        // The name is "R", the NOPD "123", "_", the day as yyyyMMdd and "000000", then ".zip".
        String text = unzip("R123_" + title(today) + ".zip");
        // Both sales in the order sold, one CRLF-ended line each.
        assertEquals(line(burger, "10000") + line(mie, "2000"), text);
        assertTrue(reload(burger).isBRISynced());
        assertTrue(reload(mie).isBRISynced());
        BRILog log = BRILogFactory.getPrimeData(today);
        assertEquals("OK", log.getUploadStatus());
        // The count now holds the 2 sales sent, replacing the 0 from newLog.
        assertEquals(2, log.getTotalTrans());
    }

    /**
     * Three days with one sale each: today is sent; three days back its log still says 0, so it is
     * resent; two days back its log already says 1, so it is skipped.
     */
    @Test
    public void dailyAlarmSendsTodayAndResendsAPastDayWhoseCountDiffers() throws Exception {
        startServer();
        saveSetting(FTP_PASS);
        // The schedule saved as the settings screen would, which the starter arms the alarm from.
        BeePreferenceManager.saveToPreferences(context, "BRIUPLOAD_SCHEDULED_HOUR", 23);
        BeePreferenceManager.saveToPreferences(context, "BRIUPLOAD_SCHEDULED_MIN", 0);
        Calendar today = Calendar.getInstance();
        BCalendarUtils.setToStartOfDay(today);
        Calendar changed = daysAgo(3);
        Calendar same = daysAgo(2);
        Sale now = sell(1);
        // moveTo puts a fresh sale at 10:00 on that day, so it belongs to that day and not today.
        Sale late = moveTo(sell(2), changed);
        Sale done = moveTo(sell(1), same);
        newLog(today, 0);
        newLog(changed, 0);
        // A count of 1 equals that day's one sale, which is why that day is expected not to be
        // resent.
        newLog(same, 1);

        // Arms the alarm as the app does; the test then fires it at once instead of waiting for
        // 23:00.
        BBRIUploadStarter.getInstance().initializeAlarmComponents(context);
        BBRIUploadStarter.getInstance().startSMSReceiver(context);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // Sending the PendingIntent delivers the broadcast; idling the main looper runs the
        // receiver, and runTasks runs the work it queues.
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        runTasks();

        assertEquals(line(now, "10000"), unzip("R123_" + title(today) + ".zip"));
        assertEquals(line(late, "2000"), unzip("R123_" + title(changed) + ".zip"));
        // No zip for the day whose count already matched.
        assertFalse(new File(upload, "R123_" + title(same) + ".zip").exists());
        assertTrue(reload(now).isBRISynced());
        assertTrue(reload(late).isBRISynced());
        // done stays unsynced because its day was not sent.
        assertFalse(reload(done).isBRISynced());
        // The count for that day is corrected from 0 to the 1 sale sent.
        assertEquals(1, BRILogFactory.getPrimeData(changed).getTotalTrans());
        assertEquals("OK", BRILogFactory.getPrimeData(changed).getUploadStatus());
        assertEquals("OK", BRILogFactory.getPrimeData(today).getUploadStatus());
        assertEquals("NOT YET UPLOADED", BRILogFactory.getPrimeData(same).getUploadStatus());
    }

    /**
     * Slide-menu entry 9 opens Aktivasi, which shows the admin dialog that must be passed first.
     */
    @Test
    public void activationScreenShowsChallengeCodeAndRefusesUnknownSerial() throws Exception {
        Aktivasi screen = Robolectric.buildActivity(Aktivasi.class, fromSlideMenu(main, 9, Aktivasi.class))
                .setup().get();
        adminLogin();
        // Three groups of five hex digits joined by dashes, e.g. "0a1b2-c3d4e-f5a6b".
        String code = ChallengeCode.getInstance().getCode();
        assertTrue(code, code.matches("[0-9a-fA-F]{5}-[0-9a-fA-F]{5}-[0-9a-fA-F]{5}"));
        assertEquals(code, text(screen, R.id.challangecode));

        screen.findViewById(R.id.aktivasi).performClick();
        // Activating with both fields empty only asks for the serial number.
        assertEquals("Masukkan Serial Number", message());

        type(screen, R.id.serialnumber, "BPM1-1234-5678");
        type(screen, R.id.activationcode, "ABCDE12345FGHI");
        screen.findViewById(R.id.aktivasi).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The check runs as a background task and reports in an alert dialog once the looper and
        // executor are drained.
        runTasks();
        assertEquals("Error : Serial Number Not Valid..!!", message());
        assertFalse(screen.isFinishing());
        // A refused serial stores nothing, so the preference still reads its default.
        assertEquals("", pref("serial", ""));
        assertFalse(AktivasiConfig.getInstance(screen).isRegistered());

        // Entry 11 opens Information, which must show the not-activated status and the same
        // challenge code.
        Information info = Robolectric.buildActivity(Information.class,
                fromSlideMenu(main, 11, Information.class)).setup().get();
        assertEquals(info.getString(R.string.belum_teraktivasi), text(info, R.id.information_tvStatusAktivasi));
        assertEquals(code, text(info, R.id.information_tvChalCode));
    }

    /**
     * Sending a request goes through KirimAktivasi, which opens a mail chooser carrying the code
     * and the typed details.
     */
    @Test
    public void activationRequestOpensAnEmailWithChallengeCodeAndDetails() throws Exception {
        Aktivasi aktivasi = Robolectric.buildActivity(Aktivasi.class).setup().get();
        adminLogin();
        aktivasi.findViewById(R.id.aktivasi_btnSendActivation).performClick();
        Intent next = shadowOf(aktivasi).getNextStartedActivity();
        assertEquals(KirimAktivasi.class.getName(), next.getComponent().getClassName());

        KirimAktivasi screen = Robolectric.buildActivity(KirimAktivasi.class, next).setup().get();
        String code = ChallengeCode.getInstance().getCode();
        // The challenge code is filled in already.
        assertEquals(code, text(screen, R.id.kirimaktivasi_etCc));
        type(screen, R.id.kirimaktivasi_etNama, "Budi");
        type(screen, R.id.kirimaktivasi_etAlamat, "Jl. Merdeka 1");
        type(screen, R.id.kirimaktivasi_etNamaPerusahaan, "Toko A");
        type(screen, R.id.kirimaktivasi_etNoHp, "0812345678");
        type(screen, R.id.kirimaktivasi_etEmail, "budi@example.com");
        type(screen, R.id.kirimaktivasi_etKota, "Bandung");
        screen.findViewById(R.id.kirimaktivasi_btnSend).performClick();

        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual ACTION_SEND intent in EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // Subject is "[AKTIVASI BPM] " plus company name, " - " and city.
        assertEquals("[AKTIVASI BPM] Toko A - Bandung", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The body opens with the challenge code line; each detail must follow as its own
        // newline-ended line.
        assertTrue(body, body.startsWith("Challenge Code : " + code + "\n"));
        for (String s : new String[]{"Nama : Budi", "Alamat : Jl. Merdeka 1", "Nama Perusahaan : Toko A",
                "No Hp : 0812345678", "E-mail : budi@example.com"}) {
            assertTrue(s, body.contains(s + "\n"));
        }
    }

    // --- helpers ---

    private void runTasks() {
        // A task's result posted to the main thread may start another task, so the loop repeats
        // until the executor has nothing left.
        do {
            background.runAll();
            shadowOf(Looper.getMainLooper()).idle();
        } while (background.hasQueuedTasks());
    }

    /**
     * The default's type picks the getter, so text keys need a String default and int keys an
     * Integer.
     */
    private Object pref(String key, Object def) {
        return BeePreferenceManager.getDataFromPreferences(context, key, def);
    }

    private static void type(android.app.Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Message of the newest AlertDialog shown by any screen.
     */
    private static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Passes the admin dialog the screen just showed; call it right after building the screen,
     * while that dialog is still the latest.
     */
    private static void adminLogin() {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.dialog_admin_etPswd)).setText("1234");
        d.findViewById(R.id.dialog_admin_btnOk).performClick();
        assertFalse(d.isShowing());
    }

    /**
     * position is the row index in the slide menu and is passed as the item id too.
     */
    private static Intent fromSlideMenu(Main main, int position, Class<?> expected) {
        ListView menu = (ListView) main.findViewById(R.id.slidemenu_lvMenu);
        menu.performItemClick(null, position, position);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private BRISyncUpload uploadScreen() {
        BRISyncMenu menu = Robolectric.buildActivity(BRISyncMenu.class).setup().get();
        menu.findViewById(R.id.brisyncmenu_btnUpload).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(BRISyncUpload.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(BRISyncUpload.class, next).setup().get();
    }

    /**
     * port comes from startServer, so that must run first; the password is a parameter so a test
     * can force a refused login.
     */
    private void saveSetting(String password) {
        BeePreferenceManager.saveToPreferences(context, "BRISYNCSETTING_HOSTURL", "127.0.0.1");
        BeePreferenceManager.saveToPreferences(context, "BRISYNCSETTING_LOGIN", FTP_USER);
        BeePreferenceManager.saveToPreferences(context, "BRISYNCSETTING_PASSWORD", password);
        BeePreferenceManager.saveToPreferences(context, "BRISYNCSETTING_NOPD", "123");
        BeePreferenceManager.saveToPreferences(context, "BRISYNCSETTING_PORT", port);
        BeePreferenceManager.saveToPreferences(context, "BRISYNCSETTING_WORKDIR", "/upload");
    }

    /** One item sold and paid, saved as Checkout saves it. */
    private static Sale sell(int itemId) {
        // A new transaction each time, so each Sale holds only this one item.
        POSTransaction.getInstance().newTransaction();
        POSTransaction.getInstance().addItem((Item) ItemDAO.getInstance().getDataById(itemId));
        Sale sale = POSTransaction.getInstance().getSale();
        POSSave.saveTransactionData(sale, POSTransaction.getInstance().getSaledMap());
        return sale;
    }

    private static Sale moveTo(Sale sale, Calendar day) {
        // 10 hours after the start of the day: 00:00 plus 36,000,000 ms is 10:00, well inside that
        // day.
        sale.setSaledate(day.getTimeInMillis() + 10 * 3600 * 1000L);
        DBGeneralFactory.updateData(DBConstant.SALE_KEY, sale);
        return sale;
    }

    /** The day's log row as Checkout's genBRILog writes it, with the given count. */
    private static void newLog(Calendar day, int total) {
        BRILog log = new BRILog();
        // tgl is the start of the day, since callers pass days set by setToStartOfDay.
        log.setTgl(day.getTimeInMillis());
        log.setUploadStatus("NOT YET UPLOADED");
        log.setTotalTrans(total);
        DBGeneralFactory.addData(DBConstant.BRILOG_KEY, log);
    }

    private static Calendar daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        // add with a negative count moves back across month and year ends as well.
        c.add(Calendar.DAY_OF_YEAR, -days);
        BCalendarUtils.setToStartOfDay(c);
        return c;
    }

    private static Sale reload(Sale sale) {
        // Read from the database so the synced flag reflects what the upload stored, not the
        // in-memory Sale.
        return (Sale) SaleDAO.getInstance().getDataById(sale.getSaleid());
    }

    private static String title(Calendar day) {
        // Day as yyyyMMdd followed by a fixed "000000", as in the zip names the upload uses.
        return new java.text.SimpleDateFormat("yyyyMMdd").format(day.getTime()) + "000000";
    }

    private static String line(Sale sale, String price) {
        String time = new java.text.SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(sale.getSaledate());
        // One upload line: time|sale no|price|0.0|sale no, ended by CRLF.
        return time + "|" + sale.getSaleno() + "|" + price + "|0.0|" + sale.getSaleno() + "\r\n";
    }

    private String unzip(String name) throws Exception {
        File zip = new File(upload, name);
        assertTrue(name, zip.exists());
        ZipFile zipFile = new ZipFile(zip);
        // The zip must be password-protected; the password set below must match the one the export
        // uses.
        assertTrue(zipFile.isEncrypted());
        zipFile.setPassword("<ZIP_PASSWORD>");
        File out = tmp.newFolder();
        zipFile.extractAll(out.getPath());
        File[] files = out.listFiles();
        // Exactly one entry, named like the zip but ending in .txt.
        assertEquals(1, files.length);
        assertEquals(name.replace(".zip", ".txt"), files[0].getName());
        return new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
    }

    /** Explicit-TLS FTP server on 127.0.0.1 with one user whose home holds the work dir "upload". */
    private void startServer() throws Exception {
        File dir = tmp.newFolder();
        File keystore = new File(dir, "ftp.jks");
        // Creates a short-lived self-signed RSA key with the JDK's keytool, since the server needs
        // a keystore for TLS.
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "ftp", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=localhost",
                "-validity", "2", "-storetype", "JKS", "-keystore", keystore.getPath(),
                "-storepass", "changeit", "-keypass", "changeit").redirectErrorStream(true).start();
        // Output is read to the end before waitFor so keytool cannot block on a full pipe.
        keytool.getInputStream().readAllBytes();
        assertEquals(0, keytool.waitFor());

        SslConfigurationFactory sslFactory = new SslConfigurationFactory();
        sslFactory.setKeystoreFile(keystore);
        sslFactory.setKeystorePassword("changeit");
        SslConfiguration ssl = sslFactory.createSslConfiguration();
        DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
        data.setPassiveAddress("127.0.0.1");
        data.setPassiveExternalAddress("127.0.0.1");
        // "0" lets the system pick the passive data port.
        data.setPassivePorts("0");
        data.setSslConfiguration(ssl);
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        // Port 0 picks a free control port, read back after start.
        listener.setPort(0);
        listener.setSslConfiguration(ssl);
        // Explicit TLS: clients connect in plain text and upgrade with AUTH TLS.
        listener.setImplicitSsl(false);
        listener.setDataConnectionConfiguration(data.createDataConnectionConfiguration());

        File home = new File(dir, "home");
        upload = new File(home, "upload");
        assertTrue(upload.mkdirs());
        BaseUser user = new BaseUser();
        user.setName(FTP_USER);
        user.setPassword(FTP_PASS);
        user.setHomeDirectory(home.getPath());
        // WritePermission lets the user store the uploaded zips.
        user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
        FtpServerFactory factory = new FtpServerFactory();
        factory.addListener("default", listener.createListener());
        factory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
        factory.getUserManager().save(user);
        server = factory.createServer();
        server.start();
        // The real control port is known only after start; saveSetting stores it.
        port = ((DefaultFtpServer) server).getListener("default").getPort();
    }
}
