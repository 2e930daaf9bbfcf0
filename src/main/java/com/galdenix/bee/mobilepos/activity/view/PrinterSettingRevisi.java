/*
 * Settings screen for a USB printer driven through BeePrinterHandler and for the cash drawer
 * command. onCreate binds the views and loads the drawer switch and command from preferences.
 * onResume and the search button call initializePrinters, which restarts the printer session with
 * this activity's handler and starts a USB search. Driver messages arrive in
 * PrinterMessageHandler, which shows status toasts, broadcasts bitmap results and passes device
 * sets to checkAndConnectUSBPrinter to connect and update the labels. OK writes the drawer
 * settings back, and a static reference lets other code reach the live instance.
 */
package com.galdenix.bee.mobilepos.activity.view;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galdenix.bee.android.lib.dialog.BeeDialog;
import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.activity.abstraction.BActivity;
import com.galdenix.bee.mobilepos.global.controller.PrinterGCtrl;
import com.galdenix.bee.mobilepos.util.BeePreferenceManager;
import com.galdenix.bee.mobilepos.util.BeePrinterHandler;

import java.util.Iterator;
import java.util.Set;

public class PrinterSettingRevisi extends BActivity implements View.OnClickListener {
    TextView tvPrinterName;
    TextView tvPrinterStatus;
    Button btnSearchPrinter;
    Button btnPrintTest;
    Button btnCashDrawerDefault;
    Button btnOk;
    EditText etCashDrawerCommand;
    CheckBox cbUseDrawer;

    /**
     * Set in onCreate and returned by getInstance. It holds the most recently created instance
     * until that instance is destroyed.
     */
    private static PrinterSettingRevisi printerSettingRevisi;

    /**
     * Built with the no-argument Handler constructor while the activity is constructed, so it is
     * bound to the main thread's looper and its toasts and label updates run on the UI thread.
     */
    private final Handler handler = new PrinterMessageHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printersettingrevisi);
        printerSettingRevisi = this;
        initializeViews();
        loadData();
        this.setTitle("Printer Setting");
    }

    private void loadData() {
        // The listener is attached before setChecked, but setChecked fires it only when the state
        // actually changes. The explicit visibility branch below is therefore still needed for the
        // unchanged case, such as a stored false on an unchecked box.
        cbUseDrawer.setOnCheckedChangeListener(new CashDrawerCheckListener());
        cbUseDrawer.setChecked((Boolean) BeePreferenceManager.getDataFromPreferences(
                this, "CASHDRAWER_ISON", false));

        // Falls back to the default command string when none has been saved.
        etCashDrawerCommand.setText((String) BeePreferenceManager.getDataFromPreferences(
                this, "CASHDRAWER_SAVEDCOMMAND", "$1B$70$30$19$FA"));
        if (cbUseDrawer.isChecked()) {
            etCashDrawerCommand.setVisibility(View.VISIBLE);
            btnCashDrawerDefault.setVisibility(View.VISIBLE);
        } else {
            etCashDrawerCommand.setVisibility(View.GONE);
            btnCashDrawerDefault.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // initializePrinters already sets the labels; they are set again here from the resulting
        // connection state, and any exception is shown as a stack-trace dialog instead of
        // propagating.
        try {
            initializePrinters();
            if (BeePrinterHandler.getInstance().isPrinterConnected()) {
                setPrinterNameAndStatus("Generic USB Printer<" + BeePrinterHandler.getInstance().getPrinterProductId() + ">", "Connected");
            } else {
                setPrinterNameAndStatus("Tidak ada printer yang terdeteksi", "Not Connected");
            }

        } catch (Exception xze) {
            BeeDialog.showErrorDialog(Log.getStackTraceString(xze), this);

        }
    }

    public static PrinterSettingRevisi getInstance() {
        return printerSettingRevisi;
    }

    void initializePrinters() {
        try {
            // An existing printer is disconnected before being re-initialized, so each call starts
            // a new session bound to this activity's handler rather than reusing one from an
            // earlier screen.
            if (BeePrinterHandler.getInstance().getPrinter() == null) {
                BeePrinterHandler.getInstance().initializePrinter(this, handler, null);
            } else {
                BeePrinterHandler.getInstance().disconnectPrinter();
                BeePrinterHandler.getInstance().initializePrinter(this, handler, null);
            }

            BeePrinterHandler.getInstance().setContext(this);
            // Starts the USB printer search; device sets that reach the handler under code 10 are
            // connected by checkAndConnectUSBPrinter.
            BeePrinterHandler.getInstance().getPrinter().findUsbPrinters();
            if (BeePrinterHandler.getInstance().isPrinterConnected()) {
                // The label embeds the product id, so a printer with product id 1234 shows as
                // Generic USB Printer<1234>.
                setPrinterNameAndStatus("Generic USB Printer<" + BeePrinterHandler.getInstance().getPrinterProductId() + ">", "Connected");
            } else {
                setPrinterNameAndStatus("Tidak ada printer yang terdeteksi", "Not Connected");
            }

        } catch (Exception xze) {
            BeeDialog.showErrorDialog(Log.getStackTraceString(xze), this);

        }
    }

    void initializeViews() {
        tvPrinterName = (TextView) findViewById(R.id.printersetttingrevisi_tvPrinterName);
        tvPrinterStatus = (TextView) findViewById(R.id.printersettingrevisi_tvPrinterStatus);
        btnSearchPrinter = (Button) findViewById(R.id.printersettingrevisi_btnSearchPrinter);
        btnPrintTest = (Button) findViewById(R.id.printersettingrevisi_btnPrintTestPage);
        btnCashDrawerDefault = (Button) findViewById(R.id.printersettingrevisi_btnCashDrawerDefault);
        btnOk = (Button) findViewById(R.id.printersettingrevisi_btnOk);
        etCashDrawerCommand = (EditText) findViewById(R.id.printersettingrevisi_etCashDrawerCommand);
        cbUseDrawer = (CheckBox) findViewById(R.id.printersettingrevisi_cbUseDrawer);

        btnSearchPrinter.setOnClickListener(this);
        btnPrintTest.setOnClickListener(this);
        btnCashDrawerDefault.setOnClickListener(this);
        btnOk.setOnClickListener(this);
    }

    /**
     * Public so outside callers can report a device without USB host support; it puts the same
     * text in both the name and status labels.
     */
    public void setUSBHostUnavailable() {
        setPrinterNameAndStatus("Device tidak support dengan USB", "Device tidak support dengan USB");
    }

    public void setPrinterNameAndStatus(String name, String status) {
        tvPrinterName.setText(name);
        tvPrinterStatus.setText(status);
    }

    void checkAndConnectUSBPrinter(Context context, Set<UsbDevice> devices) {
        Iterator<UsbDevice> deviceIter = devices.iterator();

        while (deviceIter.hasNext()) {
            UsbDevice device = deviceIter.next();
            // UsbDevice.getSerialNumber exists only from API level 21, so older devices skip the
            // serial toast.
            if (Build.VERSION.SDK_INT >= 21) {
                Toast.makeText(this, device.getSerialNumber(), Toast.LENGTH_LONG).show();
            }
            // Every device in the set is connected in turn, with its product id passed as a
            // string. The labels end up showing the product id that the handler reports after the
            // last connect.
            BeePrinterHandler.getInstance().connectPrinter(device, device.getProductId() + "");
            setPrinterNameAndStatus("Generic USB Printer<" + BeePrinterHandler.getInstance().getPrinterProductId() + ">", "Connected");
        }
    }


    /**
     * Decodes a status report: arg1 equal to 2 selects it, and arg2 is a bit set in which 0 means
     * no error.
     */
    private void dispatchMessage(Message msg) {
        switch (msg.arg1) {
            // printer status report
            case 2:
                if (msg.arg2 == 0) {
                    Toast.makeText(getApplicationContext(), "No error", Toast.LENGTH_SHORT).show();
                } else {
                    StringBuffer strbuf = new StringBuffer();
                    // Bit 0x04 alone marks the cover as open, while the paper message needs both
                    // 0x20 and 0x40. Example: arg2 = 0x24 gives only the cover line, because 0x24
                    // & 0x60 is 0x20; arg2 = 0x64 gives both lines.
                    if ((msg.arg2 & 4) == 4) {
                        strbuf.append("Cover is open.\n");
                    }
                    if ((msg.arg2 & 0x60) == 0x60) {
                        strbuf.append("Paper end sensor: paper not present.\n");
                    }

                    Toast.makeText(getApplicationContext(), strbuf.toString(), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PrinterGCtrl.setInvokedFrom(1);
        // Clears the static reference only while it still points here, so a newer instance created
        // before this one is destroyed keeps its reference.
        if (printerSettingRevisi == this) {
            printerSettingRevisi = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.printersettingrevisi_btnSearchPrinter:
               // Re-runs the whole initialization, which disconnects any current printer first.
               initializePrinters();
                break;
            case R.id.printersettingrevisi_btnOk:
                // Stores the field text as typed, empty included. The drawer switch follows the
                // checkbox state.
                BeePreferenceManager.saveToPreferences(this, "CASHDRAWER_SAVEDCOMMAND",
                        etCashDrawerCommand.getText().toString());
                BeePreferenceManager.saveToPreferences(this, "CASHDRAWER_ISON", cbUseDrawer.isChecked());
                this.finish();
                break;
            case R.id.printersettingrevisi_btnCashDrawerDefault:
                // Resets the field to the same default used by loadData; nothing is saved until OK
                // is pressed.
                etCashDrawerCommand.setText("$1B$70$30$19$FA");
                break;
            case R.id.printersettingrevisi_btnPrintTestPage:
                BeePrinterHandler.getInstance().printText("Test Print", 5, 1);
                break;
        }
    }

    /**
     * Keeps the command field and its default button visible only while the drawer box is checked,
     * matching the initial state that loadData sets.
     */
    class CashDrawerCheckListener implements CheckBox.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                etCashDrawerCommand.setVisibility(View.VISIBLE);
                btnCashDrawerDefault.setVisibility(View.VISIBLE);
            } else {
                etCashDrawerCommand.setVisibility(View.GONE);
                btnCashDrawerDefault.setVisibility(View.GONE);
            }
        }
    }

    // Handles the numeric message codes sent by the printer driver
    class PrinterMessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // msg.what selects the message group and arg1 the sub-code within it; codes not listed
            // are ignored.
            switch (msg.what) {
                case 1:
                    switch (msg.arg1) {
                        case 1:
                            Toast.makeText(PrinterSettingRevisi.this, "Printer siap digunakan", Toast.LENGTH_SHORT).show();
                            break;
                    }
                    break;
                case 2:
                    // dispatchMessage switches again on arg1 and reacts only to status report 2.
                    dispatchMessage(msg);
                    break;
                case 3:
                    switch (msg.arg1) {
                        case 19:
                            // After an NV image is defined or removed, the defined key codes are
                            // queried again from the printer.
                            BeePrinterHandler.getInstance().getPrinter().getDefinedNvImageKeyCodes();
                            Toast.makeText(getApplicationContext(), "Complete to define NV image", Toast.LENGTH_LONG).show();
                            break;
                        case 20:
                            BeePrinterHandler.getInstance().getPrinter().getDefinedNvImageKeyCodes();
                            Toast.makeText(getApplicationContext(), "Complete to remove NV image", Toast.LENGTH_LONG).show();
                            break;
                        case 10:
                            Toast.makeText(getApplicationContext(), msg.getData().getString("code_page"), Toast.LENGTH_SHORT).show();
                            break;
                        case 11:
                            // Posts a further message with this what value to the same handler
                            // before showing the toast.
                            handler.obtainMessage(2147483644).sendToTarget();
                            Toast.makeText(getApplicationContext(), "Complete to set double byte font.", Toast.LENGTH_SHORT).show();
                            break;
                        case 21:
                            Toast.makeText(getApplicationContext(), "Complete to download firmware.\nPlease reboot the printer.", Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }
                    break;
                case 8:
                    Toast.makeText(getApplicationContext(), "Complete to print", Toast.LENGTH_SHORT).show();
                    break;
                case 9:
                    // For a bitmap result, width and height travel in arg1 and arg2 and the pixels
                    // in the bundle; the broadcast is sent only when pixels are present.
                    byte[] MonoPixels = msg.getData().getByteArray("mono_pixels");

                    if (MonoPixels != null) {
                        Intent i = new Intent();
                        i.setAction("com.bixolon.anction.COMPLETE_PROCESS_BITMAP");
                        i.putExtra("BitmapWidth", msg.arg1);
                        i.putExtra("BitmapHeight", msg.arg2);
                        i.putExtra("BitmapPixels", MonoPixels);
                        sendBroadcast(i);
                    }
                    break;
                case 10:
                    if (msg.obj == null) {
                        Toast.makeText(getApplicationContext(), "No connected device", Toast.LENGTH_SHORT).show();
                    } else {
                        // obj carries the found USB devices; the cast is unchecked, so the sender
                        // must put a Set of UsbDevice there.
                        checkAndConnectUSBPrinter(PrinterSettingRevisi.this, (Set<UsbDevice>) msg.obj);
                    }
                    break;
                case 12:
                    // Only the empty case is reported; a non-null obj is ignored here.
                    if (msg.obj == null) {
                        Toast.makeText(getApplicationContext(), "No connectable device", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }
}
