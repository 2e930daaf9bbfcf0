/*
 * Gives one shared object for reading and writing Brand rows through ORMLite. Every method asks
 * getDao for a Dao built from DBManager's helper, casts the Object argument to Brand and prints
 * any SQLException instead of rethrowing it. Because errors are swallowed, a null from a read can
 * mean either no row or a database failure.
 */
package com.galdenix.bee.mobilepos.db.dao;

import com.galdenix.bee.mobilepos.db.DBManager;
import com.galdenix.bee.mobilepos.db.iface.DBDAOIface;
import com.galdenix.bee.mobilepos.db.model.Brand;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class BrandDAO implements DBDAOIface{
    private static BrandDAO singleton=null;
   
    /**
     * Lazily builds the instance; each call after the first returns the same one.
     */
    public static BrandDAO getInstance() {
        if (singleton == null){
            singleton = new BrandDAO();
        }
        return singleton;
    }

    @Override
    public void addData(Object o) {
        try {
            // Passing anything but a Brand throws ClassCastException, which is not caught here.
            getDao().create((Brand)o);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void updateData(Object o) {
        try {
            getDao().update((Brand)o);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void deleteData(Object o) {
        try {
            getDao().delete((Brand)o);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public List<Brand> getAllData() {
        // Null is returned when the query throws, so callers must check before iterating.
        List<Brand> brand = null;
        try{
            brand = getDao().queryForAll();
        }catch(SQLException ex){
            ex.printStackTrace();
        }
        return brand;
    }

    @Override
    public Object getDataById(int id) {
        Brand brand = null;
        try{
            // Primary-key lookup; yields null when the id is absent or the query fails.
            brand = getDao().queryForId(id);
        }catch(SQLException ex){
            ex.printStackTrace();
        }
        return brand;
    }

    @Override
    public Dao<Brand, Integer> getDao() {
        Dao<Brand, Integer> dao = null;
        try {
            // A failure here returns null, and the caller's next call on it throws
            // NullPointerException outside its SQLException handler.
            dao = DBManager.getInstance().getHelper().getDao(Brand.class);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }       
        return dao;
    }

    @Override
    public void deleteAllData() {
        try {
            // Raw SQL clears the whole brand table in one statement.
            getDao().executeRaw("delete from brand");
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }
    
    
}
