/*
 * Maps one line of a sale to a database table through ORMLite and to JSON through Gson, holding
 * the item, quantity, prices, discount, tax and service-charge amounts of that line. Its sale
 * field links it to a parent Sale row, and Sale's foreign collection is filled from this link. The
 * column's cascade clause lets a database that enforces foreign keys drop lines along with their
 * sale. setItem also copies the item's description into itemdesc, so the line keeps that text as
 * it was when the item was set.
 */
package com.galdenix.bee.mobilepos.db.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.math.BigDecimal;

/**
 * The table name comes from the class name, and Sale gathers its lines from this table by the
 * saleid column.
 */
@DatabaseTable
public class Saled extends MasterModel {
    
    public static final String SALEDID = "saledid";
    public static final String SALEID = "saleid";
    public static final String ITEMID = "itemid";
    public static final String ITEMDESC = "itemdesc";
    public static final String SALEDATE = "saledate";
    public static final String QTY = "qty";
    public static final String UNIT = "unit";
    public static final String LISTPRICE = "listprice";
    public static final String BASEPRICE = "baseprice";
    public static final String DISCEXP = "discexp";
    public static final String DISCAMT = "discamt";
    public static final String TOTALDISCAMT = "totaldiscamt";
    public static final String TAXAMT = "taxamt";
    public static final String TOTALTAXMT = "totaltaxamt";
    public static final String SUBTOTAL = "subtotal";
    public static final String SALEDNOTE = "salednote";
    public static final String TAXID = "taxid";
    public static final String SCID = "scid";
    public static final String SCAMT = "scamt";
    public static final String SCABLEAMT = "scableamt";
    public static final String DISC2AMT = "disc2amt";
    public static final String TOTALSCAMT = "totalscamt";
    public static final String TAXABLEAMT = "taxableamt";
    public static final String TOTALDISC2AMT = "totaldisc2amt";
    public static final String TOTAL = "total";
    public static final String NETTPRICE = "nettprice";
    
    /**
     * The database assigns this on create and ORMLite writes it back into the object, so it is 0
     * before that.
     */
    @DatabaseField(columnName = SALEDID, generatedId = true)
    @SerializedName(SALEDID)
    @Expose
    private int saledid;

    /**
     * foreignAutoRefresh makes ORMLite load the full Item each time a Saled is read, which costs
     * an extra query per line. The column itself holds only the item id.
     */
    @DatabaseField(columnName = ITEMID, foreign = true, foreignAutoRefresh = true)
    @SerializedName(ITEMID)
    @Expose
    private Item item;
    
    
    /**
     * setItem copies this from the Item, and it can also be set directly, so it can differ from
     * the item's current description.
     */
    @DatabaseField(columnName = ITEMDESC)
    @SerializedName(ITEMDESC)
    @Expose
    private String itemdesc;

    /**
     * The date is held on each line as well as on Sale, and nothing in this class keeps the two in
     * step.
     */
    @DatabaseField(columnName = SALEDATE)
    @SerializedName(SALEDATE)
    @Expose
    private long saledate;

    public int getSaledid() {
        return saledid;
    }

    public void setSaledid(int saledid) {
        this.saledid = saledid;
    }

    public String getItemdesc() {
        return itemdesc;
    }

    public void setItemdesc(String itemdesc) {
        this.itemdesc = itemdesc;
    }

    public long getSaledate() {
        return saledate;
    }

    public void setSaledate(long saledate) {
        this.saledate = saledate;
    }

    /**
     * A double, so fractional quantities can be stored.
     */
    @DatabaseField(columnName = QTY)
    @SerializedName(QTY)
    @Expose
    private double qty;

    public double getQty() {
        return qty;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }

    @DatabaseField(columnName = UNIT)
    @SerializedName(UNIT)
    @Expose
    private String unit;

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    @DatabaseField(columnName = LISTPRICE)
    @SerializedName(LISTPRICE)
    @Expose
    private double listprice;

    @DatabaseField(columnName = BASEPRICE)
    @SerializedName(BASEPRICE)
    @Expose
    private double baseprice;

    public double getListprice() {
        return listprice;
    }

    public void setListprice(double listprice) {
        this.listprice = listprice;
    }

    public double getBaseprice() {
        return baseprice;
    }

    public void setBaseprice(double baseprice) {
        this.baseprice = baseprice;
    }

    @DatabaseField(columnName = DISCEXP)
    @SerializedName(DISCEXP)
    @Expose
    private String discexp;

    public String getDiscexp() {
        return discexp;
    }

    public void setDiscexp(String discexp) {
        this.discexp = discexp;
    }

    @DatabaseField(columnName = DISCAMT)
    @SerializedName(DISCAMT)
    @Expose
    private double discamt;

    public double getDiscamt() {
        return discamt;
    }

    public void setDiscamt(double discamt) {
        this.discamt = discamt;
    }

    /**
     * discamt and totaldiscamt, taxamt and totaltaxamt, scAmt and totalScAmt, and disc2Amt and
     * totalDisc2Amt are stored as separate pairs. No method here computes either value of a pair
     * from the other, so code that changes one has to update its partner itself.
     */
    @DatabaseField(columnName = TOTALDISCAMT)
    @SerializedName(TOTALDISCAMT)
    @Expose
    private double totaldiscamt;

    public double getTotaldiscamt() {
        return totaldiscamt;
    }

    public void setTotaldiscamt(double totaldiscamt) {
        this.totaldiscamt = totaldiscamt;
    }

    @DatabaseField(columnName = TAXAMT)
    @SerializedName(TAXAMT)
    @Expose
    private double taxamt;

    public double getTaxamt() {
        return taxamt;
    }

    public void setTaxamt(double taxamt) {
        this.taxamt = taxamt;
    }

    @DatabaseField(columnName = TOTALTAXMT)
    @SerializedName(TOTALTAXMT)
    @Expose
    private double totaltaxamt;

    public double getTotaltaxamt() {
        return totaltaxamt;
    }

    public void setTotaltaxamt(double totaltaxamt) {
        this.totaltaxamt = totaltaxamt;
    }

    @DatabaseField(columnName = SUBTOTAL)
    @SerializedName(SUBTOTAL)
    @Expose
    private double subtotal;

    public double getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(double subtotal) {
        this.subtotal = subtotal;
    }

    @DatabaseField(columnName = SALEDNOTE)
    @SerializedName(SALEDNOTE)
    @Expose
    private String salednote;

    public String getSalednote() {
        return salednote;
    }

    public void setSalednote(String salednote) {
        this.salednote = salednote;
    }

    @DatabaseField(columnDefinition = "integer references sale(saleid) on delete cascade",
            columnName = SALEID, foreign = true,
            foreignAutoRefresh = true)
    private Sale sale;

    public Sale getSale() {
        return sale;
    }

    public void setSale(Sale sale) {
        this.sale = sale;
    }

    public Item getItem() {
        return item;
    }

    /**
     * item must not be null, because item.getItemdesc() is called at once; the description is
     * copied now and not tracked afterwards.
     */
    public void setItem(Item item) {
        this.item = item;
        setItemdesc(item.getItemdesc());
    }

    @DatabaseField(columnName = TAXID, foreign = true, foreignAutoRefresh = true)
    @SerializedName(TAXID)
    @Expose
    private Tax tax;

    public Tax getTax() {
        return tax;
    }

    public void setTax(Tax tax) {
        this.tax = tax;
    }

    @DatabaseField(columnName = SCID, foreign = true, foreignAutoRefresh = true)
    private Sc sc;

    @DatabaseField(columnName = SCAMT)
    @SerializedName(SCAMT)
    @Expose
    private double scAmt;

    @DatabaseField(columnName = SCABLEAMT)
    @SerializedName(SCABLEAMT)
    @Expose
    private double scAbleAmt;

    @DatabaseField(columnName = TOTALSCAMT)
    @SerializedName(TOTALSCAMT)
    @Expose
    private double totalScAmt;

    /**
     * From here on the amounts are BigDecimal, while the earlier ones are double; these fields are
     * null on a new Saled until set.
     */
    @DatabaseField(columnName = TAXABLEAMT)
    @SerializedName(TAXABLEAMT)
    @Expose
    private BigDecimal taxAbleAmt;

    @DatabaseField(columnName = TOTAL)
    @SerializedName(TOTAL)
    @Expose
    private BigDecimal total;

    @DatabaseField(columnName = DISC2AMT)
    @SerializedName(DISC2AMT)
    @Expose
    private BigDecimal disc2Amt;

    @DatabaseField(columnName = TOTALDISC2AMT)
    @SerializedName(TOTALDISC2AMT)
    @Expose
    private BigDecimal totalDisc2Amt;

    @DatabaseField(columnName = NETTPRICE)
    @SerializedName(NETTPRICE)
    @Expose
    private BigDecimal nettPrice;

    public Sc getSc() {
        return sc;
    }

    public void setSc(Sc sc) {
        this.sc = sc;
    }

    public double getScAmt() {
        return scAmt;
    }

    public void setScAmt(double scAmt) {
        this.scAmt = scAmt;
    }

    public double getScAbleAmt() {
        return scAbleAmt;
    }

    public void setScAbleAmt(double scAbleAmt) {
        this.scAbleAmt = scAbleAmt;
    }

    public double getTotalScAmt() {
        return totalScAmt;
    }

    public void setTotalScAmt(double totalScAmt) {
        this.totalScAmt = totalScAmt;
    }

    public BigDecimal getTaxAbleAmt() {
        return taxAbleAmt;
    }

    public void setTaxAbleAmt(BigDecimal taxAbleAmt) {
        this.taxAbleAmt = taxAbleAmt;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public BigDecimal getDisc2Amt() {
        return disc2Amt;
    }

    public void setDisc2Amt(BigDecimal disc2Amt) {
        this.disc2Amt = disc2Amt;
    }

    public BigDecimal getTotalDisc2Amt() {
        return totalDisc2Amt;
    }

    public void setTotalDisc2Amt(BigDecimal totalDisc2Amt) {
        this.totalDisc2Amt = totalDisc2Amt;
    }

    public BigDecimal getNettPrice() {
        return nettPrice;
    }

    public void setNettPrice(BigDecimal nettPrice) {
        this.nettPrice = nettPrice;
    }
    
}
