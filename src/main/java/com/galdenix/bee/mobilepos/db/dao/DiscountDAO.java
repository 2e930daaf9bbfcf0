/*
 * Handles persistence of Discount rows for the rest of the program through one shared DiscountDAO.
 * Each operation gets its ORMLite Dao from DBManager's helper through getDao, casts the incoming
 * Object to Discount and runs a single call. SQLException is printed and dropped in every method,
 * so reads report failure as null and writes report nothing at all.
 */
package com.galdenix.bee.mobilepos.db.dao;

import com.galdenix.bee.mobilepos.db.DBManager;
import com.galdenix.bee.mobilepos.db.iface.DBDAOIface;
import com.galdenix.bee.mobilepos.db.model.Discount;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class DiscountDAO implements DBDAOIface{
    private static DiscountDAO singleton=null;
   
    /**
     * Builds the instance the first time it is asked for and returns that same object afterwards.
     */
    public static DiscountDAO getInstance() {
        if (singleton == null){
            singleton = new DiscountDAO();
        }
        return singleton;
    }

    @Override
    public void addData(Object o) {
        try {
            // A non-Discount argument throws ClassCastException, which escapes the SQLException
            // handler.
            getDao().create((Discount)o);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void updateData(Object o) {
        try {
            getDao().update((Discount)o);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void deleteData(Object o) {
        try {
            getDao().delete((Discount)o);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public List<Discount> getAllData() {
        // Left null if queryForAll throws, so an empty table and a failed query look different to
        // callers: an empty list versus null.
        List<Discount> discount = null;
        try{
            discount = getDao().queryForAll();
        }catch(SQLException ex){
            ex.printStackTrace();
        }
        return discount;
    }

    @Override
    public Object getDataById(int id) {
        Discount discount = null;
        try{
            // Returns null both for an unknown id and for a failed query.
            discount = getDao().queryForId(id);
        }catch(SQLException ex){
            ex.printStackTrace();
        }
        return discount;
    }

    @Override
    public Dao<Discount, Integer> getDao() {
        Dao<Discount, Integer> dao = null;
        try {
            // Returns null on failure, after which every caller's chained Dao call throws
            // NullPointerException.
            dao = DBManager.getInstance().getHelper().getDao(Discount.class);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }       
        return dao;
    }

    @Override
    public void deleteAllData() {
        try {
            // Deletes every discount row with raw SQL, without loading the rows.
            getDao().executeRaw("delete from discount");
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }
    
    
}
