/*
 * Robolectric tests that drive the cashier app screen by screen: opening and closing a shift,
 * ringing up items, paying, the receipt, voiding a sale and the trial limits. Each test starts
 * from setUp, which resets TestSupport and launches Main. The helpers chain screens by taking the
 * intent the current screen just started and building that activity from it. The main looper is
 * idled after every action so posted work runs before the asserts. Tests check results in the
 * stored sales and shifts (DBGeneralFactory) and in the printer buffers SDK.PRINTED and
 * BluetoothService.PRINTED, which they clear between steps.
 */
package com.galdenix.bee.mobilepos;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.TabHost;
import android.widget.TextView;

import com.galdenix.bee.mobilepos.activity.view.BukaTutup;
import com.galdenix.bee.mobilepos.activity.view.Checkout;
import com.galdenix.bee.mobilepos.activity.view.DeviceListActivity;
import com.galdenix.bee.mobilepos.activity.view.Main;
import com.galdenix.bee.mobilepos.activity.view.POSMain;
import com.galdenix.bee.mobilepos.activity.view.POSReview;
import com.galdenix.bee.mobilepos.activity.view.PrinterBluetooth;
import com.galdenix.bee.mobilepos.activity.view.PrinterMenu;
import com.galdenix.bee.mobilepos.activity.view.Printout;
import com.galdenix.bee.mobilepos.activity.view.VoidInvoice;
import com.galdenix.bee.mobilepos.bl.POSTransaction;
import com.galdenix.bee.mobilepos.db.DBConstant;
import com.galdenix.bee.mobilepos.db.factory.DBGeneralFactory;
import com.galdenix.bee.mobilepos.db.model.Posses;
import com.galdenix.bee.mobilepos.db.model.Sale;
import com.galdenix.bee.mobilepos.db.model.Saled;
import com.galdenix.bee.mobilepos.printer.global.BPrinterDriver;
import com.galdenix.bee.mobilepos.util.GenerateSmartButton;
import com.quarovel.device.SDK;
import com.zj.btsdk.BluetoothService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Pay, the receipt, close the shift, void a sale, the trial limit. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestSupport.RealTabHost.class, TestSupport.RealTabSpec.class,
        TestSupport.EmbeddedActivities.class})
public class CheckoutJobsTest {


    // Kept so the helpers can pause and resume Main, which reruns its resume work before the next
    // button is pressed.
    private ActivityController<Main> mainCtl;
    private Main main;
    // JUnit makes a new instance for each test, so these start null in every test; ringUp opens
    // the POS screen on first use and reuses it for later sales in the same test.
    private ActivityController<POSMain> posCtl;
    private POSMain pos;

    @Before
    public void setUp() throws Exception {
        // Runs before Main is built, so Main's startup sees the reset state.
        TestSupport.reset();
        mainCtl = Robolectric.buildActivity(Main.class).setup();
        main = mainCtl.get();
        idle();
        // Drops whatever Main started while launching, so startNext later sees only screens
        // started by the test's own clicks.
        shadowOf(main).clearNextStartedActivities();
    }

    // Runs the tasks queued on the main looper; without it, handlers and posted runnables would
    // not have run when the asserts look at views or the database.
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Takes the next intent that from started (each call uses up one), checks it targets cls, and
    // builds cls with that same intent so its extras reach the new screen. If nothing was started,
    // the failure names the screen that should have started it.
    private static <T extends Activity> ActivityController<T> startNext(Activity from, Class<T> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, i).setup();
        idle();
        return c;
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        return startNext(from, cls).get();
    }

    private static void click(Activity a, int id) {
        // performClick returns true only when a click listener ran, so a button with no handler
        // fails here rather than silently doing nothing.
        assertTrue(a.findViewById(id).performClick());
        idle();
    }

    // setText fires the field's text watchers; Checkout's change field updates from this alone,
    // with no button press.
    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
        idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // Depth-first search: a TextView matches only on its whole text, and a ViewGroup matches if
    // any descendant does. The first hit stops the search.
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The row (or grid cell) of a list that shows the text. */
    private static View row(AbsListView list, String text) {
        // Asks the adapter for a fresh view (no recycled view) instead of reading an on-screen
        // child, so it works without layout or scrolling.
        return list.getAdapter().getView(indexOf(list, text), null, list);
    }

    // Builds each position's view in turn and returns the first that shows the text. It throws
    // instead of returning -1, so a missing row fails with the text in the message.
    private static int indexOf(AbsListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (shows(list.getAdapter().getView(i, null, list), text)) {
                return i;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static void tap(AbsListView list, String text) {
        int i = indexOf(list, text);
        // The position is passed as the item id too, so an item listener receives id equal to
        // position.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        idle();
    }

    // Returns the most recently shown AlertDialog; callers read it right after the action that
    // shows it, because a later dialog would replace it.
    private static AlertDialog latestAlert() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(d);
        return d;
    }

    private static String message(AlertDialog d) {
        // String.valueOf turns a null message into "null", so a missing message gives a readable
        // assert failure instead of a NullPointerException.
        return String.valueOf(shadowOf(d).getMessage());
    }

    // The Kasir button opens BukaTutup both to open a shift and, once one is open, to close it;
    // the close tests expect its main button to read "Tutup".
    private ActivityController<BukaTutup> kasir() {
        mainCtl.pause().resume();
        click(main, R.id.main_btnKasir);
        return startNext(main, BukaTutup.class);
    }

    /** A screen that finished itself; the system then destroys it. */
    private static void finished(ActivityController<?> c) {
        // Robolectric does not tear down a screen on its own when finish is called, so the
        // controller is moved through pause, stop and destroy here.
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
    }

    // Opening float of 100,000; the close-shift tests expect this as Modal and add the day's sales
    // to it for the end balance.
    private void openShift() {
        ActivityController<BukaTutup> buka = kasir();
        type(buka.get(), R.id.bukatutup_etModal, "100000");
        click(buka.get(), R.id.bukatutup_btnBukaTutup);
        finished(buka);
        mainCtl.pause().resume();
    }

    /** Taps the items on the POS screen's first tab and Done; the POS screen stays for the next sale. */
    private POSReview ringUp(String... items) {
        if (pos == null) {
            click(main, R.id.main_btnPOS);
            posCtl = startNext(main, POSMain.class);
            pos = posCtl.get();
        }
        // The grid is looked up inside the current tab's content, so items come from whichever tab
        // is showing, the first one on a fresh POS screen.
        AbsListView grid = ((TabHost) pos.findViewById(android.R.id.tabhost)).getCurrentView()
                .findViewById(R.id.pos_gvitems_gvItems);
        for (String item : items) {
            tap(grid, item);
        }
        click(pos, R.id.posmain_btnDone);
        return next(pos, POSReview.class);
    }

    private Checkout checkout(String... items) {
        POSReview review = ringUp(items);
        click(review, R.id.posreview_btnCheckout);
        return next(review, Checkout.class);
    }

    private ActivityController<Printout> payCash(Checkout co, String cash) {
        type(co, R.id.checkout_etTunai, cash);
        click(co, R.id.checkout_btnOk);
        return startNext(co, Printout.class);
    }

    /** The receipt's OK; the system then destroys the finished screen. */
    private static void ok(ActivityController<Printout> pc) {
        click(pc.get(), R.id.printout_btnOK);
        finished(pc);
    }

    /** Connects a Bluetooth printer on the Bluetooth printer screen, as the user does. */
    private void connectBtPrinter() {
        // Built on its own rather than from Main. Search starts DeviceListActivity, and the chosen
        // device is handed back as a result with address and name extras. The Bluetooth buffer is
        // cleared at the end, so later checks see only sale output.
        ActivityController<PrinterBluetooth> c = Robolectric.buildActivity(PrinterBluetooth.class).setup();
        PrinterBluetooth pb = c.get();
        click(pb, R.id.printerbt_btnSearch);
        Intent search = shadowOf(pb).getNextStartedActivity();
        assertEquals(DeviceListActivity.class.getName(), search.getComponent().getClassName());
        shadowOf(pb).receiveResult(search, Activity.RESULT_OK, new Intent()
                .putExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS, "00:11:22:33:44:55")
                .putExtra(DeviceListActivity.EXTRA_DEVICE_NAME, "BT Printer"));
        idle();
        assertEquals("BT Printer", text(pb, R.id.printerbt_tvPrinterName));
        click(pb, R.id.printerbt_btnOK);
        c.pause().stop().destroy();
        BluetoothService.PRINTED.setLength(0);
    }

    @SuppressWarnings("unchecked")
    private static List<Sale> sales() {
        // Every sale stored under SALE_KEY, voided ones included.
        return (List<Sale>) DBGeneralFactory.getAllData(DBConstant.SALE_KEY);
    }

    @Test
    public void payWithQuickAmountThenSplitCashAndDebit() {
        openShift();
        Checkout co = checkout("Apple Tea", "Apple Tea", "Breast Chicken Steak");
        // Two Apple Tea at 13,000 plus one Breast Chicken Steak at 11,000: 26,000 + 11,000 =
        // 37,000.
        assertEquals("Rp 37,000", text(co, R.id.checkout_tvTotal));

        // The cash field is focused before the quick amount is tapped, and the tapped 40,000 is
        // then expected in that field.
        co.findViewById(R.id.checkout_etTunai).requestFocus();
        row((AbsListView) co.findViewById(R.id.checkout_gvSmartButton), "Rp 40,000").performClick();
        idle();
        assertEquals("40,000", text(co, R.id.checkout_etTunai));
        // Change 40,000 - 37,000 = 3,000.
        assertEquals("Rp 3,000", text(co, R.id.checkout_tvKembali));

        type(co, R.id.checkout_etTunai, "20000");
        click(co, R.id.checkout_btnOk);
        // 20,000 cash against 37,000 is short: an alert, no receipt screen and nothing stored.
        assertEquals("Pembayaran tidak mencukupi", message(latestAlert()));
        assertNull(shadowOf(co).getNextStartedActivity());
        assertEquals(0, sales().size());

        type(co, R.id.checkout_etDebit, "17000");
        // 20,000 cash + 17,000 debit = 37,000 exactly, so the change shown is 0.
        assertEquals("Rp 0", text(co, R.id.checkout_tvKembali));
        click(co, R.id.checkout_btnOk);
        startNext(co, Printout.class);

        assertEquals(1, sales().size());
        Sale s = sales().get(0);
        assertEquals("0001", s.getSaleno());
        assertEquals(37000, s.getTotal(), 0);
        assertEquals(20000, s.getPayCash().intValue());
        assertEquals(17000, s.getPayDebit().intValue());
        assertEquals(0, s.getPayChange().intValue());
        // Keyed by item description, with the value "qty = subtotal". A size of 2 shows the two
        // Apple Tea taps were merged into one line of quantity 2.
        Map<String, String> lines = new HashMap<>();
        for (Saled d : s.getSaleds()) {
            lines.put(d.getItem().getItemdesc(), (int) d.getQty() + " = " + (int) d.getSubtotal());
        }
        assertEquals("2 = 26000", lines.get("Apple Tea"));
        assertEquals("1 = 11000", lines.get("Breast Chicken Steak"));
        assertEquals(2, lines.size());
    }

    @Test
    public void quickAmountsRoundUpPastANine() {
        // For 195,000 the quick amounts should include 200,000 and leave out 1,100,000; keys are
        // plain digit strings.
        Map<String, String> amounts = GenerateSmartButton.generateNumbers("195000");
        assertTrue(amounts.toString(), amounts.containsKey("200000"));
        assertFalse(amounts.toString(), amounts.containsKey("1100000"));
    }

    @Test
    public void receiptPrintsDuplicatesAndOkStartsNewSale() {
        connectBtPrinter();
        openShift();
        Checkout co = checkout("Apple Tea", "Apple Tea", "Breast Chicken Steak");
        // 50,000 cash for 37,000 leaves 13,000 change.
        ActivityController<Printout> pc = payCash(co, "50000");
        Printout po = pc.get();
        assertEquals("Total : Rp 37,000", text(po, R.id.printout_tvTotal));
        assertEquals("Kembali : Rp 13,000", text(po, R.id.printout_tvKembalian));
        row((AbsListView) po.findViewById(R.id.printout_lvPrint), "Breast Chicken Steak");
        // Both the built-in printer and the Bluetooth printer get the same receipt. (?s) lets .
        // cross newlines, and matches needs the whole text to fit.
        for (CharSequence printed : new CharSequence[]{SDK.PRINTED, BluetoothService.PRINTED}) {
            assertTrue(printed.toString(), printed.toString().matches(
                    "(?s).*0001.*Apple Tea\\s+2 x 13,000\\s+Rp 26,000.*CASH\\s+Rp\\s+50,000.*CHANGE\\s+Rp\\s+13,000.*"));
            assertFalse(printed.toString().contains("DUPLIKAT"));
        }
        // The cash drawer opened once, for this single sale.
        assertEquals(1, SDK.drawerKicks);

        // Print Nota reprints the receipt marked DUPLIKAT between cut marks, which the first print
        // lacks.
        click(po, R.id.printout_btnPrintNota);
        assertTrue(SDK.PRINTED.toString().matches("(?s).*\\[CUT].*0001.*DUPLIKAT.*\\[CUT].*"));
        assertTrue(BluetoothService.PRINTED.toString().contains("DUPLIKAT"));

        // The receipt's OK also finishes Checkout but leaves the POS screen open, with the cart
        // singleton emptied and Rp 0 shown after it resumes.
        ok(pc);
        assertTrue(co.isFinishing());
        assertFalse(pos.isFinishing());
        posCtl.pause().resume();
        assertEquals(0, POSTransaction.getInstance().getSaledMap().size());
        assertEquals("Rp 0", text(pos, R.id.posmain_tvTotal));
    }

    @Test
    public void closeShiftShowsTotalsAndPrintsTickedReports() {
        connectBtPrinter();
        openShift();
        // Cash 40,000 against a 37,000 sale. The buffers are cleared next, so only the close-shift
        // report is checked.
        ok(payCash(checkout("Apple Tea", "Apple Tea", "Breast Chicken Steak"), "40000"));
        SDK.PRINTED.setLength(0);
        BluetoothService.PRINTED.setLength(0);

        ActivityController<BukaTutup> tc = kasir();
        BukaTutup tutup = tc.get();
        assertEquals("Tutup", text(tutup, R.id.bukatutup_btnBukaTutup));
        assertEquals("100,000", text(tutup, R.id.bukatutup_etModal));
        assertEquals("37,000", text(tutup, R.id.bukatutup_etPemasukan));
        // End balance 100,000 float + 37,000 sales = 137,000.
        assertEquals("137,000", text(tutup, R.id.bukatutup_etSaldoAkhir));
        click(tutup, R.id.bukatutup_btnBukaTutup);
        AlertDialog d = latestAlert();
        // The report dialog's view holds the checkboxes in order: child 0 is the deposit slip,
        // child 1 the item recap.
        ViewGroup boxes = (ViewGroup) shadowOf(d).getView();
        // the deposit slip stays ticked, the daily item recap is unticked
        assertTrue(((CheckBox) boxes.getChildAt(0)).isChecked());
        ((CheckBox) boxes.getChildAt(1)).setChecked(false);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        for (CharSequence printed : new CharSequence[]{SDK.PRINTED, BluetoothService.PRINTED}) {
            String p = printed.toString();
            // The pattern is anchored at the slip title, so nothing may print before it; the
            // unticked item recap must be absent.
            assertTrue(p, p.matches("(?s)Slip setoran shift 1.*Modal\\s+Rp\\s+100,000.*Penjualan\\s+Rp\\s+37,000"
                    + ".*End Balance\\s+Rp\\s+137,000.*REKAPITULASI PAYMENT.*Cash\\s+Rp\\s+37,000.*"));
            assertFalse(p.contains("REKAPITULASI ITEM"));
        }
        finished(tc);
        List<?> shifts = DBGeneralFactory.getAllData(DBConstant.POSSES_KEY);
        // The last stored shift has an end time once it is closed, and after that Main's POS
        // button is disabled.
        assertNotEquals(0, ((Posses) shifts.get(shifts.size() - 1)).getEndtime());
        mainCtl.pause().resume();
        assertFalse(main.findViewById(R.id.main_btnPOS).isEnabled());
    }

    @Test
    public void voidSaleLeavesDayTotalsAndPrintsVoidSlip() {
        // No Bluetooth printer is connected in this test, so only the built-in printer's void slip
        // is checked.
        openShift();
        ok(payCash(checkout("Apple Tea", "Apple Tea", "Breast Chicken Steak"), "40000"));
        SDK.PRINTED.setLength(0);

        mainCtl.pause().resume();
        click(main, R.id.main_setting);
        tap((AbsListView) main.findViewById(R.id.slidemenu_lvMenu), "Void Mode");
        VoidInvoice vi = next(main, VoidInvoice.class);
        // Opening VoidInvoice shows an admin password dialog first; the sale list is used only
        // after it is accepted.
        Dialog admin = ShadowDialog.getLatestDialog();
        ((TextView) admin.findViewById(R.id.dialog_admin_etPswd)).setText("1234");
        admin.findViewById(R.id.dialog_admin_btnOk).performClick();
        idle();
        AbsListView list = vi.findViewById(R.id.voidinvoice_lvVoid);
        tap(list, "0001");
        AlertDialog confirm = latestAlert();
        assertEquals("Yakin void transaksi 0001", message(confirm));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals("Void, OK!", ShadowToast.getTextOfLatestToast());
        // The void slip is all that was printed since the buffer was cleared: it starts with the
        // VOID header and ends with a cut mark.
        assertTrue(SDK.PRINTED.toString().matches("(?s)\\s*VOID\\s+MOBILE POS.*0001.*TOTAL\\s+Rp\\s+37,000.*\\[CUT]\\n"));
        assertTrue(sales().get(0).isVoid());
        // A voided sale drops off the void list.
        assertEquals(0, list.getAdapter().getCount());
        BukaTutup tutup = kasir().get();
        assertEquals("0", text(tutup, R.id.bukatutup_etPemasukan));
        // The voided 37,000 no longer counts: income 0, end balance back to the 100,000 float.
        assertEquals("100,000", text(tutup, R.id.bukatutup_etSaldoAkhir));
    }

    @Test
    public void trialLimitRefusesPayOnceTheDayReachesRp250000() {
        openShift();
        String[] nine = new String[9];
        Arrays.fill(nine, "Pizza All Mix");
        ok(payCash(checkout(nine), "225000"));
        // Rp 225,000 today: still below the limit
        ok(payCash(checkout("Pizza All Mix"), "25000"));

        POSReview review = ringUp("Burger");
        click(review, R.id.posreview_btnCheckout);
        assertEquals("Batas transaksi atau omzet telah terpenuhi, silahkan aktivasi untuk membuka semua fitur",
                message(latestAlert()));
        // The refusal comes at POSReview's checkout, before Checkout opens, so the two earlier
        // sales stay the only ones.
        assertNull(shadowOf(review).getNextStartedActivity());
        assertEquals(2, sales().size());
    }

    // The other half of the trial rule, 25 sales a day
    @Test
    public void trialLimitRefusesTheTwentySixthSaleOfTheDay() {
        openShift();
        for (int i = 0; i < 25; i++) {
            // Each sale is paid with 2,000, so 25 sales total at most 50,000, far under 250,000;
            // the 26th is refused by the count rule.
            ok(payCash(checkout("Mie Ayam"), "2000"));
        }
        POSReview review = ringUp("Mie Ayam");
        click(review, R.id.posreview_btnCheckout);
        assertEquals("Batas transaksi atau omzet telah terpenuhi, silahkan aktivasi untuk membuka semua fitur",
                message(latestAlert()));
        assertNull(shadowOf(review).getNextStartedActivity());
    }

    // Jobs 5 and 7 when the Bluetooth printer has gone (switched off): connect again, or go on without it
    @Test
    public void lostPrinterOffersToReconnectOrGoOnWithoutPrinting() {
        connectBtPrinter();
        openShift();
        // Dropped after connecting, so the app still has a printer chosen while the connection is
        // gone.
        BPrinterDriver.getInstance().disconnect();
        idle();
        Checkout co = checkout("Apple Tea");
        // 13,000 pays one Apple Tea exactly.
        type(co, R.id.checkout_etTunai, "13000");
        click(co, R.id.checkout_btnOk);
        AlertDialog d = latestAlert();
        assertEquals("Printer belum terhubung. Hubungkan printer atau lanjutkan tanpa mencetak?", message(d));
        // connect again: the printer menu hands back the chosen device
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent menu = shadowOf(co).getNextStartedActivity();
        assertEquals(PrinterMenu.class.getName(), menu.getComponent().getClassName());
        shadowOf(co).receiveResult(menu, Activity.RESULT_OK, new Intent()
                .putExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS, "00:11:22:33:44:55")
                .putExtra(DeviceListActivity.EXTRA_DEVICE_NAME, "BT Printer"));
        idle();
        // Reconnecting stores nothing by itself; the sale is saved only when OK is pressed again.
        assertEquals(0, sales().size());
        BluetoothService.PRINTED.setLength(0);
        click(co, R.id.checkout_btnOk);
        ok(startNext(co, Printout.class));
        assertEquals(1, sales().size());
        assertTrue(BluetoothService.PRINTED.toString().contains("Apple Tea"));

        // the printer goes again; closing the shift goes on without printing
        BPrinterDriver.getInstance().disconnect();
        idle();
        BluetoothService.PRINTED.setLength(0);
        ActivityController<BukaTutup> tc = kasir();
        BukaTutup tutup = tc.get();
        assertEquals("13,000", text(tutup, R.id.bukatutup_etPemasukan));
        click(tutup, R.id.bukatutup_btnBukaTutup);
        // The first alert is the report checkbox dialog; accepting it leads to the missing-printer
        // prompt.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        d = latestAlert();
        assertEquals("Printer belum terhubung. Hubungkan printer atau lanjutkan tanpa mencetak?", message(d));
        // The negative button goes on without printing: the shift still closes with 13,000 income
        // and an end time, and no deposit slip reaches the Bluetooth buffer.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        finished(tc);
        List<?> shifts = DBGeneralFactory.getAllData(DBConstant.POSSES_KEY);
        assertEquals(13000, ((Posses) shifts.get(shifts.size() - 1)).getTotin(), 0);
        assertNotEquals(0, ((Posses) shifts.get(shifts.size() - 1)).getEndtime());
        assertFalse(BluetoothService.PRINTED.toString().contains("Slip setoran"));
    }
}
