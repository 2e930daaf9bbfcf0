/*
 * ListActivity that lists the bonded Bluetooth devices whose major class is UNCATEGORIZED and
 * returns the chosen one to the caller. Tapping a row sets RESULT_OK with the device's MAC address
 * and name under BTMACRESULT and BTNAMERESULT, then finishes. Names and devices are added in the
 * same loop, so row positions map to devices. With no Bluetooth adapter, an error dialog is shown
 * and the list stays empty.
 */
package com.galdenix.bee.mobilepos.dialog;

import android.app.Activity;
import android.app.ListActivity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.galdenix.bee.android.lib.dialog.BeeDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DialogBTScanner extends ListActivity implements AdapterView.OnItemClickListener {



    /**
     * Extra keys under which the result Intent carries the chosen device's address and name back
     * to the caller.
     */
    public static final String BTMACRESULT = "BTMACRESULT";
    public static final String BTNAMERESULT = "BTNAMERESULT";

    Set<BluetoothDevice> btDevicesSet;
    /**
     * Parallel to btDevices: entry n here is the device whose name is shown in row n.
     */
    List<BluetoothDevice> btDevicesList = new ArrayList<BluetoothDevice>();
    List<String> btDevices = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadBTDevices();
        getListView().setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        returnToPrevActivity(position);
    }

    private void returnToPrevActivity(int position) {
        String macAddress = btDevicesList.get(position).getAddress();
        String btName = btDevicesList.get(position).getName();

        Intent iResult = new Intent();
        iResult.putExtra(BTMACRESULT, macAddress);
        iResult.putExtra(BTNAMERESULT, btName);

        setResult(Activity.RESULT_OK, iResult);
        finish();
    }

    private void loadBTDevices() {
        loadBTs();
        // The adapter wraps btDevices only after loadBTs has filled it.
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, btDevices));
    }

    private void loadBTs() {
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        if (btAdapter == null) BeeDialog.showErrorDialog("Bluetooth NOT Supported", this);
        else {
            // The list is built only from getBondedDevices(); devices found by discovery are not
            // collected here.
            btAdapter.startDiscovery();
            btDevicesSet = btAdapter.getBondedDevices();

            for (BluetoothDevice bt : btDevicesSet) {
                // Bonded devices of any other major class, such as phones or computers, are left
                // out of the list.
                if (bt.getBluetoothClass().getMajorDeviceClass() == BluetoothClass.Device.Major.UNCATEGORIZED) {
                    btDevicesList.add(bt);
                    btDevices.add(bt.getName());
                }
            }
        }
    }
}
