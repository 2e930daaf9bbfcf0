/*
 * Rolls line-level Saled values up into the Sale header and works out payment. setTotal sums nett
 * price, subtotal, service charge and tax over the lines and stores each sum on the sale. It then
 * reads those sums back to compute the total. Each Map overload gathers the map's values in the
 * order MapUtils.getKeys returns and delegates to its Collection overload. Discount is handled
 * only by setDisc, which evaluates against the stored subtotal. Payments are stored per tender,
 * and calcPayment sums them and derives the change.
 */
package com.galdenix.bee.mobilepos.bl.calculator;

import com.galdenix.bee.mobilepos.bl.iface.SaleTransCalculator;
import com.galdenix.bee.mobilepos.db.model.Item;
import com.galdenix.bee.mobilepos.db.model.Sale;
import com.galdenix.bee.mobilepos.db.model.Saled;
import com.galdenix.bee.mobilepos.util.BLUtils;
import com.galdenix.bee.mobilepos.util.map.MapUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public class SaleCalc implements SaleTransCalculator {

    /**
     * SaledCalc reads the TAXSETTING_ABDISKON preference and treats a value equal to element 0
     * (also its default) as the before-discount mode; any other value selects the after-discount
     * mode.
     */
    public final static String[] TAXCALCMETHOD = {"Sebelum Diskon", "Sesudah Diskon"};

    @Override
    public void setSubTotal(Sale sale, Map<Item, Saled> map) {
        // A key that maps to null adds a null element, which the Collection overload then
        // dereferences.
        Item[] keys = MapUtils.getKeys(map, Item.class);
        ArrayList<Saled> saleds = new ArrayList<>();
        for (int i = 0; i < keys.length; i++){
            saleds.add(map.get(keys[i]));
        }
        setSubTotal(sale, saleds);
    }

    @Override
    public void setSubTotal(Sale sale, Collection<Saled> collection) {
        // Each double is wrapped with BigDecimal(double), which keeps the exact binary value (0.1
        // becomes 0.1000000000000000055...). An empty collection gives 0.
        BigDecimal subTotal = new BigDecimal(0);
        for (Saled saled : collection){
            subTotal = subTotal.add(new BigDecimal(saled.getSubtotal()));
        }
        setSubtotal(sale, subTotal);
    }

    @Override
    public void setSubtotal(Sale sale, BigDecimal subtotal) {
        // The header stores a double, so BigDecimal precision ends here.
        sale.setSubtotal(subtotal.doubleValue());
    }

    @Override
    public void setScAmt(Sale sale, BigDecimal scAmt) {
        sale.setScAmt(scAmt.doubleValue());
    }

    @Override
    public void setScAmt(Sale sale, Collection<Saled> collection) {
        BigDecimal scAmt = new BigDecimal(0);
        for (Saled saled : collection){
            scAmt = scAmt.add(new BigDecimal(saled.getTotalScAmt()));
        }
        setScAmt(sale, scAmt);
    }

    @Override
    public void setScAmt(Sale sale, Map<Item, Saled> map) {
        Item[] keys = MapUtils.getKeys(map, Item.class);
        ArrayList<Saled> saleds = new ArrayList<>();
        for (int i = 0; i < keys.length; i++){
            saleds.add(map.get(keys[i]));
        }
        setScAmt(sale, saleds);
    }

    @Override
    public void setDisc(Sale sale, String discExp) {
        setDiscExp(sale, discExp);
        setDiscAmt(sale);
    }

    private void setDiscExp(Sale sale,  String discExp){
        sale.setDiscexp(discExp);
    }

    private void setDiscAmt(Sale sale){
        // The amount is whatever BLUtils.EvalDiscExp returns for the stored subtotal and
        // expression.
        sale.setDiscamt(BLUtils.EvalDiscExp(new BigDecimal(sale.getSubtotal()), sale.getDiscexp()).doubleValue());
    }

    @Override
    public void setTaxAmt(Sale sale, Map<Item, Saled> map) {
        Item[] keys = MapUtils.getKeys(map, Item.class);
        ArrayList<Saled> saleds = new ArrayList<>();
        for (int i = 0; i < keys.length; i++){
            saleds.add(map.get(keys[i]));
        }
        setTaxAmt(sale, saleds);
    }

    @Override
    public void setTaxAmt(Sale sale, Collection<Saled> collection) {
        BigDecimal taxAmt = new BigDecimal(0);
        for (Saled saled : collection){
            taxAmt = taxAmt.add(new BigDecimal(saled.getTotaltaxamt()));
        }
        setTaxAmt(sale, taxAmt);
    }

    @Override
    public void setTaxAmt(Sale sale, BigDecimal taxAmt) {
        sale.setTaxamt(taxAmt.doubleValue());
    }

    @Override
    public void setTotal(Sale sale, Collection<Saled> collection) {
        // Each sum must be stored before setTotal(sale) reads them back, so this order matters.
        setNettPrice(sale, collection);
        setSubTotal(sale, collection);
        setScAmt(sale, collection);
        setTaxAmt(sale, collection);
        setTotal(sale);
    }

    @Override
    public void setTotal(Sale sale, Map<Item, Saled> map) {
        setNettPrice(sale, map);
        setSubTotal(sale, map);
        setScAmt(sale, map);
        setTaxAmt(sale, map);
        setTotal(sale);
    }

    @Override
    public void setTotal(Sale sale) {
        // Computed in double and only then wrapped. Example: subtotal 100, discamt 10, taxamt 9,
        // scAmt 5 gives 104.
        BigDecimal total = new BigDecimal(sale.getSubtotal() - sale.getDiscamt() + sale.getTaxamt()
                + sale.getScAmt());
        sale.setTotal(total.doubleValue());
    }

    @Override
    public void setNettPrice(Sale sale, BigDecimal nettPrice) {
        // Unlike the other header amounts, nett price stays a BigDecimal.
        sale.setNettPrice(nettPrice);
    }

    @Override
    public void setNettPrice(Sale sale, Collection<Saled> collection) {
        BigDecimal nettPrice = new BigDecimal(0);
        for (Saled saled : collection){
            // Line nett prices are already BigDecimal, so no double conversion happens here.
            nettPrice = nettPrice.add(saled.getNettPrice());
        }
        setNettPrice(sale, nettPrice);
    }

    @Override
    public void setNettPrice(Sale sale, Map<Item, Saled> map) {
        Item[] keys = MapUtils.getKeys(map, Item.class);
        ArrayList<Saled> saleds = new ArrayList<>();
        for (int i = 0; i < keys.length; i++){
            saleds.add(map.get(keys[i]));
        }
        setNettPrice(sale, saleds);
    }

    @Override
    public void calcPayment(Sale sale) {
        calcPaymentAmount(sale);
        // Change is the amount paid minus the total. It is negative when underpaid: paying 50
        // against a total of 104 gives -54.
        setPaymentChange(sale, sale.getPayAmount().subtract(new BigDecimal(sale.getTotal())));
    }

    private void calcPaymentAmount(Sale sale){
        BigDecimal amount = new BigDecimal(0);
        BigDecimal debit = new BigDecimal(0);
        BigDecimal credit = new BigDecimal(0);

        // Each tender is added in its own try block. If one tender is null, BigDecimal.add throws,
        // that tender counts as 0, and the other tenders are still added.
        try {
            amount = amount.add(sale.getPayCash());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            debit = debit.add(sale.getPayDebit());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            credit = credit.add(sale.getPayCredit());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cash, debit and credit together form the payAmount that calcPayment compares with the
        // total.
        sale.setPayAmount(new BigDecimal(0).add(amount).add(debit).add(credit));
    }

    @Override
    public void setPaymentCash(Sale sale, BigDecimal amount) {
        new BigDecimal(0).add(amount);
        sale.setPayCash(amount);
    }

    private void setPaymentChange(Sale sale, BigDecimal change) {
        sale.setPayChange(change);
    }

    @Override
    public void setPaymentCredit(Sale sale, BigDecimal amount) {
        new BigDecimal(0).add(amount);
        sale.setPayCredit(amount);
    }

    @Override
    public void setPaymentDebit(Sale sale, BigDecimal amount) {
        new BigDecimal(0).add(amount);
        sale.setPayDebit(amount);
    }
}
