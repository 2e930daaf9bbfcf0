package com.galdenix.bee.mobilepos.event;

/**
 * Carries the sale date (epoch millis) picked in the list of sales not yet uploaded.
 */
public class BRIUnsyncedSelectedDateEvent {

	private long date;

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}
}
