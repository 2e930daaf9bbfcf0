/*
 * Event describing a change to a sale line: the affected Item, a BigDecimal quantity and a delete
 * flag, all set by the constructor, replaceable by setters and never checked for null.
 */
package com.galdenix.bee.mobilepos.event;

import com.galdenix.bee.mobilepos.db.model.Item;

import java.math.BigDecimal;

public class SaledChangedEvent {

	private BigDecimal qty;
	private Item item;
	private boolean isDelete;

	public SaledChangedEvent(Item item, BigDecimal qty, boolean isDelete) {
		this.qty = qty;
		this.item = item;
		this.isDelete = isDelete;
	}

	public BigDecimal getQty() {
		return qty;
	}

	public void setQty(BigDecimal qty) {
		this.qty = qty;
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}
	
	public boolean isDelete() {
		return isDelete;
	}

	public void setDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}
}
