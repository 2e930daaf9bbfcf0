/*
 * Lets the user pick a Bluetooth printer, connect it through BPrinterDriver, and disconnect
 * whichever of four printer singletons is connected. onCreate binds the views and listeners, fills
 * the labels, hands this activity to each singleton's init and registers on the EventBus, after
 * which every BTEvent re-runs loadData. Search opens DeviceListActivity, and its result lands in
 * onActivityResult, which connects and records the printer in preferences. Disconnect and OK also
 * write preferences, and OK closes the screen.
 */
package com.galdenix.bee.mobilepos.activity.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.event.BTEvent;
import com.galdenix.bee.mobilepos.printer.bluebamboo.P25Session;
import com.galdenix.bee.mobilepos.printer.bt.Eni58Printer;
import com.galdenix.bee.mobilepos.printer.bt.Hpm200Printer;
import com.galdenix.bee.mobilepos.printer.global.BPrinterDriver;
import com.galdenix.bee.mobilepos.util.BeePreferenceManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PrinterBluetooth extends Activity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Request code for DeviceListActivity; onActivityResult acts only on this code, so any other
     * result is ignored.
     */
    private static final int REQUEST_CONNECT_DEVICE_SECURE = 1;

    CheckBox cbActive;
    Button btnSearch;
    Button btnOK;
    Button btnDisconnect;
    TextView tvPrinterName;
    TextView tvPrinterInfo;
    LinearLayout llSetting;
    ProgressDialog pdConnectingBT;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printerbt);
        // Views must be bound before initListeners and loadData, which both dereference them.
        initViews();
        initListeners();
        loadData();
        P25Session.getInstance().init(this);
        Eni58Printer.getInstance().init(this);
        Hpm200Printer.getInstance().init(this);
        BPrinterDriver.getInstance().init(this);
        this.setTitle("Printer Bluetooth");
        initEventBus();
    }

    private void initEventBus() {
        // Skips registration when already subscribed, since EventBus refuses a second register of
        // the same object.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Runs on the main thread so loadData can touch views; any BTEvent, whatever its content,
     * triggers a full refresh of the labels and button states.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BTEvent event) {
        loadData();
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops the bus from delivering events to a destroyed activity and from
        // keeping a reference to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initViews() {
        cbActive = (CheckBox) findViewById(R.id.printerbt_cbIsActive);
        btnSearch = (Button) findViewById(R.id.printerbt_btnSearch);
        btnOK = (Button) findViewById(R.id.printerbt_btnOK);
        btnDisconnect = (Button) findViewById(R.id.printerbt_btnDisconnect);
        tvPrinterName = (TextView) findViewById(R.id.printerbt_tvPrinterName);
        tvPrinterInfo = (TextView) findViewById(R.id.printerbt_tvPrinterInfo);
        llSetting = (LinearLayout) findViewById(R.id.printerbt_llSetting);
        pdConnectingBT = new ProgressDialog(this);
        pdConnectingBT.setTitle("Connecting to Bluetooth");
        pdConnectingBT.setMessage("Connecting to Bluetooth");
    }

    private void initListeners() {
        btnSearch.setOnClickListener(this);
        btnOK.setOnClickListener(this);
        btnDisconnect.setOnClickListener(this);
    }

    /**
     * The name and address labels reflect only BPrinterDriver, while the button states reflect all
     * four printers. Example: with only Eni58Printer connected, both labels read Not Connected,
     * yet Disconnect is enabled and Search is disabled.
     */
    private void loadData() {
        cbActive.setVisibility(View.GONE);
        String printerName = "Not Connected";
        String printerInfo = "Not Connected";
        if (BPrinterDriver.getInstance().isConnected()) {
            printerName = BPrinterDriver.getInstance().getName();
            printerInfo = BPrinterDriver.getInstance().getAddress();
        }
        tvPrinterName.setText(printerName);
        tvPrinterInfo.setText(printerInfo);

        btnDisconnect.setEnabled(P25Session.getInstance().isConnected()
                || Hpm200Printer.getInstance().isConnected()
                || Eni58Printer.getInstance().isConnected() || BPrinterDriver.getInstance().isConnected());
        // Search is enabled exactly when Disconnect is not, so one of the two is always available.
        btnSearch.setEnabled(!(P25Session.getInstance().isConnected()
                || Hpm200Printer.getInstance().isConnected()
                || Eni58Printer.getInstance().isConnected() || BPrinterDriver.getInstance().isConnected()));
    }

    private void saveData() {
        saveCbActiveState();
    }

    private void saveCbActiveState() {
    }

    @Override
    public void onClick(View v) {
        if (v == btnSearch) {
            searchPrinter();
        } else if (v == btnOK) {
            // Rewrites the drawer command with its stored value, or with the default string when
            // none is stored, so a command is present after OK; the drawer flag is then forced on.
            BeePreferenceManager.saveToPreferences(this, "CASHDRAWER_SAVEDCOMMAND",
                    BeePreferenceManager.getDataFromPreferences(this, "CASHDRAWER_SAVEDCOMMAND", "$1B$70$30$19$FA"));
            BeePreferenceManager.saveToPreferences(this, "CASHDRAWER_ISON", true);
            saveData();
            finish();
        } else if (v == btnDisconnect) {
            // Each press disconnects only the first connected printer in the order P25Session,
            // Hpm200Printer, Eni58Printer, BPrinterDriver. If another one is still connected,
            // loadData leaves Disconnect enabled and the next press takes the next printer.
            if (P25Session.getInstance().isConnected()) {
                P25Session.getInstance().disconnect();
            } else if (Hpm200Printer.getInstance().isConnected()) {
                Hpm200Printer.getInstance().disconnect();
            } else if (Eni58Printer.getInstance().isConnected()) {
                Eni58Printer.getInstance().disconnect();
            } else if (BPrinterDriver.getInstance().isConnected()) {
                BPrinterDriver.getInstance().disconnect();
            }
            boolean isBT = false;
            // The saved printer record is cleared on every press, even when nothing was connected.
            BeePreferenceManager.saveToPreferences(this, "PRINTER_ISCONNECTED", isBT);
            BeePreferenceManager.saveToPreferences(this, "PRINTER_NAME", "");
            BeePreferenceManager.saveToPreferences(this, "PRINTER_ADDRESS", "");
            BeePreferenceManager.saveToPreferences(this, "PRINTER_TYPE", "");
            loadData();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case REQUEST_CONNECT_DEVICE_SECURE:
                // When DeviceListActivity returns with a device to connect
                if (resultCode == Activity.RESULT_OK) {
                    // The device list returns the chosen address and name as extras under
                    // DeviceListActivity's keys.
                    String address = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
                    String name = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_NAME);
                    // An empty name counts as a failed pick: the connected flag is cleared and the
                    // previously stored name and address stay as they were.
                    if (!name.isEmpty()) {
                        try {
                            // Preferences are written only after connect returns; if it throws,
                            // only the connected flag is reset to false and the exception is
                            // printed.
                            BPrinterDriver.getInstance().connect(address, name);
                            BeePreferenceManager.saveToPreferences(this, "PRINTER_ISCONNECTED", true);
                            BeePreferenceManager.saveToPreferences(this, "PRINTER_NAME", name);
                            BeePreferenceManager.saveToPreferences(this, "PRINTER_ADDRESS", address);
                            BeePreferenceManager.saveToPreferences(this, "PRINTER_TYPE", "bt");
                        } catch (Exception ex) {
                            BeePreferenceManager.saveToPreferences(this, "PRINTER_ISCONNECTED", false);
                            ex.printStackTrace();
                        }
                    } else {
                        BeePreferenceManager.saveToPreferences(this, "PRINTER_ISCONNECTED", false);
                    }
                }
                break;

        }
    }

    private void searchPrinter() {
        // The result comes back to onActivityResult under REQUEST_CONNECT_DEVICE_SECURE.
        Intent serverIntent = new Intent(this, DeviceListActivity.class);
        startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE_SECURE);
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

}
