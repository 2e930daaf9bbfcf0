/*
 * Builds sale lines from items, pricing each new line from the Prc row with the same item id
 * (price1). Lines added or changed here are kept in lhSaleds, keyed by themselves, and are
 * searched before the sale's stored lines. setTaxCalcMethod stores one of the TAXCALCMETHOD
 * labels.
 */
package com.galdenix.bee.mobilepos.bl;

import com.galdenix.bee.mobilepos.db.DBConstant;
import com.galdenix.bee.mobilepos.db.factory.DBGeneralFactory;
import com.galdenix.bee.mobilepos.db.model.Item;
import com.galdenix.bee.mobilepos.db.model.Prc;
import com.galdenix.bee.mobilepos.db.model.Sale;
import com.galdenix.bee.mobilepos.db.model.Saled;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class TransactionCalc {
    public static final String[] TAXCALCMETHOD = new String[]{
            "Sebelum Diskon",
            "Sesudah Diskon"
    };

    private String calcMethod;
    
    /**
     * Each line maps to itself, which keeps a unique, insertion-ordered set of touched lines.
     */
    private LinkedHashMap<Saled, Saled> lhSaleds;
    private Sale sale;

    
    public TransactionCalc(Sale sale){
        lhSaleds = new LinkedHashMap<Saled, Saled>();
        
        this.sale = sale;
    }

    public void setTaxCalcMethod(String calcMethod){
        this.calcMethod = calcMethod;
    }

    public void addSaled(Item item){

        // Cari prc dengan itemId sama
        Prc prc = (Prc) DBGeneralFactory.getDataById(DBConstant.PRC_KEY, item.getItemid());
        
        boolean isSame = false;
        // getSaleds() returns a fresh copy, so lines added or changed here are searched first.
        List<Saled> saleds = new ArrayList<Saled>(lhSaleds.keySet());
        saleds.addAll(sale.getSaleds());
        for (int i = 0;  i < saleds.size(); i++) {
            Saled saled = saleds.get(i);
            
            // The first line whose item description equals the new item's description gets its
            // quantity raised by one. For example, a line with quantity 2 becomes 3.
            if (saled.getItem().getItemdesc().equals(item.getItemdesc())){
                changeQty(saled, (int) saled.getQty() + 1);
                isSame = true;
                break;
            }
        }
        
        if (!isSame){
            Saled saled = new Saled();
            saled.setUnit(item.getItemdesc());
            saled.setItemdesc(item.getItemdesc());
            // The base price comes from price1 of the Prc row that was looked up before the match
            // check.
            saled.setBaseprice(prc.getPrice1());
            saled.setItem(item);

            lhSaleds.put(saled, saled);
            changeQty(saled, 1);
        }
                
    }

    public void removeSaled(Saled saled){

    }

    public void changeQty(Saled saled, int newQty){

        saled.setQty(newQty);

        // Putting an existing line again keeps its original position and records stored lines from
        // the sale as touched.
        lhSaleds.put(saled, saled);
    }

    public void scCalc(boolean isEnabled){

    }

    public void taxCalc(boolean isInclusive){

    }

    public Sale getSale() {
        return sale;
    }
}
