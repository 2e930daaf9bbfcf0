package com.galdenix.bee.mobilepos.util;

import android.bluetooth.BluetoothAdapter;

public class BBTUtil {

    /**
     * False on a device without Bluetooth as well as when Bluetooth is switched off.
     */
    public static boolean isBTEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
