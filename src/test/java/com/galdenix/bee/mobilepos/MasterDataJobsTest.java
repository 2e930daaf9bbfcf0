/*
 * Drives the program's screens under Robolectric to check master data, reports and receipt
 * settings end to end. Each test starts from Main, follows the intent each click starts, and opens
 * the next activity from that intent; results go back to the caller by hand through finishWith or
 * receiveResult. Sales are built straight through POSTransaction and POSSave. Receipts are checked
 * in the PRINTED buffers of both BluetoothService and SDK. After every click the main looper is
 * idled, so dialogs, toasts and results land before each assertion.
 */
package com.galdenix.bee.mobilepos;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galdenix.bee.mobilepos.activity.view.ItemAddEdit;
import com.galdenix.bee.mobilepos.activity.view.ItemGroup;
import com.galdenix.bee.mobilepos.activity.view.ItemMenu;
import com.galdenix.bee.mobilepos.activity.view.LaporanItem;
import com.galdenix.bee.mobilepos.activity.view.LaporanMenu;
import com.galdenix.bee.mobilepos.activity.view.LaporanPenj;
import com.galdenix.bee.mobilepos.activity.view.Main;
import com.galdenix.bee.mobilepos.activity.view.Master;
import com.galdenix.bee.mobilepos.activity.view.NotaSetting;
import com.galdenix.bee.mobilepos.activity.view.ProfileSetting;
import com.galdenix.bee.mobilepos.activity.view.TaxAndScSetting;
import com.galdenix.bee.mobilepos.bl.POSSave;
import com.galdenix.bee.mobilepos.bl.POSTransaction;
import com.galdenix.bee.mobilepos.db.DBConstant;
import com.galdenix.bee.mobilepos.db.dao.ItemDAO;
import com.galdenix.bee.mobilepos.db.factory.DBGeneralFactory;
import com.galdenix.bee.mobilepos.db.model.Item;
import com.galdenix.bee.mobilepos.db.model.Itgrp;
import com.galdenix.bee.mobilepos.db.model.Prc;
import com.galdenix.bee.mobilepos.db.model.Sale;
import com.galdenix.bee.mobilepos.dialog.DialogAdmin;
import com.galdenix.bee.mobilepos.dialog.DialogGetItGrp;
import com.galdenix.bee.mobilepos.printer.factory.PrinterFactory;
import com.quarovel.device.SDK;
import com.zj.btsdk.BluetoothService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** Master data, reports and receipt settings, through the program's screens. */
@RunWith(RobolectricTestRunner.class)
public class MasterDataJobsTest {

    private Main main;

    @Before
    public void setUp() throws Exception {
        // Called first, before Main is built.
        TestSupport.reset();
        // setup() takes Main through create, start and resume. The idle that follows runs whatever
        // those steps posted.
        main = Robolectric.buildActivity(Main.class).setup().get();
        idle();
    }

    @Test
    public void itemAddFindEditDeleteWithGroupAndPicture() {
        main.findViewById(R.id.main_btnMaster).performClick();
        // The Master screen asks for the admin password in a DialogAdmin shown as soon as it
        // opens.
        Master master = open(main, Master.class).get();
        // wrong password is refused, the default one opens the screen
        DialogAdmin gate = (DialogAdmin) ShadowDialog.getLatestDialog();
        // A wrong password leaves the dialog open and only shows a toast.
        login(gate, "0000");
        assertEquals("Password Salah", ShadowToast.getTextOfLatestToast());
        assertTrue(gate.isShowing());
        login(gate, master.getString(R.string.defpass));
        assertFalse(gate.isShowing());

        master.findViewById(R.id.master_btnItemMenu).performClick();
        ItemMenu menu = open(master, ItemMenu.class).get();
        AdapterView<?> grid = menu.findViewById(R.id.itemmenu_gvItems);
        // The grid count and the DAO count are kept to prove later that a refused save adds
        // nothing and that a delete restores both.
        int count = grid.getAdapter().getCount();
        int items = ItemDAO.getInstance().getAllData().size();
        // The first grid cell starts ItemAddEdit with an empty form. The intent is peeked here
        // rather than taken, so open can still take it and finishWith can later use it as the
        // request.
        click(grid, 0);
        Intent addIntent = shadowOf(menu).peekNextStartedActivity();
        ActivityController<ItemAddEdit> addC = open(menu, ItemAddEdit.class);
        ItemAddEdit add = addC.get();

        // an empty name is refused
        add.findViewById(R.id.itemaddedit_btnSave).performClick();
        assertEquals("Nama tidak boleh kosong", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals(items, ItemDAO.getInstance().getAllData().size());

        type(add, R.id.itemaddedit_etNama, "Kopi Susu");
        type(add, R.id.itemaddedit_etPrice, "15000");

        // group: picked from DialogGetItGrp, added there as a new one
        add.findViewById(R.id.itemaddedit_btnBrowse).performClick();
        // Peeked for the same reason: the picker's result is later handed back against this
        // request.
        Intent pick = shadowOf(add).peekNextStartedActivity();
        DialogGetItGrp groups = open(add, DialogGetItGrp.class).get();
        // Row 0 of the group picker opens an input dialog that adds a new group.
        click(groups.getListView(), 0);
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        find(input.getWindow().getDecorView(), EditText.class).setText("Minuman");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The new group is found by its text, and it is not at row 0, which is the add row.
        int row = find(groups.getListView(), android.R.id.text1, "Minuman");
        assertTrue(row > 0);
        // Picking a group row finishes the picker with a result, which receiveResult then delivers
        // to the add screen.
        click(groups.getListView(), row);
        assertTrue(groups.isFinishing());
        shadowOf(add).receiveResult(pick, shadowOf(groups).getResultCode(), shadowOf(groups).getResultIntent());
        assertEquals("Minuman", text(add, R.id.itemaddedit_etKategori));

        // picture: the camera hands back its thumbnail in the "data" extra
        add.findViewById(R.id.itemaddedit_btnGetImg).performClick();
        // Taken rather than peeked, because only the request itself is needed for the reply.
        Intent camera = shadowOf(add).getNextStartedActivity();
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)));
        // The image view becomes visible once a picture is set.
        assertEquals(View.VISIBLE, add.findViewById(R.id.itemaddedit_ibGetImg).getVisibility());

        add.findViewById(R.id.itemaddedit_btnSave).performClick();
        // The result is delivered to the item menu, which is expected to refresh its grid so that
        // the count below grows by one.
        finishWith(addC, menu, addIntent);

        // found in the item list
        assertEquals(count + 1, grid.getAdapter().getCount());
        row = find(grid, R.id.item_itemmenu_tvItem, "Kopi Susu");
        Item item = (Item) grid.getAdapter().getItem(row);
        assertEquals("Minuman", item.getItgrp().getItgrpname());
        // The saved picture must exist as a real file at the item's path.
        assertTrue(new File(item.getPictpath()).isFile());
        assertEquals(15000, price(item), 0);

        // edit its price
        click(grid, row);
        Intent editIntent = shadowOf(menu).peekNextStartedActivity();
        // A click on an existing item's cell opens the same ItemAddEdit screen, filled with that
        // item.
        ActivityController<ItemAddEdit> editC = open(menu, ItemAddEdit.class);
        assertEquals("Kopi Susu", text(editC.get(), R.id.itemaddedit_etNama));
        type(editC.get(), R.id.itemaddedit_etPrice, "17500");
        editC.get().findViewById(R.id.itemaddedit_btnSave).performClick();
        finishWith(editC, menu, editIntent);
        assertEquals(17500, price(item), 0);

        // delete it
        click(grid, find(grid, R.id.item_itemmenu_tvItem, "Kopi Susu"));
        Intent delIntent = shadowOf(menu).peekNextStartedActivity();
        ActivityController<ItemAddEdit> delC = open(menu, ItemAddEdit.class);
        // Deleting from the edit screen also removes the item's price row, which the loop below
        // checks by item id.
        delC.get().findViewById(R.id.itemaddedit_btnDelete).performClick();
        finishWith(delC, menu, delIntent);
        assertEquals(count, grid.getAdapter().getCount());
        assertEquals(-1, find(grid, R.id.item_itemmenu_tvItem, "Kopi Susu"));
        assertEquals(items, ItemDAO.getInstance().getAllData().size());
        for (Object prc : DBGeneralFactory.getAllData(DBConstant.PRC_KEY)) {
            assertNotEquals(item.getItemid(), ((Prc) prc).getItemid());
        }
    }

    @Test
    public void itemGroupAddRenameDelete() {
        main.findViewById(R.id.main_btnMaster).performClick();
        Master master = open(main, Master.class).get();
        // Each Master sub-screen is reached only after the default password is entered.
        login((Dialog) ShadowDialog.getLatestDialog(), master.getString(R.string.defpass));
        master.findViewById(R.id.master_btnItemGroup).performClick();
        ItemGroup screen = open(master, ItemGroup.class).get();
        ListView list = screen.findViewById(R.id.itemgroup_lvItemGroup);
        // The footer's add view opens a dialog with a text field for the group name.
        View add = screen.findViewById(R.id.footer_itemgroup_lvitemgroup_ivAdd);
        int groups = DBGeneralFactory.getAllData(DBConstant.ITGRP_KEY).size();
        int name = R.id.item_itemgroup_tvName;

        // an empty name is refused
        add.performClick();
        // A name of spaces only is refused like an empty one, and no group is added.
        answer("  ", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Isi tidak boleh kosong", ShadowToast.getTextOfLatestToast());
        assertEquals(groups, DBGeneralFactory.getAllData(DBConstant.ITGRP_KEY).size());

        add.performClick();
        answer("Makanan", DialogInterface.BUTTON_POSITIVE);
        assertEquals(groups + 1, DBGeneralFactory.getAllData(DBConstant.ITGRP_KEY).size());

        // A click on a group row opens a dialog: the positive button renames the group, the
        // negative button deletes it.
        click(list, find(list, name, "Makanan"));
        answer("Makanan Berat", DialogInterface.BUTTON_POSITIVE);
        assertEquals(-1, find(list, name, "Makanan"));
        // This row index is kept for the delete below. It stays valid because the refused delete
        // of Food leaves the list unchanged.
        int row = find(list, name, "Makanan Berat");
        assertTrue(groupNames().contains("Makanan Berat"));
        assertFalse(groupNames().contains("Makanan"));

        // a group that items still use is kept
        click(list, find(list, name, "Food"));
        // Food is still used by seeded items, so the delete is refused and the group stays in both
        // the list and the database.
        answer(null, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(find(list, name, "Food") >= 0);
        assertTrue(groupNames().contains("Food"));

        click(list, row);
        answer(null, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(-1, find(list, name, "Makanan Berat"));
        assertFalse(groupNames().contains("Makanan Berat"));
    }

    @Test
    public void salesReportByDateAndReprint() throws Exception {
        Itgrp drinks = group("Minuman");
        Item kopi = item("Kopi", drinks, 15000);
        Item teh = item("Teh", drinks, 8000);
        // s1 is 2 × 15000 + 8000 = 38000. With the second sale of 8000, the day totals 46000.
        Sale s1 = sale(kopi, kopi, teh);
        sale(teh);
        // Connected last, after the sales exist; connecting clears BluetoothService.PRINTED.
        connectBtPrinter();

        LaporanPenj rep = openReport(R.id.laporanmenu_btnLapPenj, LaporanPenj.class);
        ListView sales = rep.findViewById(R.id.laporanpenj_lvGeneral);
        assertEquals(2, sales.getAdapter().getCount());
        // Row 0 is s1, so the list puts the earlier sale first.
        View row = sales.getAdapter().getView(0, null, sales);
        assertEquals(s1.getSaleno(), text(row, R.id.item_lapgnrl_tvKode));
        assertEquals("Rp 38,000", text(row, R.id.item_lapgnrl_tvTotal));
        assertEquals("Rp 46,000", text(rep, R.id.laporanpenj_tvTotalGeneral));

        // reprint the first sale
        assertFalse(rep.findViewById(R.id.laporanpenj_btnPrintNota).isEnabled());
        click(sales, 0);
        assertEquals("Rp 38,000", text(rep, R.id.laporanpenj_tvTotalDetails));
        ListView lines = rep.findViewById(R.id.laporanpenj_lvDetail);
        // Two lines: Kopi merged with qty 2, then Teh.
        assertEquals(2, lines.getAdapter().getCount());
        assertEquals("Kopi", text(lines.getAdapter().getView(0, null, lines), R.id.item_posmain_lvinvoice_tvItem));
        rep.findViewById(R.id.laporanpenj_btnPrintNota).performClick();
        // Printing writes to both buffers, and each must hold the sale number, the item and the
        // 38,000 total.
        for (String out : new String[]{BluetoothService.PRINTED.toString(), SDK.PRINTED.toString()}) {
            assertTrue(out, out.contains(s1.getSaleno()));
            assertTrue(out, out.contains("Kopi"));
            assertTrue(out, out.contains("38,000"));
        }

        // a period from tomorrow on holds none of today's sales
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Moving the start date to tomorrow leaves no sale of today in the range.
        pickDate(rep.findViewById(R.id.laporanpenj_btnStartPeriod), tomorrow);
        assertEquals(0, sales.getAdapter().getCount());
        assertEquals("Rp 0", text(rep, R.id.laporanpenj_tvTotalGeneral));
    }

    @Test
    public void itemReportByGroupAndPrint() throws Exception {
        Itgrp drinks = group("Minuman");
        Itgrp food = group("Makanan");
        Item kopi = item("Kopi", drinks, 15000);
        Item nasi = item("Nasi Goreng", food, 20000);
        // Kopi is sold 2 + 1 = 3 times and Nasi Goreng once, so the report shows 2 items and a
        // total quantity of 4.
        sale(kopi, kopi, nasi);
        sale(kopi);
        connectBtPrinter();

        LaporanItem rep = openReport(R.id.laporanmenu_btnLapItem, LaporanItem.class);
        ListView items = rep.findViewById(R.id.laporanitem_lvItem);
        ListView groups = rep.findViewById(R.id.laporanitem_lvKategori);
        assertEquals(2, items.getAdapter().getCount());
        assertEquals("4", text(rep, R.id.laporanitem_tvTotalGeneral));

        // only the drinks group
        click(groups, find(groups, R.id.item_itemgroup_tvName, "Minuman"));
        assertEquals(1, items.getAdapter().getCount());
        View row = items.getAdapter().getView(0, null, items);
        assertEquals("Kopi", text(row, R.id.item_lapitm_tvName));
        assertEquals("3", text(row, R.id.item_lapitm_tvQty));

        rep.findViewById(R.id.laporanitem_btnPrintLaporan).performClick();
        for (String out : new String[]{BluetoothService.PRINTED.toString(), SDK.PRINTED.toString()}) {
            assertTrue(out, out.contains("Kopi"));
            // The printed line reads 3 x Rp 15,000, then spaces, then the line total of 45,000.
            assertTrue(out, out.matches("(?s).*3 x Rp 15,000 +Rp 45,000\n.*"));
            assertFalse(out, out.contains("Nasi Goreng"));
        }

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        pickDate(rep.findViewById(R.id.laporanitem_btnStartPeriod), tomorrow);
        assertEquals(0, items.getAdapter().getCount());
        // With an empty list, the print button is disabled.
        assertFalse(rep.findViewById(R.id.laporanitem_btnPrintLaporan).isEnabled());
    }

    @Test
    public void itemReportKeepsAWideUnitPriceWhole() throws Exception {
        Item set = item("Paket", group("Paket"), 1000000);
        Item[] ten = new Item[10];
        Arrays.fill(ten, set);
        // Ten units of one item at 1,000,000 make a single line of 10,000,000.
        sale(ten);
        connectBtPrinter();

        openReport(R.id.laporanmenu_btnLapItem, LaporanItem.class).findViewById(R.id.laporanitem_btnPrintLaporan).performClick();
        // The unit price and the line total don't fit on one line, so the total goes onto its own
        // line, padded to the right, and neither figure is cut.
        assertTrue(SDK.PRINTED.toString(), SDK.PRINTED.toString().contains(" 10 x Rp 1,000,000\n                 Rp 10,000,000\n"));
    }

    @Test
    public void receiptProfileAndTaxSettingsShowOnNextReceipt() throws Exception {
        Item kopi = item("Kopi", group("Minuman"), 10000);

        // Slide-menu positions 3, 4 and 5 open the receipt, profile and tax screens, and each asks
        // for the password.
        NotaSetting nota = fromSlideMenu(3, NotaSetting.class);
        nota.findViewById(R.id.notasetting_cbPrintHeader).performClick();
        type(nota, R.id.notasetting_etHeader, "TOKO MAJU");
        nota.findViewById(R.id.notasetting_cbPrintFooter).performClick();
        type(nota, R.id.notasetting_etFooter, "Terima kasih");
        nota.findViewById(R.id.notasetting_cbPrintLogo).performClick();
        nota.findViewById(R.id.notasetting_custBtnPhoto).performClick();
        Intent picker = shadowOf(nota).getNextStartedActivity();
        // The 64×32 bitmap becomes the receipt logo, handed back the same way as the camera
        // thumbnail.
        shadowOf(nota).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888)));
        nota.findViewById(R.id.notasetting_btnOk).performClick();
        assertTrue(nota.isFinishing());

        ProfileSetting profile = fromSlideMenu(4, ProfileSetting.class);
        type(profile, R.id.profilesetting_etNamaUsaha, "Toko Maju");
        type(profile, R.id.profilesetting_etAlamat, "Jl. Merdeka 1");
        type(profile, R.id.profilesetting_etNoTelepon, "021555");
        // The branch code set here becomes the prefix of the next sale numbers, as checked below.
        type(profile, R.id.profilesetting_etKodeCabang, "CAB7");
        profile.findViewById(R.id.profilesetting_btnOk).performClick();
        assertTrue(profile.isFinishing());
        // Reopening the screen shows the values were saved, not just kept in the closed activity.
        profile = fromSlideMenu(4, ProfileSetting.class);
        assertEquals("Toko Maju", text(profile, R.id.profilesetting_etNamaUsaha));
        assertEquals("Jl. Merdeka 1", text(profile, R.id.profilesetting_etAlamat));

        TaxAndScSetting tax = fromSlideMenu(5, TaxAndScSetting.class);
        tax.findViewById(R.id.taxsetting_cbTaxSetting).performClick();
        // a checked rate may not be empty
        tax.findViewById(R.id.taxsetting_btnSave).performClick();
        idle();
        assertFalse(tax.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        type(tax, R.id.taxsetting_etTax, "10");
        tax.findViewById(R.id.taxsetting_btnPrcntTax).performClick();
        tax.findViewById(R.id.taxsetting_cbScSetting).performClick();
        type(tax, R.id.taxsetting_etSc, "5");
        tax.findViewById(R.id.taxsetting_btnPrcntSc).performClick();
        tax.findViewById(R.id.taxsetting_btnSave).performClick();
        idle();
        // apply the tax to every item
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(tax.isFinishing());

        // The item is read again from the DAO so the sale uses it as stored after the tax change.
        Sale sale = sale((Item) ItemDAO.getInstance().getDataById(kopi.getItemid()));
        assertTrue(sale.getSaleno(), sale.getSaleno().startsWith("CAB7-"));
        connectBtPrinter();
        LaporanPenj rep = openReport(R.id.laporanmenu_btnLapPenj, LaporanPenj.class);
        click((AdapterView<?>) rep.findViewById(R.id.laporanpenj_lvGeneral), 0);
        rep.findViewById(R.id.laporanpenj_btnPrintNota).performClick();
        for (String out : new String[]{BluetoothService.PRINTED.toString(), SDK.PRINTED.toString()}) {
            assertTrue(out, out.contains("TOKO MAJU"));
            assertTrue(out, out.contains("Terima kasih"));
            assertTrue(out, out.contains("CAB7-"));
            // SC is 5% of 10000 = 500. Tax is 10% of 10000 + 500 = 1,050. The total is 10000 + 500
            // + 1050 = 11,550.
            assertTrue(out, out.matches("(?s).*SC +Rp +500\n.*"));
            assertTrue(out, out.matches("(?s).*TAX +Rp +1,050\n.*"));
            assertTrue(out, out.matches("(?s).*TOTAL +Rp +11,550\n.*"));
        }
        // the logo goes first
        assertTrue(SDK.PRINTED.toString(), SDK.PRINTED.toString().matches("(?s)\\[IMAGE \\d+ bytes\\] +TOKO MAJU.*"));
        assertTrue(BluetoothService.PRINTED.toString(),
                BluetoothService.PRINTED.toString().matches("(?s)\\[\\d+ bytes\\] +TOKO MAJU.*"));

        // logo switched off again: the next receipt has none
        nota = fromSlideMenu(3, NotaSetting.class);
        assertEquals("TOKO MAJU", text(nota, R.id.notasetting_etHeader));
        nota.findViewById(R.id.notasetting_cbPrintLogo).performClick();
        nota.findViewById(R.id.notasetting_btnOk).performClick();
        // Both buffers are cleared so the next check sees only the reprint.
        SDK.PRINTED.setLength(0);
        BluetoothService.PRINTED.setLength(0);
        rep.findViewById(R.id.laporanpenj_btnPrintNota).performClick();
        // The output now begins with the padded header and no image marker.
        assertTrue(SDK.PRINTED.toString(), SDK.PRINTED.toString().matches("(?s) +TOKO MAJU.*"));
        assertTrue(BluetoothService.PRINTED.toString(), BluetoothService.PRINTED.toString().matches("(?s) +TOKO MAJU.*"));
    }

    // ---- the program's own ways in ----

    private <T extends Activity> ActivityController<T> open(Activity from, Class<T> cls) {
        // Takes the next started intent, so it can't be taken again, and checks that it targets
        // the expected class.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        // The activity is built from that intent so it sees the same extras the program sent.
        // setup() runs it up to resumed.
        ActivityController<T> c = Robolectric.buildActivity(cls, i).setup();
        idle();
        return c;
    }

    /** The screen ends with its result, which goes back to the screen that opened it. */
    private void finishWith(ActivityController<? extends Activity> c, Activity caller, Intent request) {
        // The activity must already be finishing, which means its own click handler ended it.
        Activity a = c.get();
        assertTrue(a.isFinishing());
        // The result is read before destroy, then handed to the caller against the original
        // request. The idle lets the caller's result handling run.
        int code = shadowOf(a).getResultCode();
        Intent data = shadowOf(a).getResultIntent();
        c.pause().stop().destroy();
        shadowOf(caller).receiveResult(request, code, data);
        idle();
    }

    private void login(Dialog gate, String password) {
        ((EditText) gate.findViewById(R.id.dialog_admin_etPswd)).setText(password);
        gate.findViewById(R.id.dialog_admin_btnOk).performClick();
        idle();
    }

    private <T extends Activity> T fromSlideMenu(int position, Class<T> cls) {
        // Opens the slide menu first, because the menu list is clicked by position.
        main.findViewById(R.id.main_setting).performClick();
        click((AdapterView<?>) main.findViewById(R.id.slidemenu_lvMenu), position);
        T a = open(main, cls).get();
        login((Dialog) ShadowDialog.getLatestDialog(), a.getString(R.string.defpass));
        return a;
    }

    private <T extends Activity> T openReport(int button, Class<T> cls) {
        main.findViewById(R.id.main_btnLaporan).performClick();
        LaporanMenu menu = open(main, LaporanMenu.class).get();
        menu.findViewById(button).performClick();
        // Each report is reached through LaporanMenu, the same way the main report button leads
        // there.
        return open(menu, cls).get();
    }

    /** The Bluetooth printer as PrinterBluetooth connects it. */
    private void connectBtPrinter() throws Exception {
        // The printer is set up against Main, then connected by a name and an address. The idle
        // lets the connection finish before isConnected is checked.
        PrinterFactory.initPrinter(main);
        PrinterFactory.connect("BT Printer", "00:11:22:33:44:55");
        idle();
        assertTrue(PrinterFactory.isConnected());
        // Clears the Bluetooth output so later checks see only what is printed after connecting.
        BluetoothService.PRINTED.setLength(0);
    }

    private Itgrp group(String name) {
        Itgrp g = new Itgrp();
        g.setItgrpname(name);
        DBGeneralFactory.addData(DBConstant.ITGRP_KEY, g);
        return g;
    }

    private Item item(String name, Itgrp group, double price) {
        Item it = new Item();
        it.setItemdesc(name);
        it.setItgrp(group);
        // The item is added before its price, because the Prc row takes the item's id as its key.
        ItemDAO.getInstance().addData(it);
        Prc prc = new Prc();
        prc.setItemid(it.getItemid());
        prc.setPrice1(price);
        // The discount expression is set to an empty string, not left unset.
        prc.setDiscexp("");
        DBGeneralFactory.addData(DBConstant.PRC_KEY, prc);
        return it;
    }

    private static List<String> groupNames() {
        List<String> names = new java.util.ArrayList<>();
        for (Object g : DBGeneralFactory.getAllData(DBConstant.ITGRP_KEY)) {
            names.add(((Itgrp) g).getItgrpname());
        }
        return names;
    }

    private double price(Item item) {
        // Reads price1 from the Prc row that has the item's id.
        return ((Prc) DBGeneralFactory.getDataById(DBConstant.PRC_KEY, item.getItemid())).getPrice1();
    }

    /** A paid sale, saved as Checkout saves it. */
    private Sale sale(Item... items) {
        POSTransaction t = POSTransaction.getInstance();
        // Starts a fresh transaction on the shared instance, so items from an earlier sale aren't
        // carried over.
        t.newTransaction();
        for (Item i : items) {
            t.addItem(i);
        }
        // Cash equal to the sale's total pays it exactly. The total is a double, turned into a
        // BigDecimal.
        t.setPaymentCash(new BigDecimal(t.getSale().getTotal()));
        POSSave.saveTransactionData(t.getSale(), t.getSaledMap());
        // Returns the sale held by the transaction, which now carries its saved number.
        return t.getSale();
    }

    // ---- view helpers ----

    private void answer(String input, int button) {
        // Acts on the latest AlertDialog. Null input skips the text field, for dialogs where only
        // a button is pressed.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        if (input != null) {
            // Fills the first EditText found anywhere in the dialog's view tree.
            find(d.getWindow().getDecorView(), EditText.class).setText(input);
        }
        d.getButton(button).performClick();
        idle();
    }

    private void pickDate(View button, Calendar c) {
        button.performClick();
        idle();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is passed as Calendar keeps it, zero-based, which is how DatePickerDialog
        // takes it too.
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void click(AdapterView<?> list, int position) {
        // A fresh row view is built for the position, then clicked with the adapter's id for that
        // row. The idle runs whatever the listener posted.
        View row = list.getAdapter().getView(position, null, (ViewGroup) list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        idle();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Row whose text view shows the text, or -1. */
    private static int find(AdapterView<?> list, int textId, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh and searched for the text view; rows without that view are
            // skipped.
            TextView tv = list.getAdapter().getView(i, null, (ViewGroup) list).findViewById(textId);
            if (tv != null && text.equals(tv.getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, Class<T> cls) {
        // Depth-first search that returns the first view of the class, the root included, or null
        // if none is found.
        if (cls.isInstance(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T t = find(((ViewGroup) root).getChildAt(i), cls);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    private static void idle() {
        // Runs every task queued on the main looper, so posted dialogs, toasts and results take
        // effect before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
