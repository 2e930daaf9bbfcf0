/*
 * Stand-in for BixolonPrinter of the printer maker's Android SDK (USB receipt printer), a vendor
 * jar that no reachable registry serves. findUsbPrinters() looks up the attached USB devices that
 * have a printer interface (class 7) and reports them to the Handler as what 10 with obj the
 * Set<UsbDevice>, or null when there is none; connect() takes the device at once and reports
 * what 1 with arg1 1 (ready). While connected, what it is sent is logged under TAG and kept in
 * PRINTED; before that, nothing is printed.
 */
package com.bixolon.printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class BixolonPrinter {

    public static final String TAG = "STANDIN";

    /** Everything printed while connected, in order (raw bytes shown in brackets). */
    public static final StringBuilder PRINTED = new StringBuilder();

    private static final int MESSAGE_STATE_CHANGE = 1;
    private static final int MESSAGE_USB_DEVICE_SET = 10;

    private final Context context;
    private final Handler handler;
    private UsbDevice device;

    public BixolonPrinter(Context context, Handler handler, Looper looper) {
        this.context = context;
        this.handler = handler;
    }

    public void findUsbPrinters() {
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        Set<UsbDevice> printers = new HashSet<UsbDevice>();
        if (usbManager != null) {
            for (UsbDevice usb : usbManager.getDeviceList().values()) {
                for (int i = 0; i < usb.getInterfaceCount(); i++) {
                    if (usb.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) {
                        printers.add(usb);
                        break;
                    }
                }
            }
        }
        handler.obtainMessage(MESSAGE_USB_DEVICE_SET, printers.isEmpty() ? null : printers).sendToTarget();
    }

    public void connect(UsbDevice usbDevice) {
        device = usbDevice;
        Log.i(TAG, "[USB connected " + usbDevice.getDeviceName() + "]");
        handler.obtainMessage(MESSAGE_STATE_CHANGE, 1, 0).sendToTarget();
    }

    public void disconnect() {
        if (device != null) {
            Log.i(TAG, "[USB disconnected " + device.getDeviceName() + "]");
        }
        device = null;
    }

    public void setSingleByteFont(int font) {
        Log.i(TAG, "[USB font " + font + "]");
    }

    public void printDotMatrixText(String text, int alignment, int attribute, int size, boolean getResponse) {
        record(text);
    }

    public void lineFeed(int lines, boolean getResponse) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lines; i++) {
            sb.append('\n');
        }
        record(sb.toString());
    }

    public void cutPaper(boolean getResponse) {
        record("[CUT]\n");
    }

    public void printBitmap(Bitmap bitmap, int alignment, int width, int level, boolean getResponse) {
        record("[IMAGE " + bitmap.getWidth() + "x" + bitmap.getHeight() + "]\n");
    }

    public void executeDirectIo(byte[] command, boolean getResponse) {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < command.length; i++) {
            sb.append(i == 0 ? "" : " ").append(String.format("%02X", command[i] & 0xFF));
        }
        record(sb.append("]").toString());
    }

    /** No NV images are stored in this stand-in, so there is nothing to report. */
    public void getDefinedNvImageKeyCodes() {
        Log.i(TAG, "[USB no NV images]");
    }

    private void record(String s) {
        if (device == null) {
            return;
        }
        synchronized (PRINTED) {
            Log.i(TAG, s);
            PRINTED.append(s);
        }
    }
}
