/*
 * Mutable holder for the state of one point-of-sale transaction: item catalog, price figures,
 * discount, queue name, cash and change. setSale is the central entry: it stores the Sale and
 * copies its discount amount, discount expression, subtotal, total and queue fields into this
 * holder's own fields. Those copies reflect the sale only as of the last setSale call, so later
 * changes to the Sale are not mirrored. The constructor zeroes the numbers and then calls setSale
 * with a new Sale, which overwrites discAmt, priceOri, priceSubtotal, isQueue and queueName with
 * that Sale's values.
 */
package com.galdenix.bee.mobilepos.activity.model;

import com.galdenix.bee.mobilepos.db.model.Item;
import com.galdenix.bee.mobilepos.db.model.Ncount;
import com.galdenix.bee.mobilepos.db.model.Sale;

import java.util.ArrayList;
import java.util.List;

public class POSDH {
	/**
	 * Not set in the constructor, so it starts at the field default 0.0.
	 */
	double taxAmt;
	/**
	 * Null until setItems is called; getFaveItems needs it set first.
	 */
	List<Item> items;
	double priceSubtotal, priceTotal,discAmt,priceOri;
	String discExp;
	Ncount ncount;
	Sale sale;
	boolean isQueue;
	String queueName;
	double cash;
	double change;

	public POSDH() {
		super();
		priceTotal = 0;
		priceSubtotal = 0;
		discAmt = 0;
		priceOri = 0;
		change = 0;
		isQueue = false;
		queueName = "";
		cash = 0;
		setSale(new Sale());
	}

	public double getTaxAmt() {
		return taxAmt;
	}

	public void setTaxAmt(double taxAmt) {
		this.taxAmt = taxAmt;
	}

	public List<Item> getItems() {
		return items;
	}
        
        /**
         * Builds a new list on each call with only the items flagged favorite, in catalog order;
         * changing the returned list does not affect items.
         */
        public List<Item> getFaveItems(){
            List<Item> faves = new ArrayList<>();
            for(Item i : items){
                if(i.isfavorite()){
                    faves.add(i);
                }
            }
            return faves;
        }

	public void setItems(List<Item> items) {
		this.items = items;
	}

	public double getPriceSubtotal() {
		return priceSubtotal;
	}

	public void setPriceSubtotal(double priceSubtotal) {
		this.priceSubtotal = priceSubtotal;
	}

	public double getPriceTotal() {
		return priceTotal;
	}

	public void setPriceTotal(double priceTotal) {
		this.priceTotal = priceTotal;
	}

	public double getDiscAmt() {
		return discAmt;
	}

	public void setDiscAmt(double discAmt) {
		this.discAmt = discAmt;
	}

	public double getPriceOri() {
		return priceOri;
	}

	public void setPriceOri(double priceOri) {
		this.priceOri = priceOri;
	}

	public String getDiscExp() {
		return discExp;
	}

	public void setDiscExp(String discExp) {
		this.discExp = discExp;
	}

	public Ncount getNcount() {
		return ncount;
	}

	public void setNcount(Ncount ncount) {
		this.ncount = ncount;
	}

	public Sale getSale() {
		return sale;
	}

	/**
	 * The names cross over: the sale's subtotal goes into priceOri and its total into
	 * priceSubtotal; priceTotal, taxAmt, cash and change are left untouched.
	 */
	public void setSale(Sale sale) {
		this.sale = sale;
		setDiscAmt(sale.getDiscamt());
		setDiscExp(sale.getDiscexp());
		setPriceOri(sale.getSubtotal());
		setPriceSubtotal(sale.getTotal());
		setQueue(sale.isIsqueue());
                setQueueName(sale.getQueuename());
	}

	public boolean isQueue() {
		return isQueue;
	}

	public void setQueue(boolean isQueue) {
		this.isQueue = isQueue;
	}

	public String getQueueName() {
		return queueName;
	}

	public void setQueueName(String queueName) {
		this.queueName = queueName;
	}

	public double getChange() {
		return change;
	}

	public void setChange(double change) {
		this.change = change;
	}

	public double getCash() {
		return cash;
	}

	public void setCash(double cash) {
		this.cash = cash;
	}

}
