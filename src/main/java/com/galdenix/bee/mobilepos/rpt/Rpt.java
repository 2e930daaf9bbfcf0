/*
 * Prints sale and cashier reports. Each public entry point asks a generator class for the report
 * text at a fixed 32-column width and passes it to the private print routine. That routine sends
 * the logo, waits one second, sends the text in regular style aligned left, and can then open the
 * cash drawer. Exceptions from building or printing are caught and only their stack traces are
 * printed, so callers never see a failure.
 */
package com.galdenix.bee.mobilepos.rpt;

import android.content.Context;

import com.galdenix.bee.mobilepos.db.model.Itgrp;
import com.galdenix.bee.mobilepos.db.model.Sale;
import com.galdenix.bee.mobilepos.printer.factory.PrinterFactory;
import com.galdenix.bee.mobilepos.printer.global.BPrinterDriver;
import com.galdenix.bee.mobilepos.util.BeePreferenceManager;

import java.util.Calendar;

public class Rpt {
    
    /**
     * The steps run in the order logo, pause, text, drawer, so the drawer opens only after the
     * text has been sent without an exception.
     */
    private static void print(String content, Context app, boolean opendrawer) {
        try {
                PrinterFactory.printImageLogo(app);
                Thread.sleep(1000);
                PrinterFactory.print(content, "REGULAR", "LEFT");
                if (opendrawer) {
                    BPrinterDriver.getInstance().kickDrawerOut();
                }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    
    public static void printRptInvoice(Context app, Sale sale, boolean opendrawer) {
        try {
            // 32 is the column count that each generated line is laid out for, and every report
            // here uses the same width.
            String content = RptGeneratorInvoice.getRptInvoice(app, sale, 32);
            print(content, app, opendrawer);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    
    public static void printLogoP25(Context app) {
        
    }
    
    public static void printRptVoidInvoice(Context app, Sale sale) {
        try {
            String content = RptGeneratorInvoice.genRptVoidInvoice(app, sale, 32);
            print(content, app, false);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    
    public static void printRptInvoiceDuplicate(Context app, Sale sale) { 
        try {
            String content = RptGeneratorInvoice.genRptInvoiceDuplicate(app, sale, 32);
            print(content, app, false);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    
    public static void printRptKasirItem(Context app, Calendar fromDate, Calendar untilDate) {        
        
    }
    
    public static void printRptKasirItem(Context app, Calendar fromDate, Calendar untilDate, Itgrp itgrp, boolean bygroup) {
        try {
            String content = RptGeneratorKasir.printRekapItem(app, fromDate, untilDate, itgrp, bygroup, 32);
            print(content, app, false);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    
    private static String getLogoPath(Context app) { 
        // Returns an empty string when the logo setting is off; otherwise it returns the stored
        // path, which itself defaults to empty.
        boolean isLogoOn = (Boolean) BeePreferenceManager.getDataFromPreferences(app, "NOTASETTING_ISLOGOON", false);
        String value = (String) BeePreferenceManager.getDataFromPreferences(app, "NOTASETTING_LOGOPATH", "");
        return !isLogoOn ? "" : value;
    }
    
}
