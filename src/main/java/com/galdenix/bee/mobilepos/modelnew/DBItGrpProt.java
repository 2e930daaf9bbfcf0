/*
 * Reads and writes the itgrp table and bulk-loads imported item groups. Writes go through the
 * shared BeeDBAdapterProt using the holder's map. Reads use a single static cursor that setCursor
 * fills and moves to the first row, after which the getRecordAs methods read named columns from
 * that row. insertFromImport turns each imported group into a holder and sends it down the same
 * insert path.
 */
package com.galdenix.bee.mobilepos.modelnew;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galdenix.bee.mobilepos.activity.Main;
import com.galdenix.bee.mobilepos.cons.DBConst;
import com.galdenix.bee.mobilepos.modelnew.dataholder.DBItGrpDataHolder;
import com.galdenix.bee.mobilepos.test.importdata.ItemGroup;

import java.util.List;

/**
 * Database helper sqlite prototipe untuk BeePos
 */
public class DBItGrpProt extends BeeDBHelperProt implements BeeDBInterface {
    /**
     * Made on the first getInstance call; synchronization keeps that creation to one instance.
     */
    private static DBItGrpProt dbItGrpProt = null;
    /**
     * Shared static cursor: every setCursor call replaces the row all getters read.
     */
    private static Cursor cursorDbItGrp = null;

    public DBItGrpProt(Context context) {
        super(context);
    }

    // Mendapatkan single instace
    public synchronized static DBItGrpProt getInstance() {
        if (dbItGrpProt == null) {
            dbItGrpProt = new DBItGrpProt(Main.getInstance());
        }

        return dbItGrpProt;
    }

    // Implement insertRecordToTable
    @Override
    public long insertRecordToTable(BeeDataHolderInterface itemGDataHolder) {
        return BeeDBAdapterProt.getInstance().insertRecordToTableFromHash("itgrp",
                itemGDataHolder.getData());
    }

    // Implement updateRecordInTable
    @Override
    public long updateRecordInTable(BeeDataHolderInterface itemGDataHolder, String whereClause) {
        return BeeDBAdapterProt.getInstance().updateRecordInTableFromHash("itgrp",
                itemGDataHolder.getData(), whereClause);
    }

    // Implement deleteRecordInTable
    @Override
    public long deleteRecordInTable(String whereClause) {
        return BeeDBAdapterProt.getInstance().deleteRecordInTable("itgrp", whereClause);
    }

    // Implement setCursor
    @Override
    public void setCursor(Cursor cursor) {
        cursorDbItGrp = cursor;
        cursorDbItGrp.moveToFirst();
    }

    // Implement getCursor
    @Override
    public Cursor getCursor() {
        return cursorDbItGrp;
    }

    // Implement setCursor query
    @Override
    public void setCursor(String where, String order) {
        cursorDbItGrp = BeeDBAdapterProt
                .getInstance()
                .getDatabase()
                .query("itgrp", DBConst.IDS_ITGRP, where, null, null, null,
                        order);
        // An empty result makes moveToFirst return false, leaving no row for the getters.
        cursorDbItGrp.moveToFirst();
    }

    @Override
    public String getRecordAsString(String fieldname) {
        // fieldname must be one of the cursor's columns; otherwise getColumnIndex returns -1.
        return cursorDbItGrp.getString(cursorDbItGrp.getColumnIndex(fieldname));
    }

    @Override
    public long getRecordAsLong(String fieldname) {
        return cursorDbItGrp.getLong(cursorDbItGrp.getColumnIndex(fieldname));
    }

    @Override
    public int getRecordAsInt(String fieldname) {
        return cursorDbItGrp.getInt(cursorDbItGrp.getColumnIndex(fieldname));
    }

    @Override
    public long getRecordCount(String whereClause) {
        // whereClause is concatenated after WHERE, so it must be a full condition such as "itgrpid
        // = 3".
        SQLiteStatement sqlStateMent = BeeDBAdapterProt.getInstance()
                .getDatabase()
                .compileStatement("SELECT COUNT(*) FROM itgrp WHERE " + whereClause);
        try {
            return sqlStateMent.simpleQueryForLong();
        } finally {
            // The statement is closed in finally, whether or not the query succeeds.
            sqlStateMent.close();
        }
    }

    @Override
    public boolean isRecordExist(String clause) {
        Cursor cursor = BeeDBAdapterProt.getInstance().getDatabase()
                .rawQuery("SELECT 1 FROM itgrp WHERE " + clause, null);

        // SELECT 1 gives one row per match, so any count above zero means a match exists.
        boolean isExist = cursor.getCount() > 0 ? true : false;

        cursor.close();

        return isExist;
    }

    // Implement getRecordAsDouble
    @Override
    public Double getRecordAsDouble(String fieldname) {
        return cursorDbItGrp.getDouble(cursorDbItGrp.getColumnIndex(fieldname));
    }

    /**
     * Inserts one row per imported group in list order, each as a separate insert; an empty list
     * inserts nothing and the row ids the inserts return are not used.
     */
    public void insertFromImport(List<ItemGroup> data) {
        DBItGrpDataHolder[] holder = new DBItGrpDataHolder[data.size()];

        for (int i = 0; i < holder.length; i++) {
            // Only id and name come from the import; the two remaining holder arguments are 0 for
            // every group.
            holder[i] = new DBItGrpDataHolder(data.get(i).getId(),
                    data.get(i).getName(), 0, 0);

            insertRecordToTable(holder[i]);
        }
    }
}
