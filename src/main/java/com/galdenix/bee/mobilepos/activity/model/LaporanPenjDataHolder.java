/*
 * Holds the sales list and one selected sale's line items for a sales report screen, shared
 * through a lazily created single instance. filterSaleByDate replaces the sale list with either
 * void or completed sales for a date range from DBSpecificFactory, depending on the showVoid flag,
 * so setShowVoid must be called before filtering. loadSale then picks a sale from that list by
 * position and rebuilds the item-to-line map from its Saleds. The two SUM methods query totals
 * directly and neither read nor change the held state.
 */
package com.galdenix.bee.mobilepos.activity.model;

import com.galdenix.bee.mobilepos.db.factory.DBSpecificFactory;
import com.galdenix.bee.mobilepos.db.model.Item;
import com.galdenix.bee.mobilepos.db.model.Sale;
import com.galdenix.bee.mobilepos.db.model.Saled;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Singleton for POS data, like Sale & Saleds
 * 
 */
public class LaporanPenjDataHolder {

    /**
     * Created on the first getInstance call; the public constructor still allows separate
     * instances that do not share this state.
     */
    private static LaporanPenjDataHolder singleton;

    private List<Sale> saleColl;
    /**
     * Keyed by Item in insertion order; if two Saleds of one sale share an item, the later one
     * replaces the earlier but keeps the first one's position.
     */
    private LinkedHashMap<Item, Saled> saledMap;
    private boolean showVoid;
    private Sale sale;

    public LaporanPenjDataHolder() {
        saleColl = new ArrayList<>();
        saledMap = new LinkedHashMap<>();
        showVoid = false;
    }

    public static LaporanPenjDataHolder getInstance() {
        if (singleton == null) {
            singleton = new LaporanPenjDataHolder();
        }
        return singleton;
    }

    /**
     * Clears both collections in place, so lists obtained earlier from getSaleColl or getSaledMap
     * become empty too; the selected sale and showVoid are kept.
     */
    public void reload() {
        saleColl.clear();
        saledMap.clear();
    }

    /**
     * Replaces the list reference rather than filling it, so a reference taken earlier from
     * getSaleColl keeps the old results.
     */
    public void filterSaleByDate(Calendar fromDate, Calendar toDate) {
        if (isShowVoid()) {
            saleColl = DBSpecificFactory.getVoidSales(fromDate, toDate);
        } else {
            saleColl = DBSpecificFactory.getCompletedSales(fromDate,
                    toDate);
        }
    }

    public BigDecimal getSUMSaleTotal(Calendar fromDate, Calendar toDate) {
        Double sumTotal = DBSpecificFactory.getSaleSUM(fromDate, toDate);
        // new BigDecimal(double) keeps the exact binary value, so 0.1 becomes
        // 0.1000000000000000055511151231257827...; a null Double from the query fails at unboxing.
        return new BigDecimal(sumTotal);
    }
    
    public BigDecimal getSUMSaleVoidTotal(Calendar fromDate, Calendar toDate) {
    	Double voidTotal = DBSpecificFactory.getSaleVoidSUM(fromDate, toDate);
    	return new BigDecimal(voidTotal);
    }

    /**
     * index is a position in the current saleColl, so it must come from the list last set by
     * filterSaleByDate or setSaleColl; an out-of-range index throws IndexOutOfBoundsException.
     */
    public void loadSale(int index) {
        setSale(saleColl.get(index));

        LinkedHashMap<Item, Saled> temp = new LinkedHashMap<>();
        for (Saled saled : getSale().getSaleds()) {
            temp.put(saled.getItem(), saled);
        }
        setSaledMap(temp);
    }

    public List<Sale> getSaleColl() {
        return saleColl;
    }

    public void setSaleColl(List<Sale> saleColl) {
        this.saleColl = saleColl;
    }

    public LinkedHashMap<Item, Saled> getSaledMap() {
        return saledMap;
    }

    public void setSaledMap(LinkedHashMap<Item, Saled> saledMap) {
        // Clears the previous map before swapping, so any outside reference to the old map is
        // emptied as well.
        this.saledMap.clear();
        this.saledMap = saledMap;
    }

    public boolean isShowVoid() {
        return showVoid;
    }

    public void setShowVoid(boolean showVoid) {
        this.showVoid = showVoid;
    }

    public Sale getSale() {
        return sale;
    }

    public void setSale(Sale sale) {
        this.sale = sale;
    }
}
