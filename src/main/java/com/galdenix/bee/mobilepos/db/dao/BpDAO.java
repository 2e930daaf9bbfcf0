/*
 * Provides create, update, delete and lookup for Bp rows through an ORMLite Dao fetched from
 * DBManager's helper on every call. A single shared instance is handed out by getInstance.
 * SQLException is caught and printed in every method, so a failed read returns null and a failed
 * write leaves the table as it was.
 */
package com.galdenix.bee.mobilepos.db.dao;

import com.galdenix.bee.mobilepos.db.DBManager;
import com.galdenix.bee.mobilepos.db.iface.DBDAOIface;
import com.galdenix.bee.mobilepos.db.model.Bp;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class BpDAO implements DBDAOIface{
    private static BpDAO singleton=null;
   
    /**
     * Creates the instance on first use and returns that same object on every later call.
     */
    public static BpDAO getInstance() {
        if (singleton == null){
            singleton = new BpDAO();
        }
        return singleton;
    }

    @Override
    public void addData(Object o) {
        try {
            getDao().create((Bp)o);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void updateData(Object o) {
        try {
            getDao().update((Bp)o);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void deleteData(Object o) {
        try {
            getDao().delete((Bp)o);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public List<Bp> getAllData() {
        List<Bp> bp = null;
        try{
            // Returns null, not an empty list, when the query throws.
            bp = getDao().queryForAll();
        }catch(SQLException ex){
            ex.printStackTrace();
        }
        return bp;
    }

    @Override
    public Object getDataById(int id) {
        Bp bp = null;
        try{
            // Looks up by primary key; null both when no row has this id and when the query fails.
            bp = getDao().queryForId(id);
        }catch(SQLException ex){
            ex.printStackTrace();
        }
        return bp;
    }

    @Override
    public Dao<Bp, Integer> getDao() {
        Dao<Bp, Integer> dao = null;
        try {
            // Returns null if the helper throws, which makes the next chained call in the caller
            // throw NullPointerException.
            dao = DBManager.getInstance().getHelper().getDao(Bp.class);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }       
        return dao;
    }

    @Override
    public void deleteAllData() {
        try {
            // Removes all Bp rows with one raw statement instead of deleting objects one at a
            // time.
            getDao().executeRaw("delete from bp");
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }
    
    
}
