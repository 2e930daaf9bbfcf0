/*
 * Computes the amounts for one sale line (Saled). addItem sets up a line from preferences and
 * stored records: service charge, sale tax, discount expression and base price. Every quantity
 * change funnels into changeQty, which calls calcSubtotal. calcSubtotal recomputes every per-unit
 * and line-total amount from qty, base price, the stored disc-2 total and the expressions. The
 * TAXSETTING_ABDISKON preference chooses the service-charge and tax bases. calcDisc2Amt spreads
 * the sale-level discount over the lines and then recalculates each line. Errors in the
 * service-charge and tax steps are logged, and those amounts stay 0.
 */
package com.galdenix.bee.mobilepos.bl.calculator;

import com.galdenix.bee.mobilepos.bl.iface.SaledTransCalculator;
import com.galdenix.bee.mobilepos.db.DBConstant;
import com.galdenix.bee.mobilepos.db.factory.DBGeneralFactory;
import com.galdenix.bee.mobilepos.db.model.Item;
import com.galdenix.bee.mobilepos.db.model.MasterModel;
import com.galdenix.bee.mobilepos.db.model.Prc;
import com.galdenix.bee.mobilepos.db.model.Sale;
import com.galdenix.bee.mobilepos.db.model.Saled;
import com.galdenix.bee.mobilepos.db.model.Sc;
import com.galdenix.bee.mobilepos.db.model.Tax;
import com.galdenix.bee.mobilepos.global.SingletonContext;
import com.galdenix.bee.mobilepos.util.BLUtils;
import com.galdenix.bee.mobilepos.util.BeePreferenceManager;
import com.galdenix.bee.mobilepos.util.map.MapUtils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.LinkedHashMap;
import java.util.List;

public class SaledCalc implements SaledTransCalculator{


    /**
     * Attaches the first record from getAllData(SC_KEY) and recalculates at the current qty. Any
     * error, including an empty list, is only logged.
     */
    public void enableSc(Saled saled){
        try {
            Sc service = (Sc) DBGeneralFactory.getAllData(DBConstant.SC_KEY).get(0);
            if (service != null){
                saled.setSc(service);

            }
            // Recalculates at the current qty so the new service charge reaches every amount.
            changeQty(saled, new BigDecimal(saled.getQty()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void disableSc(Saled saled){
        try {
            // With no service charge, the service-charge step in calcSubtotal throws and is
            // caught, so the service-charge amounts become 0.
            saled.setSc(null);
            changeQty(saled, new BigDecimal(saled.getQty()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addItem(Saled saled, Item item) {
        // Both preferences default to false, so no service charge or tax is attached unless
        // enabled.
        boolean isTax = (Boolean) BeePreferenceManager.getDataFromPreferences(
                SingletonContext.getContext(), "TAXSETTING_ISTAXON", false);
        boolean isSc = (Boolean) BeePreferenceManager.getDataFromPreferences(
                SingletonContext.getContext(), "TAXSETTING_ISSCON", false);
        List<? extends MasterModel> scList = DBGeneralFactory.getAllData(DBConstant.SC_KEY);
        // A price record must exist for the item, because it is dereferenced for the discount
        // expression and again in setBasePrice.
        Prc prc = (Prc) DBGeneralFactory.getDataById(DBConstant.PRC_KEY, item.getItemid());

        // When enabled, at least one service-charge record must exist for get(0) to succeed.
        if (isSc){
            saled.setSc((Sc) scList.get(0)); //Setting Basic Service Charge as default
        }
        if (isTax){
            Tax saleTax = item.getSaletaxid(); //Setting Sale Tax;
            if (saleTax != null)
                saled.setTax(saleTax);
        }
        saled.setItem(item);
        saled.setDiscexp(prc.getDiscexp());
        setBasePrice(saled);
        // Starting at qty 1 also runs the first calcSubtotal.
        changeQty(saled, new BigDecimal(1));
    }

    @Override
    public void increaseQty(Saled saled) {
        changeQty(saled, new BigDecimal(saled.getQty()).add(new BigDecimal(1)));
    }

    @Override
    public void decreaseQty(Saled saled) {
        BigDecimal qty = new BigDecimal(saled.getQty());
        // Qty never drops through this path: at 1, or at a fraction such as 0.5, the same qty is
        // passed back and the line is only recalculated.
        changeQty(saled, (qty.doubleValue() > 1) ? qty.subtract(new BigDecimal(1)) : qty);
    }

    @Override
    public void changeQty(Saled saled, BigDecimal qty) {

        // Zero becomes 1 so the per-unit divisions in calcSubtotal never divide by zero. Negative
        // values pass through unchanged.
        qty = (qty.doubleValue() == 0) ? new BigDecimal(1) : qty;
        saled.setQty(qty.doubleValue());
        calcSubtotal(saled);

    }

    //Distribute Amount on total-discount-2 fields for saled
    public void calcDisc2Amt(Sale sale, LinkedHashMap<Item, Saled> map) {
        BigDecimal discount2Amt = new BigDecimal(sale.getDiscamt());
        BigDecimal subTotal     = new BigDecimal(sale.getSubtotal());

        Item[] keys = MapUtils.getKeys(map, Item.class);
        for (int i = 0; i < keys.length; i++) {
            Saled saled = map.get(keys[i]);
            // Each line gets lineSubtotal × saleDiscamt ÷ saleSubtotal, rounded HALF_UP to 0
            // decimals. For example, lines of 60 and 40 with a discount of 15 on 100 get 9 and 6.
            // Three equal lines with a discount of 10 get 3 each, so the parts total 9 rather than
            // 10. A zero subtotal gives 0 to every line.
            BigDecimal disc2Amt = (subTotal.signum() == 0) ? new BigDecimal(0)
                    : ((new BigDecimal(saled.getSubtotal()).multiply(discount2Amt))
                    .divide(subTotal, 0, RoundingMode.HALF_UP));
            // This must be set before calcSubtotal, which reads it back as the line's disc-2
            // total.
            saled.setTotalDisc2Amt(disc2Amt);
            calcSubtotal(saled);
        }
    }

    private void setBasePrice(Saled saled){
        // The base price is price1 of the item's price record.
        saled.setBaseprice(((Prc) DBGeneralFactory.getDataById(DBConstant.PRC_KEY,
                saled.getItem().getItemid())).getPrice1());
    }

    public void calcSubtotal(Saled saled) {

        Item item = saled.getItem();

        // Before-discount mode applies when the preference equals TAXCALCMETHOD[0], which is also
        // the value used when the preference is unset.
        boolean calcBeforeDisc = ((String) BeePreferenceManager.getDataFromPreferences(
                SingletonContext.getContext(), "TAXSETTING_ABDISKON",
                SaleCalc.TAXCALCMETHOD[0])).equals(SaleCalc.TAXCALCMETHOD[0]);

        BigDecimal qty = new BigDecimal(saled.getQty());
        BigDecimal price = new BigDecimal(saled.getBaseprice());

        BigDecimal nettAmt = new BigDecimal(0);
        BigDecimal grossAmt = price.multiply(qty);
        BigDecimal scableamt = new BigDecimal(0);
        BigDecimal taxableamt = new BigDecimal (0);
        BigDecimal scamtqty = new BigDecimal(0);
        BigDecimal taxamtqty = new BigDecimal(0);
        BigDecimal discamt = new BigDecimal(0);
        BigDecimal disc2Amt = new BigDecimal(0);
        BigDecimal scamt = new BigDecimal(0);
        BigDecimal taxamt = new BigDecimal(0);
        BigDecimal total = new BigDecimal(0);
        BigDecimal totalDisc2Amt = disc2Amt;
        BigDecimal disc2Amtqty = new BigDecimal(0);
        BigDecimal totaldiscamt = new BigDecimal(0);
        BigDecimal subtotal = new BigDecimal(0);

        //Calc disc1 amount
        BigDecimal discAmtQty = BLUtils.EvalDiscExp(price, saled.getDiscexp());
        // The disc-1 amount is per unit, taken from the base price. For example, price 10, qty 3
        // and a per-unit discount of 1 give totaldiscamt 3 and subtotal 27.
        totaldiscamt = discAmtQty.multiply(qty);

        //Setup subtotal
        subtotal = grossAmt.subtract(totaldiscamt);


        //Discount 2 Decimal Exp
        try {
            // Starts from 0 and takes the disc-2 total stored on the line. If that value is null,
            // the exception is logged and disc-2 stays 0.
            totalDisc2Amt = totalDisc2Amt.add(saled.getTotalDisc2Amt());
            // Divided to double precision, so a quotient that does not terminate (e.g. 10/3) is
            // rounded.
            disc2Amtqty = totalDisc2Amt.divide(qty, MathContext.DECIMAL64);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Service charge and tax amount
        if (calcBeforeDisc) {
            try {
                scableamt = scableamt.add(subtotal);
                // A line with no service charge throws here, so scamt and scamtqty stay 0.
                scamt = BLUtils.EvalScExp(scableamt, saled.getSc().getScExp());
                // Same division precision rule as for disc-2 per unit.
                scamtqty = scamt.divide(qty, MathContext.DECIMAL64);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The check is on the item's sale tax, but the expression comes from the line's
                // tax. If the line has none because the tax setting is off, the caught exception
                // leaves the tax amounts at 0.
                if (item.getSaletaxid() != null){
                    //Taxable amount before disc-2
                    taxableamt = subtotal.add(scamt);
                    taxamt = BLUtils.EvalTaxExp(taxableamt, saled.getTax().getTaxexp());
                    taxamtqty = taxamt.divide(qty, MathContext.DECIMAL64);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The total subtracts disc-2 in both modes; only the service-charge and tax bases
            // differ. For example, gross 30, disc 3, disc-2 2, tax 2.7 and service charge 1.35
            // give 29.05.
            total = (new BigDecimal(0)).add(grossAmt).subtract(totaldiscamt).subtract(totalDisc2Amt)
                    .add(taxamt).add(scamt);
        } else {
            try {
                // After-discount mode: the service-charge base is subtotal minus disc-2.
                scableamt = (subtotal.subtract(totalDisc2Amt));
                scamt = BLUtils.EvalScExp(scableamt, saled.getSc().getScExp());
                scamtqty = scamt.divide(qty, MathContext.DECIMAL64);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (item.getSaletaxid() != null){
                    //Taxable amount after disc-2
                    taxableamt = subtotal.add(scamt).subtract(totalDisc2Amt);
                    taxamt = BLUtils.EvalTaxExp(taxableamt, saled.getTax().getTaxexp());
                    taxamtqty = taxamt.divide(qty, MathContext.DECIMAL64);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            total = (new BigDecimal(0)).add(grossAmt).subtract(totaldiscamt).subtract(totalDisc2Amt)
                    .add(taxamt).add(scamt);
        }

        //Persist value
        saled.setScAbleAmt(scableamt.doubleValue());
        // ScAmt, Taxamt, Discamt and Disc2Amt hold per-unit values, while the Total* fields hold
        // line totals.
        saled.setScAmt(scamtqty.doubleValue());
        saled.setDiscamt(discAmtQty.doubleValue());
        saled.setTaxAbleAmt(taxableamt);
        saled.setTaxamt(taxamtqty.doubleValue());
        saled.setTotaldiscamt(totaldiscamt.doubleValue());
        saled.setTotalScAmt(scamt.doubleValue());
        saled.setTotaltaxamt(taxamt.doubleValue());
        // The subtotal reflects disc-1 only, and SaleCalc sums it into the sale subtotal.
        saled.setSubtotal(subtotal.doubleValue());
        // NettPrice is gross (price × qty) before any discount, and SaleCalc sums it as the sale's
        // nett price.
        saled.setNettPrice(grossAmt);
        saled.setTotal(total);
        saled.setTotalDisc2Amt(totalDisc2Amt);
        saled.setDisc2Amt(disc2Amtqty);
    }
}
