package com.galdenix.bee.mobilepos.printer.abstraction;

import android.graphics.Bitmap;

/**
 * What every Bluetooth printer driver offers. Only connect declares a checked exception.
 */
public abstract class PrinterBt {

    public abstract void connect(String macAddress, String deviceName) throws Exception;

    public abstract void print(String content);

    public abstract void cut();

    public abstract void kickDrawer();

    public abstract void printLine(int lines);

    public abstract void printBytes(byte[] data);

    public abstract void printImg(Bitmap bm);

    public abstract void disconnect();
}
