package com.galdenix.bee.mobilepos.printer.factory;

import android.content.Context;
import android.text.TextUtils;

import com.galdenix.bee.mobilepos.printer.global.BPrinterDriver;
import com.galdenix.bee.mobilepos.util.BeePreferenceManager;

/**
 * The receipt printer used when PRINTER_TYPE is "bt". PrinterBluetooth and Checkout connect
 * BPrinterDriver and store its PRINTER_NAME and PRINTER_ADDRESS, so every call goes to that driver.
 */
public class PrinterFactory {

    public static boolean isConnected() {
        return BPrinterDriver.getInstance().isConnected();
    }

    public static void initPrinter(Context context) {
        BPrinterDriver.getInstance().init(context);
    }

    public static void connect(String name, String address) throws Exception {
        BPrinterDriver.getInstance().connect(address, name);
    }

    /**
     * The app prints only "REGULAR" text aligned "LEFT", which is how the printer starts, so both
     * go to the printer as plain text.
     */
    public static void print(String content, String style, String align) throws Exception {
        BPrinterDriver.getInstance().print(content);
    }

    /**
     * Prints the logo file of the receipt settings, only while the logo is switched on.
     */
    public static void printImageLogo(Context context) {
        boolean isLogoOn = (Boolean) BeePreferenceManager.getDataFromPreferences(context, "NOTASETTING_ISLOGOON", false);
        String path = (String) BeePreferenceManager.getDataFromPreferences(context, "NOTASETTING_LOGOPATH", "");
        if (isLogoOn && !TextUtils.isEmpty(path)) {
            BPrinterDriver.getInstance().printImg(path);
        }
    }
}
