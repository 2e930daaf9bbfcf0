/*
 * Answers sale and sale-detail queries scoped by time range, void state or queue flag, forwarding
 * each call to SaleDAO or SaledDAO. Calendar arguments are turned into epoch milliseconds before
 * reaching SaleDAO, while SaledDAO receives the Calendar objects as they are. Every public method
 * runs initialize first, which lazily builds fifteen static DAO fields with new. These are
 * separate objects from DBGeneralFactory's, though mostly of the same classes.
 */
package com.galdenix.bee.mobilepos.db.factory;

import com.galdenix.bee.mobilepos.db.dao.BpDAO;
import com.galdenix.bee.mobilepos.db.dao.BrandDAO;
import com.galdenix.bee.mobilepos.db.dao.DiscountDAO;
import com.galdenix.bee.mobilepos.db.dao.ItemDAO;
import com.galdenix.bee.mobilepos.db.dao.ItgrpDAO;
import com.galdenix.bee.mobilepos.db.dao.ModelDAO;
import com.galdenix.bee.mobilepos.db.dao.NcountDAO;
import com.galdenix.bee.mobilepos.db.dao.PossesDAO;
import com.galdenix.bee.mobilepos.db.dao.PrcDAO;
import com.galdenix.bee.mobilepos.db.dao.PrclvlDAO;
import com.galdenix.bee.mobilepos.db.dao.SaleDAO;
import com.galdenix.bee.mobilepos.db.dao.SaledDAO;
import com.galdenix.bee.mobilepos.db.dao.TaxDAO;
import com.galdenix.bee.mobilepos.db.dao.UsrDAO;
import com.galdenix.bee.mobilepos.db.dao.XregDAO;
import com.galdenix.bee.mobilepos.db.model.Itgrp;
import com.galdenix.bee.mobilepos.db.model.Sale;
import com.galdenix.bee.mobilepos.db.model.Saled;
import com.galdenix.bee.mobilepos.db.model.SaledSUM;

import java.util.Calendar;
import java.util.List;

public class DBSpecificFactory {

    /**
     * Shared by all callers for the process lifetime and assigned only while still null.
     */
    private static BpDAO bpDAO;
    private static BrandDAO brandDAO;
    private static DiscountDAO discountDAO;
    private static ItemDAO itemDAO;
    private static ItgrpDAO itgrpDAO;
    private static ModelDAO modelDAO;
    private static NcountDAO ncountDAO;
    private static PossesDAO possesDAO;
    private static PrcDAO prcDAO;
    private static PrclvlDAO prclvlDAO;
    private static SaleDAO saleDAO;
    private static SaledDAO saledDAO;
    private static TaxDAO taxDAO;
    private static UsrDAO usrDAO;
    private static XregDAO xregDAO;
    
    private static void initialize() {
        if (bpDAO == null) 
            bpDAO = new BpDAO();
         
        if (brandDAO == null) 
            brandDAO = new BrandDAO();
          
        if (discountDAO == null) 
            discountDAO = new DiscountDAO();
        
        if (itemDAO == null) 
            itemDAO = new ItemDAO();
        
        if (itgrpDAO == null) 
            itgrpDAO = new ItgrpDAO();
          
        if (modelDAO == null) 
            modelDAO = new ModelDAO();
         
        if (ncountDAO == null) 
            ncountDAO = new NcountDAO();
        
        if (possesDAO == null) 
            possesDAO = new PossesDAO();
        
        if (prcDAO == null) 
            prcDAO = new PrcDAO();
         
        if (prclvlDAO == null) 
            prclvlDAO = new PrclvlDAO();
         
        if (saleDAO == null) 
            saleDAO = new SaleDAO();
          
        if (saledDAO == null) 
            saledDAO = new SaledDAO();
         
        if (taxDAO == null) 
            taxDAO = new TaxDAO();
          
        if (usrDAO == null) 
            usrDAO = new UsrDAO();
         
        if (xregDAO == null) 
            xregDAO = new XregDAO();
    }
    
    public static List<Sale> getNotUploadedSales(){
        initialize();
        return saleDAO.getNotUploadedSales();
    }
    
    /**
     * Deletes sale rows in the given range through SaleDAO's two-argument deleteAllData, unlike
     * DBGeneralFactory's reset methods, which clear whole tables.
     */
    public static void resetSaleRecords(Calendar calStart, Calendar calEnd){
        initialize();
        saleDAO.deleteAllData(calStart.getTimeInMillis(),calEnd.getTimeInMillis());
    } 
    
    public static List<Saled> getSaleds(int type, Sale obj){
        initialize();
        // Reads the detail lines straight from the Sale object rather than querying SaledDAO.
        return obj.getSaleds();
    }
            
    public static List<Sale> getCompletedSales(Calendar calStart, Calendar calEnd){
        initialize();
        // Shares getSalesByTime with getQueueSales; the two differ only in the last flag, false
        // here and true there.
        return saleDAO.getSalesByTime(calStart.getTimeInMillis(), calEnd.getTimeInMillis(), false);
    }
    
    public static List<Sale> getVoidSales(Calendar calStart, Calendar calEnd){
        initialize();
        // Passes false as the last flag, as getCompletedSales does.
        return saleDAO.getVoidSalesByTime(calStart.getTimeInMillis(), calEnd.getTimeInMillis(), false);
    }
    
    public static List<Sale> getQueueSales(Calendar calStart, Calendar calEnd){
        initialize();
        return saleDAO.getSalesByTime(calStart.getTimeInMillis(), calEnd.getTimeInMillis(), true);
    }
    
    public static List<SaledSUM> getSaledDataByPeriod(Calendar calStart, Calendar calEnd,  boolean isVoid){
        initialize();
        
        // Builds a new Itgrp with id 0 and passes it to the same summary query that
        // getSaledDataByPeriodAndItgrpId runs with a caller's group.
        Itgrp itgrp = new Itgrp();
        itgrp.setItgrpid(0);
        return saledDAO.getSaledSumByPeriod(calStart, calEnd, itgrp, isVoid);
    }
    
    public static List<SaledSUM> getSaledDataByPeriodAndItgrpId(Calendar calStart, Calendar calEnd, Itgrp itgrp, boolean isVoid){
        initialize();
        return saledDAO.getSaledSumByPeriod(calStart, calEnd, itgrp, isVoid);
    }
    
    public static int getTotalQtyAllItems(Calendar calStart, Calendar calEnd, boolean isVoid){
        initialize();
        
        // The same id-0 group object as in getSaledDataByPeriod, here sent to getTotalQty.
        Itgrp itgrp = new Itgrp();
        itgrp.setItgrpid(0);
        return saledDAO.getTotalQty(calStart, calEnd, itgrp, isVoid);
    }
    
    public static int getTotalQtyOfItgrp(Calendar calStart, Calendar calEnd, Itgrp itgrp, boolean isVoid){
        initialize();
        // The caller's group is passed through unchanged, together with the void flag.
        return saledDAO.getTotalQty(calStart, calEnd, itgrp, isVoid);
    }
    
    public static double getSaleSUM(Calendar calStart, Calendar calEnd){
        initialize();
        // The Calendar overloads convert to milliseconds and call the same SaleDAO method as the
        // long versions below, so the two produce equal totals for equal instants.
        return saleDAO.getSumSale(calStart.getTimeInMillis(), calEnd.getTimeInMillis());
    }
    
    public static double getSaleSUM(long start, long end){
        initialize();
        return saleDAO.getSumSale(start, end);
    }
    
    public static double getSaleVoidSUM(Calendar calStart, Calendar calEnd){
        initialize();
        // Void total for the range, with the Calendars converted the same way.
        return saleDAO.getSumSaleVoid(calStart.getTimeInMillis(), calEnd.getTimeInMillis());
    }
    
    public static double getSaleVoidSUM(long start, long end){
        initialize();
        return saleDAO.getSumSaleVoid(start, end);
    }
    
    /**
     * Returns the voided sales of any date, queued or not.
     */
    public static List<Sale> getVoidSales(){
        initialize();
        return saleDAO.getVoidSales();
    }
    
    public static List<Sale> getSalesAsc(){
        initialize();
        // getSales(true) backs the ascending variant and getSales(false) the descending one; only
        // the flag differs.
        return saleDAO.getSales(true);
    }
    public static List<Sale> getSalesDesc(){
        initialize();
        return saleDAO.getSales(false);
    }
}
