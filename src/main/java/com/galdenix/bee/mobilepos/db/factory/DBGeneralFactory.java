/*
 * Routes generic create, read, update, delete and clearing requests to one of sixteen table DAOs
 * chosen by an int key from DBConstant, giving callers one static entry point for every table.
 * Each public method first calls initialize, which lazily fills the static DAO fields, then
 * switches on the key; a key with no case does nothing, and the two readers then return null. The
 * DAOs are built here with new, yet the TaxDAO, UsrDAO and XregDAO shown keep no table state and
 * fetch their ORMLite Dao from DBManager's helper per call, printing and swallowing any
 * SQLException.
 */
package com.galdenix.bee.mobilepos.db.factory;

import com.galdenix.bee.mobilepos.db.DBConstant;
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

public class DBGeneralFactory {

    /**
     * One DAO per supported key, shared by every caller for the life of the process; each stays
     * null until the first public call runs initialize.
     */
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
    /**
     * TaxDAO, UsrDAO and XregDAO here are fresh objects from new, not the instances their
     * getInstance methods keep.
     */
    private static TaxDAO taxDAO;
    private static UsrDAO usrDAO;
    private static XregDAO xregDAO;
    private static ScDAO scDAO;
    private static BRILogDAO briLogDAO;
    
    /**
     * Creates each DAO only while its field is still null, so the first call pays for construction
     * and later calls only run the null checks. ItemDAO is not among these fields and no switch
     * below has a case for it; resetAllTables reaches it through ItemDAO.getInstance instead.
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
     * The object must be the model class that matches the key, because each DAO casts it: TAX_KEY
     * with a Tax reaches TaxDAO.addData, which casts to Tax and calls create, while TAX_KEY with a
     * Usr fails the cast with ClassCastException. An unknown key leaves the switch without writing
     * anything.
     */
    public static void addData(int type, Object object){
        initialize();
        // The case labels must be distinct compile-time constants in DBConstant for this switch to
        // compile, so two tables can never share a key.
        switch(type){
            case DBConstant.BP_KEY:
                // Each case forwards to the DAO its key names and then breaks, so exactly one
                // table is written.
                bpDAO.addData(object);
                break;
            case DBConstant.BRAND_KEY:
                brandDAO.addData(object);
                break;
            case DBConstant.DISCOUNT_KEY:
                discountDAO.addData(object);
                break;
            case DBConstant.ITGRP_KEY:
                itgrpDAO.addData(object);
                break;
            case DBConstant.MODEL_KEY:
                modelDAO.addData(object);
                break;
            case DBConstant.NCOUNT_KEY:
                ncountDAO.addData(object);
                break;
            case DBConstant.POSSES_KEY:
                possesDAO.addData(object);
                break;
            case DBConstant.PRC_KEY:
                prcDAO.addData(object);
                break;
            case DBConstant.PRCLVL_KEY:
                prclvlDAO.addData(object);
                break;
            case DBConstant.SALE_KEY:
                saleDAO.addData(object);
                break;
            case DBConstant.SALED_KEY:
                saledDAO.addData(object);
                break;
            case DBConstant.TAX_KEY:
                taxDAO.addData(object);
                break;
            case DBConstant.USR_KEY:
                usrDAO.addData(object);
                break;
            case DBConstant.XREG_KEY:
                xregDAO.addData(object);
                break;
            case DBConstant.SC_KEY:
                scDAO.addData(object);
                break;
            // BRILOG_KEY is served by the same BRILogDAO class that BRILogFactory uses, but
            // through this factory's own instance.
            case DBConstant.BRILOG_KEY:
                briLogDAO.addData(object);
                break;
        }
    }
    
    /**
     * Same key-to-DAO mapping as addData; ORMLite's update writes the object's fields to the row
     * with the matching id, and an unknown key is ignored.
     */
    public static void updateData(int type, Object object){
        initialize();
        switch(type){
            case DBConstant.BP_KEY:
                bpDAO.updateData(object);
                break;
            case DBConstant.BRAND_KEY:
                brandDAO.updateData(object);
                break;
            case DBConstant.DISCOUNT_KEY:
                discountDAO.updateData(object);
                break;
            case DBConstant.ITGRP_KEY:
                itgrpDAO.updateData(object);
                break;
            case DBConstant.MODEL_KEY:
                modelDAO.updateData(object);
                break;
            case DBConstant.NCOUNT_KEY:
                ncountDAO.updateData(object);
                break;
            case DBConstant.POSSES_KEY:
                possesDAO.updateData(object);
                break;
            case DBConstant.PRC_KEY:
                prcDAO.updateData(object);
                break;
            case DBConstant.PRCLVL_KEY:
                prclvlDAO.updateData(object);
                break;
            case DBConstant.SALE_KEY:
                saleDAO.updateData(object);
                break;
            case DBConstant.SALED_KEY:
                saledDAO.updateData(object);
                break;
            case DBConstant.TAX_KEY:
                taxDAO.updateData(object);
                break;
            case DBConstant.USR_KEY:
                usrDAO.updateData(object);
                break;
            case DBConstant.XREG_KEY:
                xregDAO.updateData(object);
                break;
            case DBConstant.SC_KEY:
                scDAO.updateData(object);
                break;
            case DBConstant.BRILOG_KEY:
                briLogDAO.updateData(object);
                break;
        }
    }
    
    /**
     * Same mapping again; ORMLite's delete removes the row whose id matches the given object, and
     * only that one table is touched.
     */
    public static void deleteData(int type, Object object){
        initialize();
        switch(type){
            case DBConstant.BP_KEY:
                bpDAO.deleteData(object);
                break;
            case DBConstant.BRAND_KEY:
                brandDAO.deleteData(object);
                break;
            case DBConstant.DISCOUNT_KEY:
                discountDAO.deleteData(object);
                break;
            case DBConstant.ITGRP_KEY:
                itgrpDAO.deleteData(object);
                break;
            case DBConstant.MODEL_KEY:
                modelDAO.deleteData(object);
                break;
            case DBConstant.NCOUNT_KEY:
                ncountDAO.deleteData(object);
                break;
            case DBConstant.POSSES_KEY:
                possesDAO.deleteData(object);
                break;
            case DBConstant.PRC_KEY:
                prcDAO.deleteData(object);
                break;
            case DBConstant.PRCLVL_KEY:
                prclvlDAO.deleteData(object);
                break;
            case DBConstant.SALE_KEY:
                saleDAO.deleteData(object);
                break;
            case DBConstant.SALED_KEY:
                saledDAO.deleteData(object);
                break;
            case DBConstant.TAX_KEY:
                taxDAO.deleteData(object);
                break;
            case DBConstant.USR_KEY:
                usrDAO.deleteData(object);
                break;
            case DBConstant.XREG_KEY:
                xregDAO.deleteData(object);
                break;
            case DBConstant.SC_KEY:
                scDAO.deleteData(object);
                break;
            case DBConstant.BRILOG_KEY:
                briLogDAO.deleteData(object);
                break;
        }
    }
    
    /**
     * Returns the chosen DAO's whole table as a list of MasterModel subtypes. For example, TAX_KEY
     * yields the List<Tax> from TaxDAO. data stays null for an unmatched key, and also when one of
     * the shown DAOs catches a query failure.
     */
    public static List<? extends MasterModel> getAllData(int type){
        initialize();
        List<? extends MasterModel> data = null;
        switch(type){
            case DBConstant.BP_KEY:
                // Each branch casts the DAO's list to the common wildcard type without checking
                // elements; the list itself is passed on, not copied or filtered.
                data = (List<? extends MasterModel>) bpDAO.getAllData();
                break;
            case DBConstant.BRAND_KEY:
                data = (List<? extends MasterModel>) brandDAO.getAllData();
                break;
            case DBConstant.DISCOUNT_KEY:
                data = (List<? extends MasterModel>) discountDAO.getAllData();
                break;
            case DBConstant.ITGRP_KEY:
                data = (List<? extends MasterModel>) itgrpDAO.getAllData();
                break;
            case DBConstant.MODEL_KEY:
                data = (List<? extends MasterModel>) modelDAO.getAllData();
                break;
            case DBConstant.NCOUNT_KEY:
                data = (List<? extends MasterModel>) ncountDAO.getAllData();
                break;
            case DBConstant.POSSES_KEY:
                data = (List<? extends MasterModel>) possesDAO.getAllData();
                break;
            case DBConstant.PRC_KEY:
                data = (List<? extends MasterModel>) prcDAO.getAllData();
                break;
            case DBConstant.PRCLVL_KEY:
                data = (List<? extends MasterModel>) prclvlDAO.getAllData();
                break;
            case DBConstant.SALE_KEY:
                data = (List<? extends MasterModel>) saleDAO.getAllData();
                break;
            case DBConstant.SALED_KEY:
                data = (List<? extends MasterModel>) saledDAO.getAllData();
                break;
            case DBConstant.TAX_KEY:
                data = (List<? extends MasterModel>) taxDAO.getAllData();
                break;
            case DBConstant.USR_KEY:
                data = (List<? extends MasterModel>) usrDAO.getAllData();
                break;
            case DBConstant.XREG_KEY:
                data = (List<? extends MasterModel>) xregDAO.getAllData();
                break;
            case DBConstant.SC_KEY:
                data = (List<? extends MasterModel>) scDAO.getAllData();
                break;
            case DBConstant.BRILOG_KEY:
                data = (List<? extends MasterModel>) briLogDAO.getAllData();
                break;
        }
        return data;
    }
    
    /**
     * Looks up one row by primary key in the table chosen by type and returns it as a plain Object
     * the caller must cast. Null comes back for an unmatched key, a missing row, or a query
     * failure caught in the shown DAOs.
     */
    public static Object getDataById(int type, int id){
        initialize();
        // Declared as Object because the DAOs return different model types through
        // DBDAOIface.getDataById.
        Object obj = null;
        switch(type){
            case DBConstant.BP_KEY:
                obj = bpDAO.getDataById(id);
                break;
            case DBConstant.BRAND_KEY:
                obj = brandDAO.getDataById(id);
                break;
            case DBConstant.DISCOUNT_KEY:
                obj = discountDAO.getDataById(id);
                break;
            case DBConstant.ITGRP_KEY:
                obj = itgrpDAO.getDataById(id);
                break;
            case DBConstant.MODEL_KEY:
                obj = modelDAO.getDataById(id);
                break;
            case DBConstant.NCOUNT_KEY:
                obj = ncountDAO.getDataById(id);
                break;
            case DBConstant.POSSES_KEY:
                obj = possesDAO.getDataById(id);
                break;
            case DBConstant.PRC_KEY:
                obj = prcDAO.getDataById(id);
                break;
            case DBConstant.PRCLVL_KEY:
                obj = prclvlDAO.getDataById(id);
                break;
            case DBConstant.SALE_KEY:
                obj = saleDAO.getDataById(id);
                break;
            case DBConstant.SALED_KEY:
                obj = saledDAO.getDataById(id);
                break;
            case DBConstant.TAX_KEY:
                obj = taxDAO.getDataById(id);
                break;
            case DBConstant.USR_KEY:
                obj = usrDAO.getDataById(id);
                break;
            case DBConstant.XREG_KEY:
                obj = xregDAO.getDataById(id);
                break;
            case DBConstant.SC_KEY:
                obj = scDAO.getDataById(id);
                break;
            case DBConstant.BRILOG_KEY:
                obj = briLogDAO.getDataById(id);
                break;
        }
        return obj;
    }
    
    // Falls through: clears the given table and every table listed after it
    public static void resetAllRecords(int type){
        initialize();
        // For example, TAX_KEY runs deleteAllData on taxDAO, usrDAO, xregDAO, scDAO and briLogDAO,
        // five tables, while BP_KEY runs all sixteen; reordering or inserting cases changes which
        // tables a key wipes.
        switch(type){
            case DBConstant.BP_KEY:
                bpDAO.deleteAllData();
            case DBConstant.BRAND_KEY:
                brandDAO.deleteAllData();
            case DBConstant.DISCOUNT_KEY:
                discountDAO.deleteAllData();
            case DBConstant.ITGRP_KEY:
                itgrpDAO.deleteAllData();
            case DBConstant.MODEL_KEY:
                modelDAO.deleteAllData();
            case DBConstant.NCOUNT_KEY:
                ncountDAO.deleteAllData();
            case DBConstant.POSSES_KEY:
                possesDAO.deleteAllData();
            case DBConstant.PRC_KEY:
                prcDAO.deleteAllData();
            case DBConstant.PRCLVL_KEY:
                prclvlDAO.deleteAllData();
            case DBConstant.SALE_KEY:
                saleDAO.deleteAllData();
            case DBConstant.SALED_KEY:
                saledDAO.deleteAllData();
            case DBConstant.TAX_KEY:
                taxDAO.deleteAllData();
            case DBConstant.USR_KEY:
                usrDAO.deleteAllData();
            case DBConstant.XREG_KEY:
                xregDAO.deleteAllData();
            case DBConstant.SC_KEY:
                scDAO.deleteAllData();
            case DBConstant.BRILOG_KEY:
                briLogDAO.deleteAllData();
                // This single break ends the chain after the BRILog table; an unmatched key clears
                // nothing.
                break;
        }
    }
    
    /**
     * Empties the sixteen tables held in fields plus the item table, one DAO call at a time. A
     * SQLException caught inside one of the shown DAOs does not stop the calls after it.
     */
    public static void resetAllTables(){
        initialize();
        // Order follows the field list, except that the item table is cleared between discount and
        // itgrp.
        bpDAO.deleteAllData();
        brandDAO.deleteAllData();
        discountDAO.deleteAllData();
        // The item table is cleared through ItemDAO's shared instance, the only DAO here not kept
        // in a field.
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
     * Clears only the tables behind saledDAO and saleDAO and leaves every other table untouched;
     * DBSpecificFactory.resetSaleRecords instead deletes sales within a time range.
     */
    public static void resetAllReports(){
        initialize();
        saledDAO.deleteAllData();
        saleDAO.deleteAllData();
    } 
}
