/*
 * Maps a printer record for ORMLite, where @DatabaseTable without a name lets ORMLite derive the
 * table name from the class.
 */
package com.galdenix.bee.mobilepos.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Printer extends MasterModel {
    /**
     * generatedId makes the database assign this key on insert.
     */
    @DatabaseField(generatedId = true)
    private int printerid;
    
    @DatabaseField
    private String productid;
    
    public int getPrinterid() {
        return printerid;
    }
    
    public void setPrinterid(int printerid) {
        this.printerid = printerid;
    }
    
    public String getProductid() {
        return productid;
    }
    
    public void setProductid(String productid) {
        this.productid = productid;
    }    
}
