/*
 * Drives one Bluetooth receipt printer through the com.zj.btsdk BluetoothService, shared through
 * the singleton that getInstance creates lazily. init must run first, because it creates the
 * service bound to mHandler; connect, disconnect, print, kickDrawerOut and printImg(String) all go
 * through that service. connect does not set the connection state. Instead the service reports
 * back through mHandler, which updates isConnected, shows a dialog when a context is set, sends a
 * test print on connect and posts a BTEvent on the EventBus.
 */
package com.galdenix.bee.mobilepos.printer.bt;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.galdenix.bee.android.lib.dialog.BeeDialog;
import com.galdenix.bee.mobilepos.event.BTEvent;
import com.galdenix.bee.mobilepos.util.BeeUtilities;
import com.zj.btsdk.BluetoothService;
import com.zj.btsdk.PrintPic;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.greenrobot.eventbus.EventBus;

public class Eni58DPrinter {

    private static Eni58DPrinter singleton;
    /**
     * Also feeds printImg, where half of it (16) becomes the first drawImage argument.
     */
    public static final int MAXCHAR = 32;
    private Context mContext;
    private String mName = "";
    private String mAddress = "";
    /**
     * Written only by mHandler in response to service messages; it stays false until the first
     * connected report.
     */
    private boolean isConnected;
    private BluetoothDevice mDevice;
    // Member object for the services
    private BluetoothService mService = null;

    /**
     * The first call constructs the instance, and the no-argument Handler in mHandler binds to
     * that thread's Looper, so this first call must come from a thread that has one. Every later
     * call returns the same object.
     */
    public static Eni58DPrinter getInstance() {
        if (singleton == null) {
            singleton = new Eni58DPrinter();
        }
        return singleton;
    }

    public void init(Context context) {
        this.mContext = context;
        // The service is created only once. Later init calls just replace mContext, which the
        // handler reads when it shows dialogs.
        if (mService == null) {
            mService = new BluetoothService(mContext, mHandler);
        }
    }

    public void connect(String address, String name) throws Exception {
        // Stopping the service first drops any earlier connection. mService must already exist, so
        // calling connect before init throws NullPointerException.
        disconnect();
        mAddress = address;
        mName = name;
        mDevice = mService.getDevByMac(mAddress);
        // isConnected is set later by mHandler, not by this call.
        mService.connect(mDevice);
    }

    public String getAddress() {
        return mAddress;
    }

    public String getName() {
        return mName;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void disconnect() {
        // isConnected is not touched here; only mHandler changes it.
        mService.stop();
    }

    public void print(String text) throws Exception {
        try {
            // A newline is appended to every text; failures are logged and then rethrown to the
            // caller.
            mService.sendMessage(text + "\n", "CMD");
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    // Kick the cash drawer.
    public void kickDrawerOut() {
        try {
            // ISO-8859-1 maps each char 0–255 to a single byte of the same value, so the converted
            // string becomes the exact command bytes. Any failure is only logged.
            byte[] cmd = BeeUtilities.convertHex("$1B$70$30$19$FA").getBytes("ISO-8859-1");
            mService.write(cmd);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void cut() {

    }

    public void sendCmd() {

    }

    public void printImg(String pat) {
        // Dividing 32 by 2 with HALF_UP keeps the dividend's scale of 0, which gives 16, passed on
        // as 16.0f.
        float topAdjust = new BigDecimal(MAXCHAR).divide(new BigDecimal(2),
                RoundingMode.HALF_UP).floatValue();
        try {
            PrintPic pg = new PrintPic();
            // The canvas width is fixed at 384 whatever MAXCHAR is.
            pg.initCanvas(384);
            pg.initPaint();
            //draw photo
            pg.drawImage(topAdjust, 0, pat);
            byte[] sendData = null;
            // printDraw renders the canvas into bytes that are written in one call; errors are
            // logged and not rethrown.
            sendData = pg.printDraw();
            mService.write(sendData);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void printImg(Bitmap bitmap) throws Exception {

    }

    // The Handler that gets information back from the BluetoothService
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what values 1, 5 and 6 are handled. Any other message is ignored, as is what 1
            // with an arg1 other than 3.
            switch (msg.what) {
                case 1:
                    //state changed; 3 means connected
                    if (msg.arg1 == 3) {
                        isConnected = true;
                        if (mContext != null) {
                            try {
                                BeeDialog.showInfoDialog("Printer Connected!", "Printer has been connected", mContext);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        try {
                            // A failed test print is only logged and does not stop the BTEvent
                            // below.
                            print("Test Print");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // Posted after the flag is updated, so a subscriber reading isConnected
                        // sees the new value.
                        EventBus.getDefault().post(new BTEvent());
                    }
                    break;
                case 5:
                    //Lost connection with device
                    isConnected = false;
                    // The dialog is skipped until init has supplied a context, and a dialog
                    // failure is logged without blocking the event.
                    if (mContext != null) {
                        try {
                            BeeDialog.showInfoDialog("Printer Connection Lost!", "Lost connection with the printer", mContext);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    EventBus.getDefault().post(new BTEvent());
                    break;
                case 6:
                    //Unable to connect with the device
                    isConnected = false;
                    if (mContext != null) {
                        try {
                            BeeDialog.showInfoDialog("Unable To Connect!", "Unable to connect with printer", mContext);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    EventBus.getDefault().post(new BTEvent());
                    break;
            }
        }
    };
}
