/*
 * Presents one invoice line over a Saled record. Every getter and setter reads or writes the
 * wrapped Saled directly, so changes made here show in that object and the reverse. setSale also
 * links the Saled to its sale and copies the sale date.
 */
package com.galdenix.bee.mobilepos.activity.model;

import com.galdenix.bee.mobilepos.db.model.Sale;
import com.galdenix.bee.mobilepos.db.model.Saled;
import com.galdenix.bee.mobilepos.db.model.Tax;

import java.math.BigDecimal;

/**
 * Untuk datastore dari item dalam table invoice
 */
public class InvoiceItemDH {
    /**
     * Null until setSale is called.
     */
    Sale sale;
    Saled saled;

    /**
     * Creates an empty Saled so the setters have something to write to.
     */
    public InvoiceItemDH() {
        saled = new Saled();
    }

    /**
     * Wraps the given Saled without copying it; it must be non-null, because every accessor
     * dereferences it.
     */
    public InvoiceItemDH(Saled saled){
        this.saled = saled;
    }

    /**
     * The item name is stored in and read from the Saled's unit field.
     */
    public String getItemName() {
        return saled.getUnit();
    }

    public void setItemName(String itemName) {
        this.saled.setUnit(itemName);
    }

    public Tax getTax() {
        return saled.getTax();
    }

    public void setTax(Tax tax) {
        this.saled.setTax(tax);
    }

    public double getTaxAmt() {
        return saled.getTaxamt();
    }

    public void setTaxAmt(double taxAmt) {
        this.saled.setTaxamt(taxAmt);
    }

    public String getItemDiskonExp() {
        return saled.getDiscexp();
    }

    public void setItemDiskonExp(String itemDiskonExp) {
        this.saled.setDiscexp(itemDiskonExp);
    }

    public double getItemPriceTotal() {
        return saled.getSubtotal();
    }

    public void setItemPriceTotal(double itemPriceTotal) {
        this.saled.setSubtotal(itemPriceTotal);
    }

    public double getItemPriceOrig() {
        return saled.getBaseprice();
    }

    public void setItemPriceOrig(double itemPriceOrig) {
        this.saled.setBaseprice(itemPriceOrig);
    }

    public double getItemQty() {
        return this.saled.getQty();
    }

    public void setItemQty(double itemQty) {
        this.saled.setQty(itemQty);
    }

    public double getItemDiskonAmt() {
        return saled.getDiscamt();
    }

    public void setItemDiskonAmt(double itemDiskonAmt) {
        this.saled.setDiscamt(itemDiskonAmt);
    }

    public String getItemPicPath() {
        // Requires the Saled to have a non-null Item.
        return saled.getItem().getPictpath();
    }

    public Saled getSaled() {
        return saled;
    }

    public void setSaled(Saled saled) {
        this.saled = saled;
    }

    public Sale getSale() {
        return sale;
    }

    public void setSale(Sale sale) {
        this.sale = sale;
        // Links the line to the sale and copies the sale's date onto the line; sale must be
        // non-null.
        this.saled.setSale(sale);
        this.saled.setSaledate(sale.getSaledate());
    }

    public void setDisc2Amt(double disc2Amt) {
        // new BigDecimal(double) keeps the exact binary value, so 0.1 is stored as
        // 0.1000000000000000055511151231257827….
        saled.setDisc2Amt(new BigDecimal(disc2Amt));
    }

    public double getDisc2Amt() {
        // Requires that a disc2 amount has already been set on the Saled.
        return saled.getDisc2Amt().doubleValue();
    }
}
