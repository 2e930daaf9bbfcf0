package com.galdenix.bee.mobilepos.modelnew;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.galdenix.bee.mobilepos.activity.Main;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Adapter sqlite prototipe untuk aplikasi ini
 */

public class BeeDBAdapterProt {
    private static BeeDBAdapterProt dbAdapterProt = null;
    BeeDBHelperProt dbHelperProt;
    Context context = null;
    private static SQLiteDatabase database;

    public BeeDBAdapterProt(Context base) {
        context = base;
    }

    public void open() throws SQLException {
        dbHelperProt = new BeeDBHelperProt(context);
        database = dbHelperProt.getReadableDatabase();
    }

    // Mendapatkan single instance
    public static BeeDBAdapterProt getInstance() {
        if (dbAdapterProt == null) {
            dbAdapterProt = new BeeDBAdapterProt(Main.getInstance());
            dbAdapterProt.open();
        }
        return dbAdapterProt;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public void close() {
        dbHelperProt.close();
        database.close();
    }

    public void deleteAllData() {
        close();
        context.deleteDatabase("bee_mobile_pos.db");
        open();
    }

    /**
     * Insert record ke tabel dari hash
     *
     * @param tableName Nama tabel
     * @param hashData Hash dari data
     * 
     * @return Id dari data inserted
     */
    protected long insertRecordToTableFromHash(String tableName, HashMap<String, String> hashData) {
        return database.insert(tableName, null, createContentValueFromHash(hashData));
    }

    /**
     * Update record ke tabel dari hash
     *
     * @param tableName Nama tabel
     * @param hashData Hash dari data
     * @param whereClause Statement where SQLite
     * 
     * @return Jumlah row yang effected
     */
    protected long updateRecordInTableFromHash(String tableName, HashMap<String, String> hashData, String whereClause) {
        return database.update(tableName, createContentValueFromHash(hashData), whereClause, null);
    }

    /**
     * Delete record pada tabel
     *
     * @param tableName Nama tabel
     * @param whereClause Statement where sqlite
     * 
     * @return Jumlah row yang effected
     */

    protected long deleteRecordInTable(String tableName, String whereClause) {
        return database.delete(tableName, whereClause, null);
    }
    
    /**
     * Membuat ContentValue dari hash
     * 
     * @param hashData Hash dari data
     * @return ContentValues yang sudah terisi
     */
    private ContentValues createContentValueFromHash (HashMap<String, String> hashData){
        ContentValues contentValues = new ContentValues();

        Iterator<String> iter = hashData.keySet().iterator();
        
        while (iter.hasNext()) {
            String key = iter.next();

            if (!hashData.get(key).equals("null")) {
                contentValues.put(key, hashData.get(key));
           }
        }

        return contentValues;
    }
}
