/*
 * Base class whose item-editing methods each post a new POSChangeEvent to the default EventBus so
 * that subscribers can react. These methods do not read or change their arguments. An override
 * that does not call super posts no event. The payment methods have empty bodies.
 */
package com.galdenix.bee.mobilepos.bl.abstraction;

import com.galdenix.bee.mobilepos.db.model.Item;
import com.galdenix.bee.mobilepos.db.model.Sale;
import com.galdenix.bee.mobilepos.event.POSChangeEvent;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;

/**
 * Abstract-base Point Of Sales
 * This POS class provide some default task that should be done (Optional to be used)
 *
 */
public abstract class POSAbstract {

    /**
     * The event carries no data, and the item argument is ignored here.
     */
    public void addItem(Item item){
        POSChangeEvent event = new POSChangeEvent();
        EventBus.getDefault().post(event);
    }

    public void subtractItem(Item item){
        POSChangeEvent event = new POSChangeEvent();
        EventBus.getDefault().post(event);
    }

    public void changeItemQty(Item item, BigDecimal qty){
        POSChangeEvent event = new POSChangeEvent();
        EventBus.getDefault().post(event);
    }

    public void deleteItem(Item item){
        POSChangeEvent event = new POSChangeEvent();
        EventBus.getDefault().post(event);
    }

    public void editMasterDisc(String discExp){
        POSChangeEvent event = new POSChangeEvent();
        EventBus.getDefault().post(event);
    }


    /**
     * Empty defaults: if a subclass does not override these, calling them has no effect.
     */
    public void calcPayment(Sale sale){}


    public void setPaymentCash(BigDecimal cash){}
    public void setPaymentCredit(BigDecimal cash){}
    public void setPaymentDebit(BigDecimal cash){}



}
