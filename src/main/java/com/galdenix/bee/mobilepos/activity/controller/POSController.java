/*
 * Keeps the point-of-sale invoice being built in static state and writes it to the database. Lines
 * sit in an insertion-ordered map keyed by item id. Running totals (pre-discount sum, subtotal,
 * tax, invoice discount) sit in a lazily created POSDH, and every add, quantity change or delete
 * takes the old line amount off these totals and adds the new one back. addDataToDB and updateSale
 * then write a Sale row plus one Saled row per line, either as a queue entry or as a numbered
 * transaction. setupInvoice must run before anything reaches refreshAllOfInvoice.
 */
package com.galdenix.bee.mobilepos.activity.controller;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.galdenix.bee.mobilepos.activity.adapter.InvoiceAdapter;
import com.galdenix.bee.mobilepos.activity.model.InvoiceItemDH;
import com.galdenix.bee.mobilepos.activity.model.POSDH;
import com.galdenix.bee.mobilepos.db.DBConstant;
import com.galdenix.bee.mobilepos.db.factory.DBGeneralFactory;
import com.galdenix.bee.mobilepos.db.model.Item;
import com.galdenix.bee.mobilepos.db.model.Ncount;
import com.galdenix.bee.mobilepos.db.model.Prc;
import com.galdenix.bee.mobilepos.db.model.Sale;
import com.galdenix.bee.mobilepos.db.model.Saled;
import com.galdenix.bee.mobilepos.db.model.Tax;
import com.galdenix.bee.mobilepos.dialog.DialogAllPurpose;
import com.galdenix.bee.mobilepos.global.SingletonContext;
import com.galdenix.bee.mobilepos.util.BeePreferenceManager;
import com.galdenix.bee.mobilepos.util.BeeUtilities;
import com.galdenix.bee.mobilepos.util.map.MapUtils;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class POSController
{    
    /**
     * Adapter and total label stored by setupInvoice; refreshAllOfInvoice calls methods on both,
     * so it throws a NullPointerException until setupInvoice has run.
     */
    private static InvoiceAdapter adapter;
    
    /**
     * Totals, queue flag, item list and sale counter for the current invoice; null after reset
     * until getDH recreates it.
     */
    private static POSDH posDH;
    
    /**
     * Invoice lines keyed by item id; the LinkedHashMap keeps the order in which items were first
     * added, and lines are saved in that order.
     */
    private static LinkedHashMap<Integer, InvoiceItemDH> hashPOSInvoices = new LinkedHashMap<Integer, InvoiceItemDH>();
    /**
     * Snapshot of the map's keys, rebuilt before each save loop and after each map replacement or
     * quantity change.
     */
    private static Integer[] hashPOSInvoicesKeys;
    
    /**
     * Open activities keyed by their local class name, so a second instance of the same class
     * replaces the first entry; the two maps let the screens after POS be closed separately from
     * the POS screens.
     */
    private static HashMap<String, Activity> activityPOSHash = new HashMap<String, Activity>();
    private static HashMap<String, Activity> activityAfterPOSHash = new HashMap<String, Activity>();
    
    private static TextView tvTotal;
    
    private static void initDH()
    {
        if (posDH == null)
        {
            posDH = new POSDH();
        }
    }
    
    /**
     * Closes the after-POS screens before the POS screens; both maps are empty afterwards.
     */
    public static void finishAllActivities()
    {
        finishAllAfterPOSActivity();
        finishAllPOSActivity();
    }
    
    public static void finishAllAfterPOSActivity()
    {                
        // Size and keys are captured before the loop, and the map is cleared only after finish has
        // been called on every stored activity.
        int maxSize = activityAfterPOSHash.size();        
        String[] keys = MapUtils.getKeys(activityAfterPOSHash, String.class);
        
        for (int i = 0; i < maxSize;i++)
        {
            activityAfterPOSHash.get(keys[i]).finish();
        }
        
        activityAfterPOSHash.clear();
    }
    
    public static void finishAllPOSActivity()
    {        
        int maxSize = activityPOSHash.size();        
        String[] keys = MapUtils.getKeys(activityPOSHash, String.class);
        
        for (int i = 0; i < maxSize;i++)
        {
            activityPOSHash.get(keys[i]).finish();
        }
        
        activityPOSHash.clear();
    }
    
    public static void savePOSActivity(Activity activity)
    {
        activityPOSHash.put(activity.getLocalClassName(), activity);
    }
    
    public static void saveAfterPOSActivity(Activity activity)
    {
        activityAfterPOSHash.put(activity.getLocalClassName(), activity);
    }
    
    public static void saveQueueToDB()
    {    
         addDataToDB(false);
    }
    
    public static void saveTransactionToDB()
    {
        addDataToDB(true);
    }
    
    /**
     * Builds the sale-number prefix from the stored business code: a code of "A1" becomes "A1-",
     * while an empty or unset code yields "" so the number has no separator.
     */
    private static String getKodeCab()
    {
        String kodeCab;
        kodeCab = (String) BeePreferenceManager.getDataFromPreferences(SingletonContext.getContext(), "PROFILESETTING_KODEUSAHA", "");    
        
        if(!kodeCab.equals(""))
        {
            kodeCab = kodeCab + "-";
        }
        
        return kodeCab;
    }
    
    /**
     * Writes the current invoice as a new Sale and one Saled per line. With saveTransaksi true the
     * sale gets the next "JL" counter number and is marked as not queued; with false it is stored
     * as a queue entry under the queue name, with no sale number and no counter change. Totals are
     * copied from the DH, so they must be current before the call.
     */
    public static void addDataToDB(boolean saveTransaksi)
    {
        Sale sale = new Sale();
        
        if (saveTransaksi)
        {                
            // Makes sure the counter rows exist and puts the "JL" row into the DH before it is
            // incremented below.
            loadItemKode();

            // The counter is bumped in memory first so the sale number uses the new value: a last
            // value of 41 becomes 42, and the number is the prefix followed by "42" as padded by
            // addZeroesPrefix.
            getNCount().setNcountlast(getNCount().getNcountlast() + 1);

            sale.setActive(true);            
            sale.setDiscamt(getDH().getDiscAmt());
            sale.setDiscexp(getDH().getDiscExp());
            sale.setIsqueue(false);
            sale.setIstax(false);            
            sale.setSaledate(Calendar.getInstance().getTimeInMillis());
            sale.setSaleno(getKodeCab() + BeeUtilities.addZeroesPrefix(getNCount().getNcountlast() + ""));
            sale.setSubtotal(getDH().getPriceOri());
            sale.setTotal(getDH().getPriceSubtotal());
            sale.setTaxamt(getDH().getTaxAmt());        

            DBGeneralFactory.addData(DBConstant.SALE_KEY, sale);
            // The new counter value is written only after the sale row has been added.
            DBGeneralFactory.updateData(DBConstant.NCOUNT_KEY, getNCount());

            // Each line is pointed at the new sale before its Saled row is inserted, so every
            // inserted Saled row refers to this sale.
            hashPOSInvoicesKeys = getHashPOSInvoices().keySet().toArray(new Integer[getHashPOSInvoices().size()]);

            for(int i = 0; i < hashPOSInvoicesKeys.length; i++)
            {
                getHashPOSInvoices().get(hashPOSInvoicesKeys[i]).setSale(sale);
                DBGeneralFactory.addData(DBConstant.SALED_KEY, getHashPOSInvoices().get(hashPOSInvoicesKeys[i]).getSaled());
            } 
            
            // The finished sale is kept in the DH; the queue branch below does not do this.
            getDH().setSale(sale);
            
        }
        else
        {     
            sale.setQueuename(getDH().getQueueName());          
            sale.setActive(true);            
            sale.setDiscamt(getDH().getDiscAmt());
            sale.setDiscexp(getDH().getDiscExp());
            sale.setIsqueue(true);
            sale.setIstax(false);
            sale.setSaledate(Calendar.getInstance().getTimeInMillis());
            sale.setSubtotal(getDH().getPriceOri());            
            sale.setTotal(getDH().getPriceSubtotal());
            sale.setTaxamt(getDH().getTaxAmt());

            DBGeneralFactory.addData(DBConstant.SALE_KEY, sale);

            hashPOSInvoicesKeys = getHashPOSInvoices().keySet().toArray(new Integer[getHashPOSInvoices().size()]);

            for(int i = 0; i < hashPOSInvoicesKeys.length; i++)
            {
                getHashPOSInvoices().get(hashPOSInvoicesKeys[i]).setSale(sale);
                DBGeneralFactory.addData(DBConstant.SALED_KEY, getHashPOSInvoices().get(hashPOSInvoicesKeys[i]).getSaled());
            }      
        }
    }
    
    /**
     * Queue entries are removed the same way as finished sales.
     */
    public static void deleteQueue(Sale sale)
    {
        deleteSale(sale);
    }
    
    /**
     * Deletes the Saled lines attached to the sale passed in, then the sale itself.
     */
    public static void deleteSale(Sale sale)
    {
        // Each line row is deleted before the sale row itself.
        List<Saled> saleds = sale.getSaleds();
        
        for(int i = 0; i < saleds.size(); i++)
        {
            DBGeneralFactory.deleteData(DBConstant.SALED_KEY, saleds.get(i));
        }
        
        DBGeneralFactory.deleteData(DBConstant.SALE_KEY, sale);
    }
    
    public static void updateQueue(Sale sale)
    {        
        updateSale(sale, true);
    }
    
    /**
     * Rewrites an existing sale from the current DH totals and lines. When isSaveToQueue is false
     * the sale becomes a finished transaction and receives a fresh "JL" number; when true its
     * number is left as it was. The Saled rows listed on the sale object are deleted and every
     * current line is inserted again, so the stored lines match the invoice map instead of being
     * merged with it.
     */
    public static void updateSale(Sale sale, boolean isSaveToQueue)
    {
        sale.setDiscamt(getDH().getDiscAmt());
        sale.setDiscexp(getDH().getDiscExp());
        // The sale date is reset to now on every update, queued or not.
        sale.setSaledate(Calendar.getInstance().getTimeInMillis());
        sale.setSubtotal(getDH().getPriceOri());
        sale.setTotal(getDH().getPriceSubtotal());
        sale.setTaxamt(getDH().getTaxAmt());
        sale.setIsqueue(isSaveToQueue);        
        
        if(!isSaveToQueue)
        {
            loadItemKode();

            getNCount().setNcountlast(getNCount().getNcountlast() + 1);            
            sale.setSaleno(getKodeCab() + BeeUtilities.addZeroesPrefix(getNCount().getNcountlast() + ""));
            DBGeneralFactory.updateData(DBConstant.NCOUNT_KEY, getNCount());
        }
        
        List<Saled> saleds = sale.getSaleds();
        
        for(int i = 0; i < saleds.size(); i++)
        {
            DBGeneralFactory.deleteData(DBConstant.SALED_KEY, saleds.get(i));
        }
        
        DBGeneralFactory.updateData(DBConstant.SALE_KEY, sale);
        
        hashPOSInvoicesKeys = getHashPOSInvoices().keySet().toArray(new Integer[getHashPOSInvoices().size()]);
        
        for(int i = 0; i < hashPOSInvoicesKeys.length; i++)
        {
            getHashPOSInvoices().get(hashPOSInvoicesKeys[i]).setSale(sale);
            DBGeneralFactory.addData(DBConstant.SALED_KEY, getHashPOSInvoices().get(hashPOSInvoicesKeys[i]).getSaled());
        }
        
        getDH().setSale(sale);
    }
    
    /**
     * Ensures the counter table has rows and loads the one coded "JL" into the DH. Seeding happens
     * only when the table is completely empty: an "IT" and a "JL" row are then created, both
     * starting at 0. If rows exist but none is "JL", the DH counter is left unchanged.
     */
    private static void loadItemKode()
    {
        if (DBGeneralFactory.getAllData(DBConstant.NCOUNT_KEY).size() == 0)
        {
            Ncount itemKode = new Ncount();
            itemKode.setNcountlast(0);
            itemKode.setNcountcode("IT");

            Ncount salesKode = new Ncount();
            salesKode.setNcountlast(0);
            salesKode.setNcountcode("JL");

            DBGeneralFactory.addData(DBConstant.NCOUNT_KEY, itemKode);
            DBGeneralFactory.addData(DBConstant.NCOUNT_KEY, salesKode);
        }    

        List<Ncount> ncounts = (List<Ncount>) DBGeneralFactory.getAllData(DBConstant.NCOUNT_KEY);

        for(int i = 0; i < ncounts.size(); i++)
        {
            if (ncounts.get(i).getNcountcode().equals("JL"))
            {
                POSController.setNcount(ncounts.get(i));

                break;
            }
        }
    }
    
    public static boolean isQueue()
    {
        return getDH().isQueue();
    }
    
    public static void setIsQueue(boolean isQueue)
    {
        getDH().setQueue(isQueue);
    }
        
    public static void voidAddItemToInvoice()
    {
    }
    
    /**
     * itemID must be in the invoice. The line total is taken off the subtotal and the
     * pre-discount total, and the line tax off the tax total.
     */
    public static void deleteItemInvoice(int itemID)
    {
        getDH().setPriceOri(getDH().getPriceOri() - getHashPOSInvoices().get(itemID).getItemPriceTotal());
        getDH().setTaxAmt(getDH().getTaxAmt() - getHashPOSInvoices().get(itemID).getTaxAmt());
        getDH().setPriceSubtotal(getDH().getPriceSubtotal() - getHashPOSInvoices().get(itemID).getItemPriceTotal());        
        // The line is removed only after its amounts have been read for the totals.
        getHashPOSInvoices().remove(itemID);
        
        refreshAllOfInvoice();
    }
    
    /**
     * Passes -1, which changeItemInvoiceQty reads as a one-step change rather than a quantity; the
     * flag picks the direction. This method and its two siblings do not refresh the view
     * themselves.
     */
    public static void addItemInvoiceQtyByOne(Context context, int itemID)
    {
        changeItemInvoiceQty(context, itemID, -1, true);
    }
    
    public static void deleteItemInvoiceQtyByOne(Context context, int itemID)
    {
        changeItemInvoiceQty(context, itemID, -1, false);
    }
    
    /**
     * Sets the quantity outright; the false flag only matters if newItemQty is exactly -1, which
     * is read as a one-step decrement.
     */
    public static void editItemInvoiceQty(Context context, int itemID, double newItemQty)
    {
        changeItemInvoiceQty(context, itemID, newItemQty, false);
    }
    
    /**
     * Recomputes one line and the invoice totals around it. The old line total is taken off the
     * subtotal and the pre-discount sum, the quantity changes, and the line total is rebuilt from
     * unit price, discount and tax before being added back. With tax off and a discount evaluating
     * to 0, unit price 5000 and quantity 2 to 3 move the line from 10000 to 15000 and the subtotal
     * up by 5000. itemID must already be in the map.
     */
    private static void changeItemInvoiceQty(Context context, int itemID, double itemQty, boolean isQtyDitambah)
    {
        InvoiceItemDH invoiceItem = hashPOSInvoices.get(itemID);
        getDH().setPriceSubtotal(getDH().getPriceSubtotal() - invoiceItem.getItemPriceTotal());
        getDH().setPriceOri(getDH().getPriceOri() - invoiceItem.getItemPriceTotal());

        if (isQtyDitambah)
        {
            if (itemQty == -1)
            {          
                invoiceItem.setItemQty(invoiceItem.getItemQty() + 1);
            }
            else
            {
                invoiceItem.setItemQty(itemQty);
            }
        }
        else
        {
            if (itemQty == -1)
            {          
                invoiceItem.setItemQty(invoiceItem.getItemQty() - 1);
            }
            else
            {
                invoiceItem.setItemQty(itemQty);
            }
        }        
        
        // Starts from unit price times quantity so the earlier discount and tax are not carried
        // over, then subtracts the discount expression evaluated on that gross amount.
        invoiceItem.setItemPriceTotal(invoiceItem.getItemPriceOrig() * invoiceItem.getItemQty());        
        invoiceItem.setItemPriceTotal(invoiceItem.getItemPriceTotal() - Double.valueOf("" + BeeUtilities.EvalDiscExp(new BigDecimal(invoiceItem.getItemPriceTotal()), invoiceItem.getItemDiskonExp()))); 

        // The old line tax leaves the tax total here, and the line's tax value is added back below
        // whether or not it changed.
        getDH().setTaxAmt(getDH().getTaxAmt() - invoiceItem.getTaxAmt());
        
        // Tax is recomputed only when the tax preference is on, using the first Tax row; with it
        // off the line keeps its previous tax amount, which is still added to the line total.
        if((Boolean) BeePreferenceManager.getDataFromPreferences(context, "TAXSETTING_ISTAXON", false))
        {
            invoiceItem.setTax((Tax) DBGeneralFactory.getAllData(DBConstant.TAX_KEY).get(0));
            invoiceItem.setTaxAmt(Double.valueOf("" + BeeUtilities.EvalTaxExp(new BigDecimal(invoiceItem.getItemPriceTotal()), invoiceItem.getTax().getTaxexp())));
        }
        
        // The line total includes tax, so the subtotal and the pre-discount sum include tax as
        // well.
        invoiceItem.setItemPriceTotal(invoiceItem.getItemPriceTotal() + invoiceItem.getTaxAmt());
         
        getDH().setPriceSubtotal(getDH().getPriceSubtotal() + invoiceItem.getItemPriceTotal());
        // PriceOri tracks the pre-discount sum of the lines after each line change;
        // editDiskonInvoice computes the invoice discount from it.
        getDH().setPriceOri(getDH().getPriceOri() + invoiceItem.getItemPriceTotal());
        getDH().setTaxAmt(getDH().getTaxAmt() + invoiceItem.getTaxAmt());
        
        // The same object goes back under the same key, so line order is unchanged; the key
        // snapshot is then refreshed.
        hashPOSInvoices.put(itemID, invoiceItem);        
        hashPOSInvoicesKeys = hashPOSInvoices.keySet().toArray(new Integer[hashPOSInvoices.size()]);
    }
    
    /**
     * Adds one unit of the item. An item already on the invoice has its quantity raised by one;
     * otherwise a new quantity-1 line is built from the item's Prc row (price1 and its discount
     * expression), which must exist under the item id. The view is refreshed in both cases.
     */
    public static void addItemToInvoice(Context context, Item item)
    {
        if(hashPOSInvoices.containsKey(item.getItemid()))
        {
            addItemInvoiceQtyByOne(context, item.getItemid()); 
        }
        else
        {
            Prc prc = (Prc) DBGeneralFactory.getDataById(DBConstant.PRC_KEY, item.getItemid());
                
            // Discount on a single unit, stored on the line as its discount amount.
            Double disc = Double.valueOf(""+ BeeUtilities.EvalDiscExp(new BigDecimal(prc.getPrice1()), prc.getDiscexp()));
                
            InvoiceItemDH newItem = new InvoiceItemDH();
            newItem.setItemName(item.getItemdesc());
            newItem.setItemPriceOrig(prc.getPrice1());
            newItem.setItemDiskonExp(prc.getDiscexp());
            newItem.setItemQty(1);
            newItem.setItemDiskonAmt(disc);
            newItem.setItemPriceTotal(newItem.getItemPriceOrig() * newItem.getItemQty());                
            newItem.setItemPriceTotal(newItem.getItemPriceTotal() - Double.valueOf("" + BeeUtilities.EvalDiscExp(new BigDecimal(newItem.getItemPriceTotal()), newItem.getItemDiskonExp())));
            
            newItem.getSaled().setItem(item);
            
            // Any tax amount the new line already holds is taken off here and its final tax is
            // added back below, so the tax total changes only by the difference.
            getDH().setTaxAmt(getDH().getTaxAmt() - newItem.getTaxAmt());
            
            if ((Boolean) BeePreferenceManager.getDataFromPreferences(context, "TAXSETTING_ISTAXON", false))
            {
                newItem.setTax((Tax) DBGeneralFactory.getAllData(DBConstant.TAX_KEY).get(0));
                newItem.setTaxAmt(Double.valueOf("" + BeeUtilities.EvalTaxExp(new BigDecimal(newItem.getItemPriceTotal()), newItem.getTax().getTaxexp())));
            }
            
            newItem.setItemPriceTotal(newItem.getItemPriceTotal() + newItem.getTaxAmt());
            
            getDH().setPriceSubtotal(getDH().getPriceSubtotal() + newItem.getItemPriceTotal());
            getDH().setPriceOri(getDH().getPriceOri() + newItem.getItemPriceTotal());
            getDH().setTaxAmt(getDH().getTaxAmt() + newItem.getTaxAmt());
                        
            hashPOSInvoices.put(item.getItemid(), newItem);
        }

        refreshAllOfInvoice();
    }
    
    /**
     * Drops the DH and all lines; setIsQueue then goes through getDH and so creates a fresh,
     * non-queued DH. The stored adapter and label are kept, so refreshAllOfInvoice still works
     * afterwards.
     */
    public static void reset()
    {
        posDH = null;
        
        hashPOSInvoices.clear();
        
        setIsQueue(false);
    }
    
    public static POSDH getDH()
    {
        initDH();
        
        return posDH;
    }
    
    /**
     * Applies an invoice-level discount to the pre-discount sum. The amount is evaluated on
     * PriceOri and the subtotal becomes PriceOri minus it, so 100000 with a discount evaluating to
     * 10000 gives 90000. A second call does not compound the first, because the base is PriceOri
     * and not the subtotal.
     */
    public static void editDiskonInvoice(String diskon)
    {
        getDH().setDiscExp(diskon);
        
        getDH().setDiscAmt(Double.valueOf("" + BeeUtilities.EvalDiscExp(new BigDecimal(getDH().getPriceOri()), diskon)));
        
        getDH().setPriceSubtotal(getDH().getPriceOri() - getDH().getDiscAmt());
    }
    
    public static void setItems(List<Item> items)
    {
        getDH().setItems(items);
    }
    
    public static List<Item> getItems()
    {
        return getDH().getItems();
    }
    
    public static void setNcount(Ncount ncount)
    {
        getDH().setNcount(ncount);
    }
    
    public static Ncount getNCount()
    {
        return getDH().getNcount();
    }
    
    public static void setupInvoice(InvoiceAdapter adapter, TextView tv)
    {        
        POSController.adapter = adapter;
        POSController.tvTotal = tv;
    }
    
    /**
     * Shows the subtotal with an "Rp " prefix and hands the current map to the adapter before
     * notifying it.
     */
    public static void refreshAllOfInvoice()
    {
        tvTotal.setText("Rp " + BeeUtilities.formatCurrency(new BigDecimal(getDH().getPriceSubtotal())));
        adapter.setHashPOSInvoices(getHashPOSInvoices());
        adapter.notifyDataSetChanged();        
    }
    
    public static LinkedHashMap<Integer, InvoiceItemDH> getHashPOSInvoices()
    {
        return hashPOSInvoices;
    }
    
    /**
     * Replaces the map object itself, so the adapter holds the old map until the next
     * refreshAllOfInvoice.
     */
    public static void setHashPOSInvoices(LinkedHashMap<Integer, InvoiceItemDH> hashPOSInvoices)
    {
        POSController.hashPOSInvoices = hashPOSInvoices;
        
        hashPOSInvoicesKeys = POSController.hashPOSInvoices.keySet().toArray(new Integer[hashPOSInvoices.size()]);
    }
    
    /**
     * Asks for confirmation only when lines exist; confirming only finishes the activity and
     * leaves the invoice state as it is.
     */
    public static void dialogOnExit(final Activity activity)
    {
        if(POSController.getHashPOSInvoices().size() != 0)
        {
            DialogAllPurpose.showAlertDialog(activity, "Keluar", "Semua transaksi akan terhapus", "OK", "Cancel", new DialogInterface.OnClickListener()
            {
                
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    if (which == DialogInterface.BUTTON_POSITIVE)
                    {
                        activity.finish();
                    }
                }
            });
        }
        else
        {
            activity.finish();
        }
    }
    
    /**
     * When lines exist and the user confirms, clears the invoice, refreshes the view to an empty
     * list and finishes the activity; with no lines it does nothing.
     */
    public static void dialogResetInvoice(final Activity activity)
    {
        if(POSController.getHashPOSInvoices().size() != 0)
        {
            DialogAllPurpose.showAlertDialog(activity, "Keluar", "Semua transaksi akan terhapus", "OK", "Cancel", new DialogInterface.OnClickListener()
            {
                
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    if (which == DialogInterface.BUTTON_POSITIVE)
                    {
                        POSController.reset();
                        POSController.refreshAllOfInvoice();
                        activity.finish();
                    }
                }
            });
        }
    }
}
