/*
 * Holds one shared Printer from the quarovel device library, created lazily by init. Until init
 * succeeds, printText and cut silently do nothing.
 */
package com.galdenix.bee.mobilepos.util;

import com.quarovel.device.Printer;

import java.io.IOException;

public class POSINPrinter {
    private static Printer printer=null;
    public static void init(){
        if (printer==null){
            try {
                printer=Printer.newInstance();
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
    }
    
    /**
     * Needs a successful init first. With printer null nothing is printed.
     */
    public static void printText(String txt){
        if (printer == null) return;
        try {
            printer.print(txt);
        } catch (IOException ex) {
            ex.printStackTrace();
            // Unlike cut, a print failure is rethrown unchecked so that the caller sees it.
            throw new RuntimeException(ex);
        }
    }
    
    public static void cut(){
        if (printer == null) return;
        try {
            printer.cut();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

}
