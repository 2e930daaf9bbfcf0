/*
 * Wraps an ORMLite Dao for Sc rows with basic create, update, delete and lookup operations. Each
 * one gets the Dao again from DBManager's helper through getDao and prints any SQLException
 * instead of rethrowing it. The only state is the lazily created shared instance that getInstance
 * returns.
 */
package com.galdenix.bee.mobilepos.db.dao;

import com.galdenix.bee.mobilepos.db.DBManager;
import com.galdenix.bee.mobilepos.db.iface.DBDAOIface;
import com.galdenix.bee.mobilepos.db.model.Sc;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class ScDAO implements DBDAOIface {

    private static ScDAO singleton;

    public ScDAO() {
    }

    /**
     * Creates the instance on the first call. Because no instance holds state, any instance
     * behaves the same.
     */
    public static ScDAO getInstance() {
        if(singleton == null){
            return singleton = new ScDAO();
        }
        return singleton;
    }

    @Override
    public void addData(Object data) {
        try {
            getDao().create((Sc) data);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateData(Object data) {
        try {
            getDao().update((Sc) data);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteData(Object data) {
        try {
            getDao().delete((Sc) data);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<Sc> getAllData() {
        // This stays null when the query fails. On success ORMLite returns a list, which is empty
        // if the table has no rows.
        List<Sc> sc = null;
        try {
            sc = getDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return sc;
    }

    @Override
    public Object getDataById(int id) {
        // This stays null both when no row has this id and when the lookup throws.
        Sc sc = null;
        try {
            sc = (Sc) getDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return sc;
    }

    @Override
    public Dao<Sc, Integer> getDao() {
        try {
            return DBManager.getInstance().getHelper().getDao(Sc.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void deleteAllData() {
        try {
            // Raw SQL removes every row in one statement instead of deleting each object.
            getDao().executeRaw("delete from sc");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
