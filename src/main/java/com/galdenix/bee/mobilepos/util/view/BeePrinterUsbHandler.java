/*
 * Handles messages from the printer layer on an Android Handler, mostly by showing a toast for
 * each message code. A set of USB devices is connected one by one through BeePrinterHandler, and a
 * PrinterUsbEvent is posted for each. Bitmap pixel results are re-sent as a broadcast. Messages
 * with what 2 are decoded in dispatchMessage, which reads cover and paper status bits from arg2.
 */
package com.galdenix.bee.mobilepos.util.view;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galdenix.bee.mobilepos.event.PrinterUsbEvent;
import com.galdenix.bee.mobilepos.util.BeePrinterHandler;

import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class BeePrinterUsbHandler extends Handler {
    /**
     * Used for every toast and broadcast, and kept for the handler's whole lifetime.
     */
    private Context context;

    public BeePrinterUsbHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                if (msg.obj == null) {
                    Toast.makeText(context, "No connected device", Toast.LENGTH_SHORT).show();
                } else {
                    // The unchecked cast requires obj to be a Set of UsbDevice whenever it is not
                    // null.
                    checkAndConnectUSBPrinter(context, (Set<UsbDevice>)msg.obj);
                }
                break;
            case 12:
                // A non-null obj is ignored here.
                if (msg.obj == null) {
                    Toast.makeText(context, "No connectable device", Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                // Other arg1 values show nothing.
                if (msg.arg1 == 1) {
                    Toast.makeText(context, "Printer siap digunakan", Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                switch (msg.arg1) {
                    case 21:
                        Toast.makeText(context, "Complete to download firmware.\nPlease reboot the printer.", Toast.LENGTH_SHORT).show();
                        break;
                    case 11:
                        // notify message for the double byte font change
                        this.obtainMessage(2147483644).sendToTarget();
                        Toast.makeText(context, "Complete to set double byte font.", Toast.LENGTH_SHORT).show();
                        break;
                    case 20:
                        BeePrinterHandler.getInstance().getPrinter().getDefinedNvImageKeyCodes();
                        Toast.makeText(context, "Complete to remove NV image", Toast.LENGTH_LONG).show();
                        break;
                    case 19:
                        BeePrinterHandler.getInstance().getPrinter().getDefinedNvImageKeyCodes();
                        Toast.makeText(context, "Complete to define NV image", Toast.LENGTH_LONG).show();
                        break;
                    case 10:
                        // Shows the string stored under "code_page" in the message data.
                        Bundle bundle = msg.getData();
                        String codepage = bundle.getString("code_page");
                        Toast.makeText(context, codepage, Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
            case 8:
                Toast.makeText(context, "Complete to print", Toast.LENGTH_SHORT).show();
                break;

            case 2:
                // For what 2, dispatchMessage decodes the status itself and never calls super, so
                // this does not loop back into handleMessage.
                dispatchMessage(msg);
                break;
            case 9:
                Bundle data = msg.getData();
                // Width and height travel in arg1 and arg2; the broadcast goes out only when
                // "mono_pixels" holds a byte array.
                byte[] monoPixels = data.getByteArray("mono_pixels");

                if (monoPixels != null) {
                    Intent intent = new Intent();
                    intent.setAction("com.bixolon.anction.COMPLETE_PROCESS_BITMAP");
                    intent.putExtra("BitmapWidth", msg.arg1);
                    intent.putExtra("BitmapHeight", msg.arg2);
                    intent.putExtra("BitmapPixels", monoPixels);
                    context.sendBroadcast(intent);
                }
                break;
        }
        // Runs after every case, including codes that match no case.
        super.handleMessage(msg);
    }

    private void checkAndConnectUSBPrinter(Context ctx, Set<UsbDevice> usbDevices) {
        for(UsbDevice usb : usbDevices) {
            // The product ID, as a string, names both the connection and the posted event; each
            // device in the set gets its own connect call and event.
            BeePrinterHandler.getInstance().connectPrinter(usb, usb.getProductId() + "");
            EventBus.getDefault().post(new PrinterUsbEvent(usb.getProductId() + ""));
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
        // Messages other than what 2 go through normal dispatch; what 2 messages are decoded here
        // and never reach handleMessage's own case 2.
        if (msg.what != 2) {
            super.dispatchMessage(msg);
            return;
        }
        // Status is shown only when arg1 is 2; other arg1 values are silently dropped.
        if (msg.arg1 == 2) {
            StringBuffer buf;

            switch (msg.arg2) {
                case 0: // No error
                    Toast.makeText(context, "No error", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    buf = new StringBuffer();
                    // Cover open
                    if ((msg.arg2 & 4) == 4) {
                        buf.append("Cover is open.\n");
                    }
                    // Paper end sensor
                    if ((msg.arg2 & 0x60) == 0x60) {
                        buf.append("Paper end sensor: paper not present.\n");
                    }
                    Toast.makeText(context, buf.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
}
