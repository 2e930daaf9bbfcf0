/*
 * Checks what happens from a launcher start onward: which activity the manifest resolves, what
 * Main does on its first and on a later start, its slide menu, admin login through the options
 * menu, the web links and the quit prompt. setUp resets state through TestSupport.reset and
 * reroutes AsyncTask execution into the background list, so first-run work waits until a test runs
 * it by hand and the progress dialog can be seen while it waits. launch resolves and builds the
 * launcher activity and idles the looper; main casts the result to Main, and next takes the intent
 * an activity started, failing when there is none.
 */
package com.galdenix.bee.mobilepos;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.galdenix.bee.mobilepos.activity.view.Main;
import com.galdenix.bee.mobilepos.activity.view.Master;
import com.galdenix.bee.mobilepos.brcrcv.AsyncULReceiver;
import com.galdenix.bee.mobilepos.brcrcv.SMSReceiver;
import com.galdenix.bee.mobilepos.constant.BeeConstant;
import com.galdenix.bee.mobilepos.db.dao.ItemDAO;
import com.galdenix.bee.mobilepos.dialog.DialogAdmin;
import com.galdenix.bee.mobilepos.util.BeePreferenceManager;
import com.galdenix.bee.mobilepos.util.BeeSMSStarter;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The launcher starts the home screen, and the home screen's own jobs. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    private Application app;
    /**
     * Collects the Runnable of each AsyncTask started after setUp. A test runs them by hand, and
     * an empty list after a later start means no task was queued.
     */
    private final List<Runnable> background = new ArrayList<Runnable>();

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        // FirstInitTask's copy is held here until the test runs it
        ShadowPausedAsyncTask.overrideExecutor(background::add);
    }

    /** Resolves the launcher activity from the manifest, as the device's launcher does, and starts it. */
    private ActivityController<? extends Activity> launch() throws Exception {
        // The intent carries the launcher action and category and is limited to this package, so
        // only the manifest's own entry points match.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
        // Exactly one launcher entry must exist.
        assertEquals(1, found.size());
        ActivityInfo info = found.get(0).activityInfo;
        // Setting the resolved class makes the intent explicit before the activity is built with
        // it.
        intent.setClassName(info.packageName, info.name);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(
                Class.forName(info.name).asSubclass(Activity.class), intent).setup();
        // Idling lets the work posted during setup finish before a test inspects dialogs,
        // permissions or alarms.
        idle();
        return c;
    }

    private Main main() throws Exception {
        // The cast throws if the launcher entry is not Main.
        return (Main) launch().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started", i);
        return i;
    }

    @Test
    public void launcherStartsMainWithDataPicturesButtonsAndAlarms() throws Exception {
        // SMS report slots and the upload interval as SMSSetting and WizardULMaster save them
        BeePreferenceManager.saveToPreferences(app, "SMSSETTING_ISON", true);
        for (String slot : new String[]{"PERTAMA", "KEDUA"}) {
            BeePreferenceManager.saveToPreferences(app, "SMSSETTING_WAKTU_" + slot + "_ISON", true);
        }
        BeePreferenceManager.saveToPreferences(app, "SMSETTING_WAKTU_KETIGA_iSON", true);
        for (String slot : new String[]{"PERTAMA", "KEDUA", "KETIGA"}) {
            BeePreferenceManager.saveToPreferences(app, "SMSSETTING_WAKTU_" + slot + "_HOUR", 23);
            BeePreferenceManager.saveToPreferences(app, "SMSSETTING_WAKTU_" + slot + "_MIN", 59);
        }
        BeePreferenceManager.saveToPreferences(app, "SYNC_UPLOAD_ISACTIVE", true);
        // 15 * 60000L is 900000 ms, the 15-minute interval later matched against the upload alarm.
        BeePreferenceManager.saveToPreferences(app, "SYNC_UPLOAD_INTERVAL", 15 * 60000L);
        // SYNC_UPLOAD_ISON starts false and is expected true after launch, showing that the start
        // itself armed the upload.
        BeePreferenceManager.saveToPreferences(app, "SYNC_UPLOAD_ISON", false);

        Main main = main();
        assertEquals("Bee POS Mobile", main.getSupportActionBar().getTitle());

        // The permissions must be asked for under request code 1; containsAll lets the same
        // request include more than these three.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        assertTrue(Arrays.asList(asked.requestedPermissions).containsAll(Arrays.asList(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)));

        // The first start leaves 23 items, the same count as the numbered pictures checked below.
        assertEquals(23, ItemDAO.getInstance().getAllData().size());

        // first run: the pictures are copied behind a progress dialog
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue("no first-run dialog", progress != null && progress.isShowing());
        // Exactly one task is queued while the progress dialog shows; running it and then idling
        // lets its completion close the dialog.
        assertEquals(1, background.size());
        background.remove(0).run();
        idle();
        assertFalse(progress.isShowing());
        // Each of 1.jpg through 23.jpg must exist under BPM_DATA_PATH with a length above zero.
        for (int i = 1; i <= 23; i++) {
            assertTrue(i + ".jpg", new File(BeeConstant.BPM_DATA_PATH, i + ".jpg").length() > 0);
        }

        // no shift open yet: POS and Antrian are greyed
        Object[][] buttons = {
                {R.id.main_btnKasir, "Buka Kasir", R.drawable.open, true},
                {R.id.main_btnAntrian, "Antrian", R.drawable.queue_off, false},
                {R.id.main_btnPOS, "POS", R.drawable.pos_off, false},
                {R.id.main_btnMaster, "Master", R.drawable.master, true},
                {R.id.main_btnLaporan, "Laporan", R.drawable.laporan, true},
                {R.id.main_btnHelp, "Help", R.drawable.help, true}};
        // Each row holds a view id, a label, an icon resource and an enabled state. The icon is
        // matched by the resource its drawable was created from, so Antrian and POS must show
        // their off icons as well as being disabled.
        for (Object[] b : buttons) {
            View v = main.findViewById((Integer) b[0]);
            assertEquals(View.VISIBLE, v.getVisibility());
            assertEquals(b[1], ((TextView) v.findViewById(R.id.incl_custimgbtn_tvText)).getText().toString());
            ImageView icon = v.findViewById(R.id.incl_custimgbtn_ivIcon);
            assertEquals(b[1].toString(), b[2], shadowOf(icon.getDrawable()).getCreatedFromResId());
            assertEquals(b[3], v.isEnabled());
        }

        // three daily report alarms at 23:59 today, and the upload alarm every 15 minutes
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE));
        List<ShadowAlarmManager.ScheduledAlarm> armed = alarms.getScheduledAlarms();
        // Four alarms in all: three daily report slots and one upload alarm.
        assertEquals(4, armed.size());
        List<Integer> slots = new ArrayList<Integer>();
        boolean upload = false;
        for (ShadowAlarmManager.ScheduledAlarm a : armed) {
            // Each alarm's PendingIntent is unwrapped to the intent it will send, and the receiver
            // class it targets tells the two kinds apart.
            Intent sent = shadowOf(a.operation).getSavedIntent();
            if (sent.getComponent().getClassName().equals(SMSReceiver.class.getName())) {
                Calendar at = Calendar.getInstance();
                at.setTimeInMillis(a.triggerAtTime);
                assertEquals(23, at.get(Calendar.HOUR_OF_DAY));
                assertEquals(59, at.get(Calendar.MINUTE));
                assertEquals(AlarmManager.INTERVAL_DAY, a.interval);
                // The slot number travels in BeeSMSStarter.SMS_EXTRA; the default of 0 matches
                // none of the slots 1 to 3.
                slots.add(sent.getIntExtra(BeeSMSStarter.SMS_EXTRA, 0));
            } else {
                assertEquals(AsyncULReceiver.class.getName(), sent.getComponent().getClassName());
                assertEquals(15 * 60000L, a.interval);
                upload = true;
            }
        }
        assertTrue(slots.containsAll(Arrays.asList(1, 2, 3)));
        assertTrue(upload);
        assertTrue((Boolean) BeePreferenceManager.getDataFromPreferences(app, "SYNC_UPLOAD_ISON", false));

        // a later start copies nothing again and arms nothing twice
        assertTrue(new File(BeeConstant.BPM_DATA_PATH, "1.jpg").delete());
        main();
        // No new task was queued by the second start.
        assertTrue(background.isEmpty());
        assertFalse(new File(BeeConstant.BPM_DATA_PATH, "1.jpg").exists());
        // The count stays at four, so the second start added no second set of alarms.
        assertEquals(4, alarms.getScheduledAlarms().size());
    }

    /**
     * Depth-first search of the view tree for the first SlidingMenu, returning null if the tree
     * holds none.
     */
    private static SlidingMenu find(View v) {
        if (v instanceof SlidingMenu) return (SlidingMenu) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                SlidingMenu m = find(((ViewGroup) v).getChildAt(i));
                if (m != null) return m;
            }
        }
        return null;
    }

    /** Clicks each row of the slide menu; expected[i] is the screen started, null for the web page. */
    private void clickRows(Main main, String[] titles, Class<?>[] expected) {
        // The list is looked up inside the SlidingMenu found in the window's decor view.
        ListView lv = find(main.getWindow().getDecorView()).findViewById(R.id.slidemenu_lvMenu);
        // The row count must equal the number of expected titles.
        assertEquals(titles.length, lv.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            // getView builds a fresh row to read its title, and the click is made with that row at
            // the same index.
            View row = lv.getAdapter().getView(i, null, lv);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.slidemenu_item_tvMenuItem)).getText().toString());
            // Each click must start an intent, which next takes off the queue before the following
            // row is clicked.
            lv.performItemClick(row, i, i);
            Intent started = next(main);
            if (expected[i] == null) {
                assertEquals(Intent.ACTION_VIEW, started.getAction());
            } else {
                // The class name is compared as a string, with a null component turned into
                // "null", so that case fails with the row's title instead of throwing.
                assertEquals(titles[i], expected[i].getName(), String.valueOf(started.getComponent()
                        == null ? null : started.getComponent().getClassName()));
                // Each screen started from the menu must carry frommain set to true.
                assertTrue(started.getBooleanExtra("frommain", false));
                // resolveActivity must find the target in the manifest, so a row that names an
                // undeclared activity fails here.
                assertNotNull(titles[i], app.getPackageManager().resolveActivity(started, 0));
            }
        }
    }

    @Test
    public void gearOpensSlideMenuWhoseEntriesStartTheirScreens() throws Exception {
        // The controller is kept so Main can be paused and resumed later in the test.
        ActivityController<? extends Activity> c = launch();
        Main main = (Main) c.get();
        SlidingMenu menu = find(main.getWindow().getDecorView());
        assertFalse(menu.isMenuShowing());
        main.findViewById(R.id.main_setting).performClick();
        assertTrue(menu.isMenuShowing());

        // Package prefix that classes joins to each simple name.
        String v = "com.galdenix.bee.mobilepos.activity.view.";
        clickRows(main, new String[]{"Online / Offline Mode", "Void Mode", "Printer Setting", "Nota Setting",
                        "Profile Setting", "Tax & Service Charge", "SMS Setting", "Reset Setting", "Ganti Password",
                        "Aktivasi Program", "Privacy & Policy", "Informasi"},
                classes(v, "ClSaMode", "VoidInvoice", "PrinterMenu", "NotaSetting", "ProfileSetting",
                        "TaxAndScSetting", "SMSSetting", "ResetTransaksi", "ChangePswd", "Aktivasi", null,
                        "Information"));

        // client mode (saved by ClSaMode) adds the server entries when Main comes back
        BeePreferenceManager.saveToPreferences(app, "P_MODE_ISCLIENT", true);
        // After the resume, the menu must hold the two server rows between Ganti Password and
        // Aktivasi Program.
        c.pause().resume();
        clickRows(main, new String[]{"Online / Offline Mode", "Void Mode", "Printer Setting", "Nota Setting",
                        "Profile Setting", "Tax & Service Charge", "SMS Setting", "Reset Setting", "Ganti Password",
                        "Login Server", "Sinkronisasi", "Aktivasi Program", "Privacy & Policy", "Informasi"},
                classes(v, "ClSaMode", "VoidInvoice", "PrinterMenu", "NotaSetting", "ProfileSetting",
                        "TaxAndScSetting", "SMSSetting", "ResetTransaksi", "ChangePswd", "SyncLogin", "SyncMenu",
                        "Aktivasi", null, "Information"));
    }

    /**
     * Builds a class array aligned with the titles and keeps null for rows that open a web page;
     * Class.forName throws if a named screen class does not exist.
     */
    private static Class<?>[] classes(String pkg, String... names) throws Exception {
        Class<?>[] c = new Class<?>[names.length];
        for (int i = 0; i < names.length; i++) {
            c[i] = names[i] == null ? null : Class.forName(pkg + names[i]);
        }
        return c;
    }

    /**
     * Fills the newest dialog, which must be a DialogAdmin, presses OK and returns the dialog so
     * the caller can check whether it closed.
     */
    private DialogAdmin typePassword(String pswd) {
        DialogAdmin d = (DialogAdmin) ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.dialog_admin_etPswd)).setText(pswd);
        d.findViewById(R.id.dialog_admin_btnOk).performClick();
        return d;
    }

    @Test
    public void optionsMenuLogsAdminInAndOutAndGatedScreenClosesOnCancel() throws Exception {
        Main main = main();
        // The toolbar used as the action bar holds the menu item whose title switches between
        // Login and Logout.
        Toolbar bar = main.findViewById(androidx.appcompat.R.id.action_bar);
        assertEquals("Login", bar.getMenu().findItem(R.id.menu_default_loginlogout).getTitle().toString());

        assertTrue(shadowOf(main).clickMenuItem(R.id.menu_default_loginlogout));
        // An empty password and a wrong one are both refused, with the dialog left open each time.
        for (String wrong : new String[]{"", "4321"}) {
            DialogAdmin d = typePassword(wrong);
            assertEquals("Password Salah", ShadowToast.getTextOfLatestToast());
            assertTrue(d.isShowing());
        }
        DialogAdmin d = typePassword(main.getString(R.string.defpass));
        assertFalse(d.isShowing());
        // showedToast searches every toast shown, not only the latest one.
        assertTrue(ShadowToast.showedToast("Login, OK"));
        assertEquals("Logout", bar.getMenu().findItem(R.id.menu_default_loginlogout).getTitle().toString());
        // ADMINSETTING_ISLOGGEDIN holds the login; the default of false passed to the read means
        // an unset value counts as logged out.
        assertTrue((Boolean) BeePreferenceManager.getDataFromPreferences(main, "ADMINSETTING_ISLOGGEDIN", false));

        // logged in: the gated Master screen opens without asking
        main.findViewById(R.id.main_btnMaster).performClick();
        Intent toMaster = next(main);
        assertEquals(Master.class.getName(), toMaster.getComponent().getClassName());
        Master m = Robolectric.buildActivity(Master.class, toMaster).setup().get();
        // The newest dialog is still the login dialog, so opening Master raised no new gate.
        assertSame(d, ShadowDialog.getLatestDialog());
        assertFalse(m.isFinishing());

        // Clicking the same menu item while logged in logs out.
        shadowOf(main).clickMenuItem(R.id.menu_default_loginlogout);
        assertEquals("Logout, OK", ShadowToast.getTextOfLatestToast());
        assertEquals("Login", bar.getMenu().findItem(R.id.menu_default_loginlogout).getTitle().toString());
        assertFalse((Boolean) BeePreferenceManager.getDataFromPreferences(main, "ADMINSETTING_ISLOGGEDIN", true));

        // logged out: Master asks for the password and closes on Cancel
        m = Robolectric.buildActivity(Master.class, toMaster).setup().get();
        Dialog gate = ShadowDialog.getLatestDialog();
        assertTrue(gate instanceof DialogAdmin && gate.isShowing());
        gate.findViewById(R.id.dialog_admin_btnCancel).performClick();
        assertTrue(m.isFinishing());
    }

    @Test
    public void helpAndPrivacyOpenTheirWebPages() throws Exception {
        Main main = main();
        main.findViewById(R.id.main_btnHelp).performClick();
        Intent help = next(main);
        // Help starts a view intent for a fixed web page rather than another screen of the app.
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals("http://help.example/z/bpm", help.getDataString());

        main.findViewById(R.id.main_setting).performClick();
        ListView lv = find(main.getWindow().getDecorView()).findViewById(R.id.slidemenu_lvMenu);
        // Row 10 is Privacy & Policy in the standalone menu checked in the slide-menu test.
        lv.performItemClick(null, 10, 10);
        Intent privacy = next(main);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("http://www.pos-vendor.example/privacy/", privacy.getDataString());
    }

    @Test
    public void backAsksBeforeQuitting() throws Exception {
        Main main = main();
        // Back shows a confirmation instead of finishing, and idling lets that dialog appear.
        main.onBackPressed();
        idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Apakah anda yakin akan keluar?", shadowOf(ask).getMessage().toString());
        // The negative button dismisses the prompt and leaves Main open.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(main.isFinishing());

        main.onBackPressed();
        idle();
        // A second back press raises a new prompt, and its positive button finishes Main.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }
}
