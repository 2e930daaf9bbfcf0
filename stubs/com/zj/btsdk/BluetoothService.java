/*
 * Stand-in for BluetoothService of the zj Bluetooth printer SDK (com.zj.btsdk), a vendor jar that
 * no reachable registry serves. No printer is paired here: a connect to any device address
 * succeeds at once, and the link state reaches the caller's Handler as the SDK reports it:
 * what 1 (state change) with arg1 2 (connecting), then 3 (connected); stop() on a live link
 * reports what 5 (connection lost); a connect with no device reports what 6 (unable to connect).
 * As with the SDK, nothing is sent while no link is up. What is sent is logged under TAG and kept
 * in PRINTED.
 */
package com.zj.btsdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

public class BluetoothService {

    public static final String TAG = "STANDIN";

    /** Everything sent to a connected printer, in order (raw bytes shown in brackets). */
    public static final StringBuilder PRINTED = new StringBuilder();

    private static final int MESSAGE_STATE_CHANGE = 1;
    private static final int MESSAGE_CONNECTION_LOST = 5;
    private static final int MESSAGE_UNABLE_CONNECT = 6;

    private static final int STATE_NONE = 0;
    private static final int STATE_CONNECTING = 2;
    private static final int STATE_CONNECTED = 3;

    private final Handler mHandler;
    private int mState = STATE_NONE;
    private BluetoothDevice mDevice;

    public BluetoothService(Context context, Handler handler) {
        mHandler = handler;
    }

    public BluetoothDevice getDevByMac(String mac) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter == null ? null : adapter.getRemoteDevice(mac);
    }

    public synchronized void connect(BluetoothDevice device) {
        if (device == null) {
            mHandler.obtainMessage(MESSAGE_UNABLE_CONNECT).sendToTarget();
            return;
        }
        mDevice = device;
        setState(STATE_CONNECTING);
        Log.i(TAG, "[BT connected " + device.getAddress() + "]");
        setState(STATE_CONNECTED);
    }

    public synchronized void stop() {
        boolean wasConnected = mState == STATE_CONNECTED;
        setState(STATE_NONE);
        if (wasConnected) {
            Log.i(TAG, "[BT disconnected " + mDevice.getAddress() + "]");
            mHandler.obtainMessage(MESSAGE_CONNECTION_LOST).sendToTarget();
        }
    }

    /** The charset argument is the SDK's; the text is kept as it is. */
    public void sendMessage(String message, String charset) {
        if (mState == STATE_CONNECTED) {
            record(message);
        }
    }

    public void write(byte[] out) {
        if (mState == STATE_CONNECTED) {
            record(describe(out));
        }
    }

    private void setState(int state) {
        mState = state;
        mHandler.obtainMessage(MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
    }

    private static synchronized void record(String s) {
        Log.i(TAG, s);
        PRINTED.append(s);
    }

    private static String describe(byte[] data) {
        if (data.length > 16) {
            return "[" + data.length + " bytes]";
        }
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < data.length; i++) {
            sb.append(i == 0 ? "" : " ").append(String.format("%02X", data[i] & 0xFF));
        }
        return sb.append("]").toString();
    }
}
