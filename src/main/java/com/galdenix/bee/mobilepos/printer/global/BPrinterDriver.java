package com.galdenix.bee.mobilepos.printer.global;

import com.galdenix.bee.mobilepos.printer.bt.Eni58DPrinter;

/**
 * The app's Bluetooth receipt printer: PrinterBluetooth and Checkout connect it, and
 * PrinterFactory prints through it. It works as Eni58DPrinter does, but is its own instance, so a
 * report that BukaTutup already sent to Eni58DPrinter is not printed a second time.
 */
public class BPrinterDriver extends Eni58DPrinter {

    private static BPrinterDriver singleton;

    public static BPrinterDriver getInstance() {
        if (singleton == null) {
            singleton = new BPrinterDriver();
        }
        return singleton;
    }
}
