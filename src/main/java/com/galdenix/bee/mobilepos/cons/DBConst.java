/*
 * Collects database names as string constants: one TABLE_ name per table, a single ID key, and for
 * most tables an IDS_ array listing its column names in order, next to single ID_ constants that
 * carry the same strings. Arrays suit places that need a whole column list, and the single
 * constants suit places that name one column. Nothing here is computed. Renaming a column
 * therefore means editing the array entry and the matching single constant by hand, or the two
 * will drift apart.
 */
package com.galdenix.bee.mobilepos.cons;

public class DBConst {

    /**
     * Table names are lowercase and mostly match the prefix of the IDS_ and ID_ groups below; for
     * example, TABLE_SALED pairs with IDS_SALED and the ID_SALED_ constants.
     */
    public static final String TABLE_USR = "usr";
    public static final String TABLE_MODEL = "model";
    public static final String TABLE_BRAND = "brand";
    public static final String TABLE_ITGRP = "itgrp";
    public static final String TABLE_ITEM = "item";
    public static final String TABLE_PRCLVL = "prclvl";
    public static final String TABLE_BP = "bp";
    public static final String TABLE_PRC = "prc";
    public static final String TABLE_SALE = "sale";
    public static final String TABLE_SALED = "saled";
    public static final String TABLE_DISCOUNT = "discount";
    public static final String TABLE_POSSES = "posses";
    public static final String TABLE_XREG = "xreg";
    public static final String TABLE_PRINTER = "printer";
    public static final String TABLE_TAX = "tax";
    public static final String TABLE_NCOUNT = "ncount";
    
    /**
     * A generic key name that none of the column arrays below contain.
     */
    public static final String ID = "_id";

    /**
     * The tax table has only this array and no single ID_TAX_ constants, so within this class a
     * lone tax column is reachable only by index, for example IDS_TAX[2] for taxexp.
     */
    public static final String[] IDS_TAX = new String[]{
        "taxid",
        "taxname",
        "taxexp"};

    /**
     * Single-column names for the bp table, declared ahead of IDS_BP further down; they repeat its
     * eight entries in the same order.
     */
    public static final String ID_BP_BPID = "bpid";
    public static final String ID_BP_BPNAME = "bpname";
    public static final String ID_BP_BPPHONE = "bpphone";
    public static final String ID_BP_BPADDR = "bpaddr";
    public static final String ID_BP_SALEISTAX = "saleistax";
    public static final String ID_BP_SALETAXINC = "saletaxinc";
    public static final String ID_BP_PRCLVLID = "prclvlid";
    public static final String ID_BP_ACTIVE = "active";
    /**
     * Columns of usr in declaration order, from usrid at index 0 to usrtype at index 5; the
     * ID_USR_ constants below hold the same six strings.
     */
    public static final String[] IDS_USR = new String[]{
        "usrid",
        "usrname",
        "passwd",
        "lastlogintime",
        "disabled",
        "usrtype"
    };

    public static final String ID_USR_USRID = "usrid";
    public static final String ID_USR_USRNAME = "usrname";
    public static final String ID_USR_PASSWD = "passwd";
    public static final String ID_USR_LASTLOGINTIME = "lastlogintime";
    public static final String ID_USR_DISABLED = "disabled";
    public static final String ID_USR_USRTYPE = "usrtype";

    /**
     * Model, like brand below, has just an id column and a name column.
     */
    public static final String[] IDS_MODEL = new String[]{
        "modelid",
        "modelname"
    };
    public static final String ID_MODEL_MODELID = "modelid";
    public static final String ID_MODEL_MODELNAME = "modelname";

    public static final String[] IDS_BRAND = new String[]{
        "brandid",
        "brandname"
    };
    public static final String ID_BRAND_BRANDID = "brandid";
    public static final String ID_BRAND_BRANDNAME = "brandname";

    /**
     * Item groups carry a level and upitgrpid next to their own key; the item table also has an
     * itgrpid column, at IDS_ITEM[5].
     */
    public static final String[] IDS_ITGRP = new String[]{
        "itgrpid",
        "itgrpname",
        "itgrplvl",
        "upitgrpid"
    };

    public static final String ID_ITGRP_ITGRPID = "itgrpid";
    public static final String ID_ITGRP_ITGRPNAME = "itgrpname";
    public static final String ID_ITGRP_ITGRPLVL = "itgrplvl";
    public static final String ID_ITGRP_UPITGRPID = "upitgrpid";

    /**
     * Eleven item columns, where itgrpid, modelid and brandid are the same strings as the keys of
     * the itgrp, model and brand tables, and active equals ID_BP_ACTIVE.
     */
    public static final String[] IDS_ITEM = new String[]{
        "itemid",
        "barcode",
        "itemdesc",
        "unit1",
        "pictpath",
        "itgrpid",
        "modelid",
        "brandid",
        "saletaxid",
        "isfavorite",
        "active"
    };

    public static final String ID_ITEM_ITEMID = "itemid";
    public static final String ID_ITEM_BARCODE = "barcode";
    public static final String ID_ITEM_ITEMDESC = "itemdesc";
    public static final String ID_ITEM_UNIT1 = "unit1";
    public static final String ID_ITEM_PICTPATH = "pictpath";
    public static final String ID_ITEM_ITGRPID = "itgrpid";
    public static final String ID_ITEM_MODELID = "modelid";
    public static final String ID_ITEM_BRANDID = "brandid";
    public static final String ID_ITEM_SALETAXID = "saletaxid";
    public static final String ID_ITEM_ISFAVORITE = "isfavorite";
    public static final String ID_ITEM_ACTIVE = "active";

    /**
     * The string prclvlid also appears in IDS_BP and IDS_PRC, identical in all three arrays.
     */
    public static final String[] IDS_PRCLVL = new String[]{
        "prclvlid",
        "prclvldesc"
    };

    public static final String ID_PRCLVL_PRCLVLID = "prclvlid";
    public static final String ID_PRCLVL_PRCLVLDESC = "prclvldesc";

    public static final String[] IDS_BP = new String[]{
        "bpid",
        "bpname",
        "bpphone",
        "bpaddr",
        "saleistax",
        "saletaxinc",
        "prclvlid",
        "active"
    };

    /**
     * Price columns reuse names from other tables: itemid as in IDS_ITEM and prclvlid as in
     * IDS_PRCLVL, while discexp is the same string used in sale and saled.
     */
    public static final String[] IDS_PRC = new String[]{
        "itemid",
        "prclvlid",
        "price1",
        "discexp"
    };

    public static final String ID_PRC_ITEMID = "itemid";
    public static final String ID_PRC_PRCLVLID = "prclvlid";
    public static final String ID_PRC_PRICE1 = "price1";
    public static final String ID_PRC_DISCEXP = "discexp";

    /**
     * The single constants for this table use the shorter DISC prefix, unlike TABLE_DISCOUNT and
     * IDS_DISCOUNT.
     */
    public static final String[] IDS_DISCOUNT = new String[]{
        "discid",
        "discname",
        "discvalue"
    };

    public static final String ID_DISC_DISCID = "discid";
    public static final String ID_DISC_DISCNAME = "discname";
    public static final String ID_DISC_DISCVALUE = "discvalue";
    
    /**
     * Fourteen sale header columns, from saleid at index 0 to salenote at index 13.
     */
    public static final String[] IDS_SALE = new String[]{
        "saleid",
        "saleno",
        "saledate",
        "bpid",
        "istax",
        "taxinc",
        "subtotal",
        "discexp",
        "discamt",
        "taxamt",
        "total",
        "isqueue",
        "queuename",
        "salenote"
    };

    public static final String ID_SALE_SALEID = "saleid";
    public static final String ID_SALE_SALENO = "saleno";
    public static final String ID_SALE_SALEDATE = "saledate";
    public static final String ID_SALE_BPID = "bpid";
    public static final String ID_SALE_ISTAX = "istax";
    public static final String ID_SALE_TAXINC = "taxinc";
    public static final String ID_SALE_SUBTOTAL = "subtotal";
    public static final String ID_SALE_DISCEXP = "discexp";
    public static final String ID_SALE_DISCAMT = "discamt";
    public static final String ID_SALE_TAXAMT = "taxamt";
    public static final String ID_SALE_TOTAL = "total";
    public static final String ID_SALE_ISQUEUE = "isqueue";
    public static final String ID_SALE_QUEUENAME = "queuename";
    public static final String ID_SALE_SALENOTE = "salenote";
    /**
     * salesum is not listed in IDS_SALE, so code that walks that array never produces this name.
     */
    public static final String ID_SALE_SALESUM = "salesum";
    

    /**
     * Seventeen sale line columns; saleid and saledate are the same strings as in IDS_SALE, and
     * subtotal, discexp, discamt and taxamt also repeat sale header names.
     */
    public static final String[] IDS_SALED = new String[]{
        "saledid",
        "saleid",
        "itemid",
        "itemdesc ",
        "saledate",
        "qty",
        "unit",
        "listprice",
        "baseprice",
        "discexp",
        "discamt",
        "totaldiscamt",
        "taxid",
        "taxamt",
        "totaltaxamt",
        "subtotal",
        "salednote"};

    /**
     * Each single constant here holds exactly the string at the matching position of IDS_SALED,
     * from saledid at index 0 to salednote at index 16, so either form names the same column.
     */
    public static final String ID_SALED_SALEDID = "saledid";
    public static final String ID_SALED_SALEID = "saleid";
    public static final String ID_SALED_ITEMID = "itemid";
    public static final String ID_SALED_ITEMDESC = "itemdesc ";
    public static final String ID_SALED_SALEDATE = "saledate";
    public static final String ID_SALED_QTY = "qty";
    public static final String ID_SALED_UNIT = "unit";
    public static final String ID_SALED_LISTPRICE = "listprice";
    public static final String ID_SALED_BASEPRICE = "baseprice";
    public static final String ID_SALED_DISCEXP = "discexp";
    public static final String ID_SALED_DISCAMT = "discamt";
    public static final String ID_SALED_TOTALDISCAMT = "totaldiscamt";
    public static final String ID_SALED_TAXID = "taxid";
    public static final String ID_SALED_TAXAMT = "taxamt";
    public static final String ID_SALED_TOTALAXMT = "totaltaxamt";
    public static final String ID_SALED_SUBTOTAL = "subtotal";
    public static final String ID_SALED_SALEDNOTE = "salednote";

    /**
     * Seven session columns; the trailing comma after endbal is legal Java and adds no empty
     * entry.
     */
    public static final String[] IDS_POSSES = new String[]{
        "possesid",
        "shift",
        "starttime",
        "endtime",
        "startbal",
        "totin",
        "endbal",};

    public static final String ID_POSSES_POSSESSID = "possesid";
    public static final String ID_POSSES_SHIFT = "shift";
    public static final String ID_POSSES_STARTTIME = "starttime";
    public static final String ID_POSSES_ENDTIME = "endtime";
    public static final String ID_POSSES_STARTBAL = "startbal";
    public static final String ID_POSSES_TOTIN = "totin";
    public static final String ID_POSSES_ENDBAL = "endbal";
    
    /**
     * Three columns for xreg: an id, a description and a value.
     */
    public static final String[] IDS_XREG = new String[]{
        "xregid",
        "xregdesc",
        "xregval"};

    public static final String ID_XREG_XREGID = "xregid";
    public static final String ID_XREG_XREGDESC = "xregdesc";
    public static final String ID_XREG_XREGVAL = "xregval";

    /**
     * These two column names match the two persisted fields of the Printer model class, printerid
     * and productid.
     */
    public static final String[] IDS_PRINTER = new String[]{
        "printerid",
        "productid"
    };

    public static final String ID_PRINTER_PRINTERID = "printerid";
    public static final String ID_PRINTER_PRODUCTID = "productid";

    /**
     * Two counter columns, ncountcode at index 0 and ncountlast at index 1.
     */
    public static final String[] IDS_NCOUNT = {
        "ncountcode",
        "ncountlast"
    };

    public static final String ID_NCOUNT_NCOUNTCODE = "ncountcode";
    public static final String ID_NCOUNT_NCOUNTLAST = "ncountlast";

}
