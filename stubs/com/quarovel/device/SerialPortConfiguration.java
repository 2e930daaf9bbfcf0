/*
 * Stand-in for com.quarovel.device.SerialPortConfiguration of the terminal's device library
 * (not served by any reachable registry): the settings SerialPort.open(cfg, block) reads.
 */
package com.quarovel.device;

// 串口配置
public class SerialPortConfiguration {

    public String port;
    public int baudrate;
    /** SerialPort.DATABITS_*, PARITY_*, STOPBITS_* and FLOWCONTROL_* values. */
    public int databits;
    public int parity;
    public int stopbits;
    public int flowControl;
}
