/*
 * Stand-in for com.quarovel.device.CashDrawer, the cash drawer of the all-in-one terminal (vendor
 * library not served by any reachable registry). The device comes from SDK, as in SerialPort.
 */
package com.quarovel.device;

// 钱箱
public abstract class CashDrawer {

    public static CashDrawer newInstance() throws Throwable {
        return (CashDrawer) SDK.getInstance().newInstance(CashDrawer.class.getName());
    }

    public abstract void kickOutPin2(int ms);
    public abstract void kickOutPin5(int ms);
    public abstract boolean isOpened();
}
