/*
 * Holds the current sale as a lazily created shared instance. It keeps item rows keyed by uid,
 * each a map of string fields, alongside a key array, a subtotal, a total, a discount amount and
 * expression, and a from-queue flag. Callers either add rows one at a time with setHashPosSubItems
 * or replace the whole map with setHashPosItems, which is the only method that also rebuilds the
 * key array.
 */
package com.galdenix.bee.mobilepos.activity.pojo;

import java.util.HashMap;

public class PosDataHolder {
    /**
     * These key strings are offered to other code for the inner row maps; this class stores those
     * maps without reading any key.
     */
    public static final String HASHKEY_ITEMNAME      = "itemname";
    public static final String HASHKEY_ITEMPRICEORIG = "itempriceorig";
    public static final String HASHKEY_ITEMDISKONEXP = "itemdiskonexp";
    public static final String HASHKEY_ITEMDISKONAMT = "itemdiskonamt";
    public static final String HASHKEY_TAXAPPLIED    = "taxapplied";
    public static final String HASHKEY_PICTPATH      = "pictpath";
    public static final String HASHKEY_ITEMAMOUNT    = "itemamount";
    public static final String HASHKEY_ITEMPRICETOTAL= "itempricetotal";
    public static final String HASHKEY_TAXVALUE      = "taxvalue";

    private HashMap<String, HashMap<String, String>> hashPosItems =  new HashMap<String,HashMap<String,String>>();
    private String[] hashPosItemsKeys;
    private int subTotal;
    private int totalPrice;
    private int discAmt;
    private boolean fromQueue = false;
    /**
     * This starts as the empty string, not null, while the key array starts null.
     */
    private String discExp = "";

    private static PosDataHolder posDataHolder = null;

    public static synchronized PosDataHolder getInstance() {
        if(posDataHolder == null) {
            posDataHolder = new PosDataHolder();
        }
        return posDataHolder;
    }

    public int getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(int subTotal) {
        this.subTotal = subTotal;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getDiscAmt() {
        return discAmt;
    }

    public void setDiscAmt(int discount) {
        this.discAmt = discount;
    }

    public String getDiscExp() {
        return discExp;
    }

    public void setDiscExp(String discExp) {
        this.discExp = discExp;
    }

    public boolean isFromQueue() {
        return fromQueue;
    }

    public void setFromQueue(boolean fromQueue) {
        this.fromQueue = fromQueue;
    }

    public void setHashPosSubItems(String uid, HashMap<String, String> hashPosSubItems) {
        // Adds or replaces one row but leaves hashPosItemsKeys as it was, so the array misses new
        // uids until setHashPosItems or setHashPosItemsKeys runs.
        this.hashPosItems.put(uid, hashPosSubItems);
    }

    public void setHashPosItems(HashMap<String, HashMap<String, String>> hashPosItems) {
        this.hashPosItems     = hashPosItems;
        // Taking the keys from the map just stored keeps the array and the map in step. The order
        // follows HashMap iteration, not insertion.
        this.hashPosItemsKeys = hashPosItems.keySet().toArray(new String[hashPosItems.size()]);
    }

    public HashMap<String, HashMap<String, String>> getHashPosItems() {
        return hashPosItems;
    }

    public String[] getHashPosItemsKeys() {
        return hashPosItemsKeys;
    }

    public void setHashPosItemsKeys(String[]  hashPosItemsKeys) {
        this.hashPosItemsKeys = hashPosItemsKeys;
    }
}
