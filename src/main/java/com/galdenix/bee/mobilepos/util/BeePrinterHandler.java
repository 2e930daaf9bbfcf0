/*
 * Keeps one shared Bixolon printer connection and sends it text, bitmaps, line feeds, paper cuts
 * and a cash-drawer command. initializePrinter must run first to create the printer object, then
 * connectPrinter sets the font, connects and raises isPrinterConnected. Until that flag is true,
 * every output method silently does nothing. Output errors appear in an error dialog built on the
 * context given to setContext, while connection errors appear as a toast.
 */
package com.galdenix.bee.mobilepos.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.galdenix.bee.android.lib.dialog.BeeDialog;
import com.galdenix.bee.mobilepos.global.SingletonContext;
import com.bixolon.printer.BixolonPrinter;

public class BeePrinterHandler {

    /**
     * Created lazily by getInstance and then returned to every caller.
     */
    private static BeePrinterHandler printerHandler;
    private BixolonPrinter bixolonPrinter = null;
    /**
     * Gates every output method; set true by a connect that does not throw, or directly through
     * setPrinterConnected.
     */
    private boolean isPrinterConnected = false;


    // Extras name to be used in an Intent
    public static final String EXTRA_NAME_NV_KEY_CODES = "NvKeyCodes";
    public static final String EXTRA_NAME_BITMAP_PIXELS = "BitmapPixels";
    public static final String EXTRA_NAME_BITMAP_WIDTH = "BitmapWidth";
    public static final String EXTRA_NAME_BITMAP_HEIGHT = "BitmapHeight";

    public static final int REQUEST_CODE_SELECT_FIRMWARE = Integer.MAX_VALUE;

    /**
     * Evaluates to 2147483646, one below the request code so the two cannot collide.
     */
    public static final int RESULT_CODE_SELECT_FIRMWARE = REQUEST_CODE_SELECT_FIRMWARE - 1;

    /**
     * Evaluates to 2147483645, and MESSAGE_END_WORK to 2147483644, keeping all four codes
     * distinct.
     */
    public static final int MESSAGE_START_WORK = Integer.MAX_VALUE - 2;

    public static final int MESSAGE_END_WORK = Integer.MAX_VALUE - 3;

    public static final String ACTION_GET_DEFINEED_NV_IMAGE_KEY_CODES = "com.bixolon.anction.GET_DEFINED_NV_IMAGE_KEY_CODES";

    public static final String ACTION_COMPLETE_PROCESS_BITMAP = "com.bixolon.anction.COMPLETE_PROCESS_BITMAP";

    public static final String FIRMWARE_FILE_NAME = "FirmwareFileName";

    private String printerProductId;

    public static final int MAX_CHAR = 32;

    private Context context;

    /**
     * Synchronized so two threads calling at once cannot each create an instance.
     */
    public static synchronized BeePrinterHandler getInstance() {
        if (printerHandler == null) {
            printerHandler = new BeePrinterHandler();
        }
        return printerHandler;
    }

    public void lineFeed(int row) {
        try {
            if (isPrinterConnected) {
                bixolonPrinter.lineFeed(row, false);
            }
        } catch (Exception ex) {
            // Stack trace goes to a dialog on the context from setContext, so callers get no
            // exception back.
            BeeDialog.showErrorDialog(Log.getStackTraceString(ex), context);
        }
    }

    public void printText(String text) {
        try {
            if (isPrinterConnected) {

                // Alignment 0 and no line feed afterwards, unlike the other text overloads.
                bixolonPrinter.printDotMatrixText(text, 0, 0, 0, false);
            }
        } catch (Exception ex) {
            BeeDialog.showErrorDialog(Log.getStackTraceString(ex), context);
        }
    }

    public BixolonPrinter getPrinter() {
        return bixolonPrinter;
    }

    public void printText(String text, int align) {
        try {
            if (isPrinterConnected) {
                bixolonPrinter.printDotMatrixText(text, align, 0, 0, false);
                // Always feeds 5 lines, whereas the (text, row, align) overload lets the caller
                // choose the count.
                bixolonPrinter.lineFeed(5, false);
            }
        } catch (Exception ex) {
            BeeDialog.showErrorDialog(Log.getStackTraceString(ex), context);
        }
    }

    public void cut() {
        try {
            if (isPrinterConnected) {
                bixolonPrinter.cutPaper(true);//cutpaper
            }
        } catch (Exception ex) {
            BeeDialog.showErrorDialog(Log.getStackTraceString(ex), context);
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void printText(String text, int row, int align) {
        try {
            if (isPrinterConnected) {
                bixolonPrinter.printDotMatrixText(text, align, 0, 0, false);
                bixolonPrinter.lineFeed(row, false);
            }
        } catch (Exception ex) {
            BeeDialog.showErrorDialog(Log.getStackTraceString(ex), context);
        }
    }

    public void printText(String text, int row, int wrappedLines, int align) {
        try {
            if (isPrinterConnected) {

                // wrappedLines goes in the fourth argument, where every other text overload passes
                // 0.
                bixolonPrinter.printDotMatrixText(text, align, 0, wrappedLines, false);
                bixolonPrinter.lineFeed(row, false);
            }
        } catch (Exception ex) {
            BeeDialog.showErrorDialog(Log.getStackTraceString(ex), context);
        }
    }

    public void initializePrinter(Context context, Handler handler, Looper looper) {
        bixolonPrinter = new BixolonPrinter(context, handler, looper);
        // A new printer object starts disconnected, so output stays a no-op until connectPrinter
        // succeeds.
        isPrinterConnected = false;
    }

    public void disconnectPrinter() {
        isPrinterConnected = false;
        // The flag is cleared first so output calls stop before the device closes. Nulling the
        // field afterwards means initializePrinter must run again before the next connectPrinter.
        bixolonPrinter.disconnect();
        bixolonPrinter = null;

    }

    public void connectPrinter(UsbDevice device, String printerId) {
        try {
            // The font is set before connecting, so it is already in place for the test print.
            bixolonPrinter.setSingleByteFont(19);
            bixolonPrinter.connect(device);
            // Reached only if connect did not throw, so a failed connect leaves the flag false.
            isPrinterConnected = true;
            this.setPrinterProductId(printerId);
            // Goes through printText's flag check, which the line above has just satisfied.
            printText("Test Print", 1, 0);
        } catch (Exception ex) {
            // Appending "" turns a null exception message into the text "null" instead of passing
            // null to the toast.
            Toast.makeText(context, ex.getMessage() + "", Toast.LENGTH_LONG).show();
            ex.printStackTrace();
        }
    }

    public void printImage(Bitmap bitmap, boolean property) {
        try {
            if (isPrinterConnected) {
                // The bitmap is sent with fixed arguments and followed by a 2-line feed.
                bixolonPrinter.printBitmap(bitmap, 1, 150, 50, false);
                bixolonPrinter.lineFeed(2, false);
            }
        } catch (Exception ex) {
            BeeDialog.showErrorDialog(Log.getStackTraceString(ex), context);
        }
    }

    public boolean isPrinterConnected() {
        return isPrinterConnected;
    }

    public void setPrinterConnected(boolean printerConnected) {
        isPrinterConnected = printerConnected;
    }

    public void setPrinterProductId(String printerProductId) {
        this.printerProductId = printerProductId;
    }

    public String getPrinterProductId() {
        return printerProductId;
    }

    /**
     * Kick out cash drawer .
     */
    public void kickDrawerOut() {
        try {
            if (isPrinterConnected) {
                if (SingletonContext.getContext() != null) {
                    // The drawer command is stored as a hex string whose default form puts $
                    // before each byte; it is read through the global context, which is why that
                    // context is checked first.
                    String savedCodeHex = (String) BeePreferenceManager.getDataFromPreferences(SingletonContext.getContext(), "CASHDRAWER_SAVEDCOMMAND", "$1B$70$30$19$FA");
                    // ISO-8859-1 maps each character 0–255 to exactly one byte, so the decoded
                    // string becomes the raw command bytes unchanged.
                    bixolonPrinter.executeDirectIo(BeeUtilities.convertHex(savedCodeHex).getBytes("ISO-8859-1"), false);
                }
            }
        } catch (Exception ex) {
            BeeDialog.showErrorDialog(Log.getStackTraceString(ex), context);
        }
    }
}
