package com.galdenix.bee.mobilepos.bl.iface;

import com.galdenix.bee.mobilepos.db.model.Item;
import com.galdenix.bee.mobilepos.db.model.Sale;
import com.galdenix.bee.mobilepos.db.model.Saled;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Map;

/**
 * Computes the header amounts of a sale. Most amounts come in three forms: summed from a
 * collection of lines, summed from a map of lines keyed by item, or set directly as a value.
 */
public interface SaleTransCalculator {
    /**
     * Handle discount for all item
     *
     * @param sale
     * @param discount
     */
    void setDisc(Sale sale, String discount);


    void setSubTotal(Sale sale, Collection<Saled> collection);

    void setSubTotal(Sale sale, Map<Item, Saled> map);

    /**
     * Sets the subtotal directly from the given value, with no lines involved.
     */
    public void setSubtotal(Sale sale, BigDecimal subtotal);

    /**
     * Calculate Sale service charge
     * @param sale
     * @param collection
     */
    void setScAmt(Sale sale, Collection<Saled> collection);
    /**
     * Calculate Sale service charge
     * @param sale
     * @param map
     */
    void setScAmt(Sale sale, Map<Item, Saled> map);
    void setScAmt(Sale sale, BigDecimal scamt);

    /**
     * Calculate Sale tax
     * @param sale
     * @param collection
     */
    void setTaxAmt(Sale sale, Collection<Saled> collection);

    /**
     * Calculate Sale tax
     * @param sale
     * @param map
     */
    void setTaxAmt(Sale sale, Map<Item, Saled> map);
    /**
     * Calculate Sale tax
     * @param sale
     * @param taxamt
     */
    void setTaxAmt(Sale sale, BigDecimal taxamt);

    /**
     * calculate sale Total
     * @param sale
     */
    void setTotal(Sale sale);

    /**
     * calculate sale Total
     * @param sale
     * @param collection
     */
    void setTotal(Sale sale, Collection<Saled> collection);

    /**
     * calculate sale Total
     * @param sale
     * @param map
     */
    void setTotal(Sale sale, Map<Item, Saled> map);

    /**
     * Works on the sale as a whole; each payment method has its own setter below.
     */
    void calcPayment(Sale sale);

    void setPaymentCash(Sale sale, BigDecimal amount);
    void setPaymentDebit(Sale sale, BigDecimal amount);
    void setPaymentCredit(Sale sale, BigDecimal amount);

    /**
     * Nett price follows the same three forms: a direct value, a collection of lines, or a map of
     * lines keyed by item.
     */
    void setNettPrice(Sale sale, BigDecimal nettprice);

    void setNettPrice(Sale sale, Collection<Saled> collection);

    void setNettPrice(Sale sale, Map<Item, Saled> map);
}
