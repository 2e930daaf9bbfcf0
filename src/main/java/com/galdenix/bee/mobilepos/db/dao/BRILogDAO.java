/*
 * Wraps ORMLite access to the BRILog table behind one lazily created shared instance. Each
 * operation fetches the Dao afresh from DBManager's helper through getDao, casts its Object
 * argument to BRILog and catches SQLException by printing the stack trace, so callers see a
 * failure only as a null, empty or unchanged result. The time lookups filter on the tgl column,
 * either by exact value or by an inclusive range.
 */
package com.galdenix.bee.mobilepos.db.dao;

import com.galdenix.bee.mobilepos.db.DBManager;
import com.galdenix.bee.mobilepos.db.iface.DBDAOIface;
import com.galdenix.bee.mobilepos.db.model.BRILog;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class BRILogDAO implements DBDAOIface{
    private static BRILogDAO singleton=null;
   
    /**
     * The first call creates the instance and every later call returns that same object, so all
     * callers share it.
     */
    public static BRILogDAO getInstance() {
        if (singleton == null){
            singleton = new BRILogDAO();
        }
        return singleton;
    }

    @Override
    public void addData(Object o) {
        try {
            // An argument that is not a BRILog throws ClassCastException, which the SQLException
            // handler does not catch.
            getDao().create((BRILog)o);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void updateData(Object o) {
        try {
            getDao().update((BRILog)o);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void deleteData(Object o) {
        try {
            getDao().delete((BRILog)o);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public List<BRILog> getAllData() {
        // Stays null when the query fails, so callers get null rather than an empty list.
        List<BRILog> brilog = null;
        try{
            brilog = getDao().queryForAll();
        }catch(SQLException ex){
            ex.printStackTrace();
        }
        return brilog;
    }

    @Override
    public Object getDataById(int id) {
        BRILog brilog = null;
        try{
            brilog = getDao().queryForId(id);
        }catch(SQLException ex){
            ex.printStackTrace();
        }
        return brilog;
    }

    @Override
    public Dao<BRILog, Integer> getDao() {
        // If the helper throws, this returns null and any caller that then calls a method on it
        // gets a NullPointerException that its SQLException handler does not catch.
        Dao<BRILog, Integer> dao = null;
        try {
            dao = DBManager.getInstance().getHelper().getDao(BRILog.class);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }       
        return dao;
    }

    @Override
    public void deleteAllData() {
        try {
            // Runs raw SQL, so every row is removed without loading any objects.
            getDao().executeRaw("delete from brilog");
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Matches tgl exactly; returns an empty list when nothing matches or the query fails.
     */
    public List<BRILog> getDataByTime(long time){
        List<BRILog> bri = new ArrayList();
        try {
            bri = getDao().query(getDao().queryBuilder().where().eq("tgl", time).prepare());
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return bri;
    }
    /**
     * Both bounds are inclusive: time=100, time1=200 matches rows whose tgl is 100, 150 or 200.
     * Only the first returned row is kept, and when none match, get(0) on the empty list throws
     * IndexOutOfBoundsException.
     */
    public BRILog getDataByTime(long time,long time1){
        List<BRILog> bri = new ArrayList();
        try {
            bri = getDao().query(getDao().queryBuilder().where().ge("tgl", time).and().le("tgl", time1).prepare());
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return bri.get(0);
    }
     /**
      * Same exact-tgl query as getDataByTime(long), but returns only the first row and throws
      * IndexOutOfBoundsException when there is none.
      */
     public BRILog getPrimaryData(long time){
        List<BRILog> bri = new ArrayList();
        try {
            bri = getDao().query(getDao().queryBuilder().where().eq("tgl", time).prepare());
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return bri.get(0);
    }
    
}
