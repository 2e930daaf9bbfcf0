/*
 * Stand-in for com.quarovel.device.CustomerDisplay, the 4 x 16 character customer display of the
 * all-in-one terminal (vendor library not served by any reachable registry). The device comes from
 * SDK, as in SerialPort.
 */
package com.quarovel.device;

// 客显
public abstract class CustomerDisplay {

    public static CustomerDisplay newInstance() throws Throwable {
        return (CustomerDisplay) SDK.getInstance().newInstance(CustomerDisplay.class.getName());
    }

    public abstract void setBacklight(boolean on);
    public abstract void clear();
    public abstract void setCursorPos(int row, int col);
    public abstract void write(String text);
}
