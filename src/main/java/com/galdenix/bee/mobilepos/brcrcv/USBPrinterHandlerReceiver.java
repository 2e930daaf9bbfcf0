/*
 * Handles USB broadcast intents and reacts only to devices that expose an interface of class 7. On
 * a detach whose product id matches the one held by the shared printer handler, it disconnects the
 * active printer, resets the printer settings screen if an instance exists, and shows a short
 * toast. The first call stores the receiver's context in the shared context holder if that holder
 * is empty. Any exception, including one from a malformed intent, is shown as an error dialog
 * containing the stack trace.
 */
package com.galdenix.bee.mobilepos.brcrcv;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;
import android.widget.Toast;

import com.galdenix.bee.android.lib.dialog.BeeDialog;
import com.galdenix.bee.mobilepos.activity.view.PrinterSettingRevisi;
import com.galdenix.bee.mobilepos.brcrcv.abstraction.BBroadcastReceiver;
import com.galdenix.bee.mobilepos.global.SingletonContext;
import com.galdenix.bee.mobilepos.util.BeePrinterHandler;

public class USBPrinterHandlerReceiver extends BBroadcastReceiver {

    UsbDevice usbDevice;
    UsbManager usbManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (SingletonContext.getContext() == null) {
            SingletonContext.setContext(context);
        }
        try {
            // If the intent carries no device extra, this is null and the interface loop throws,
            // which lands in the catch block below.
            UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            boolean foundHostedPrinter = false;
            // interface class 7 is the USB printer class
            for (int i = 0; i < usbDevice.getInterfaceCount(); i++) {
                if (usbDevice.getInterface(i).getInterfaceClass() == 7) {
                    foundHostedPrinter = true;
                    break;
                }
            }
            if (!foundHostedPrinter) {
                return;
            }
            String action = intent.getAction();
            if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                // The numeric product id is compared as its decimal text, so id 1234 matches only
                // the stored string "1234".
                if (String.valueOf(usbDevice.getProductId()).equals(BeePrinterHandler.getInstance().getPrinterProductId())) {
                    if (BeePrinterHandler.getInstance().getPrinter() != null) {
                        BeePrinterHandler.getInstance().disconnectPrinter();
                        if (PrinterSettingRevisi.getInstance() != null) {
                            PrinterSettingRevisi.getInstance().setPrinterNameAndStatus("Tidak ada printer yang terdeteksi", "Not Connected");
                        }
                        Toast.makeText(context, "Koneksi dengan printer putus", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception e) {
            BeeDialog.showErrorDialog(Log.getStackTraceString(e), context);
        }
    }

}
