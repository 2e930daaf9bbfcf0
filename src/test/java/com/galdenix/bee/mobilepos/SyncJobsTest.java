/*
 * Drives the POS app in client mode through Robolectric against a local sync server that starts on
 * a free port before each test and stops after it. Tests open screens by clicking Main's slide
 * menu, follow each started Intent with startNext, type into fields, click buttons, and poll with
 * waitFor until background work against the server reaches the main looper. Most tests log in
 * first so the saved user and address point at the current server port, and login also sets
 * SYNC_ISREADY. Results are checked in the local database through DAOs, in toasts and dialogs, in
 * preferences, in scheduled alarms and in the sales the server received.
 */
package com.galdenix.bee.mobilepos;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.galdenix.bee.mobilepos.activity.view.Main;
import com.galdenix.bee.mobilepos.activity.view.SyncLogin;
import com.galdenix.bee.mobilepos.activity.view.SyncStart;
import com.galdenix.bee.mobilepos.bl.POSSave;
import com.galdenix.bee.mobilepos.brcrcv.AsyncULReceiver;
import com.galdenix.bee.mobilepos.bl.POSTransaction;
import com.galdenix.bee.mobilepos.constant.BeeConstant;
import com.galdenix.bee.mobilepos.db.DBConstant;
import com.galdenix.bee.mobilepos.db.dao.ItemDAO;
import com.galdenix.bee.mobilepos.db.dao.ItgrpDAO;
import com.galdenix.bee.mobilepos.db.dao.SaleDAO;
import com.galdenix.bee.mobilepos.db.factory.DBGeneralFactory;
import com.galdenix.bee.mobilepos.db.model.Item;
import com.galdenix.bee.mobilepos.db.model.Itgrp;
import com.galdenix.bee.mobilepos.db.model.Prc;
import com.galdenix.bee.mobilepos.db.model.Sale;
import com.galdenix.bee.mobilepos.internet.Downloader;
import com.galdenix.bee.mobilepos.util.BeePreferenceManager;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import syncserver.SyncServerStub;

/** Client mode against the sync server stand-in (log in, import, upload by hand and by alarm). */
@RunWith(RobolectricTestRunner.class)
public class SyncJobsTest {
    /**
     * Positions of the login and sync entries in the slide menu list; openFromMenu uses each value
     * as both the adapter position and the item id.
     */
    private static final int MENU_LOGIN = 9, MENU_SYNC = 10;

    private SyncServerStub server;
    private String address;
    private Context app;
    private Main main;

    @Before
    public void setUp() throws Exception {
        // Singletons are cleared first so that Main, built below, gets this test's Application and
        // database.
        TestSupport.reset();
        server = new SyncServerStub();
        // Port 0 lets the server pick a free port, and the returned port goes into address, which
        // is later typed into the login screen's IP field.
        address = "127.0.0.1:" + server.start(0);
        app = RuntimeEnvironment.getApplication();
        // Both flags are stored before Main is built, so it starts in client mode with the admin
        // logged in.
        BeePreferenceManager.saveToPreferences(app, "P_MODE_ISCLIENT", true);
        BeePreferenceManager.saveToPreferences(app, "ADMINSETTING_ISLOGGEDIN", true);
        main = Robolectric.buildActivity(Main.class).setup().get();
        // Runs the work that setup posted to the main looper before any test step begins.
        idle();
    }

    @After
    public void tearDown() {
        // Stops whichever server the field holds at the end, including one a test started as a
        // replacement.
        server.stop();
    }

    @Test
    public void loginToServer() {
        // the sync menu is refused before a login
        assertTrue(openFromMenu(MENU_SYNC).isFinishing());
        // The refusal shows its message in an alert dialog over Main.
        assertEquals("Silahkan login terlebih dahulu",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        Activity login = openFromMenu(MENU_LOGIN);
        fillLogin(login, "kasir1", "rahasia1");
        // Login talks to the server in the background, and the screen finishes on success.
        waitFor(login::isFinishing);
        assertEquals("Login sukses!", ShadowToast.getTextOfLatestToast());
        // pref returns the stored value, and the default false applies only when the key is
        // absent.
        assertTrue((Boolean) pref("SYNC_ISREADY", false));

        // remembered: the next visit shows the saved user and address
        login = openFromMenu(MENU_LOGIN);
        // The reopened screen is prefilled from the values saved by the first login.
        assertEquals("kasir1", text(login, R.id.synclogin_etUsername));
        assertEquals(address, text(login, R.id.synclogin_etIp));
        assertEquals("http://" + address + "/item/list?usr=kasir1&pass=rahasia1", pref("SYNC_SAVED_ITEM_URL", ""));

        // wrong password: the server's message, not ready, screen stays
        final int t1 = ShadowToast.shownToastCount();
        type(login, R.id.synclogin_etPassword, "salah");
        click(login, R.id.synclogin_btnOk);
        // t1 was taken before the click, so a higher toast count detects the new toast even if its
        // text matched an earlier one.
        waitFor(() -> ShadowToast.shownToastCount() > t1);
        assertEquals("Login atau password salah", ShadowToast.getTextOfLatestToast());
        // The default true makes this check fail if the key were missing rather than cleared.
        assertFalse((Boolean) pref("SYNC_ISREADY", true));
        assertFalse(login.isFinishing());
        // the sync entry leads back to the login, not to the menu that closes when not ready
        assertEquals(SyncLogin.class.getName(), shadowOf(Robolectric.buildActivity(SyncStart.class).setup().get())
                .getNextStartedActivity().getComponent().getClassName());

        // server down
        server.stop();
        // A stopped server makes the connection itself fail, which is a different path from a
        // rejected password, and the toast carries more text after its prefix.
        final int t2 = ShadowToast.shownToastCount();
        type(login, R.id.synclogin_etPassword, "rahasia1");
        click(login, R.id.synclogin_btnOk);
        waitFor(() -> ShadowToast.shownToastCount() > t2);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Login gagal"));
        assertFalse((Boolean) pref("SYNC_ISREADY", true));
    }

    @Test
    public void importReplacesItemsAndFetchesPictures() {
        login();
        // The demo data holds more than three items beforehand, so the exact three-item list
        // checked later shows that the import replaced the items rather than merging them.
        assertTrue(ItemDAO.getInstance().getAllData().size() > 3);
        Activity menu = openFromMenu(MENU_SYNC);
        click(menu, R.id.syncmenu_btnSyncItem);
        Activity imp = startNext(menu);
        ((CheckBox) imp.findViewById(R.id.syncimport_cbImage)).setChecked(true);
        click(imp, R.id.syncimport_btnStartImport);
        // The image download ends the import, so its toast marks the whole job as done.
        waitFor(() -> "Download image completed".equals(ShadowToast.getTextOfLatestToast()));

        // A TreeSet sorts the strings, so the comparison does not depend on the order the DAO
        // returns them in.
        TreeSet<String> groups = new TreeSet<>();
        for (Itgrp g : ItgrpDAO.getInstance().getAllData()) {
            groups.add(g.getItgrpid() + " " + g.getItgrpname());
        }
        assertEquals("[1 Makanan, 2 Minuman]", groups.toString());
        TreeSet<String> items = new TreeSet<>();
        for (Item i : ItemDAO.getInstance().getAllData()) {
            // Prices are stored in a separate table keyed by the item id.
            Prc prc = (Prc) DBGeneralFactory.getDataById(DBConstant.PRC_KEY, i.getItemid());
            items.add(i.getItemid() + " " + i.getItemdesc() + " " + i.getItgrp().getItgrpid() + " "
                    + prc.getPrice1() + " " + prc.getDiscexp());
        }
        // An empty discount expression leaves a trailing space, so item 101 renders as "101 Nasi
        // Goreng 1 25000.0 " and item 102 as "102 Es Teh Manis 2 5000.0 10%".
        assertEquals("[101 Nasi Goreng 1 25000.0 , 102 Es Teh Manis 2 5000.0 10%, 103 Kopi Hitam 2 8000.0 ]",
                items.toString());
        // There is one price row per imported item.
        assertEquals(3, DBGeneralFactory.getAllData(DBConstant.PRC_KEY).size());
        // each item's own photo from the server (an empty picture would decode plain black)
        TreeSet<Integer> centres = new TreeSet<>();
        for (int id = 101; id <= 103; id++) {
            // Pictures are stored under BPM_DATA_PATH and named by item id, so item 101 becomes
            // BPM_DATA_PATH + "101.jpg".
            String pict = BeeConstant.BPM_DATA_PATH + id + ".jpg";
            assertEquals(pict, ((Item) ItemDAO.getInstance().getDataById(id)).getPictpath());
            Bitmap bm = BitmapFactory.decodeFile(pict);
            // The centre pixel of each bitmap acts as a fingerprint of that picture.
            centres.add(bm.getPixel(bm.getWidth() / 2, bm.getHeight() / 2));
        }
        // With black removed, three distinct colours are expected, so the check fails if any
        // picture decoded black or if two pictures were the same.
        centres.remove(Color.BLACK);
        assertEquals(3, centres.size());
    }

    @Test
    public void importReportsAPictureTheServerLacks() throws Exception {
        // Builds a server data folder holding data.json but only two of the pictures, so fetching
        // the third one fails.
        File dir = Files.createTempDirectory("sync").toFile();
        new File(dir, "images").mkdir();
        for (String f : new String[]{"data.json", "images/1.jpg", "images/2.jpg"}) {
            // The source files are read from stubs/syncserver relative to the working directory.
            Files.copy(new File("stubs/syncserver", f).toPath(), new File(dir, f).toPath());
        }
        // The setUp server is replaced by one serving this folder on a new port, before login
        // saves the address.
        server.stop();
        server = new SyncServerStub(dir);
        address = "127.0.0.1:" + server.start(0);
        login();
        Activity menu = openFromMenu(MENU_SYNC);
        click(menu, R.id.syncmenu_btnSyncItem);
        Activity imp = startNext(menu);
        ((CheckBox) imp.findViewById(R.id.syncimport_cbImage)).setChecked(true);
        click(imp, R.id.syncimport_btnStartImport);
        // The missing picture ends the import with a toast that begins with the connection error
        // text.
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Tidak bisa koneksi"));
    }

    @Test
    public void downloadWithoutContentLengthKeepsTheBytes() throws Exception {
        HttpServer chunked = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        chunked.createContext("/", ex -> {
            // A length of 0 makes the JDK server send a chunked body, so the response has no
            // Content-Length header.
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write(new byte[3000]);
            ex.close();
        });
        chunked.start();
        try {
            File f = new File(app.getCacheDir(), "p.jpg");
            Downloader d = new Downloader();
            d.setForSingleDownload("http://127.0.0.1:" + chunked.getAddress().getPort() + "/p.jpg", f.getPath(), null);
            d.downloadFile();
            // All 3000 bytes must reach the file even though the size was not announced in
            // advance.
            assertEquals(3000, f.length());
        } finally {
            // stop(0) in finally frees the port without waiting, even when the assertion fails.
            chunked.stop(0);
        }
    }

    @Test
    public void uploadChosenDayByHand() {
        login();
        // The sale of items 1 and 2 is moved to yesterday, while the sale of item 3 stays on
        // today.
        Sale old = saveSale(1, 2);
        Sale today = saveSale(3);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // The sale is backdated in memory and then stored through updateData.
        old.setSaledate(yesterday.getTimeInMillis());
        SaleDAO.getInstance().updateData(old);

        Activity upload = openManualUpload();
        ListView lv = upload.findViewById(R.id.uploadmanual_lvSale);
        // The list opens on today's date, so only today's sale is shown.
        assertEquals(1, lv.getAdapter().getCount());

        click(upload, R.id.uploadmanual_btnTgl);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, which is the same form that DatePickerDialog.updateDate
        // takes.
        picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH),
                yesterday.get(Calendar.DAY_OF_MONTH));
        // Confirming the date reloads the list for that day, and idle lets the reload run.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals(old.getSaleno(), ((Sale) lv.getAdapter().getItem(0)).getSaleno());

        ((CheckBox) upload.findViewById(R.id.uploadmanual_cbSelectAll)).setChecked(true);
        // Ticking select-all marks the listed sale for upload, and idle lets the checkbox listener
        // run.
        idle();
        click(upload, R.id.uploadmanual_btnUpload);
        // While uploading, the progress dialog is the latest dialog, and once another dialog
        // replaces it the upload has ended.
        waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Upload selesai.", shadowOf(done).getMessage().toString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        List<JsonObject> got = server.getReceivedSales();
        assertEquals(1, got.size());
        assertEquals(old.getSaleno(), got.get(0).get("saleno").getAsString());
        // There are two detail lines, one for each item of the backdated sale.
        assertEquals(2, got.get(0).getAsJsonArray("saled").size());
        assertTrue(((Sale) SaleDAO.getInstance().getDataById(old.getSaleid())).isUploaded());
        // Only the chosen day's sale is marked as uploaded.
        assertFalse(((Sale) SaleDAO.getInstance().getDataById(today.getSaleid())).isUploaded());
        // After the dialog is confirmed, the list reloads without the uploaded sale.
        assertEquals(0, lv.getAdapter().getCount());

        // nothing left on that day: a second upload sends nothing
        click(upload, R.id.uploadmanual_btnUpload);
        // The click's own idle is enough here, because the refusal appears at once and the
        // received count stays the same.
        assertEquals("Tidak ada data yang dipilih",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(1, server.getReceivedSales().size());
    }

    @Test
    public void uploadAlarmSendsUnsentSalesAndIsReArmedAfterShutdown() {
        login();
        Sale sale = saveSale(1);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // No alarm is scheduled before the wizard saves its settings.
        assertNull(alarms.peekNextScheduledAlarm());

        Activity menu = openFromMenu(MENU_SYNC);
        click(menu, R.id.syncmenu_btnSyncPenjualan);
        Activity wizard = startNext(menu);
        ((CheckBox) wizard.findViewById(R.id.wizardulmaster_cbSyncSales)).setChecked(true);
        // The interval is typed in minutes.
        type(wizard, R.id.wizardulmaster_etMin, "5");
        click(wizard, R.id.wizardulmaster_btnSave);
        assertTrue(wizard.isFinishing());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull(alarm);
        // Five minutes becomes a repeating interval of 5 * 60 * 1000 = 300000 ms.
        assertEquals(5 * 60 * 1000L, alarm.getIntervalMs());

        // fireAlarm sends the alarm's PendingIntent, which starts the upload in the background.
        alarms.fireAlarm(alarm);
        waitFor(() -> ((Sale) SaleDAO.getInstance().getDataById(sale.getSaleid())).isUploaded());
        assertEquals(1, server.getReceivedSales().size());
        assertEquals(sale.getSaleno(), server.getReceivedSales().get(0).get("saleno").getAsString());

        // shutdown, reboot (alarms are gone), start: Main arms the alarm again
        app.sendBroadcast(new Intent("android.intent.action.ACTION_SHUTDOWN"));
        // Lets the shutdown receiver run on the main looper.
        idle();
        ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
        // Cancelling the alarm's PendingIntent empties the schedule, as a reboot would.
        assertNull(alarms.peekNextScheduledAlarm());
        // A fresh start of Main schedules the alarm again with the stored interval.
        Robolectric.buildActivity(Main.class).setup();
        idle();
        assertNotNull(alarms.peekNextScheduledAlarm());
        assertEquals(5 * 60 * 1000L, alarms.peekNextScheduledAlarm().getIntervalMs());
    }

    @Test
    public void failedUploadsStayUnsentForTheNextTry() throws Exception {
        login();
        Sale sale = saveSale(1);
        // With the server stopped before any upload, both the manual attempt and the alarm attempt
        // fail.
        server.stop();

        // by hand: error shown, the sale stays in the day's list
        Activity upload = openManualUpload();
        ListView lv = upload.findViewById(R.id.uploadmanual_lvSale);
        ((CheckBox) upload.findViewById(R.id.uploadmanual_cbSelectAll)).setChecked(true);
        idle();
        click(upload, R.id.uploadmanual_btnUpload);
        waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog err = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Ada masalah, mohon coba lagi.", shadowOf(err).getMessage().toString());
        err.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The failed sale is still listed for that day.
        assertEquals(1, lv.getAdapter().getCount());

        // by the alarm's broadcast: failed, and not left "in progress" (which would skip it for good)
        app.sendBroadcast(new Intent(app, AsyncULReceiver.class));
        // The receiver reports the failure through a toast.
        waitFor(() -> "Upload failed".equals(ShadowToast.getTextOfLatestToast()));
        Sale stored = (Sale) SaleDAO.getInstance().getDataById(sale.getSaleid());
        assertFalse(stored.isUploaded());
        assertFalse(stored.isUploadInProgress());

        // the server is back at a new address: log in there, the next alarm sends the sale
        server = new SyncServerStub();
        // The new server has a new port, so the saved address is out of date until login stores
        // the new one.
        address = "127.0.0.1:" + server.start(0);
        login();
        app.sendBroadcast(new Intent(app, AsyncULReceiver.class));
        waitFor(() -> ((Sale) SaleDAO.getInstance().getDataById(sale.getSaleid())).isUploaded());
        // Counts only what the new server received.
        assertEquals(1, server.getReceivedSales().size());
    }

    // --- helpers ---

    private Activity openManualUpload() {
        // Manual upload is reached from the sync menu through the sales upload wizard.
        Activity menu = openFromMenu(MENU_SYNC);
        click(menu, R.id.syncmenu_btnSyncPenjualan);
        Activity wizard = startNext(menu);
        click(wizard, R.id.wizardulmaster_btnUploadManual);
        return startNext(wizard);
    }

    private void login() {
        // Logs in with the fixed test user, password and current address, then waits until the
        // screen finishes, which it does on success.
        Activity login = openFromMenu(MENU_LOGIN);
        fillLogin(login, "kasir1", "rahasia1");
        waitFor(login::isFinishing);
    }

    private void fillLogin(Activity login, String user, String pass) {
        type(login, R.id.synclogin_etUsername, user);
        type(login, R.id.synclogin_etPassword, pass);
        // Every test logs in with the same branch code.
        type(login, R.id.synclogin_etKodeCabang, "CAB01");
        type(login, R.id.synclogin_etIp, address);
        click(login, R.id.synclogin_btnOk);
    }

    /** Saves a paid sale of the given demo items as Checkout does. */
    private Sale saveSale(int... itemIds) {
        // POSTransaction is a singleton, and newTransaction starts a fresh sale so items from
        // earlier calls do not carry over.
        POSTransaction trx = POSTransaction.getInstance();
        trx.newTransaction();
        for (int id : itemIds) {
            trx.addItem((Item) ItemDAO.getInstance().getDataById(id));
        }
        // The sale is paid in cash for exactly its total.
        trx.setPaymentCash(new BigDecimal(trx.getSale().getTotal()));
        Sale sale = trx.getSale();
        // Stores the sale and its detail lines, and the returned Sale carries the ids the tests
        // look up later.
        POSSave.saveTransactionData(sale, trx.getSaledMap());
        return sale;
    }

    private Activity openFromMenu(int position) {
        ListView lv = main.findViewById(R.id.slidemenu_lvMenu);
        // performItemClick needs a row view, so getView builds one for that position, and the
        // position also serves as the id.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        return startNext(main);
    }

    private Activity startNext(Activity from) {
        // Robolectric records a started activity without launching it, so this reads the Intent of
        // the next one, and a null means nothing was started and fails the test.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        Activity a;
        try {
            // The activity is built with the same Intent so its extras reach it, and setup runs it
            // through create to resume.
            a = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            // Rethrown as an AssertionError so that it fails the test.
            throw new AssertionError(e);
        }
        // Runs the tasks posted to the main looper during setup.
        idle();
        return a;
    }

    private Object pref(String key, Object def) {
        return BeePreferenceManager.getDataFromPreferences(app, key, def);
    }

    private static String text(Activity a, int id) {
        // The id must name an EditText, or the cast throws.
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling after each click lets the work posted by listeners run before the next step.
        idle();
    }

    private static void idle() {
        // Runs every task already due on the paused main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background tasks run against the server and their results reach the main thread. */
    private static void waitFor(BooleanSupplier done) {
        // Gives the condition 20 seconds to become true.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Idling on every round lets results posted from background threads run before the
            // condition is checked.
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            // Fails the test once the deadline has passed.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // A short sleep gives background threads time to make progress between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
