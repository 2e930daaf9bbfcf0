/*
 * Provides the DBDAOIface operations for the xreg table, backed by an ORMLite Dao that getDao
 * requests from DBManager's helper on every call. Arguments are cast to Xreg before create, update
 * or delete. Each SQLException is printed and swallowed, so reads return null when they fail.
 */
package com.galdenix.bee.mobilepos.db.dao;

import com.galdenix.bee.mobilepos.db.DBManager;
import com.galdenix.bee.mobilepos.db.iface.DBDAOIface;
import com.galdenix.bee.mobilepos.db.model.Xreg;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class XregDAO implements DBDAOIface{

    /**
     * Holds the instance that getInstance creates on first use.
     */
    private static XregDAO singleton;
    
    public static XregDAO getInstance(){
        if (singleton == null)
            singleton = new XregDAO();
        return singleton;
    }
    
    @Override
    public void addData(Object object) {
        try {
            getDao().create((Xreg) object);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void updateData(Object object) {
        try {
            getDao().update((Xreg) object);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void deleteData(Object object) {
        try {
            getDao().delete((Xreg) object);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public List<Xreg> getAllData() {
        List<Xreg> xreg = null;
        try {
            // queryForAll loads every row of the table into memory at once.
            xreg = getDao().queryForAll();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return xreg;
    }

    @Override
    public Object getDataById(int id) {
        Xreg xreg = null;
        try {
            xreg = (Xreg) getDao().queryForId(id);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return xreg;
    }

    @Override
    public Dao<Xreg, Integer> getDao() {
        try {
            return DBManager.getInstance().getHelper().getDao(Xreg.class);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        // Reached only when the helper throws; callers then receive null.
        return null;
    }

    @Override
    public void deleteAllData() {
        try {
            // Uses updateRaw for the DELETE where the other DAOs use executeRaw; both run the
            // statement and return a row count, which is ignored here.
            getDao().updateRaw("delete from xreg");
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }
    
    
}
