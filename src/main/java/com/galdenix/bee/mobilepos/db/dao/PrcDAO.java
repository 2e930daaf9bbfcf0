/*
 * Stores and reads Prc rows through one shared PrcDAO and an ORMLite Dao fetched from DBManager's
 * helper on each call. Besides plain create, update and delete, it offers an upsert, and its id
 * lookup searches by item rather than by the Prc key. Every SQLException is printed and swallowed,
 * so reads return null when the database fails.
 */
package com.galdenix.bee.mobilepos.db.dao;

import com.galdenix.bee.mobilepos.db.DBManager;
import com.galdenix.bee.mobilepos.db.iface.DBDAOIface;
import com.galdenix.bee.mobilepos.db.model.Prc;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class PrcDAO implements DBDAOIface {

    private static PrcDAO singleton = null;

    /**
     * Creates the instance the first time and returns that same object afterwards.
     */
    public static PrcDAO getInstance() {
        if (singleton == null) {
            singleton = new PrcDAO();
        }
        return singleton;
    }
    public void createOrUpdateData(Prc o) {
        try {
            // Inserts when no row has this Prc's id and updates the existing row otherwise.
            getDao().createOrUpdate((Prc) o);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void addData(Object o) {
        try {
            // Plain create, so adding a Prc whose id already exists fails; the SQLException is
            // only printed, and the table stays as it was.
            getDao().create((Prc) o);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void updateData(Object o) {
        try {
            getDao().update((Prc) o);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void deleteData(Object o) {
        try {
            getDao().delete((Prc) o);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public List<Prc> getAllData() {
        // Null is returned when the query throws, not an empty list.
        List<Prc> PrcList = null;

        try {
            PrcList = getDao().queryForAll();

        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return PrcList;
    }

    /**
     * Here id is an itemid, not the Prc key. Returns the first price row for that item. If none
     * exists, returns null.
     */
    @Override
    public Object getDataById(int id) {
        Prc prc = null;
        try {
            // No ordering is applied, so if one item has several price rows, which one comes first
            // depends on the database.
            List<Prc> rows = getDao().queryForEq("itemid", id);
            if (!rows.isEmpty()) prc = (Prc) rows.get(0);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return prc;
    }

    @Override
    public Dao<Prc, Integer> getDao() {
        Dao<Prc, Integer> dao = null;
        try {
            // Null is returned if the helper throws, making the caller's chained call throw
            // NullPointerException.
            dao = DBManager.getInstance().getHelper().getDao(Prc.class);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return dao;
    }

    @Override
    public void deleteAllData() {
        try {
            // Deletes every prc row with one raw statement.
            getDao().executeRaw("delete from prc");
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

}
