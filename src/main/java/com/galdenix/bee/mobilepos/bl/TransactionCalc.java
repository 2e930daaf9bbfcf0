package com.galdenix.bee.mobilepos.bl;

import com.galdenix.bee.mobilepos.db.factory.DBGeneralFactory;
import com.galdenix.bee.mobilepos.db.model.Item;
import com.galdenix.bee.mobilepos.db.model.Prc;
import com.galdenix.bee.mobilepos.db.model.Sale;
import com.galdenix.bee.mobilepos.db.model.Saled;

import java.util.LinkedHashMap;

public class TransactionCalc {
    /**
     * Labels for the tax calculation order: before or after discount.
     */
    public static final String[] TAXCALCMETHOD = new String[]{
            "Sebelum Diskon",
            "Sesudah Diskon"
    };

    private String calcMethod;
    
    private LinkedHashMap<Saled, Saled> lhSaleds;
    private Sale sale;

    
    public TransactionCalc(Sale sale){
        lhSaleds = new LinkedHashMap<Saled, Saled>();
        
        this.sale = sale;
    }

    public void setTaxCalcMethod(String calcMethod){
        this.calcMethod = calcMethod;
    }

    /**
     * Existing lines are matched by item description, not by item id.
     */
    public void addSaled(Item item){

        // Cari prc dengan itemId sama
        Prc prc = (Prc) DBGeneralFactory.getDataById(8, item.getItemid());
        
        boolean isSame = false;
        for (int i = 0;  i < sale.getSaleds().size(); i++) {
            Saled saled = sale.getSaleds().get(i);
            
            if (saled.getItem().getItemdesc().equals(item.getItemdesc())){
                changeQty(saled, 1);
                isSame = true;
                break;
            }
        }
        
        if (!isSame){
            Saled saled = new Saled();
            saled.setUnit(item.getItemdesc());
            saled.setItemdesc(item.getItemdesc());
            saled.setBaseprice(prc.getPrice1());

            lhSaleds.put(saled, saled);
            changeQty(saled, 1);
        }
                
    }

    public void removeSaled(Saled saled){

    }

    /**
     * Sets the quantity outright rather than adding to it, and records the line in lhSaleds.
     */
    public void changeQty(Saled saled, int newQty){

        saled.setQty(newQty);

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
