/*
 * Gives create, read, update and delete access to the tax table through the DBDAOIface contract.
 * Every operation fetches an ORMLite Dao from DBManager's helper through getDao and casts the
 * incoming Object to Tax. Any SQLException is caught and its stack trace printed, so a database
 * failure reaches callers only as a no-op or a null result.
 */
package com.galdenix.bee.mobilepos.db.dao;

import com.galdenix.bee.mobilepos.db.DBManager;
import com.galdenix.bee.mobilepos.db.iface.DBDAOIface;
import com.galdenix.bee.mobilepos.db.model.Tax;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class TaxDAO implements DBDAOIface{
    
    /**
     * Set on the first getInstance call; the implicit public constructor still lets other classes
     * create separate instances with new.
     */
    private static TaxDAO singleton;
    
    public static TaxDAO getInstance(){
        if(singleton == null)
            singleton = new TaxDAO();
        return singleton;
    }
    
    @Override
    public void addData(Object object) {
        try {
            // A non-Tax argument fails the cast with ClassCastException, which this catch does not
            // handle.
            getDao().create((Tax) object);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void updateData(Object object) {
        try {
            getDao().update((Tax) object);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void deleteData(Object object) {
        try {
            getDao().delete((Tax) object);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public List<Tax> getAllData() {
        List<Tax> tax = null;
        try {
            tax = getDao().queryForAll();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        // Null, not an empty list, when the query threw.
        return tax;
    }

    @Override
    public Object getDataById(int id) {
        Tax tax = null;
        try {
            tax = (Tax) getDao().queryForId(id);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return tax;
    }

    @Override
    public Dao<Tax, Integer> getDao() {
        try {
            return DBManager.getInstance().getHelper().getDao(Tax.class);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    public void deleteAllData() {
        try {
            getDao().executeRaw("delete from tax");
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }
    
}
