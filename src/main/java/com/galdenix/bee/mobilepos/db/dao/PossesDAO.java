/*
 * Exposes persistence for Posses rows through a single shared PossesDAO and an ORMLite Dao from
 * DBManager's helper. Each method fetches the Dao via getDao, casts its Object argument to Posses
 * and catches SQLException by printing it. Unlike most of the other DAOs here, getAllData starts
 * from an empty list, so a failed query returns an empty list rather than null.
 */
package com.galdenix.bee.mobilepos.db.dao;

import com.galdenix.bee.mobilepos.db.DBManager;
import com.galdenix.bee.mobilepos.db.iface.DBDAOIface;
import com.galdenix.bee.mobilepos.db.model.Posses;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class PossesDAO implements DBDAOIface{
    private static PossesDAO singleton=null;
    /**
     * Lazily creates the instance; every later call returns the same one.
     */
    public static PossesDAO getInstance(){
        if (singleton==null){
            singleton = new PossesDAO();
        }
        return singleton;
    }

    @Override
    public void addData(Object o) {
        try {
            // A non-Posses argument throws ClassCastException, which escapes the SQLException
            // handler.
            getDao().create((Posses) o);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void updateData(Object o) {
        try {
            getDao().update((Posses) o);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void deleteData(Object o) {
        try {
            getDao().delete((Posses) o);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public List<Posses> getAllData() {
        // Starts as an empty list, so when queryForAll throws, callers get an empty list they can
        // iterate rather than null.
        List<Posses> posses = new ArrayList<Posses>();
        try {
            posses = getDao().queryForAll();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return posses;
    }

    @Override
    public Object getDataById(int id) {
        Posses posses=null;
        try {
            // Primary-key lookup; stays null when the id is absent or the query fails.
            posses = getDao().queryForId(id);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return posses;
        
       
    }

    @Override
    public Dao<Posses, Integer> getDao() {
        Dao<Posses, Integer> dao = null;
        try {
            // Returns null when the helper throws, which leads to a NullPointerException at the
            // caller's next chained call.
            dao = DBManager.getInstance().getHelper().getDao(Posses.class);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }       
        return dao;
    }

    @Override
    public void deleteAllData() {
         try {
            // Removes all posses rows with a single raw SQL statement.
            getDao().executeRaw("delete from posses");
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }
    
}
