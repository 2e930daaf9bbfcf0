/*
 * Common contract for the per-table wrappers. Writes take a data holder whose map supplies the
 * column values. Reads go through a cursor that setCursor installs, and the getRecordAs methods
 * then read that cursor's row by column name.
 */
package com.galdenix.bee.mobilepos.modelnew;

import android.database.Cursor;

/**
 * Interface database sqlite
 */

public interface BeeDBInterface {
    public long insertRecordToTable(BeeDataHolderInterface dataHolder);
    public long updateRecordInTable(BeeDataHolderInterface dataHolder, String whereClause);
    public long deleteRecordInTable(String whereClause);
    public void setCursor(Cursor cursor);
    public void setCursor(String whereClause, String order);
    public Cursor getCursor();
    public String getRecordAsString(String fieldname);
    public long getRecordAsLong(String fieldname);
    public int getRecordAsInt(String fieldname);
    public long getRecordCount(String whereClause);
    public Double getRecordAsDouble(String fieldname);
    public boolean isRecordExist(String clause);
}
