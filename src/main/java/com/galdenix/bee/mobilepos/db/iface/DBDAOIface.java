/*
 * Contract for per-table DAOs: raw ORMLite Dao access, full listing, lookup by int id, single add,
 * update and delete, and clearing all rows.
 */
package com.galdenix.bee.mobilepos.db.iface;

import com.j256.ormlite.dao.Dao;

import java.util.List;

public interface DBDAOIface {
    
    public <T, ID> Dao<T, ID> getDao();
    
    public <T> List<T> getAllData();
    
    public Object getDataById(int id);
    
    public void addData(Object object);
    
    public void updateData(Object object);
    
    public void deleteData(Object object);
    
    public void deleteAllData();
}
