package com.galdenix.bee.mobilepos.db.model;

/**
 * One row of a per-item summary over a period, built by SaledDAO from grouped saled rows. Not a
 * table.
 */
public class SaledSUM {

    private int itemId;
    private String itemDesc;
    /**
     * Sum of saled.qty.
     */
    private double qty;
    /**
     * Average unit price, priceTotal / qty.
     */
    private double priceItem;
    /**
     * Sum of saled.subtotal.
     */
    private double priceTotal;
    /**
     * Stays 0 when the query gives no saled row to read it from.
     */
    private double disc2Amt;

    public SaledSUM() {
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public void setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
    }

    public double getQty() {
        return qty;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }

    public double getPriceItem() {
        return priceItem;
    }

    public void setPriceItem(double priceItem) {
        this.priceItem = priceItem;
    }

    public double getPriceTotal() {
        return priceTotal;
    }

    public void setPriceTotal(double priceTotal) {
        this.priceTotal = priceTotal;
    }

    public double getDisc2Amt() {
        return disc2Amt;
    }

    public void setDisc2Amt(double disc2Amt) {
        this.disc2Amt = disc2Amt;
    }
}
