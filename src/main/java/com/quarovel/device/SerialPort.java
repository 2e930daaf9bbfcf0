/*
 * Abstract serial port whose concrete class is created by the SDK singleton from this class's
 * name. The static open overloads create an instance and open the named device through openDev.
 * The overload that takes a configuration also applies baud rate, data bits, parity, stop bits and
 * flow control through setParam. After that, callers write, read, check how much input is waiting,
 * clear the buffers and finally close.
 */
package com.quarovel.device;

import java.io.IOException;

// 串口
public abstract class SerialPort {

    public static final int DATABITS_5 = 5;
    public static final int DATABITS_6 = 6;
    public static final int DATABITS_7 = 7;
    public static final int DATABITS_8 = 8;

    public static final int PARITY_NONE = 0x0;
    public static final int PARITY_ODD  = 0x1;
    public static final int PARITY_EVEN = 0x2;

    public static final int STOPBITS_1 = 1;
    /**
     * A value of 1.5 cannot be held in an int, so 1.5 stop bits is coded as 3, which keeps it
     * distinct from 1 and 2.
     */
    public static final int STOPBITS_1_5 = 3;
    public static final int STOPBITS_2 = 2;

    /**
     * Flow control values are bit flags, one bit per direction. The combined constants are the ORs
     * of those bits: 0x01|0x02 = 0x03 for RTS/CTS and 0x04|0x08 = 0x0c for XON/XOFF.
     */
    public static final int FLOWCONTROL_NONE      = 0x00;
    public static final int FLOWCONTROL_RTSCTS_IN = 0x01;
    public static final int FLOWCONTROL_RTSCTS_OUT= 0x02;
    public static final int FLOWCONTROL_XONXOFF_IN= 0x04;
    public static final int FLOWCONTROL_XONXOFF_OUT=0x08;
    public static final int FLOWCONTROL_RTSCTS    = 0x03;
    public static final int FLOWCONTROL_XONXOFF   = 0x0c;

    public static SerialPort open(
            SerialPortConfiguration cfg,
            boolean block
    ) throws Throwable {
        SerialPort sp = open(cfg.port, block);
        // If setting the parameters fails, the port that is already open is closed before the
        // throwable is rethrown, so the caller never receives a port that was only partly
        // configured.
        try {
            sp.setParam(cfg.baudrate, cfg.databits, cfg.parity, cfg.stopbits, cfg.flowControl);
        } catch (Throwable t) {
            sp.close();
            throw t;
        }
        return sp;
    }

    public static SerialPort open(
            String devName,
            boolean block
    ) throws Throwable {
        SerialPort sp = (SerialPort)SDK.getInstance().newInstance(SerialPort.class.getName());
        sp.openDev(devName, block);
        return sp;
    }

    public static SerialPort open(String devName) throws Throwable {
        // Opens the port in non-blocking mode.
        return open(devName, false);
    }

    protected abstract void openDev(String devName, boolean block) throws IOException;
    public abstract String getPort();

    public abstract int getFlowControl();
    public abstract int getDataBits();
    public abstract int getStopBits();
    public abstract int getParity();

    public abstract void setParam(
            int baudrate,
            int databits,
            int parity,
            int stopbits,
            int flowControl
    ) throws IOException;

    public abstract void write(final byte[] data) throws IOException;
    public abstract int getReceiveLength() throws IOException;
    public abstract int read(final byte[] buffer) throws IOException;
    public abstract void clearIoBuffer() throws IOException;
    public abstract void close();
}
