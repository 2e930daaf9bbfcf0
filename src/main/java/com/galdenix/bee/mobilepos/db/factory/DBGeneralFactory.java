package com.galdenix.bee.mobilepos.db.factory;

import com.galdenix.bee.mobilepos.db.dao.BRILogDAO;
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
import com.galdenix.bee.mobilepos.db.dao.ScDAO;
import com.galdenix.bee.mobilepos.db.dao.TaxDAO;
import com.galdenix.bee.mobilepos.db.dao.UsrDAO;
import com.galdenix.bee.mobilepos.db.dao.XregDAO;
import com.galdenix.bee.mobilepos.db.model.MasterModel;

import java.util.List;

/**
 * Routes generic CRUD calls to one DAO chosen by an int type code: 0 bp, 1 brand, 2 discount, 4
 * itgrp, 5 model, 6 ncount, 7 posses, 8 prc, 9 prclvl, 11 sale, 12 saled, 13 tax, 14 usr, 15 xreg,
 * 16 sc, 17 BRILog. Codes 3 and 10 have no case, and any unmatched code is ignored without an
 * error.
 */
public class DBGeneralFactory {

    private static BpDAO bpDAO;
    private static BrandDAO brandDAO;
    private static DiscountDAO discountDAO;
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
    private static ScDAO scDAO;
    private static BRILogDAO briLogDAO;
    
    /**
     * Called first in every public method, so each DAO is built once on first use. These are
     * separate instances from TaxDAO.getInstance() and the other singletons. TaxDAO, UsrDAO and
     * XregDAO keep no instance state, so either instance reaches the same table.
     */
    private static void initialize() {
        if (bpDAO == null) 
            bpDAO = new BpDAO();
         
        if (brandDAO == null) 
            brandDAO = new BrandDAO();
          
        if (discountDAO == null) 
            discountDAO = new DiscountDAO();
        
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
        
        if(scDAO == null)
            scDAO = new ScDAO();
        
        if(briLogDAO == null)
            briLogDAO = new BRILogDAO();
    }

    /**
     * The object must match the model class of the chosen DAO. For codes 13 to 15 the DAO casts it
     * to Tax, Usr or Xreg, so a mismatched object throws a ClassCastException, which nothing here
     * catches.
     */
    public static void addData(int type, Object object){
        initialize();
        switch(type){
            case 0:
                bpDAO.addData(object);
                break;
            case 1:
                brandDAO.addData(object);
                break;
            case 2:
                discountDAO.addData(object);
                break;
            case 4:
                itgrpDAO.addData(object);
                break;
            case 5:
                modelDAO.addData(object);
                break;
            case 6:
                ncountDAO.addData(object);
                break;
            case 7:
                possesDAO.addData(object);
                break;
            case 8:
                prcDAO.addData(object);
                break;
            case 9:
                prclvlDAO.addData(object);
                break;
            case 11:
                saleDAO.addData(object);
                break;
            case 12:
                saledDAO.addData(object);
                break;
            case 13:
                taxDAO.addData(object);
                break;
            case 14:
                usrDAO.addData(object);
                break;
            case 15:
                xregDAO.addData(object);
                break;
            case 16:
                scDAO.addData(object);
                break;
            case 17:
                briLogDAO.addData(object);
                break;
        }
    }
    
    /**
     * Uses the same type codes as addData. An unknown code leaves the database unchanged.
     */
    public static void updateData(int type, Object object){
        initialize();
        switch(type){
            case 0:
                bpDAO.updateData(object);
                break;
            case 1:
                brandDAO.updateData(object);
                break;
            case 2:
                discountDAO.updateData(object);
                break;
            case 4:
                itgrpDAO.updateData(object);
                break;
            case 5:
                modelDAO.updateData(object);
                break;
            case 6:
                ncountDAO.updateData(object);
                break;
            case 7:
                possesDAO.updateData(object);
                break;
            case 8:
                prcDAO.updateData(object);
                break;
            case 9:
                prclvlDAO.updateData(object);
                break;
            case 11:
                saleDAO.updateData(object);
                break;
            case 12:
                saledDAO.updateData(object);
                break;
            case 13:
                taxDAO.updateData(object);
                break;
            case 14:
                usrDAO.updateData(object);
                break;
            case 15:
                xregDAO.updateData(object);
                break;
            case 16:
                scDAO.updateData(object);
                break;
            case 17:
                briLogDAO.updateData(object);
                break;
        }
    }
    
    /**
     * Uses the same type codes as addData. An unknown code deletes nothing.
     */
    public static void deleteData(int type, Object object){
        initialize();
        switch(type){
            case 0:
                bpDAO.deleteData(object);
                break;
            case 1:
                brandDAO.deleteData(object);
                break;
            case 2:
                discountDAO.deleteData(object);
                break;
            case 4:
                itgrpDAO.deleteData(object);
                break;
            case 5:
                modelDAO.deleteData(object);
                break;
            case 6:
                ncountDAO.deleteData(object);
                break;
            case 7:
                possesDAO.deleteData(object);
                break;
            case 8:
                prcDAO.deleteData(object);
                break;
            case 9:
                prclvlDAO.deleteData(object);
                break;
            case 11:
                saleDAO.deleteData(object);
                break;
            case 12:
                saledDAO.deleteData(object);
                break;
            case 13:
                taxDAO.deleteData(object);
                break;
            case 14:
                usrDAO.deleteData(object);
                break;
            case 15:
                xregDAO.deleteData(object);
                break;
            case 16:
                scDAO.deleteData(object);
                break;
            case 17:
                briLogDAO.deleteData(object);
                break;
        }
    }
    
    /**
     * Returns null for an unmatched code or a failed query. The cast is unchecked, so nothing here
     * checks that the rows extend MasterModel. A wrong element type only shows up when an element
     * is read.
     */
    public static List<? extends MasterModel> getAllData(int type){
        initialize();
        List<? extends MasterModel> data = null;
        switch(type){
            case 0:
                data = (List<? extends MasterModel>) bpDAO.getAllData();
                break;
            case 1:
                data = (List<? extends MasterModel>) brandDAO.getAllData();
                break;
            case 2:
                data = (List<? extends MasterModel>) discountDAO.getAllData();
                break;
            case 4:
                data = (List<? extends MasterModel>) itgrpDAO.getAllData();
                break;
            case 5:
                data = (List<? extends MasterModel>) modelDAO.getAllData();
                break;
            case 6:
                data = (List<? extends MasterModel>) ncountDAO.getAllData();
                break;
            case 7:
                data = (List<? extends MasterModel>) possesDAO.getAllData();
                break;
            case 8:
                data = (List<? extends MasterModel>) prcDAO.getAllData();
                break;
            case 9:
                data = (List<? extends MasterModel>) prclvlDAO.getAllData();
                break;
            case 11:
                data = (List<? extends MasterModel>) saleDAO.getAllData();
                break;
            case 12:
                data = (List<? extends MasterModel>) saledDAO.getAllData();
                break;
            case 13:
                data = (List<? extends MasterModel>) taxDAO.getAllData();
                break;
            case 14:
                data = (List<? extends MasterModel>) usrDAO.getAllData();
                break;
            case 15:
                data = (List<? extends MasterModel>) xregDAO.getAllData();
                break;
            case 16:
                data = (List<? extends MasterModel>) scDAO.getAllData();
                break;
            case 17:
                data = (List<? extends MasterModel>) briLogDAO.getAllData();
                break;
        }
        return data;
    }
    
    /**
     * Returns null for an unmatched code, an id with no row, or a failed query. Callers cast the
     * result to the model class of the type.
     */
    public static Object getDataById(int type, int id){
        initialize();
        Object obj = null;
        switch(type){
            case 0:
                obj = bpDAO.getDataById(id);
                break;
            case 1:
                obj = brandDAO.getDataById(id);
                break;
            case 2:
                obj = discountDAO.getDataById(id);
                break;
            case 4:
                obj = itgrpDAO.getDataById(id);
                break;
            case 5:
                obj = modelDAO.getDataById(id);
                break;
            case 6:
                obj = ncountDAO.getDataById(id);
                break;
            case 7:
                obj = possesDAO.getDataById(id);
                break;
            case 8:
                obj = prcDAO.getDataById(id);
                break;
            case 9:
                obj = prclvlDAO.getDataById(id);
                break;
            case 11:
                obj = saleDAO.getDataById(id);
                break;
            case 12:
                obj = saledDAO.getDataById(id);
                break;
            case 13:
                obj = taxDAO.getDataById(id);
                break;
            case 14:
                obj = usrDAO.getDataById(id);
                break;
            case 15:
                obj = xregDAO.getDataById(id);
                break;
            case 16:
                obj = scDAO.getDataById(id);
                break;
            case 17:
                obj = briLogDAO.getDataById(id);
                break;
        }
        return obj;
    }
    
    // Falls through: clears the given table and every table listed after it
    public static void resetAllRecords(int type){
        initialize();
        // Example: type 13 clears the tax, usr, xreg, sc and BRILog data, and type 0 clears all
        // sixteen. No case reaches the item table, and codes 3 and 10 clear nothing.
        switch(type){
            case 0:
                bpDAO.deleteAllData();
            case 1:
                brandDAO.deleteAllData();
            case 2:
                discountDAO.deleteAllData();
            case 4:
                itgrpDAO.deleteAllData();
            case 5:
                modelDAO.deleteAllData();
            case 6:
                ncountDAO.deleteAllData();
            case 7:
                possesDAO.deleteAllData();
            case 8:
                prcDAO.deleteAllData();
            case 9:
                prclvlDAO.deleteAllData();
            case 11:
                saleDAO.deleteAllData();
            case 12:
                saledDAO.deleteAllData();
            case 13:
                taxDAO.deleteAllData();
            case 14:
                usrDAO.deleteAllData();
            case 15:
                xregDAO.deleteAllData();
            case 16:
                scDAO.deleteAllData();
            case 17:
                briLogDAO.deleteAllData();
                break;
        }
    }
    
    /**
     * Clears every table reached by a type code, plus the item table. The item table has no code
     * and is cleared through ItemDAO.getInstance(). The deletes run one by one with no transaction
     * around them, so if one fails, the tables cleared before it stay empty.
     */
    public static void resetAllTables(){
        initialize();
        bpDAO.deleteAllData();
        brandDAO.deleteAllData();
        discountDAO.deleteAllData();
        ItemDAO.getInstance().deleteAllData();
        itgrpDAO.deleteAllData();
        modelDAO.deleteAllData();
        ncountDAO.deleteAllData();
        possesDAO.deleteAllData();
        prcDAO.deleteAllData();
        prclvlDAO.deleteAllData();
        saleDAO.deleteAllData();
        saledDAO.deleteAllData();
        taxDAO.deleteAllData();
        usrDAO.deleteAllData();
        xregDAO.deleteAllData();
        scDAO.deleteAllData();
        briLogDAO.deleteAllData();
    }
    
    /**
     * Clears only sales data, saled rows first and then sale rows. All other tables are kept.
     */
    public static void resetAllReports(){
        initialize();
        saledDAO.deleteAllData();
        saleDAO.deleteAllData();
    } 
}
