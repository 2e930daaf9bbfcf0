/*
 * Gives create, read, update and delete access to Prclvl rows through an ORMLite Dao. Every
 * operation gets the Dao again from DBManager's helper through getDao. The class therefore holds
 * no state apart from its lazily created shared instance. Each method prints any SQLException and
 * carries on instead of throwing it.
 */
package com.galdenix.bee.mobilepos.db.dao;

import com.galdenix.bee.mobilepos.db.DBManager;
import com.galdenix.bee.mobilepos.db.iface.DBDAOIface;
import com.galdenix.bee.mobilepos.db.model.Prclvl;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class PrclvlDAO implements DBDAOIface {
    private static PrclvlDAO singleton;

    public PrclvlDAO() {
    }

    /**
     * Builds the shared instance on the first call and returns it after that. The public
     * constructor still allows separate instances, which behave the same because none of them
     * holds state.
     */
    public static PrclvlDAO getInstance() {
        if (singleton == null){
            return singleton = new PrclvlDAO();
        }
        return singleton;
    }

    @Override
    public void addData(Object data) {
        try {
            getDao().create((Prclvl) data);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateData(Object data) {
        try {
            getDao().update((Prclvl) data);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteData(Object data) {
        try {
            getDao().delete((Prclvl) data);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<Prclvl> getAllData() {
        // This stays null if the query throws, so callers must handle a null list as well as an
        // empty one.
        List<Prclvl> prclvl = null;
        try {
            prclvl = getDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return prclvl;
    }

    @Override
    public Object getDataById(int id) {
        Prclvl prclvl = null;
        try {
            prclvl = getDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return prclvl;
    }

    @Override
    public Dao<Prclvl, Integer> getDao() {
        try {
            return DBManager.getInstance().getHelper().getDao(Prclvl.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void deleteAllData() {
        try {
            getDao().executeRaw("delete from prclvl");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
