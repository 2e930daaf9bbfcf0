/*
 * Shared database constants: the table name strings, the database file name and version, and an
 * integer key for each table except item, which has a name but no key.
 */
package com.galdenix.bee.mobilepos.db;

public class DBConstant {
    public static final String TBL_USR = "usr";
    public static final String TBL_PRCLVL = "prclvl";
    public static final String TBL_PRC = "prc";
    public static final String TBL_POSSES = "posses";
    public static final String TBL_NCOUNT = "ncount";
    public static final String TBL_MODEL = "model";
    public static final String TBL_ITGRP = "itgrp";
    public static final String TBL_ITEM = "item";
    public static final String TBL_DISCOUNT = "discount";
    public static final String TBL_BRAND = "brand";
    public static final String TBL_BP = "bp";
    public static final String TBL_SC = "sc";
    public static final String TBL_BRILOG = "brilog";
    public static final String TBL_SALE = "sale";
    public static final String TBL_SALED = "saled";
    public static final String TBL_XREG = "xreg";
    public static final String TBL_TAX = "tax";

    public static final int DATABASE_VERSION = 5;
    public static final String DATABASE_NAME = "bee_mobile_pos.db";

    /**
     * Each key is a distinct int, but the values are not contiguous: 3 and 10 are not used. Code
     * that sizes an array by key count or loops from 0 would not match them, so look keys up by
     * constant.
     */
    public static final int BP_KEY = 0;
    public static final int BRAND_KEY = 1;
    public static final int DISCOUNT_KEY = 2;
    public static final int ITGRP_KEY = 4;
    public static final int MODEL_KEY = 5;
    public static final int NCOUNT_KEY = 6;
    public static final int POSSES_KEY = 7;
    public static final int PRC_KEY = 8;
    public static final int PRCLVL_KEY = 9;
    public static final int SALE_KEY = 11;
    public static final int SALED_KEY = 12;
    public static final int TAX_KEY = 13;
    public static final int USR_KEY = 14;
    public static final int XREG_KEY = 15;
    public static final int SC_KEY = 16;
    public static final int BRILOG_KEY = 17;


}
