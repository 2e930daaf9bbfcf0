/*
 * Stand-in for the device SDK of the all-in-one POS terminal (the vendor library behind
 * com.quarovel.device), which no reachable registry serves. newInstance hands out in-memory
 * devices, so the app runs without the terminal: what the built-in printer is sent is logged under
 * TAG and kept in PRINTED, the customer display keeps its four rows in DISPLAY, and cash-drawer
 * kicks are counted in drawerKicks. There is no serial port or card reader here: asking for one
 * fails as on a device without them.
 */
package com.quarovel.device;

import android.util.Log;

public class SDK {

    public static final String TAG = "STANDIN";

    /** Everything the printer was sent, in order; a cut shows as "[CUT]". */
    public static final StringBuilder PRINTED = new StringBuilder();

    /** The customer display, 4 rows of 16 characters. */
    public static final char[][] DISPLAY = new char[4][16];

    static {
        for (char[] r : DISPLAY) {
            java.util.Arrays.fill(r, ' ');
        }
    }

    public static int drawerKicks;

    private static SDK instance;

    public static synchronized SDK getInstance() {
        if (instance == null) {
            instance = new SDK();
        }
        return instance;
    }

    public Object newInstance(String className) throws ClassNotFoundException {
        if (Printer.class.getName().equals(className)) {
            return new StandInPrinter();
        } else if (CashDrawer.class.getName().equals(className)) {
            return new StandInCashDrawer();
        } else if (CustomerDisplay.class.getName().equals(className)) {
            return new StandInCustomerDisplay();
        }
        throw new ClassNotFoundException("No such device on this terminal: " + className);
    }

    /** The display rows as text. */
    public static synchronized String displayRow(int row) {
        return new String(DISPLAY[row]);
    }

    private static synchronized void record(String s) {
        Log.i(TAG, s);
        PRINTED.append(s);
    }

    private static String describe(byte[] data) {
        if (data.length > 4 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G') {
            return "[IMAGE " + data.length + " bytes]";
        }
        if (data.length > 16) {
            return "[" + data.length + " bytes]";
        }
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < data.length; i++) {
            sb.append(i == 0 ? "" : " ").append(String.format("%02X", data[i] & 0xFF));
        }
        return sb.append("]").toString();
    }

    private static class StandInPrinter extends Printer {
        @Override
        public void print(String text) {
            record(text);
        }

        @Override
        public void print(byte[] data) {
            record(describe(data));
        }

        @Override
        public void cut() {
            record("[CUT]\n");
        }
    }

    private static class StandInCashDrawer extends CashDrawer {
        private void kick(String pin, int ms) {
            synchronized (SDK.class) {
                drawerKicks++;
            }
            Log.i(TAG, "[DRAWER " + pin + " " + ms + "ms]");
        }

        @Override
        public void kickOutPin2(int ms) {
            kick("pin2", ms);
        }

        @Override
        public void kickOutPin5(int ms) {
            kick("pin5", ms);
        }

        /** No sensor here: the drawer counts as pushed shut again after each kick. */
        @Override
        public boolean isOpened() {
            return false;
        }
    }

    private static class StandInCustomerDisplay extends CustomerDisplay {
        private int row;
        private int col;

        @Override
        public void setBacklight(boolean on) {
            Log.i(TAG, "[DISPLAY backlight " + on + "]");
        }

        @Override
        public void clear() {
            synchronized (SDK.class) {
                for (char[] r : DISPLAY) {
                    java.util.Arrays.fill(r, ' ');
                }
            }
            row = 0;
            col = 0;
        }

        @Override
        public void setCursorPos(int row, int col) {
            this.row = row;
            this.col = col;
        }

        /** Writes from the cursor on; what passes the end of the row is cut off. */
        @Override
        public void write(String text) {
            synchronized (SDK.class) {
                for (int i = 0; i < text.length() && row >= 0 && row < DISPLAY.length
                        && col >= 0 && col < DISPLAY[row].length; i++) {
                    DISPLAY[row][col++] = text.charAt(i);
                }
            }
            Log.i(TAG, "[DISPLAY " + row + "] " + displayRow(row));
        }
    }
}
