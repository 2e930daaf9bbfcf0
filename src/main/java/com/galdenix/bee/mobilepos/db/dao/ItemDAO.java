/*
 * Manages Item rows through an ORMLite Dao fetched from DBManager's helper on each call, using one
 * shared ItemDAO. Besides the interface's create, update, delete and lookups, it offers an upsert,
 * a sorted listing and a check that looks for the item's itemid in the Saled table through
 * SaledDAO. SQLException is printed and swallowed everywhere, so reads return null, an empty list
 * or false when the database fails.
 */
package com.galdenix.bee.mobilepos.db.dao;

import com.galdenix.bee.mobilepos.db.DBManager;
import com.galdenix.bee.mobilepos.db.iface.DBDAOIface;
import com.galdenix.bee.mobilepos.db.model.Item;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ItemDAO implements DBDAOIface {

    private static ItemDAO singleton = null;

    /**
     * Creates the instance on first call; every later call returns the same object.
     */
    public static ItemDAO getInstance() {
        if (singleton == null) {
            singleton = new ItemDAO();
        }
        return singleton;
    }

    @Override
    public void addData(Object o) {
        try {
            getDao().create((Item) o);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void updateData(Object o) {
        try {
            getDao().update((Item) o);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    public void createOrUpdate(Item o) {
        try {
            // ORMLite's createOrUpdate inserts the row when no row has its id and otherwise
            // updates the existing row.
            getDao().createOrUpdate((Item) o);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void deleteData(Object o) {
        try {
            getDao().delete((Item) o);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public List<Item> getAllData() {
        // Null is returned when the query fails, not an empty list.
        List<Item> item = null;

        try {
            item = getDao().queryForAll();

        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return item;
    }
    /**
     * Sorts on the column named by str, ascending when bln is true. Any Exception is caught, not
     * only SQLException, so an unknown column name yields the empty starting list instead of an
     * error.
     */
    public List<Item> getAllDataOrderBy(String str, boolean bln) {
        List<Item> data = new ArrayList<Item>();
        try {
            data = getDao().query(getDao().queryBuilder().orderBy(str, bln).prepare());
        } catch (Exception sql) {
            sql.printStackTrace();
        }
        return data;
    }

    @Override
    public Object getDataById(int id) {
        Item item = null;
        try {
            // Primary-key lookup; null for an unknown id or a failed query.
            item = getDao().queryForId(id);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return item;
    }

    @Override
    public Dao<Item, Integer> getDao() {
        Dao<Item, Integer> dao = null;
        try {
            // Returns null if the helper throws; callers then hit a NullPointerException their
            // SQLException handlers do not catch.
            dao = DBManager.getInstance().getHelper().getDao(Item.class);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return dao;
    }

    @Override
    public void deleteAllData() {
        try {
            getDao().executeRaw("delete from item");
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Returns true when at least one Saled row has this item's itemid. It also returns false when
     * that query fails, so false does not prove that no row exists.
     */
    public boolean isItemExistInReport(Item item){
        try {
            if (SaledDAO.getInstance().getDao().queryForEq("itemid", item.getItemid()).size() != 0) {
                return true;
            }
        } catch (SQLException sql) {
            sql.printStackTrace();
        }
        return false;
    }
}
