/*
 * Keeps per-code counters in the Ncount table through one shared NcountDAO and an ORMLite Dao
 * fetched from DBManager's helper on every call. Updates find rows by their ncountcode value
 * rather than by primary key. Clearing the data does not delete rows; it resets the "IT" and "JL"
 * counters to zero through that same update. SQLException is printed and swallowed in each method.
 */
package com.galdenix.bee.mobilepos.db.dao;

import com.galdenix.bee.mobilepos.db.DBManager;
import com.galdenix.bee.mobilepos.db.iface.DBDAOIface;
import com.galdenix.bee.mobilepos.db.model.Ncount;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.List;

public class NcountDAO implements DBDAOIface{
    private static NcountDAO singleton=null;
   
    /**
     * Creates the instance on first use and returns the same object on every later call.
     */
    public static NcountDAO getInstance() {
        if (singleton == null){
            singleton = new NcountDAO();
        }
        return singleton;
    }

    @Override
    public void addData(Object o) {
        try {
            getDao().create((Ncount)o);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void updateData(Object o){   
      try {
           // Builds an UPDATE instead of calling Dao.update, so the row is matched by ncountcode
           // and the Ncount passed in needs no primary key.
           UpdateBuilder<Ncount, Integer> stmtUpdate = getDao().updateBuilder();
           // Every row whose ncountcode equals the given code is updated; if none matches, nothing
           // changes and no row is inserted.
           stmtUpdate.where().eq("ncountcode",((Ncount)o).getNcountcode());
           // Writes back the same code it matched on, so the code is left as it was; only
           // ncountlast gets a new value.
           stmtUpdate.updateColumnValue("ncountcode",((Ncount)o).getNcountcode() );
           stmtUpdate.updateColumnValue("ncountlast",((Ncount)o).getNcountlast() );
           stmtUpdate.update();
       } catch (SQLException ex) {
           ex.printStackTrace();
       }
    }

    @Override
    public void deleteData(Object o) {
        try {
            getDao().delete((Ncount)o);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public List<Ncount> getAllData() {
        // Null is returned when the query fails.
        List<Ncount> ncount = null;
        try{
            ncount = getDao().queryForAll();
        }catch(SQLException ex){
            ex.printStackTrace();
        }
        return ncount;
    }

    @Override
    public Object getDataById(int id) {
        Ncount ncount = null;
        try{
            // Primary-key lookup; null for an unknown id or a failed query.
            ncount = getDao().queryForId(id);
        }catch(SQLException ex){
            ex.printStackTrace();
        }
        return ncount;
    }

    @Override
    public Dao<Ncount, Integer> getDao() {
        Dao<Ncount, Integer> dao = null;
        try {
            // Returns null on failure, after which any chained Dao call in a caller throws
            // NullPointerException.
            dao = DBManager.getInstance().getHelper().getDao(Ncount.class);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }       
        return dao;
    }

    @Override
    public void deleteAllData() {
        // Rows are kept and only their counters are zeroed: after this, the rows coded "IT" and
        // "JL" have ncountlast 0. A code missing from the table stays missing, because updateData
        // never inserts.
        Ncount ncount = new Ncount();
        ncount.setNcountcode("IT");
        ncount.setNcountlast(0);
        updateData(ncount);
        
        Ncount ncount1 = new Ncount();
        ncount1.setNcountcode("JL");
        ncount1.setNcountlast(0);
        updateData(ncount1);
    }
    
    
}
