/*
 * Reads and writes Itgrp rows through one shared ItgrpDAO and an ORMLite Dao taken from
 * DBManager's helper on every call. Unlike most of the other DAOs, adding goes through
 * createOrUpdate and lookup by id filters on the itgrpid column instead of the primary key. All
 * SQLException failures are printed and swallowed, so a failed read returns null.
 */
package com.galdenix.bee.mobilepos.db.dao;

import com.galdenix.bee.mobilepos.db.DBManager;
import com.galdenix.bee.mobilepos.db.iface.DBDAOIface;
import com.galdenix.bee.mobilepos.db.model.Itgrp;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class ItgrpDAO implements DBDAOIface {

    private static ItgrpDAO singleton = null;

    /**
     * Lazily creates the shared instance; every call after the first returns it.
     */
    public static ItgrpDAO getInstance() {
        if (singleton == null) {
            singleton = new ItgrpDAO();
        }
        return singleton;
    }

    public void createOrUpdate(Itgrp o) {
        try {
            getDao().createOrUpdate(o);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void addData(Object o) {
        try {
            // Uses createOrUpdate, so adding an Itgrp whose id already exists overwrites that row
            // instead of failing on a duplicate key.
            getDao().createOrUpdate((Itgrp) o);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void updateData(Object o) {
        try {
            getDao().update((Itgrp) o);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void deleteData(Object o) {
        try {
            getDao().delete((Itgrp) o);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public List<Itgrp> getAllData() {
        // Remains null when the query throws.
        List<Itgrp> itgrp = null;
        try {
            itgrp = getDao().queryForAll();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return itgrp;
    }

    @Override
    public Object getDataById(int id) {
        Itgrp itgrp = null;
        try {
            // Queries the itgrpid column rather than calling queryForId; if several rows share the
            // value, only the first returned is kept, and none gives null.
            List<Itgrp> result = getDao().queryForEq("itgrpid", id);
            if (!result.isEmpty()) {
                itgrp = result.get(0);
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return itgrp;
    }
    @Override
    public Dao<Itgrp, Integer> getDao() {
        Dao<Itgrp, Integer> dao = null;
        try {
            // Null is returned on failure, which makes the caller's next chained call throw
            // NullPointerException.
            dao = DBManager.getInstance().getHelper().getDao(Itgrp.class);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return dao;
    }

    @Override
    public void deleteAllData() {
        try {
            // Clears the table with one raw delete statement.
            getDao().executeRaw("delete from itgrp");
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

}
