package com.galdenix.bee.mobilepos.printer.axoallinone;

import android.graphics.Bitmap;

import com.quarovel.device.CashDrawer;
import com.quarovel.device.Printer;

import java.io.ByteArrayOutputStream;

/**
 * Built-in printer and cash box of the all-in-one terminal. Every call is made on each print path
 * whatever the device, so on a device without them (init found none) every call does nothing, and
 * a device error is only logged.
 */
public class AxoPrinter {

    private static AxoPrinter instance;
    private Printer printer;
    private CashDrawer cashDrawer;

    public static AxoPrinter getInstance() {
        if (instance == null) {
            instance = new AxoPrinter();
        }
        return instance;
    }

    public void init() {
        if (printer == null) {
            try {
                printer = Printer.newInstance();
            } catch (Throwable e) {
                printer = null;
            }
        }
        if (cashDrawer == null) {
            try {
                cashDrawer = CashDrawer.newInstance();
            } catch (Throwable e) {
                cashDrawer = null;
            }
        }
    }

    public void print(String text) {
        print(text, null);
    }

    /**
     * The logo, when given, goes first as PNG bytes (as posin/POSINPrinter sends bitmaps); then the
     * text, a few blank lines to bring it past the cutter, and the cut.
     */
    public void print(String text, Bitmap logo) {
        if (printer == null) {
            return;
        }
        try {
            if (logo != null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                logo.compress(Bitmap.CompressFormat.PNG, 100, stream);
                printer.print(stream.toByteArray());
            }
            printer.print(text);
            printer.print("\n\n\n\n");
            printer.cut();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void openCashBox() {
        if (cashDrawer == null) {
            return;
        }
        try {
            cashDrawer.kickOutPin2(500);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
