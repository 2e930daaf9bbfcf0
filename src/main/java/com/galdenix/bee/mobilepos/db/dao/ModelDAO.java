/*
 * Supplies create, update, delete and query operations on Model rows through a shared ModelDAO
 * instance. Each method obtains its ORMLite Dao from DBManager's helper via getDao and casts the
 * Object argument to Model. SQLException is printed rather than propagated, so a null read result
 * may stand for either a missing row or a database error.
 */
package com.galdenix.bee.mobilepos.db.dao;

import com.galdenix.bee.mobilepos.db.DBManager;
import com.galdenix.bee.mobilepos.db.iface.DBDAOIface;
import com.galdenix.bee.mobilepos.db.model.Model;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class ModelDAO implements DBDAOIface{
    private static ModelDAO singleton=null;
   
    /**
     * The first call constructs the instance; each later call gets the same object back.
     */
    public static ModelDAO getInstance() {
        if (singleton == null){
            singleton = new ModelDAO();
        }
        return singleton;
    }

    @Override
    public void addData(Object o) {
        try {
            // A non-Model argument throws ClassCastException, which is not caught.
            getDao().create((Model)o);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void updateData(Object o) {
        try {
            getDao().update((Model)o);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void deleteData(Object o) {
        try {
            getDao().delete((Model)o);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public List<Model> getAllData() {
        // Stays null if queryForAll throws, so callers should check for null before use.
        List<Model> model = null;
        try{
            model = getDao().queryForAll();
        }catch(SQLException ex){
            ex.printStackTrace();
        }
        return model;
    }

    @Override
    public Object getDataById(int id) {
        Model model = null;
        try{
            // Primary-key lookup returning null when no row matches or the query fails.
            model = getDao().queryForId(id);
        }catch(SQLException ex){
            ex.printStackTrace();
        }
        return model;
    }

    @Override
    public Dao<Model, Integer> getDao() {
        Dao<Model, Integer> dao = null;
        try {
            // On failure this returns null, and the caller's chained call on it throws
            // NullPointerException.
            dao = DBManager.getInstance().getHelper().getDao(Model.class);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }       
        return dao;
    }

    @Override
    public void deleteAllData() {
        try {
            // Raw SQL deletes every model row in one statement.
            getDao().executeRaw("delete from model");
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }
    
    
}
