/*
 * Bluetooth driver for the P25 printer built on PrinterBt; every override, from connect through
 * disconnect, has an empty body, so each call returns at once without sending anything to a device
 * or throwing.
 */
package com.galdenix.bee.mobilepos.printer.printer.bt;

import android.graphics.Bitmap;

import com.galdenix.bee.mobilepos.printer.abstraction.PrinterBt;

/**
 * Driver untuk komunikasi dengan printer bluetooth P25.
 */
public class P25Printer extends PrinterBt {

    public P25Printer(){}

    /**
     * Accepts the MAC address and device name but opens no connection.
     */
    @Override
    public void connect(String macAddress, String deviceName) throws Exception {

    }
    
    @Override
    public void print(String content){
        
    }
    
    @Override
    public void cut(){
     
    }
    
    @Override
    public void kickDrawer() {
        
    }
    
    @Override
    public void printLine(int lines) {
        
    }
    
    @Override
    public void printBytes(byte[] data) {
        
    }
    
    @Override
    public void printImg(Bitmap bm) {
        
    }
    
    @Override
    public void disconnect() {

    }
}
