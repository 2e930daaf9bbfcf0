/*
 * Maps the usr table onto Usr objects for the generic DBDAOIface operations. Each call asks
 * DBManager's helper for an ORMLite Dao via getDao, casts the argument to Usr, and prints and
 * swallows any SQLException. Callers therefore get no exception: either nothing happens or they
 * see a null return.
 */
package com.galdenix.bee.mobilepos.db.dao;

import com.galdenix.bee.mobilepos.db.DBManager;
import com.galdenix.bee.mobilepos.db.iface.DBDAOIface;
import com.galdenix.bee.mobilepos.db.model.Usr;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class UsrDAO implements DBDAOIface{

    /**
     * Created lazily by getInstance and then reused; DBGeneralFactory and DBSpecificFactory create
     * their own UsrDAO objects with new instead.
     */
    private static UsrDAO singleton;
    
    public static UsrDAO getInstance(){
        if (singleton == null)
            singleton = new UsrDAO();
        return singleton;
    }
    
    @Override
    public void addData(Object object) {
        try {
            getDao().create((Usr) object);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void updateData(Object object) {
        try {
            getDao().update((Usr) object);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void deleteData(Object object) {
        try {
            getDao().delete((Usr) object);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public List<Usr> getAllData() {
        List<Usr> usr = null;
        try {
            usr = getDao().queryForAll();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return usr;
    }

    @Override
    public Object getDataById(int id) {
        Usr usr = null;
        try {
            // queryForId returns null when no row has that id, so null here means either no match
            // or a failed query.
            usr = (Usr) getDao().queryForId(id);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return usr;
    }

    @Override
    public Dao<Usr, Integer> getDao() {
        try {
            return DBManager.getInstance().getHelper().getDao(Usr.class);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    public void deleteAllData() {
        try {
            // One raw DELETE empties the table without loading rows; the affected-row count is
            // dropped.
            getDao().executeRaw("delete from usr");
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }
    
}
