/*
 * Process-wide DBManager created lazily by getInstance, holding one DBHelper. init builds the
 * helper only on its first call, so later calls ignore their context. getHelper returns null until
 * init has run.
 */
package com.galdenix.bee.mobilepos.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.util.HashMap;

public class DBManager {
    private static DBManager dbManager;
    private DBHelper dbHelper;
    private HashMap<Integer, Dao<Class, Integer>> daoHash = new HashMap<Integer, Dao<Class, Integer>>();

    public void init(Context context) {
        if (dbHelper==null) {
            dbHelper = new DBHelper(context);
        }
    }

    public static DBManager getInstance(){
        if(dbManager==null){
            dbManager = new DBManager();
        }
        return dbManager;
    }

    public DBHelper getHelper(){
        return dbHelper;
    }


}
