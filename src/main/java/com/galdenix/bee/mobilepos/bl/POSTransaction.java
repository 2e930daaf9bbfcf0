/*
 * Holds the one in-progress sale in memory: a Sale plus a map from Item to its Saled line. After
 * each edit it recomputes line values with SaledCalc and the sale total with SaleCalc, then
 * forwards the edit to the matching POSAbstract method. Each instance registers with the default
 * EventBus to receive SaledChangedEvent on the main thread and applies it to the singleton.
 * loadQueue switches to a stored queued sale, and newTransaction starts an empty one.
 */
package com.galdenix.bee.mobilepos.bl;

import com.galdenix.bee.mobilepos.bl.abstraction.POSAbstract;
import com.galdenix.bee.mobilepos.bl.calculator.SaleCalc;
import com.galdenix.bee.mobilepos.bl.calculator.SaledCalc;
import com.galdenix.bee.mobilepos.db.model.Item;
import com.galdenix.bee.mobilepos.db.model.Sale;
import com.galdenix.bee.mobilepos.db.model.Saled;
import com.galdenix.bee.mobilepos.event.SaledChangedEvent;
import com.galdenix.bee.mobilepos.util.map.MapUtils;

import java.math.BigDecimal;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class POSTransaction extends POSAbstract {
    /**
     * Lazily created by getInstance. The constructor is public too, and onEvent always acts on
     * getInstance() rather than this.
     */
    private static POSTransaction singleton;

    private Sale sale;
    private LinkedHashMap<Item, Saled> saledMap;
    /**
     * Set to true by loadQueue and to false by init.
     */
    private boolean isQueue;

    private SaleCalc saleCalc;
    private SaledCalc saledCalc;

    public POSTransaction(){
        saledMap = new LinkedHashMap<Item, Saled>();
        saleCalc = new SaleCalc();
        saledCalc = new SaledCalc();
        
        initEventBus();
        
        // init clears saledMap, so the map must be created before this call.
        init();
    }

    public static synchronized POSTransaction getInstance(){
        if (singleton == null){
            singleton = new POSTransaction();
        }
        return singleton;
    }

    /**
     * Totals are not recomputed here; refresh does that.
     */
    public void loadQueue(Sale sale){
        this.sale = sale;
        saledMap.clear();

        // A later line whose Item equals an earlier key replaces that entry.
        for (Saled saled : sale.getSaleds()) {
            Item item = saled.getItem();
            saledMap.put(item, saled);
        }
        isQueue = true;
    }
    
    private void initEventBus(){
        // Guards against registering the same object twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SaledChangedEvent e) {
        Item item = e.getItem();

        BigDecimal qty = e.getQty();
        if (e.isDelete()){
            getInstance().deleteItem(item);
        }
        else {
            getInstance().changeItemQty(item, qty);
        }
    }

    public void newTransaction(){
       init();
    }

    private void init(){
        // A fresh sale starts with every payment field at zero, so the payment calculations begin
        // from defined amounts.
        sale = new Sale();
        sale.setPayAmount(new BigDecimal(0));
        sale.setPayCash(new BigDecimal(0));
        sale.setPayCredit(new BigDecimal(0));
        sale.setPayChange(new BigDecimal(0));
        sale.setPayDebit(new BigDecimal(0));

        saledMap.clear();
        isQueue = false;
    }

    /**
     * Recomputes every line subtotal first, so the sale total is built from current line values.
     */
    public void refresh(){
        Item[] items = MapUtils.getKeys(saledMap, Item.class);
        for (int i = 0; i < items.length; i++) {
            Saled saled = saledMap.get(items[i]);

            saledCalc.calcSubtotal(saled);
            
            saledMap.put(items[i], saled);
        }
        saleCalc.setTotal(sale, saledMap);
    }

    /**
     * dineIn enables and takeAway disables the service-charge handling on every line, and each
     * then re-totals the sale.
     */
    public void dineIn(){
        Item[] items = MapUtils.getKeys(saledMap, Item.class);

        for (int i = 0; i < items.length; i++) {
            Saled saled = saledMap.get(items[i]);
            saledCalc.enableSc(saled);
        }
        saleCalc.setTotal(sale, saledMap);
    }

    public void takeAway(){
        Item[] items = MapUtils.getKeys(saledMap, Item.class);

        for (int i = 0; i < items.length; i++) {
            Saled saled = saledMap.get(items[i]);
            saledCalc.disableSc(saled);
        }
        saleCalc.setTotal(sale, saledMap);
    }

    /**
     * Menambahkan item
     * @param newItem
     */
    @Override
    public void addItem(Item newItem){

        // Matches by item id rather than object identity, so a separate Item object with the same
        // id reuses the existing key. For example, adding item id 7 twice gives one line with a
        // higher quantity, not two lines.
        Item[] items = MapUtils.getKeys(saledMap, Item.class);
        Item tempItem = newItem;

        Integer newItemId = newItem.getItemid();
        for (int i = 0; i < items.length; i++) {
            if (Integer.valueOf(items[i].getItemid()).equals(newItemId)){
                tempItem = items[i];
                break;
            }
        }

        if (!saledMap.containsKey(tempItem)){
            Saled saled = new Saled();
            // The new line is linked to the current sale and put in the map before SaledCalc fills
            // it from the item.
            saled.setSale(sale);

            saledMap.put(tempItem, saled);
            saledCalc.addItem(saled, tempItem);
        }
        else {
            Saled saled = saledMap.get(tempItem);

            saledCalc.increaseQty(saled);
        }

        saleCalc.setTotal(sale, saledMap);

        // The superclass receives the key actually used in the map, which may differ from newItem.
        super.addItem(tempItem);
    }

    /**
     * Menghapus satuan quantity item
     *
     * @param item Item yang akan dikurangi
     */
    @Override
    public void subtractItem(Item item){
        // The line stays in the map here; only deleteItem removes an entry.
        Saled saled = saledMap.get(item);

        saledCalc.decreaseQty(saled);

        saleCalc.setTotal(sale, saledMap);

        super.subtractItem(item);
    }

    @Override
    public void changeItemQty(Item item, BigDecimal qty) {
        Saled saled = saledMap.get(item);
        saledCalc.changeQty(saled, qty);
        
        saleCalc.setTotal(sale, saledMap);
        super.changeItemQty(item, qty);
    }
    
    @Override
    public void deleteItem(Item item) {
        saledMap.remove(item);

        saleCalc.setTotal(sale, saledMap);
        super.deleteItem(item);
    }

    @Override
    public void editMasterDisc(String disc) {
        // The sale discount is set first because calcDisc2Amt spreads it over the lines, and the
        // total is computed last from those amounts.
        saleCalc.setDisc(sale, disc);
        saledCalc.calcDisc2Amt(sale, saledMap);

        saleCalc.setTotal(sale, saledMap);
        super.editMasterDisc(disc);
    }

    @Override
    public void setPaymentCash(BigDecimal cash) {
        // Payment setters only recompute the payment fields; the sale total is left unchanged.
        saleCalc.setPaymentCash(sale, cash);
        saleCalc.calcPayment(sale);
    }
    
    @Override
    public void setPaymentCredit(BigDecimal credit){
        saleCalc.setPaymentCredit(sale, credit);
        saleCalc.calcPayment(sale);
    }
    
    @Override
    public void setPaymentDebit(BigDecimal debit) {
        saleCalc.setPaymentDebit(sale, debit);
        saleCalc.calcPayment(sale);
    }

    /**
     * calcPayment runs after each of the three resets, ending with every payment at zero.
     */
    public void resetAllPayments(){
        setPaymentCash(new BigDecimal(0));
        setPaymentCredit(new BigDecimal(0));
        setPaymentDebit(new BigDecimal(0));
    }

    /**
     * Returns the live map, so changes made by a caller affect this transaction directly.
     */
    public LinkedHashMap<Item, Saled> getSaledMap() {
        return saledMap;
    }

    public void setSaledMap(LinkedHashMap<Item, Saled> saledMap) {
        this.saledMap = saledMap;
    }

    public Sale getSale() {
        return sale;
    }

    public void setSale(Sale sale) {
        this.sale = sale;
    }

    public boolean isQueue() {
        return isQueue;
    }

    public void setQueue(boolean queue) {
        isQueue = queue;
    }
}
