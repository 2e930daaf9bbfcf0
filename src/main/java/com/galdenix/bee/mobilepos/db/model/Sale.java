/*
 * Maps one sale record to a database table through ORMLite and to JSON through Gson, with each
 * column name and JSON key taken from the same public string constant. Its line rows are Saled
 * objects that point back to it through their sale field. ORMLite fills the saleds collection from
 * those rows, getSaleds copies that collection into a plain list, and deleteAllSaleds hands each
 * line from such a copy to DBGeneralFactory for deletion. Totals, tax, service charge and payment
 * amounts are plain stored values, and no method here recomputes them.
 */
package com.galdenix.bee.mobilepos.db.model;

import com.galdenix.bee.mobilepos.db.DBConstant;
import com.galdenix.bee.mobilepos.db.factory.DBGeneralFactory;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * With no tableName, ORMLite takes the table name from the class name in lower case; Saled's
 * column definition refers to it as sale(saleid).
 */
@DatabaseTable
public class Sale extends MasterModel {
    
    public static final String SALEID = "saleid";
    public static final String SALENO = "saleno";
    public static final String SALEDATE = "saledate";
    public static final String ISTAX = "istax";
    public static final String SUBTOTAL = "subtotal";
    public static final String DISCEXP = "discexp";
    public static final String DISCAMT = "discamt";
    public static final String TOTAL = "total";
    public static final String ISQUEUE = "isqueue";
    public static final String QUEUENAME = "queuename";
    public static final String SALENOTE = "salenote";
    public static final String TAXINC = "taxinc";
    public static final String TAXAMT = "taxamt";
    public static final String BPID = "bpid";
    public static final String ACTIVE = "active";    
    public static final String ISUPLOADED = "isuploaded";
    public static final String ISSC = "issc";
    public static final String ISVOID = "isvoid";
    public static final String SCAMT = "scamt";
    public static final String PAYAMOUNT = "payamount";
    public static final String PAYCREDIT = "paycredit";
    public static final String PAYCASH= "paycash";
    public static final String PAYCHANGE= "paychange";
    public static final String PAYDEBIT= "paydebit";
    public final static String ISBRISYNCED="isbrisynced";
    public final static String NETTPRICE = "nettprice";
    public final static String ISUPLOADINPROGRESS = "isuploadinprogress";
    /**
     * generatedId lets the database assign this on create, and ORMLite writes the new id back into
     * the object, so it is 0 on a Sale that has not been created yet.
     */
    @DatabaseField(columnName = SALEID, generatedId = true)
    @SerializedName(SALEID)
    @Expose
    private int saleid;

    @DatabaseField(columnName = SALENO)
    @SerializedName(SALENO)
    @Expose
    private String saleno;

    @DatabaseField(columnName = SALEDATE)
    @SerializedName(SALEDATE)
    @Expose
    private long saledate;

    @DatabaseField(columnName = ISTAX)
    @SerializedName(ISTAX)
    @Expose
    private boolean istax;

    /**
     * subtotal, discamt, taxamt and total are stored as given; no method here sums them from the
     * Saled lines, so code that edits lines has to update these itself.
     */
    @DatabaseField(columnName = SUBTOTAL)
    @SerializedName(SUBTOTAL)
    @Expose
    private double subtotal;

    @DatabaseField(defaultValue = "", columnName = DISCEXP)
    @SerializedName(DISCEXP)
    @Expose
    private String discexp;

    @DatabaseField(columnName = DISCAMT)
    @SerializedName(DISCAMT)
    @Expose
    private double discamt;

    @DatabaseField(columnName = TOTAL)
    @SerializedName(TOTAL)
    @Expose
    private double total;

    /**
     * queuename is stored independently of isqueue; nothing in this class clears it when isqueue
     * is false.
     */
    @DatabaseField(columnName = ISQUEUE)
    @SerializedName(ISQUEUE)
    @Expose
    private boolean isqueue;

    @DatabaseField(columnName = QUEUENAME)
    @SerializedName(QUEUENAME)
    @Expose
    private String queuename;

    @DatabaseField(columnName = SALENOTE)
    @SerializedName(SALENOTE)
    @Expose
    private String salenote;

    @DatabaseField(columnName = TAXINC)
    @SerializedName(TAXINC)
    @Expose
    private double taxinc;

    @DatabaseField(columnName = TAXAMT)
    @SerializedName(TAXAMT)
    @Expose
    private double taxamt;

    /**
     * foreign without foreignAutoRefresh: the column holds only the Bp id, and a Sale read from
     * the database gets a Bp with just its id filled until that Bp is refreshed.
     */
    @DatabaseField(columnName = BPID, foreign = true)
    @SerializedName(BPID)
    @Expose
    private Bp bp;

    @DatabaseField(columnName = ISUPLOADED)
    private boolean isUploaded;

    @DatabaseField(columnName = ISVOID)
    @SerializedName(ISVOID)
    @Expose
    private boolean isVoid;

    @DatabaseField(columnName = SCAMT)
    @SerializedName(SCAMT)
    @Expose
    private double scAmt;

    @DatabaseField(columnName = ISSC)
    @SerializedName(ISSC)
    @Expose
    private boolean isSc;    

    @DatabaseField(columnName = ACTIVE)
    @SerializedName(ACTIVE)
    @Expose
    private boolean active;

    /**
     * The payment amounts use BigDecimal while the sale amounts above use double; the BigDecimal
     * fields are null on a new Sale until set.
     */
    @DatabaseField(columnName = PAYAMOUNT)
    @SerializedName(PAYAMOUNT)
    @Expose
    private BigDecimal payAmount;

    @DatabaseField(columnName = PAYCREDIT)
    @SerializedName(PAYCREDIT)
    @Expose
    private BigDecimal payCredit;

    @DatabaseField(columnName = PAYCASH)
    @SerializedName(PAYCASH)
    @Expose
    private BigDecimal payCash;

    @DatabaseField(columnName = PAYDEBIT)
    @SerializedName(PAYDEBIT)
    @Expose
    private BigDecimal payDebit;

    @DatabaseField(columnName = PAYCHANGE)
    private BigDecimal payChange;

    @DatabaseField(columnName=ISBRISYNCED)
    private boolean isBRISynced;

    /**
     * Sale and Saled both carry a nettPrice, and nothing in these classes derives this one from
     * the lines.
     */
    @DatabaseField(columnName=NETTPRICE)
    @SerializedName(NETTPRICE)
    @Expose
    private BigDecimal nettPrice;

    @DatabaseField(columnName = ISUPLOADINPROGRESS)
    private boolean isUploadInProgress;

    public int getSaleid() {
        return saleid;
    }

    public void setSaleid(int saleid) {
        this.saleid = saleid;
    }

    public String getSaleno() {
        return saleno;
    }

    public void setSaleno(String saleno) {
        this.saleno = saleno;
    }

    public long getSaledate() {
        return saledate;
    }

    public void setSaledate(long saledate) {
        this.saledate = saledate;
    }

    public boolean isIstax() {
        return istax;
    }

    public void setIstax(boolean istax) {
        this.istax = istax;
    }

    public double getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(double subtotal) {
        this.subtotal = subtotal;
    }

    public String getDiscexp() {
        return discexp;
    }

    public void setDiscexp(String discexp) {
        this.discexp = discexp;
    }

    public double getDiscamt() {
        return discamt;
    }

    public void setDiscamt(double discamt) {
        this.discamt = discamt;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public boolean isIsqueue() {
        return isqueue;
    }

    public void setIsqueue(boolean isqueue) {
        this.isqueue = isqueue;
    }

    public String getQueuename() {
        return queuename;
    }

    public void setQueuename(String queuename) {
        this.queuename = queuename;
    }

    public String getSalenote() {
        return salenote;
    }

    public void setSalenote(String salenote) {
        this.salenote = salenote;
    }

    public double getTaxinc() {
        return taxinc;
    }

    public void setTaxinc(double taxinc) {
        this.taxinc = taxinc;
    }

    public double getTaxamt() {
        return taxamt;
    }

    public void setTaxamt(double taxamt) {
        this.taxamt = taxamt;
    }

    public Bp getBp() {
        return bp;
    }

    public void setBp(Bp bp) {
        this.bp = bp;
    }    

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
    /**
     * ForeignCollectionField defaults to lazy, so ORMLite does not load the lines up front; each
     * walk over the collection reads the Saled rows whose sale column matches this saleid. On a
     * Sale made with new this stays null, so getSaleds and deleteAllSaleds need a Sale from a DAO
     * or a prior setSaleds call.
     */
    @ForeignCollectionField
    @SerializedName(SALED)
    @Expose
    private ForeignCollection<Saled> saleds;

    /**
     * This private key names the line list in JSON. The annotation above can use it before its
     * declaration because it is a compile-time constant.
     */
    private final static String SALED = "saled";

    /**
     * Each line is passed to DBGeneralFactory.deleteData with SALED_KEY. getSaleds() is
     * called once, so the loop walks a fixed snapshot of the collection.
     */
    public void deleteAllSaleds() {
        List<Saled> list = getSaleds();
        for (int i = 0; i < list.size(); i++) {
            // Only the lines are passed to deleteData; the Sale row itself is left in place.
            DBGeneralFactory.deleteData(DBConstant.SALED_KEY, list.get(i));
        }
    }

    /**
     * Each call walks the lazy collection afresh and copies every line into a new ArrayList. The
     * result can be indexed and has a fixed size. Adding to or removing from it changes neither
     * the collection nor the database. A sale with no lines gives an empty list.
     */
    public List<Saled> getSaleds() {
        List<Saled> ss = new ArrayList<Saled>();
        for (Saled s : saleds) {
            ss.add(s);
        }
        return ss;
    }

    public void setSaleds(ForeignCollection<Saled> saleds) {
        this.saleds = saleds;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    public boolean isUploaded() {
        return isUploaded;
    }

    public void setUploaded(boolean isUploaded) {
        this.isUploaded = isUploaded;
    }

    public boolean isVoid() {
        return isVoid;
    }

    public void setVoid(boolean isVoid) {
        this.isVoid = isVoid;
    }

    public double getScAmt() {
        return scAmt;
    }

    public void setScAmt(double scAmt) {
        this.scAmt = scAmt;
    }

    public boolean isSc() {
        return isSc;
    }

    public void setSc(boolean isSc) {
        this.isSc = isSc;
    }

    public BigDecimal getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(BigDecimal payAmount) {
        this.payAmount = payAmount;
    }

    public BigDecimal getPayCredit() {
        return payCredit;

    }

    public void setPayCredit(BigDecimal payCredit) {
        this.payCredit = payCredit;
    }

    public BigDecimal getPayCash() {
        return payCash;
    }

    public void setPayCash(BigDecimal payCash) {
        this.payCash = payCash;
    }

    public BigDecimal getPayChange() {
        return payChange;
    }

    public void setPayChange(BigDecimal payChange) {
        this.payChange = payChange;
    }

    public BigDecimal getPayDebit() {
        return payDebit;
    }

    public void setPayDebit(BigDecimal payDebit) {
        this.payDebit = payDebit;
    }

    public boolean isBRISynced() {
        return isBRISynced;
    }

    public void setBRISynced(boolean isBRISynced) {
        this.isBRISynced = isBRISynced;
    }

    public BigDecimal getNettPrice() {
        return nettPrice;
    }

    public void setNettPrice(BigDecimal nettPrice) {
        this.nettPrice = nettPrice;
    }

    public boolean isUploadInProgress() {
        return isUploadInProgress;
    }
    
    public void setUploadInProgress(boolean isUploadInProgress) {
        this.isUploadInProgress = isUploadInProgress;
    }

}
