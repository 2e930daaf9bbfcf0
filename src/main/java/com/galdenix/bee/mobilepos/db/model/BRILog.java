/*
 * ORMLite entity for table brilog, each row holding tgl, a status, a transaction count, an upload
 * status and an upload time. The id is generated by the database on insert, tgl and uploadedAt are
 * stored as long values, and the upload status is a plain String column.
 */
package com.galdenix.bee.mobilepos.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "brilog")
public class BRILog extends MasterModel {
    /**
     * Column names; using these constants in both annotations and queries keeps the two in step.
     */
    public final static String ID = "id";
    public final static String TGL = "tgl";
    public final static String UPLOADED_AT = "uploaded_at";
    public final static String UPLOAD_STATUS = "upload_status";
    public final static String STATUS = "status";
    public final static String TOTAL_TRANS = "total_trans";
    
    /**
     * Declared upload-status strings; uploadStatus is a free String, so nothing in this class
     * limits it to these three.
     */
    public final static String ULSTATUS_NOTUPLOADED = "NOT YET UPLOADED";
    public final static String ULSTATUS_OK = "OK";
    public final static String ULSTATUS_FAILED = "FAILED";
    
    /**
     * Assigned by the database on create and written back to the object; 0 before that.
     */
    @DatabaseField(generatedId = true, columnName = ID)
    private int id;

    @DatabaseField(columnName = TGL)
    private long tgl;

    @DatabaseField(columnName = STATUS)
    private String status;

    @DatabaseField(columnName = TOTAL_TRANS)
    private int totalTrans;

    @DatabaseField(columnName = UPLOAD_STATUS)
    private String uploadStatus;

    @DatabaseField(columnName = UPLOADED_AT)
    private long uploadedAt;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getTgl() {
        return tgl;
    }

    public void setTgl(long tgl) {
        this.tgl = tgl;
    }

    public String isStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getTotalTrans() {
        return totalTrans;
    }

    public void setTotalTrans(int totalTrans) {
        this.totalTrans = totalTrans;
    }

    public String getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(String uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public long getUploadedAt() {
        return uploadedAt;
    }

    public void setUploadedAt(long uploadedAt) {
        this.uploadedAt = uploadedAt;
    }    
    
}
