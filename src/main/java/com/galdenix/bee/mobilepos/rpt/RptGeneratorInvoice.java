/*
 * Builds plain-text receipts for a sale as one string of fixed-width lines for the caller to send
 * to a printer. Each public generator joins the same sections in order: header from preferences,
 * date and sale number, two lines per sale detail, the payment summary, then a footer. The void
 * variant puts a centered VOID on top, and the duplicate variant uses its own footer and ends with
 * a centered DUPLIKAT mark. Most rows are made by filling a StringBuilder with width spaces,
 * writing text from the left and amounts ending two columns from the right, then replacing the
 * last two columns with one newline.
 */
package com.galdenix.bee.mobilepos.rpt;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.galdenix.bee.mobilepos.db.model.Sale;
import com.galdenix.bee.mobilepos.db.model.Saled;
import com.galdenix.bee.mobilepos.global.DecimalSetting;
import com.galdenix.bee.mobilepos.prefs.Prefs;
import com.galdenix.bee.mobilepos.util.BPrintUtils;
import com.galdenix.bee.mobilepos.util.BeePreferenceManager;
import com.galdenix.bee.mobilepos.util.BeeUtilities;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;

public class RptGeneratorInvoice {
    /**
     * Logs the full receipt text at info level under the print tag before returning it; the
     * sections are header, sale number, items with a closing line, payment, then footer.
     */
    public static String getRptInvoice(Context app, Sale sale, int width){
        StringBuilder value = new StringBuilder();
        value.append(printInvoiceHeader(app, width));
        value.append(printInvoiceSaleNo(sale, width));
        value.append(printInvoiceSaleds(sale, true, width));
        value.append(printInvoicePayment(sale, width));
        value.append(printFooter(app, width));
        Log.i("print", value.toString());
        return value.toString();
    }
    
    /**
     * Has the same sections as getRptInvoice, with a centered VOID title placed above the regular
     * header.
     */
    public static String genRptVoidInvoice(Context app, Sale sale, int width) {
        StringBuilder value = new StringBuilder();
        value.append(printVoidHeader(width));
        value.append(printInvoiceHeader(app, width));
        value.append(printInvoiceSaleNo(sale, width));
        value.append(printInvoiceSaleds(sale, true, width));
        value.append(printInvoicePayment(sale, width));
        value.append(printFooter(app, width));
        Log.i("print", value.toString());
        return value.toString();
    }
    
    /**
     * This variant is not logged; it uses printFooterDuplicate instead of printFooter and adds the
     * DUPLIKAT mark after it.
     */
    public static String genRptInvoiceDuplicate(Context app, Sale sale, int width){
        return printInvoiceHeader(app, width)
                + printInvoiceSaleNo(sale, width)
                + printInvoiceSaleds(sale, true, width)
                + printInvoicePayment(sale, width)
                + printFooterDuplicate(app, width)
                + printDuplicateMark(width);
    }
    
    public static String printVoidHeader(int width) {
        // Returns only the centered word and adds no newline of its own, so the header text
        // follows directly after whatever centerString returns.
        return RptHelper.centerString("VOID", width);
    }
    
    /**
     * With the footer setting off, which is the default, this yields only two newlines; otherwise
     * it yields the stored footer text centered, then two newlines.
     */
    private static String printFooter(Context app, int width) {
        boolean isFooterOn = (Boolean) BeePreferenceManager.getDataFromPreferences(app, "NOTASETTING_ISFOOTERON", false);
        String footerText = (String) BeePreferenceManager.getDataFromPreferences(app, "NOTASETTING_FOOTERTEXT", "");
        return isFooterOn ? RptHelper.centerString(footerText, width) + "\n\n" : "\n\n";
    }
    
    private static String printFooterDuplicate(Context app, int width) {
        boolean isFooterOn = (Boolean) BeePreferenceManager.getDataFromPreferences(app, "NOTASETTING_ISFOOTERON", false);
        String footerText = (String) BeePreferenceManager.getDataFromPreferences(app, "NOTASETTING_FOOTERTEXT", "");
        // Unlike printFooter, the two newlines are passed into centerString together with the
        // text, so where they land depends on that helper.
        return isFooterOn ? RptHelper.centerString(footerText + "\n\n", width) : "\n\n";
    }
    
    private static String printDuplicateMark(int width) {
        String value = RptHelper.centerString("DUPLIKAT", width);
        return value + "\n\n";
    }
    
    private static void printLogo(Context app) {
        boolean isLogoOn = (Boolean) BeePreferenceManager.getDataFromPreferences(app, "NOTASETTING_ISLOGOON", false);
        String value = (String) BeePreferenceManager.getDataFromPreferences(app, "NOTASETTING_LOGOPATH", "");
        if(isLogoOn) {
            if(!TextUtils.isEmpty(value)) {
                BitmapFactory.decodeFile(value);
            }
        }
    }
    
    private static String printInvoiceHeader(Context app, int width){
        boolean isHeaderOn = (Boolean) BeePreferenceManager.getDataFromPreferences(app, "NOTASETTING_ISHEADERON", false);
        String headerText = (String) BeePreferenceManager.getDataFromPreferences(app, "NOTASETTING_HEADERTEXT", "");
        // When the header setting is off the title falls back to MOBILE POS; when it is on, the
        // stored text is used even if it is empty.
        String title = isHeaderOn ? headerText : "MOBILE POS";
        String value = RptHelper.centerString(title, width);
        return value + "\n\n";
    }
    
    private static String printInvoiceSaleNo(Sale sale, int width){
        String saleno = "Kode    : " + sale.getSaleno();
        Calendar tmpCal = Calendar.getInstance();
        // The sale date is read as epoch milliseconds and shown as the date, a dash, then the
        // time.
        tmpCal.setTimeInMillis(sale.getSaledate());
        String datetime = BeeUtilities.formatDate(tmpCal) + " - " + BeeUtilities.formatTime(tmpCal);
        
        StringBuilder value = new StringBuilder();
        StringBuilder datetimestr = new StringBuilder(width);
        StringBuilder salenostr = new StringBuilder(width);
        // Fills both rows with width spaces so that replace can overwrite by position; capacity()
        // equals width here because the builders were created with that capacity and the loop
        // fills exactly up to it.
        for (int i = 0; i < salenostr.capacity(); i++) {
            datetimestr.append(" ");
            salenostr.append(" ");
        }
        
        String datestr = "Tanggal : " + datetime;
        datetimestr.replace(0, datestr.length(), datestr);
        // Swaps the last two spaces for a single newline, so each row is width-1 characters long:
        // at width 32 that is 30 columns of text or padding plus the newline.
        datetimestr.replace(datetimestr.capacity()-2, datetimestr.capacity(), "\n");
        
        salenostr.replace(0, saleno.length(), saleno);
        salenostr.replace(salenostr.capacity()-2, salenostr.capacity(), "\n");
        value.append(datetimestr).append(salenostr);
        return value.toString();
    }
    
    private static String printInvoiceSaleds(Sale sale, boolean withline, int width){
        List<Saled> saleds = sale.getSaleds();
        // Item rows are added after a separator line generated for the same width.
        String value = BPrintUtils.generateLine(width);
        
        StringBuilder itemdescstr = new StringBuilder(width);
        StringBuilder pricestr = new StringBuilder(width);
        for (int i = 0; i < pricestr.capacity(); i++) {
            pricestr.append(" ");
            itemdescstr.append(" ");
        }
        
        // The first pass finds the widest quantity and total strings across all details, so the
        // second pass can align the quantity and total columns on the right.
        int maxlenqty = 0;
        int maxlenamount = 0;
        int maxlentotal = 0;
        for (int i = 0; i < saleds.size(); i++) {
            String qtystr = DecimalSetting.formatDouble(saleds.get(i).getQty());
            if (qtystr.length() > maxlenqty) {
                maxlenqty = qtystr.length();
            }
            
            double baseprice = saleds.get(i).getBaseprice();
            String pricestring = BeeUtilities.formatCurrency(new BigDecimal(baseprice));

            double discamt = saleds.get(i).getDiscamt();
            String discstring = BeeUtilities.formatCurrency(new BigDecimal(discamt));

            String strprice;
            // A discount of exactly zero shows only the base price; otherwise the discount amount
            // follows in parentheses.
            if (discamt == 0) {
                strprice = String.format("%s", pricestring);
            } else {
                strprice = String.format("%s (%s)", pricestring, discstring);
            }
            if (strprice.length() > maxlenamount) {
                maxlenamount = strprice.length();
            }
            
            String totalstr = BeeUtilities.formatCurrency(new BigDecimal(saleds.get(i).getSubtotal()));
            if (totalstr.length() > maxlentotal){
                maxlentotal = totalstr.length();
            }
        }
        for (int i = 0; i < saleds.size(); i++) {
            // The same two builders are reused for every detail, so they are blanked first;
            // without this, a shorter description or price line would keep characters from the
            // previous item.
            for (int j = 0; j < pricestr.capacity(); j++) {
                pricestr.replace(j, j+1, " ");
            }
            for (int j = 0; j < itemdescstr.capacity(); j++) {
                itemdescstr.replace(j, j+1, " ");
            }
            String itemdesc = saleds.get(i).getItemdesc();
            String qtystr = DecimalSetting.formatDouble(saleds.get(i).getQty());
            
            double baseprice = saleds.get(i).getBaseprice();
            String pricestring = BeeUtilities.formatCurrency(new BigDecimal(baseprice));

            double discamt = saleds.get(i).getDiscamt();
            String discstring = BeeUtilities.formatCurrency(new BigDecimal(discamt));

            String strprice;
            if (discamt == 0) {
                strprice = String.format("%s", pricestring);
            } else {
                strprice = String.format("%s (%s)", pricestring, discstring);
            }
            
            String totalstr = BeeUtilities.formatCurrency(new BigDecimal(saleds.get(i).getSubtotal()));
            // A description longer than width is cut to width characters, and the newline
            // replacement then overwrites its last two, so at width 32 at most 30 characters
            // print.
            if (itemdesc.length() > itemdescstr.capacity()) {
                itemdesc = itemdesc.substring(0, itemdescstr.capacity());
            }
            itemdescstr.replace(0, itemdesc.length(), itemdesc);
            itemdescstr.replace(itemdescstr.capacity()-2, itemdescstr.capacity(), "\n");
            value += itemdescstr.toString();
            
            String totalpadline = "";
            String spaceqty = "";
            for (int k = 0; k < maxlenqty; k++) {
                spaceqty += " ";
            }
            
            for (int k = 0; k < maxlentotal; k++) {
                totalpadline += " ";
            }
            
            // The quantity is padded on the left to the widest quantity, after a one-space margin:
            // with quantities 1 and 10 the width is 2, so 1 becomes a space plus 1.
            String str = " " + // padding kiri
                         spaceqty.substring(0, maxlenqty - qtystr.length()) + qtystr  // jumlah beli
                         + " x " + strprice; // harga
            // The total is padded on the left to the widest total and prefixed with the currency
            // symbol and a space, so every item total ends in the same column.
            totalpadline = Prefs.getInstance().getCurrencySymbol() + " "
                + totalpadline.substring(0, maxlentotal - totalstr.length()) + totalstr;
            
            pricestr.replace(0, str.length(), str);
            // The total is written to end at column width-2, just before the newline; at width 32
            // a 9-character total string fills columns 21 to 29.
            pricestr.replace(pricestr.capacity()-2 - totalpadline.length(), pricestr.capacity()-2, totalpadline);
            pricestr.replace(pricestr.capacity()-2, pricestr.capacity(), "\n");
            value += pricestr.toString();
        }
        // Two newlines follow the items; the closing separator appears only when withline is true,
        // and a final newline always follows.
        value += "\n\n";
        if (withline) {
            value += BPrintUtils.generateLine(width);
        }
        value += "\n";
        return value;
    }
    
    private static String printInvoicePayment(Sale sale, int width){
        String subtotal = BeeUtilities.formatCurrency(new BigDecimal(sale.getSubtotal()));
        String grandtotal = BeeUtilities.formatCurrency(new BigDecimal(sale.getTotal()));
        String cash = BeeUtilities.formatCurrency(sale.getPayCash());
        // The DEBIT row shows getPayDebit and the CREDIT row shows getPayCredit, even though the
        // local variable names are crossed.
        String creditCard = BeeUtilities.formatCurrency(sale.getPayDebit());
        String debitCard = BeeUtilities.formatCurrency(sale.getPayCredit());
        String kembalian = BeeUtilities.formatCurrency(sale.getPayChange());
        String tax = BeeUtilities.formatCurrency(new BigDecimal(sale.getTaxamt()));
        String sc = BeeUtilities.formatCurrency(new BigDecimal(sale.getScAmt()));
        String percentage = sale.getDiscexp();
        String discamount = BeeUtilities.formatCurrency(new BigDecimal(sale.getDiscamt()));
        // An empty or null discount expression is shown as 0%.
        percentage = TextUtils.isEmpty(percentage) ? "0%" : percentage;
        StringBuilder subtotalstr = new StringBuilder(width);
        StringBuilder grandtotalstr = new StringBuilder(width);
        StringBuilder cashstr = new StringBuilder(width);
        StringBuilder kembaliannstr = new StringBuilder(width);
        StringBuilder discamountstr = new StringBuilder(width);
        StringBuilder creditCardstr = new StringBuilder(width);
        StringBuilder debitCardstr = new StringBuilder(width);
        StringBuilder scstr = new StringBuilder(width);
        StringBuilder taxstr = new StringBuilder(width);
        for (int i = 0; i < grandtotalstr.capacity(); i++) {
            grandtotalstr.append(" ");
            cashstr.append(" ");
            kembaliannstr.append(" ");
            discamountstr.append(" ");
            subtotalstr.append(" ");
            creditCardstr.append(" ");
            debitCardstr.append(" ");
            scstr.append(" ");
            taxstr.append(" ");
        }
        // The longest of these seven formatted amounts, plus one, sets the padded amount width
        // used for every row except the discount row.
        int[] len = {grandtotal.length(), cash.length(), kembalian.length(), discamount.length(),
                     subtotal.length(), creditCard.length(), debitCard.length()};
        int max = 0;
        for (int i = 0; i < len.length; i++) {
            if (len[i] > max) {
                max = len[i];
            }
        }
        max += 1;
        String pad = "";
        for (int i = 0; i < max; i++) {
            pad += " ";
        }
        // Each amount becomes symbol, space, then left padding up to max; if the longest amount is
        // 7 characters, max is 8 and a 5-character amount gets 3 spaces, so the symbols and final
        // digits line up.
        subtotal = Prefs.getInstance().getCurrencySymbol() + " " + pad.substring(0, max-subtotal.length()) +subtotal;
        // Labels are written from column 0 with hard-coded lengths that match each label, here 8
        // for SUBTOTAL.
        subtotalstr.replace(0, 8, "SUBTOTAL");
        subtotalstr.replace(subtotalstr.capacity()-2 - subtotal.length(), subtotalstr.capacity()-2, subtotal);
        subtotalstr.replace(subtotalstr.capacity()-2, subtotalstr.capacity(), "\n");
        
        
        // The discount is not padded: it is wrapped in parentheses with the symbol directly before
        // the digits, so this row's value is aligned right but its symbol does not line up with
        // the other rows.
        discamount = "(" + Prefs.getInstance().getCurrencySymbol() + discamount + ")";
        discamountstr.replace(0, ("DISKON "+percentage).length(), "DISKON "+percentage);
        // The start index uses grandtotalstr.capacity(), which equals discamountstr.capacity()
        // because both builders were created with width.
        discamountstr.replace(grandtotalstr.capacity()-2 - discamount.length(), discamountstr.capacity()-2, discamount);
        discamountstr.replace(discamountstr.capacity()-2, discamountstr.capacity(), "\n");
        
        sc = Prefs.getInstance().getCurrencySymbol() + " " +  pad.substring(0, max-sc.length()) + sc;
        scstr.replace(0, 2, "SC");
        scstr.replace(scstr.capacity()-2 - sc.length(), scstr.capacity()-2, sc);
        scstr.replace(scstr.capacity()-2, scstr.capacity(), "\n");
        
        tax = Prefs.getInstance().getCurrencySymbol() + " " +  pad.substring(0, max-tax.length()) + tax; 
        taxstr.replace(0, 3, "TAX");
        taxstr.replace(taxstr.capacity()-2 - tax.length(), taxstr.capacity()-2, tax);
        taxstr.replace(taxstr.capacity()-2, taxstr.capacity(), "\n");
        
        grandtotal =Prefs.getInstance().getCurrencySymbol() + " " +  pad.substring(0, max-grandtotal.length()) + grandtotal; 
        grandtotalstr.replace(0, 5, "TOTAL");
        grandtotalstr.replace(grandtotalstr.capacity()-2 - grandtotal.length(), grandtotalstr.capacity()-2, grandtotal);
        grandtotalstr.replace(grandtotalstr.capacity()-2, grandtotalstr.capacity(), "\n");
        
        cash = Prefs.getInstance().getCurrencySymbol() + " " + pad.substring(0, max-cash.length()) + cash;
        cashstr.replace(0, 4, "CASH");
        cashstr.replace(cashstr.capacity()-2 - cash.length(), cashstr.capacity()-2, cash);
        cashstr.replace(cashstr.capacity()-2, cashstr.capacity(), "\n");
        
        creditCard = Prefs.getInstance().getCurrencySymbol() + " " +  pad.substring(0, max-creditCard.length()) + creditCard; 
        creditCardstr.replace(0, 5, "DEBIT");
        creditCardstr.replace(creditCardstr.capacity()-2 - creditCard.length(), 
                creditCardstr.capacity()-2, creditCard);
        creditCardstr.replace(creditCardstr.capacity()-2, creditCardstr.capacity(), 
                "\n");
        
        debitCard = Prefs.getInstance().getCurrencySymbol() + " " +  pad.substring(0, max-debitCard.length()) + debitCard; 
        debitCardstr.replace(0, 6, "CREDIT");
        debitCardstr.replace(debitCardstr.capacity()-2 - debitCard.length(), 
                debitCardstr.capacity()-2, debitCard);
        debitCardstr.replace(debitCardstr.capacity()-2, debitCardstr.capacity(), 
                "\n");
        
        kembalian = Prefs.getInstance().getCurrencySymbol() + " " +  pad.substring(0, max-kembalian.length()) + kembalian; 
        kembaliannstr.replace(0, 6, "CHANGE");
        kembaliannstr.replace(kembaliannstr.capacity()-2 - kembalian.length(), 
                kembaliannstr.capacity()-2, kembalian);
        kembaliannstr.replace(kembaliannstr.capacity()-2, kembaliannstr.capacity(),
                "\n");
        
        // Rows come out as subtotal, discount, SC, tax and total, then an empty line, then cash,
        // debit, credit and change, and the section ends with two newlines.
        String value = "";
        value += subtotalstr;
        value += discamountstr;
        value += scstr;
        value += taxstr;
        value += grandtotalstr;
        value += "\n";
        value += cashstr;
        value += creditCardstr;
        value += debitCardstr;
        value += kembaliannstr;
        value += "\n\n";
        return value;
    }
    
    
}
