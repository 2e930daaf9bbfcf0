package com.galdenix.bee.mobilepos.activity.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.activity.abstraction.BActivity;

/**
 * Printer setup menu: the USB printer and cash drawer (PrinterSettingRevisi) or a Bluetooth
 * printer (PrinterBluetooth). Started for a result, as Checkout does, the Bluetooth button opens
 * the device picker instead and hands the chosen device back to the caller, which connects it.
 */
public class PrinterMenu extends BActivity implements View.OnClickListener {

    private static final int REQUEST_CONNECT_DEVICE = 1;

    Button btnUsb;
    Button btnBluetooth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.printermenu);
        btnUsb = (Button) findViewById(R.id.printermenu_btnUsb);
        btnBluetooth = (Button) findViewById(R.id.printermenu_btnBluetooth);
        btnUsb.setOnClickListener(this);
        btnBluetooth.setOnClickListener(this);
        this.setTitle("Printer Setting");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.printermenu_btnUsb:
                startActivity(new Intent(this, PrinterSettingRevisi.class));
                break;
            case R.id.printermenu_btnBluetooth:
                if (getCallingActivity() != null) {
                    startActivityForResult(new Intent(this, DeviceListActivity.class), REQUEST_CONNECT_DEVICE);
                } else {
                    startActivity(new Intent(this, PrinterBluetooth.class));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CONNECT_DEVICE && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
