package com.galdenix.bee.mobilepos.printer.bluebamboo;

import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.galdenix.bee.mobilepos.printer.bluebamboo.util.P25PrintHelper;

import java.io.IOException;

/**
 * Session with a P25 Bluetooth printer over its socket. Text goes out in the printer's default
 * font frame (P25PrintHelper.genTextDef). No screen opens a socket yet, so the session stays
 * unconnected and isConnected is false.
 */
public class P25Session {

    private static P25Session instance;
    private Context context;
    private BluetoothSocket socket;

    public static P25Session getInstance() {
        if (instance == null) {
            instance = new P25Session();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        return socket != null && socket.isConnected();
    }

    public void disconnect() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            socket = null;
        }
    }

    public void print(String text) throws Exception {
        P25PrintHelper.sendBluetoothSocketMsg(socket, P25PrintHelper.genTextDef(text));
    }
}
