/*
 * Drives the sales flow from Main under Robolectric: opening a shift in BukaTutup, adding items
 * from POSMain's tabbed grids, editing lines in the item dialog, discounting in POSReview, and
 * holding a sale in the queue. Screens are chained by next(), which takes the intent the previous
 * screen started and builds the target screen. State passes between screens through the
 * POSTransaction singleton and the DBGeneralFactory store, and the assertions read both directly.
 * ringUp depends on openShift having run first, because the POS button stays disabled until a
 * shift is open. The class runs with the TestSupport tab host and embedded-activity shadows, and
 * tabGrid finds the grids through that tab host.
 */
package com.galdenix.bee.mobilepos;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.galdenix.bee.mobilepos.activity.view.BukaTutup;
import com.galdenix.bee.mobilepos.activity.view.Main;
import com.galdenix.bee.mobilepos.activity.view.POSMain;
import com.galdenix.bee.mobilepos.activity.view.POSReview;
import com.galdenix.bee.mobilepos.activity.view.Queue;
import com.galdenix.bee.mobilepos.bl.POSTransaction;
import com.galdenix.bee.mobilepos.bl.calculator.SaleCalc;
import com.galdenix.bee.mobilepos.db.DBConstant;
import com.galdenix.bee.mobilepos.db.dao.ItemDAO;
import com.galdenix.bee.mobilepos.db.factory.DBGeneralFactory;
import com.galdenix.bee.mobilepos.db.model.Item;
import com.galdenix.bee.mobilepos.db.model.Posses;
import com.galdenix.bee.mobilepos.db.model.Sale;
import com.galdenix.bee.mobilepos.db.model.Saled;
import com.galdenix.bee.mobilepos.db.model.Sc;
import com.galdenix.bee.mobilepos.db.model.Tax;
import com.galdenix.bee.mobilepos.util.BeePreferenceManager;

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

import java.util.List;

/** Open the shift, ring up a sale, review it, hold it in the queue. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestSupport.RealTabHost.class, TestSupport.RealTabSpec.class,
        TestSupport.EmbeddedActivities.class})
public class SaleJobsTest {


    @Before
    public void setUp() throws Exception {
        // Runs before each test, because the cart singleton and the stored sales would otherwise
        // carry over from earlier tests.
        TestSupport.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) {
        // Idles first, so that a start the click posted to the looper has been recorded before the
        // intent is read.
        idle();
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        // An unexpected screen fails the test here; a missing intent throws on getComponent.
        return Robolectric.buildActivity(cls, i).setup();
    }

    private static void close(ActivityController<?> c) {
        // finish() comes first, so that the pause, stop and destroy callbacks that follow see
        // isFinishing() as true.
        c.get().finish();
        c.pause().stop().destroy();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean shows(View v, String text) {
        // The whole text must match, so "Burger" does not match a row reading "Burger Keju"; the
        // search goes depth first through all child views.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the row of a list or grid that shows the text. */
    private static void tap(AbsListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convert view builds a fresh row that is not attached to the
            // list; it is used only to find the text and to pass to the click.
            View row = list.getAdapter().getView(i, null, list);
            if (shows(row, text)) {
                // Passes the position as the id as well.
                list.performItemClick(row, i, i);
                idle();
                return;
            }
        }
        // Reached only when no row in the adapter shows the text.
        fail("no row " + text);
    }

    private static int rows(Activity a, int id) {
        return ((AbsListView) a.findViewById(id)).getAdapter().getCount();
    }

    private static AbsListView tabGrid(POSMain pos, int id) {
        // Searches only the content of the selected tab, so a grid on another tab is not found
        // until that tab is clicked.
        return ((TabHost) pos.findViewById(android.R.id.tabhost)).getCurrentView().findViewById(id);
    }

    private static void answer(int button) {
        // Clicks the given button, such as BUTTON_POSITIVE, on the most recent alert dialog, then
        // idles so that its handler's work completes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    /** Home screen with the shift opened through Kasir, as a new install does it. */
    private static ActivityController<Main> openShift() {
        ActivityController<Main> mc = Robolectric.buildActivity(Main.class).setup();
        Main main = mc.get();
        idle();
        main.findViewById(R.id.main_btnKasir).performClick();
        BukaTutup bt = next(main, BukaTutup.class).get();
        ((EditText) bt.findViewById(R.id.bukatutup_etModal)).setText("150000");
        bt.findViewById(R.id.bukatutup_btnBukaTutup).performClick();
        // Main enables POS and Antrian when it resumes, so the pause and resume cycle is needed
        // after the shift is opened.
        mc.pause().resume();
        return mc;
    }

    /** POS screen with Burger (10,000) and Espresso (7,000) from the all-items tab. */
    private static ActivityController<POSMain> ringUp(Main main) {
        main.findViewById(R.id.main_btnPOS).performClick();
        ActivityController<POSMain> pc = next(main, POSMain.class);
        AbsListView all = tabGrid(pc.get(), R.id.pos_gvitems_gvItems);
        // Burger at 10,000 plus Espresso at 7,000 gives a cart total of 17,000, which the review
        // and queue tests expect.
        tap(all, "Burger");
        tap(all, "Espresso");
        return pc;
    }

    @Test
    public void openShiftWithStartingCashBeforePos() {
        ActivityController<Main> mc = Robolectric.buildActivity(Main.class).setup();
        Main main = mc.get();
        idle();
        // Before any shift exists, POS and Antrian are disabled.
        assertFalse(main.findViewById(R.id.main_btnPOS).isEnabled());
        assertFalse(main.findViewById(R.id.main_btnAntrian).isEnabled());

        main.findViewById(R.id.main_btnKasir).performClick();
        BukaTutup bt = next(main, BukaTutup.class).get();
        assertEquals("Buka", text(bt, R.id.bukatutup_btnBukaTutup));
        // The first shift is numbered 1, and when a shift is opened the end balance cannot be
        // edited.
        assertEquals("1", text(bt, R.id.bukatutup_etShift));
        assertFalse(bt.findViewById(R.id.bukatutup_etSaldoAkhir).isEnabled());
        EditText modal = bt.findViewById(R.id.bukatutup_etModal);
        modal.setText("150000");
        // Typed digits are shown with thousands separators, so "150000" reads "150,000".
        assertEquals("150,000", modal.getText().toString());
        bt.findViewById(R.id.bukatutup_btnBukaTutup).performClick();
        assertTrue(bt.isFinishing());

        List<?> shifts = DBGeneralFactory.getAllData(DBConstant.POSSES_KEY);
        assertEquals(1, shifts.size());
        Posses shift = (Posses) shifts.get(0);
        assertEquals(1, shift.getShift());
        // The stored starting balance is the plain number, without the formatting.
        assertEquals(150000, shift.getStartbal(), 0);
        assertTrue(shift.getStarttime() > 0);
        // A zero end time marks the shift as still open.
        assertEquals(0, shift.getEndtime());

        mc.pause().resume();
        assertTrue(main.findViewById(R.id.main_btnPOS).isEnabled());
        assertTrue(main.findViewById(R.id.main_btnAntrian).isEnabled());
        main.findViewById(R.id.main_btnPOS).performClick();
        POSMain pos = next(main, POSMain.class).get();
        assertEquals("Rp 0", text(pos, R.id.posmain_tvTotal));
        // The all-items tab lists every item, 23 of them here.
        assertEquals(23, tabGrid(pos, R.id.pos_gvitems_gvItems).getAdapter().getCount());
    }

    @Test
    public void ringUpFromBothTabsEditAndDeleteLines() {
        Main main = openShift().get();
        // Tax 10% and service charge 5%, before discount, on every item: what TaxAndScSetting saves.
        BeePreferenceManager.saveToPreferences(main, "TAXSETTING_ISTAXON", true);
        BeePreferenceManager.saveToPreferences(main, "TAXSETTING_ISSCON", true);
        BeePreferenceManager.saveToPreferences(main, "TAXSETTING_ABDISKON", SaleCalc.TAXCALCMETHOD[0]);
        Tax tax = new Tax();
        tax.setTaxname("Pajak");
        tax.setTaxexp("10%");
        DBGeneralFactory.addData(DBConstant.TAX_KEY, tax);
        Sc sc = new Sc();
        sc.setScName("Service Charge");
        sc.setScExp("5%");
        DBGeneralFactory.addData(DBConstant.SC_KEY, sc);
        // Each item gets the tax record, so the tax applies to every line.
        for (Item i : ItemDAO.getInstance().getAllData()) {
            i.setSaletaxid(tax);
            ItemDAO.getInstance().updateData(i);
        }

        POSMain pos = ringUp(main).get();
        tap(tabGrid(pos, R.id.pos_gvitems_gvItems), "Burger");
        // Burger was tapped a second time, so 2 × 10,000 + 7,000 = 27,000.
        assertEquals("Rp 27,000", text(pos, R.id.posmain_tvTotal));

        // Group tab: Beverage, then Hot Tea (7,000).
        ((TabHost) pos.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(1).performClick();
        // After the second tab is clicked, the current tab holds the group grid, and tapping a
        // group fills it with that group's items.
        AbsListView groups = tabGrid(pos, R.id.positgrp_gvItgrp);
        tap(groups, "Beverage");
        TextView heading = ((TabHost) pos.findViewById(android.R.id.tabhost)).getCurrentView()
                .findViewById(R.id.positgrp_tvItgrp);
        assertEquals("Beverage", heading.getText().toString());
        tap(groups, "Hot Tea");
        AbsListView lines = pos.findViewById(R.id.posmain_lvInvoice);
        assertEquals(3, lines.getAdapter().getCount());
        // 27,000 + Hot Tea at 7,000 = 34,000.
        assertEquals("Rp 34,000", text(pos, R.id.posmain_tvTotal));

        // Burger line: quantity 2 -> 3 with the plus button, saved.
        tap(lines, "Burger");
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog opens with the line's current quantity.
        assertEquals("2", ((EditText) d.findViewById(R.id.dialog_item_etQuantity)).getText().toString());
        d.findViewById(R.id.dialog_item_btnQuantityPlus).performClick();
        d.findViewById(R.id.dialog_item_btnSave).performClick();
        idle();
        // Saving closes the dialog.
        assertFalse(d.isShowing());
        // Espresso line: a zero quantity is refused, then 4 is typed.
        tap(lines, "Espresso");
        d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.dialog_item_etQuantity)).setText("0");
        d.findViewById(R.id.dialog_item_btnSave).performClick();
        assertEquals("Jumlah item tidak boleh kosong", ShadowToast.getTextOfLatestToast());
        // A zero quantity is refused with a toast, and the dialog stays open.
        assertTrue(d.isShowing());
        // a cleared quantity counts as 0 for the plus button
        ((EditText) d.findViewById(R.id.dialog_item_etQuantity)).setText("");
        d.findViewById(R.id.dialog_item_btnQuantityPlus).performClick();
        // Plus adds 1 to the parsed quantity, so from a blank field it gives "1".
        assertEquals("1", ((EditText) d.findViewById(R.id.dialog_item_etQuantity)).getText().toString());
        ((EditText) d.findViewById(R.id.dialog_item_etQuantity)).setText("4");
        d.findViewById(R.id.dialog_item_btnSave).performClick();
        idle();
        // Hot Tea line deleted.
        tap(lines, "Hot Tea");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_item_btnDelete).performClick();
        idle();

        assertEquals(2, lines.getAdapter().getCount());
        // 3 Burgers at 10,000 plus 4 Espressos at 7,000 give 58,000, with Hot Tea deleted; the
        // screen shows this amount before the service charge and the tax.
        assertEquals("Rp 58,000", text(pos, R.id.posmain_tvTotal));
        Sale sale = POSTransaction.getInstance().getSale();
        // 58,000 + 5% service charge 2,900 + 10% tax on 60,900 = 6,090.
        assertEquals(2900, sale.getScAmt(), 0.001);
        assertEquals(6090, sale.getTaxamt(), 0.001);
        // Sale.getTotal, unlike the screen label, includes both: 58,000 + 2,900 + 6,090 = 66,990.
        assertEquals(66990, sale.getTotal(), 0.001);
    }

    @Test
    public void reviewDiscountByPercentAndAmountThenClear() {
        ActivityController<POSMain> pc = ringUp(openShift().get());
        POSMain pos = pc.get();
        pos.findViewById(R.id.posmain_btnDone).performClick();
        POSReview review = next(pos, POSReview.class).get();
        // The review screen shows the cart total from ringUp.
        assertEquals("Rp 17,000", text(review, R.id.posreview_tvTotal));
        Sale sale = POSTransaction.getInstance().getSale();

        review.findViewById(R.id.posreview_btnDiscount).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.dialog_diskon_etDiscExp)).setText("10");
        // The percent button appends "%" to the typed number, which makes it a percentage
        // discount.
        d.findViewById(R.id.dialog_diskon_btnDiscPercent).performClick();
        assertEquals("10%", ((EditText) d.findViewById(R.id.dialog_diskon_etDiscExp)).getText().toString());
        d.findViewById(R.id.dialog_diskon_btnSave).performClick();
        idle();
        // 10% of 17,000 is 1,700, so the total becomes 15,300.
        assertEquals("disc (Rp 1,700)", text(review, R.id.posreview_tvInfoTotalDisc));
        assertEquals(15300, sale.getTotal(), 0.001);

        review.findViewById(R.id.posreview_btnDiscount).performClick();
        d = ShadowDialog.getLatestDialog();
        EditText exp = d.findViewById(R.id.dialog_diskon_etDiscExp);
        // The dialog reopens with the last expression; a bare number without "%" is a fixed
        // amount.
        assertEquals("10%", exp.getText().toString());
        exp.setText("2000");
        d.findViewById(R.id.dialog_diskon_btnSave).performClick();
        idle();
        assertEquals("disc (Rp 2,000)", text(review, R.id.posreview_tvInfoTotalDisc));
        // 17,000 − 2,000 = 15,000.
        assertEquals(15000, sale.getTotal(), 0.001);

        // A discount as large as the sale is refused and the last one stays.
        review.findViewById(R.id.posreview_btnDiscount).performClick();
        d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.dialog_diskon_etDiscExp)).setText("17000");
        // 17,000 equals the sale total and is refused, so a discount must be strictly smaller than
        // the total.
        d.findViewById(R.id.dialog_diskon_btnSave).performClick();
        idle();
        assertEquals("Jumlah diskon harus lebih kecil dari total",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(15000, sale.getTotal(), 0.001);

        review.findViewById(R.id.posreview_btnResetSale).performClick();
        // Reset asks for confirmation; confirming empties the cart and closes the review.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(review.isFinishing());
        assertTrue(POSTransaction.getInstance().getSaledMap().isEmpty());
        // POSMain shows the emptied cart only after it resumes.
        pc.pause().resume();
        assertEquals("Rp 0", text(pos, R.id.posmain_tvTotal));
        assertEquals(0, rows(pos, R.id.posmain_lvInvoice));
    }

    @Test
    public void holdSaleInQueueResumeUpdateDelete() {
        Main main = openShift().get();
        ActivityController<POSMain> pc = ringUp(main);
        pc.get().findViewById(R.id.posmain_btnDone).performClick();
        POSReview review = next(pc.get(), POSReview.class).get();
        // A new sale can be saved to the queue but not updated, since it is not yet a queued sale.
        assertTrue(review.findViewById(R.id.posreview_btnSaveQueue).isEnabled());
        assertFalse(review.findViewById(R.id.posreview_btnUpdateQueue).isEnabled());
        review.findViewById(R.id.posreview_btnSaveQueue).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.dialog_queue_btnAutoQueue).performClick();
        EditText name = d.findViewById(R.id.dialog_queue_etQueueName);
        // The auto-queue button fills in the first automatic name, "QP1".
        assertEquals("QP1", name.getText().toString());
        name.setText("");
        d.findViewById(R.id.dialog_queue_btnSave).performClick();
        assertEquals("Nama antrian tidak boleh kosong", ShadowToast.getTextOfLatestToast());
        // An empty name is refused before anything is stored.
        assertEquals(0, DBGeneralFactory.getAllData(DBConstant.SALE_KEY).size());
        name.setText("Meja 5");
        d.findViewById(R.id.dialog_queue_btnSave).performClick();
        idle();
        assertTrue(review.isFinishing());
        // Saving to the queue stores the sale and empties the cart, ready for the next customer.
        assertTrue(POSTransaction.getInstance().getSaledMap().isEmpty());
        // Closes the POSMain left open under the review before the next screens are opened from
        // Main.
        close(pc);

        List<?> sales = DBGeneralFactory.getAllData(DBConstant.SALE_KEY);
        assertEquals(1, sales.size());
        Sale held = (Sale) sales.get(0);
        assertTrue(held.isIsqueue());
        assertEquals("Meja 5", held.getQueuename());
        // The held sale keeps its two lines, Burger and Espresso.
        assertEquals(2, held.getSaleds().size());

        // Antrian lists it; tapping it resumes the sale on the POS screen, where Burger is added.
        main.findViewById(R.id.main_btnAntrian).performClick();
        ActivityController<Queue> qc = next(main, Queue.class);
        AbsListView queue = qc.get().findViewById(R.id.queue_lvQueue);
        assertEquals(1, queue.getAdapter().getCount());
        // Tapping a queued sale reopens POSMain with that sale loaded.
        tap(queue, "Meja 5");
        pc = next(qc.get(), POSMain.class);
        POSMain pos = pc.get();
        assertEquals(2, rows(pos, R.id.posmain_lvInvoice));
        assertEquals("Rp 17,000", text(pos, R.id.posmain_tvTotal));
        // Burger is already in the sale, so its line goes to quantity 2: 2 × 10,000 + 7,000 =
        // 27,000.
        tap(tabGrid(pos, R.id.pos_gvitems_gvItems), "Burger");
        pos.findViewById(R.id.posmain_btnDone).performClick();
        review = next(pos, POSReview.class).get();
        // For a resumed queued sale, only updating is offered, not saving to the queue again.
        assertFalse(review.findViewById(R.id.posreview_btnSaveQueue).isEnabled());
        review.findViewById(R.id.posreview_btnUpdateQueue).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(review.isFinishing());
        // Confirming the update closes both the review and POSMain.
        assertTrue(pos.isFinishing());
        close(pc);
        // Reads the sale back from the store, so that the check covers what was saved rather than
        // the object held in memory.
        held = (Sale) DBGeneralFactory.getDataById(DBConstant.SALE_KEY, held.getSaleid());
        assertEquals(27000, held.getTotal(), 0.001);
        double burgers = 0;
        for (Saled line : held.getSaleds()) {
            burgers += "Burger".equals(line.getItemdesc()) ? line.getQty() : 0;
        }
        // Burger quantities are summed over all lines, so they total 2, whether Burger sits on one
        // line or several.
        assertEquals(2, burgers, 0);
        // Only two line records exist across all sales, so the update replaced the held lines
        // instead of adding new ones.
        assertEquals(2, DBGeneralFactory.getAllData(DBConstant.SALED_KEY).size());

        // Back in Antrian the updated sale shows; resumed again and deleted, it leaves the queue.
        qc.pause().stop().restart().resume();
        // The list is looked up again after the restart, since the screen may have rebuilt its
        // views.
        queue = qc.get().findViewById(R.id.queue_lvQueue);
        tap(queue, "Meja 5");
        pc = next(qc.get(), POSMain.class);
        pc.get().findViewById(R.id.posmain_btnDone).performClick();
        review = next(pc.get(), POSReview.class).get();
        review.findViewById(R.id.posreview_btnDeleteQueue).performClick();
        // Deleting the held sale needs confirmation, and it also closes POSMain.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(pc.get().isFinishing());
        close(pc);
        // The sale is gone from the store, and the restarted queue screen shows no rows.
        assertEquals(0, DBGeneralFactory.getAllData(DBConstant.SALE_KEY).size());
        qc.pause().stop().restart().resume();
        assertEquals(0, ((AbsListView) qc.get().findViewById(R.id.queue_lvQueue)).getAdapter().getCount());
    }
}
