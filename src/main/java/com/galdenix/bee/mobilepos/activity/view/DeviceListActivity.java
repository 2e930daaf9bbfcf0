package com.galdenix.bee.mobilepos.activity.view;

import com.galdenix.bee.mobilepos.dialog.DialogBTScanner;

/**
 * Bluetooth printer picker. DialogBTScanner does the work; these are its result extras under the
 * names PrinterBluetooth and Checkout read.
 */
public class DeviceListActivity extends DialogBTScanner {

    public static final String EXTRA_DEVICE_ADDRESS = BTMACRESULT;
    public static final String EXTRA_DEVICE_NAME = BTNAMERESULT;
}
