/*
 * Drives the app's printer screens under Robolectric, with hardware faked through shadows: a
 * bonded Bluetooth device, and USB devices built by usbPrinter and registered in the shadow
 * UsbManager. Each test walks the UI from Main or PrinterMenu, then checks three things: the
 * preferences under keys such as PRINTER_TYPE, the on-screen labels, and the text gathered in the
 * static PRINTED buffers of BluetoothService, BixolonPrinter and SDK. Clicks and broadcasts are
 * followed by idle() so that posted work has run before anything is asserted. Printout is started
 * with a bare intent, so the receipt it prints comes from the sale that saveSale left in
 * POSTransaction and POSSave.
 */
package com.galdenix.bee.mobilepos;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bixolon.printer.BixolonPrinter;
import com.galdenix.bee.mobilepos.activity.view.DeviceListActivity;
import com.galdenix.bee.mobilepos.activity.view.Main;
import com.galdenix.bee.mobilepos.activity.view.PrinterBluetooth;
import com.galdenix.bee.mobilepos.activity.view.PrinterMenu;
import com.galdenix.bee.mobilepos.activity.view.PrinterSettingRevisi;
import com.galdenix.bee.mobilepos.activity.view.Printout;
import com.galdenix.bee.mobilepos.bl.POSSave;
import com.galdenix.bee.mobilepos.bl.POSTransaction;
import com.galdenix.bee.mobilepos.db.dao.ItemDAO;
import com.galdenix.bee.mobilepos.db.model.Item;
import com.galdenix.bee.mobilepos.db.model.Sale;
import com.galdenix.bee.mobilepos.util.BeePreferenceManager;
import com.galdenix.bee.mobilepos.util.BeePrinterHandler;
import com.quarovel.device.SDK;
import com.zj.btsdk.BluetoothService;

import java.math.BigDecimal;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Printer setup, printing a receipt, the USB printer unplugged. */
@RunWith(RobolectricTestRunner.class)
public class PrintingJobsTest {

    /**
     * Address of the fake bonded device; the same value is stored as PRINTER_ADDRESS when a
     * remembered printer is simulated, and it is expected back in the info label.
     */
    private static final String MAC = "00:11:22:AA:BB:CC";

    private Context app;

    @Before
    public void setUp() throws Exception {
        // The tests read static buffers and singletons, such as SDK.PRINTED and
        // POSTransaction.getInstance(), so this runs before every test; the later assertion that
        // the Bluetooth buffer is empty depends on nothing carrying over.
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, so work posted by clicks, broadcasts and async
        // callbacks has finished before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T start(Class<T> c, Intent i) {
        // Fails the test if the click opened a different screen than expected; if nothing was
        // started the intent is null and getComponent throws.
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private Object pref(String key) {
        // The "" default makes an unset key read as "", which is how the forget step is told apart
        // from a remembered printer.
        return BeePreferenceManager.getDataFromPreferences(app, key, "");
    }

    /** A USB device with one interface of the printer class (7), as the system reports it. */
    private static UsbDevice usbPrinter(String name, int productId) {
        UsbConfiguration conf = new UsbConfiguration(1, "c", 0, 0);
        conf.setInterfaces(new Parcelable[]{new UsbInterface(0, 0, "p", 7, 1, 2)});
        // The name and product id differ between calls, and the serial number is derived from the
        // product id, so two devices built here stay distinct, as the unplug test needs.
        return new UsbDevice.Builder(name, 0x1504, productId, 0, 0, 0, "m", "p", "1",
                new UsbConfiguration[]{conf}, "SN" + productId, false, false, false, false, false)
                .build(new IUsbSerialReader.Default() {
                    @Override
                    public String getSerial(String packageName) {
                        // Returns the same serial whatever package asks for it.
                        return "SN" + productId;
                    }
                });
    }

    private Main startMain() {
        // Main is built without an intent; idle lets its start-up posts run before the menu is
        // touched.
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        idle();
        return main;
    }

    private PrinterMenu openPrinterMenu() {
        Main main = startMain();
        main.findViewById(R.id.main_setting).performClick();
        ListView menu = main.findViewById(R.id.slidemenu_lvMenu);
        // Clicks the third row of the slide menu; start then checks that it opened PrinterMenu.
        menu.performItemClick(null, 2, 2);
        return start(PrinterMenu.class, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void bluetoothPrinterIsChosenConnectedRememberedAndForgotten() {
        BluetoothDevice dev = ShadowBluetoothDevice.newInstance(MAC);
        shadowOf(dev).setName("Printer58");
        shadowOf(dev).setBluetoothClass(new BluetoothClass(BluetoothClass.Device.Major.UNCATEGORIZED));
        // The adapter reports this one device as bonded, so the device list has exactly one row to
        // offer.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(dev));

        PrinterMenu menu = openPrinterMenu();
        menu.findViewById(R.id.printermenu_btnBluetooth).performClick();
        PrinterBluetooth screen = start(PrinterBluetooth.class, shadowOf(menu).getNextStartedActivity());
        assertEquals("Not Connected", text(screen, R.id.printerbt_tvPrinterName));

        screen.findViewById(R.id.printerbt_btnSearch).performClick();
        // The search button starts DeviceListActivity for a result; Robolectric does not hand that
        // result back by itself.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        DeviceListActivity list = start(DeviceListActivity.class, pick.intent);
        ListView lv = list.getListView();
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("Printer58", lv.getAdapter().getItem(0));
        lv.performItemClick(null, 0, 0);
        assertTrue(list.isFinishing());
        // Delivers the picked device to the screen as the framework would on return; without this,
        // nothing is saved or connected.
        shadowOf(screen).receiveResult(pick.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        idle();

        assertEquals("Printer58", pref("PRINTER_NAME"));
        assertEquals(MAC, pref("PRINTER_ADDRESS"));
        assertEquals("bt", pref("PRINTER_TYPE"));
        assertEquals("Printer58", text(screen, R.id.printerbt_tvPrinterName));
        assertEquals(MAC, text(screen, R.id.printerbt_tvPrinterInfo));
        // Choosing the device also connects to it and sends a test page, which lands in the
        // BluetoothService buffer.
        assertTrue(BluetoothService.PRINTED.toString().contains("Test Print"));
        // Search stays disabled while a printer is connected and is enabled again after
        // disconnecting.
        assertFalse(screen.findViewById(R.id.printerbt_btnSearch).isEnabled());

        // Disconnecting clears all three preferences, so the reads below fall back to the ""
        // default.
        screen.findViewById(R.id.printerbt_btnDisconnect).performClick();
        idle();
        assertEquals("", pref("PRINTER_NAME"));
        assertEquals("", pref("PRINTER_ADDRESS"));
        assertEquals("", pref("PRINTER_TYPE"));
        assertEquals("Not Connected", text(screen, R.id.printerbt_tvPrinterName));
        assertTrue(screen.findViewById(R.id.printerbt_btnSearch).isEnabled());
    }

    @Test
    public void usbPrinterIsFoundAndDrawerCommandSaved() {
        PrinterMenu menu = openPrinterMenu();
        menu.findViewById(R.id.printermenu_btnUsb).performClick();
        PrinterSettingRevisi screen = start(PrinterSettingRevisi.class, shadowOf(menu).getNextStartedActivity());
        idle();
        // Opening the USB screen with no device registered shows this toast and leaves the status
        // at "Not Connected".
        assertEquals("No connected device", ShadowToast.getTextOfLatestToast());
        assertEquals("Not Connected", text(screen, R.id.printersettingrevisi_tvPrinterStatus));

        UsbManager usb = (UsbManager) app.getSystemService(Context.USB_SERVICE);
        // The true argument grants permission for the device, so the search below can connect
        // without a permission request.
        shadowOf(usb).addOrUpdateUsbDevice(usbPrinter("/dev/bus/usb/001/002", 3605), true);
        screen.findViewById(R.id.printersettingrevisi_btnSearchPrinter).performClick();
        idle();
        // The product id 3605 appears in angle brackets after the generic name.
        assertEquals("Generic USB Printer<3605>", text(screen, R.id.printersetttingrevisi_tvPrinterName));
        assertEquals("Connected", text(screen, R.id.printersettingrevisi_tvPrinterStatus));
        assertTrue(BeePrinterHandler.getInstance().isPrinterConnected());
        // A successful connect prints a test page, which the next test clears before checking the
        // receipt.
        assertTrue(BixolonPrinter.PRINTED.toString().contains("Test Print"));

        EditText command = screen.findViewById(R.id.printersettingrevisi_etCashDrawerCommand);
        // The command field appears only once the drawer checkbox is ticked.
        assertEquals(View.GONE, command.getVisibility());
        ((CheckBox) screen.findViewById(R.id.printersettingrevisi_cbUseDrawer)).performClick();
        assertEquals(View.VISIBLE, command.getVisibility());
        command.setText("$1B$70$00$32$FA");
        screen.findViewById(R.id.printersettingrevisi_btnOk).performClick();
        // OK stores the typed command verbatim and finishes the screen.
        assertEquals("$1B$70$00$32$FA", pref("CASHDRAWER_SAVEDCOMMAND"));
        // The false default makes an unset flag fail this assertion.
        assertEquals(true, BeePreferenceManager.getDataFromPreferences(app, "CASHDRAWER_ISON", false));
        assertTrue(screen.isFinishing());
    }

    /** Two burgers (10,000) and a Mie Ayam (2,000) paid with 50,000 cash, saved as Checkout saves it. */
    private static Sale saveSale() {
        // POSTransaction is a shared singleton, so the items build up in the cart that
        // Checkout-style saving and Printout both read.
        POSTransaction pos = POSTransaction.getInstance();
        Item burger = (Item) ItemDAO.getInstance().getDataById(1);
        pos.addItem(burger);
        // Adding the same item twice gives one line of quantity 2, printed as "2 x 10,000": 2 ×
        // 10,000 + 2,000 = 22,000 in total, and 50,000 − 22,000 = 28,000 change.
        pos.addItem(burger);
        pos.addItem((Item) ItemDAO.getInstance().getDataById(2));
        pos.setPaymentCash(new BigDecimal(50000));
        Sale sale = pos.getSale();
        POSSave.saveTransactionData(sale, pos.getSaledMap());
        return sale;
    }

    @Test
    public void receiptOfSavedSaleGoesToBuiltInAndRememberedBluetoothPrinter() {
        // A Bluetooth printer chosen earlier, as PrinterBluetooth remembers it; Main reconnects it.
        BeePreferenceManager.saveToPreferences(app, "PRINTER_TYPE", "bt");
        BeePreferenceManager.saveToPreferences(app, "PRINTER_NAME", "Printer58");
        BeePreferenceManager.saveToPreferences(app, "PRINTER_ADDRESS", MAC);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Async tasks run inline on the calling thread, so the Bluetooth reconnect that Main
        // starts finishes within startMain.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        startMain();

        Sale sale = saveSale();

        // Bringing Printout through setup is enough to print; no button is pressed.
        Printout out = Robolectric.buildActivity(Printout.class, new Intent(app, Printout.class)).setup().get();
        assertEquals("Total : Rp 22,000", text(out, R.id.printout_tvTotal));
        assertEquals("Kembali : Rp 28,000", text(out, R.id.printout_tvKembalian));

        // The receipt goes to the built-in printer through SDK and also to the remembered
        // Bluetooth printer.
        String printed = SDK.PRINTED.toString();
        assertTrue(printed, printed.contains("Kode    : " + sale.getSaleno()));
        // (?s) lets .* cross line breaks, so each pattern checks that the parts appear in this
        // order anywhere in the receipt.
        assertTrue(printed, printed.matches("(?s).*Burger.*2 x 10,000 +Rp +20,000.*Mie Ayam.*1 x 2,000 +Rp +2,000.*"));
        assertTrue(printed, printed.matches("(?s).*TOTAL +Rp +22,000\n.*CASH +Rp +50,000\n.*CHANGE +Rp +28,000\n.*\\[CUT\\].*"));
        // Printing the receipt opens the drawer on the built-in printer exactly once.
        assertEquals(1, SDK.drawerKicks);

        String bt = BluetoothService.PRINTED.toString();
        assertTrue(bt, bt.contains("Kode    : " + sale.getSaleno()));
        // The pattern ends at the bracketed byte sequence, so nothing may follow it in the
        // Bluetooth output.
        assertTrue(bt, bt.matches("(?s).*TOTAL +Rp +22,000\n.*CHANGE +Rp +28,000\n.*\\[1B 70 30 19 FA\\]"));
    }

    @Test
    public void receiptGoesToUsbPrinterAndKicksDrawerWithSavedCommand() {
        startMain();
        UsbManager usb = (UsbManager) app.getSystemService(Context.USB_SERVICE);
        shadowOf(usb).addOrUpdateUsbDevice(usbPrinter("/dev/bus/usb/001/002", 3605), true);
        // The settings screen is opened directly rather than through PrinterMenu; idle lets it
        // find and connect the registered USB printer.
        PrinterSettingRevisi setting = Robolectric.buildActivity(PrinterSettingRevisi.class).setup().get();
        idle();
        ((CheckBox) setting.findViewById(R.id.printersettingrevisi_cbUseDrawer)).performClick();
        // Ticking the drawer box and pressing OK saves the drawer setting without any command
        // typed.
        setting.findViewById(R.id.printersettingrevisi_btnOk).performClick();
        // Clears the connect test page so the buffer holds only the receipt.
        BixolonPrinter.PRINTED.setLength(0);

        Sale sale = saveSale();
        Robolectric.buildActivity(Printout.class, new Intent(app, Printout.class)).setup();

        String printed = BixolonPrinter.PRINTED.toString();
        assertTrue(printed, printed.contains(sale.getSaleno()));
        // The cut marker must be followed by exactly one line holding the bracketed sequence,
        // which ends the output.
        assertTrue(printed, printed.matches("(?s).*Burger.*Mie Ayam.*22,000.*50,000.*28,000.*\\[CUT\\]\n\\[1B 70 30 19 FA\\]"));
        assertTrue(SDK.PRINTED.toString().contains(sale.getSaleno()));
        // No Bluetooth printer is remembered here, so nothing goes to BluetoothService.
        assertEquals("", BluetoothService.PRINTED.toString());
    }

    @Test
    public void unpluggedUsbPrinterIsDropped() {
        UsbDevice printer = usbPrinter("/dev/bus/usb/001/002", 3605);
        UsbManager usb = (UsbManager) app.getSystemService(Context.USB_SERVICE);
        shadowOf(usb).addOrUpdateUsbDevice(printer, true);
        PrinterSettingRevisi screen = Robolectric.buildActivity(PrinterSettingRevisi.class).setup().get();
        idle();
        // Opening the screen connects to the only registered USB printer.
        assertTrue(BeePrinterHandler.getInstance().isPrinterConnected());

        // Another printer going away leaves the connected one alone.
        app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED)
                .putExtra(UsbManager.EXTRA_DEVICE, usbPrinter("/dev/bus/usb/001/003", 1234)));
        // The detached device differs in name and product id from the connected one, so the
        // connection survives.
        idle();
        assertTrue(BeePrinterHandler.getInstance().isPrinterConnected());

        // The device leaves the manager before the detach broadcast, as it would on a real unplug.
        shadowOf(usb).removeUsbDevice(printer);
        app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED)
                .putExtra(UsbManager.EXTRA_DEVICE, printer));
        idle();
        assertFalse(BeePrinterHandler.getInstance().isPrinterConnected());
        // Dropping the device also releases the printer object, not only the connected flag.
        assertNull(BeePrinterHandler.getInstance().getPrinter());
        assertEquals("Not Connected", text(screen, R.id.printersettingrevisi_tvPrinterStatus));
        // The disconnect is reported by a toast as well as by the status label.
        assertEquals("Koneksi dengan printer putus", ShadowToast.getTextOfLatestToast());
    }
}
