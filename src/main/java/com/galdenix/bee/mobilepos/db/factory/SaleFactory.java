/*
 * Static query and update helpers for Sale rows. Each method that uses the DAO first calls init,
 * which creates one shared SaleDAO on first use, and the Calendar overloads convert to epoch
 * milliseconds and forward to the long versions. getSales, getSaleno and the range form of
 * setSaleAsUploaded all call getSalesByTime with the same false flag, so for one range they work
 * on the same sales.
 */
package com.galdenix.bee.mobilepos.db.factory;

import com.galdenix.bee.mobilepos.db.DBConstant;
import com.galdenix.bee.mobilepos.db.dao.SaleDAO;
import com.galdenix.bee.mobilepos.db.model.Sale;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SaleFactory {

    /**
     * Null until the first init call, then shared by every later call.
     */
    private static SaleDAO saleDAO;
    
    private static void init() {
        if (saleDAO == null) saleDAO = new SaleDAO();
    }
    
    /**
     * Sales not yet synced to BRI.
     */
    public static List<Sale> getSales() {
        init();
        return saleDAO.getSalesBRIUnsynced();
    }

    public static List<Sale> getSales(Calendar tfrom, Calendar tto) {
        // getTimeInMillis gives milliseconds since the epoch, so a Calendar one second past it is
        // passed on as 1000.
        return getSales(tfrom.getTimeInMillis(), tto.getTimeInMillis());
    }  
    
    public static List<Sale> getSales(long tfrom, long tto) {
        init();
        return saleDAO.getSalesByTime(tfrom, tto, false);
    }  
    
    public static double getTotalBfrDisc(Calendar tfrom, Calendar tto) {
        return getTotalBfrDisc(tfrom.getTimeInMillis(), tto.getTimeInMillis());
    }
        
    public static double getTotalBfrDisc(long tfrom, long tto) {
        init();
        return saleDAO.getSUMSubtotal(tfrom, tto);
    }
    
    public static double getTotalSc(Calendar tfrom, Calendar tto) {
        return getTotalSc(tfrom.getTimeInMillis(), tto.getTimeInMillis());
    }
        
    public static double getTotalSc(long tfrom, long tto) {
        init();
        return saleDAO.getSUMSc(tfrom, tto);
    }    
    
    public static List<String> getSaleno(Calendar tfrom, Calendar tto) {
        init();
        return getSaleno(tfrom.getTimeInMillis(), tto.getTimeInMillis());
    }  
    
    /**
     * Collects each sale's saleno in the order the DAO returns the sales; a range with no sales
     * gives an empty list.
     */
    public static List<String> getSaleno(long tfrom, long tto) {
        init();
        List<Sale> salesby = saleDAO.getSalesByTime(tfrom, tto, false);
        List<String> retval = new ArrayList<>();
        for (Sale s: salesby) {
            retval.add(s.getSaleno());
        }
        return retval;
    }    
    
    /**
     * Uses no DAO, so it skips init; the flag is set before updateData so that each sale's own
     * write carries it.
     */
    public static void setSaleAsUploaded(List<Sale> salesby) {
        for (Sale s: salesby) {
            s.setBRISynced(true);
            DBGeneralFactory.updateData(DBConstant.SALE_KEY, s);
        }
    }
    public static void setSaleAsUploaded(Calendar tfrom, Calendar tto) {
        setSaleAsUploaded(tfrom.getTimeInMillis(), tto.getTimeInMillis());
    }
    
    /**
     * Queries the range again instead of taking a list, so sales already flagged are flagged and
     * written again.
     */
    public static void setSaleAsUploaded(long tfrom, long tto) {
        init();
        List<Sale> salesby = new ArrayList<>();
        salesby = saleDAO.getSalesByTime(tfrom, tto, false);
        for (Sale s: salesby) {
            s.setBRISynced(true);
            DBGeneralFactory.updateData(DBConstant.SALE_KEY, s);
        }
    }  
}
