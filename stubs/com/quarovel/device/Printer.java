/*
 * Stand-in for com.quarovel.device.Printer, the built-in receipt printer of the all-in-one
 * terminal (vendor library not served by any reachable registry). The device comes from SDK, as
 * in SerialPort; see SDK for where what it prints is kept.
 */
package com.quarovel.device;

import java.io.IOException;

// 打印机
public abstract class Printer {

    public static Printer newInstance() throws Throwable {
        return (Printer) SDK.getInstance().newInstance(Printer.class.getName());
    }

    public abstract void print(String text) throws IOException;
    public abstract void print(byte[] data) throws IOException;
    public abstract void cut() throws IOException;
}
