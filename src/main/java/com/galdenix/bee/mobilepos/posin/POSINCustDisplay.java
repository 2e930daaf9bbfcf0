package com.galdenix.bee.mobilepos.posin;

import com.galdenix.bee.mobilepos.db.model.Sale;
import com.galdenix.bee.mobilepos.util.BeeUtilities;
import com.quarovel.device.CustomerDisplay;

import java.math.BigDecimal;

public class POSINCustDisplay {
	
	private static String rowDelete;
	
	private static CustomerDisplay customerDisplay;
	
	private static final String TOTALPRICE_PREFIX = "TOTAL";
	private static final String SUBTOTALPRICE_PREFIX = "SUBTOTAL";
	private static final String CHANGE_PREFIX = "KEMBALI";
	private static final String TAX_PREFIX = "TAX";
	private static final String SC_PREFIX = "SC";
	private static final String WELCOME_MESSAGE = "SELAMAT DATANG";
	private static final String THANKS = "TERIMA KASIH";
	
	/**
	 * Width of one display row in characters. Rows 0 to 3 are used.
	 */
	private static int maxChar = 16;
	
	/**
	 * Initialize {@link CustomerDisplay}
	 */
	private static void init() {
		
		if (customerDisplay == null) {
			try {
				customerDisplay = CustomerDisplay.newInstance();
				
				// rowDelete is built only after the device is created. If creation throws, both
				// stay null.
				StringBuffer rowDeleteBuffer = new StringBuffer(maxChar);
				for(int i = 0; i < maxChar; i++){
					rowDeleteBuffer.append(" ");
				}
				rowDelete = rowDeleteBuffer.toString();
				// Backlight is turned on when the device is first created and again on every later
				// call, so it comes back on after clearAll.
				customerDisplay.setBacklight(true);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		} else {
			customerDisplay.setBacklight(true);
		}
	}
	
	/**
	 * Clears everything on the screen
	 * 
	 */
	public static void clearAll(){
		init();
		if (customerDisplay == null) return;
		customerDisplay.clear();
		customerDisplay.setBacklight(false);
	}
	

	/**
	 * Writes welcome message on row 2
	 * 
	 */
	public static void writeWelcomeMessage() {
		init();
		wipeAllRow();
		if (customerDisplay == null) return;
		customerDisplay.setCursorPos(2, 0);
		customerDisplay.write(WELCOME_MESSAGE);
	}
	
	public static void writeThanks() {
		init();
		wipeAllRow();
		if (customerDisplay == null) return;
		customerDisplay.setCursorPos(2, 0);
		customerDisplay.write(THANKS);
	}
	
	public static void writeChangeAndThx(BigDecimal change) {

		init();
		wipeAllRow();
		
		if (customerDisplay == null) return;
		customerDisplay.setCursorPos(0, 0);
		customerDisplay.write(getFormattedChange(BeeUtilities.formatCurrency(change)));
		
		customerDisplay.setCursorPos(2, 0);
		customerDisplay.write(THANKS);
	}
	
	public static void writeCheckout(final Sale sale) {
		// Layout is subtotal on row 0, service charge on row 1, tax on row 2 and total on row 3.
		double subTotal = sale.getSubtotal();
		double total = sale.getTotal();
		double scamt = sale.getScAmt();
		double taxamt = sale.getTaxamt();
		init();
		wipeAllRow();
		
		if (customerDisplay == null) return;
		customerDisplay.setCursorPos(0, 0);
		customerDisplay.write(getFormattedSubTotal(
				BeeUtilities.formatCurrency(new BigDecimal(subTotal))));

		customerDisplay.setCursorPos(1, 0);
		customerDisplay.write(getFormattedSc(
				BeeUtilities.formatCurrency(new BigDecimal(scamt))));
		
		customerDisplay.setCursorPos(2, 0);
		customerDisplay.write(getFormattedTax(
				BeeUtilities.formatCurrency(new BigDecimal(taxamt))));
		
		customerDisplay.setCursorPos(3, 0);
		customerDisplay.write(getFormattedTotal(
				BeeUtilities.formatCurrency(new BigDecimal(total))));

	}
	
	/**
	 * Writes subtotal price on row 3
	 * 
	 * @param totalPrice subtotal price in string 
	 */
	public synchronized static void writeSubtotalPrice(final String totalPrice) {
		init();
		wipeRow(3);
		if (customerDisplay == null) return;
		
		customerDisplay.setCursorPos(3, 0);
		customerDisplay.write(getFormattedSubTotal(totalPrice));
	}
	
	/**
	 * Writes item,item quantity, and item price to the customer display 
	 * 
	 * @param itemName item name
	 * @param qty quantity with unit (ex. 1.00 ptg)
	 * @param itemPrice item full price
	 */
	public synchronized static void writeItem(
			final String itemName, final String qty, final String itemPrice){
		init();
		// Only rows 0 to 2 are wiped, so the subtotal on row 3 survives an item update.
		for(int i = 0; i < 3; i++){
			wipeRow(i);
		}
		if (customerDisplay == null) return;
		writeItemName(itemName);
		writeItemQty(qty);
		writeItemPrice(itemPrice);
	}
	/**
	 * Writes item name on row 0
	 * 
	 * @param itemName  item name
	 */
	private static void writeItemName(final String itemName) {
		customerDisplay.setCursorPos(0, 0);
		customerDisplay.write(BeeUtilities.oneLineFormatter(itemName,maxChar));
	}
	
	/**
	 * Writes item quantity(with unit) on row 1
	 * 
	 * @param qty quantity with unit (ex. 1.00 ptg)
	 */
	private static void writeItemQty(final String qty) {
		customerDisplay.setCursorPos(1, 0);
		customerDisplay.write(qty);
	}
	
	/**
	 * Writes item price on row 1
	 * 
	 * @param itemPrice item price in string
	 */
	private static void writeItemPrice(final String itemPrice) {
		// Right-aligns the price on row 1. For example, "5.000" has 5 chars and starts at column
		// 11. A long qty on the same row is overwritten by the price.
		customerDisplay.setCursorPos(1, maxChar - itemPrice.length());
		customerDisplay.write(itemPrice);
	}


	/**
	 * Wipes/clear a row
	 * @param rowPos the row position (row 0 has position of 0, etc.)
	 */
	public static void wipeRow(final int rowPos) {
		init();
		if (customerDisplay == null) return;
		customerDisplay.setCursorPos(rowPos, 0);
		// Overwrites the row with maxChar spaces, since there is no per-row clear.
		customerDisplay.write(rowDelete);
	}
	
	/**
	 * Wipes all rows of {@link CustomerDisplay}
	 * 
	 */
	public static void wipeAllRow(){
		init();
		for(int i = 0; i < 4; i++){
			wipeRow(i);
		}
	}
	
	/**
	 * Builds one row with the prefix at the left and the value at the right. For example,
	 * "KEMBALI" plus "2.000" gives "KEMBALI" at 0 to 6, spaces at 7 to 10 and "2.000" at 11 to 15.
	 * A value longer than maxChar makes the start index negative and replace throws. A value wide
	 * enough to reach the prefix overwrites its tail.
	 */
	private static String getFormattedChange(final String change) {
		StringBuffer sbChange = new StringBuffer(maxChar);
		for(int i = 0; i < maxChar; i++){
			sbChange.append(" ");
		}
		
		sbChange.replace(0, CHANGE_PREFIX.length(), CHANGE_PREFIX);
		sbChange.replace(maxChar - change.length(), maxChar, change);
		
		return sbChange.toString();
	}
	/**
	 * Gets the subtotal with prefix, padded to one display row
	 * 
	 * @param subtotalPrice
	 * @return formatted subtotal 
	 */
	private static String getFormattedSubTotal(final String subtotalPrice) {
		// Same layout as getFormattedChange. "SUBTOTAL" takes 8 columns, leaving 8 for the value
		// before it overlaps.
		StringBuffer sbSubtotal = new StringBuffer(maxChar);
		for(int i = 0; i < maxChar; i++){
			sbSubtotal.append(" ");
		}
		
		sbSubtotal.replace(0, SUBTOTALPRICE_PREFIX.length(), SUBTOTALPRICE_PREFIX);
		sbSubtotal.replace(maxChar - subtotalPrice.length(), maxChar, subtotalPrice);
		
		return sbSubtotal.toString();
	}
	
	/**
	 * Gets the total price with prefix, padded to one display row
	 * 
	 * @param totalPrice
	 * @return formatted total string
	 */
	private static String getFormattedTotal(final String totalPrice) {
		StringBuffer sbTotal = new StringBuffer(maxChar);
		for(int i = 0; i < maxChar; i++){
			sbTotal.append(" ");
		}
		
		sbTotal.replace(0, TOTALPRICE_PREFIX.length(), TOTALPRICE_PREFIX);
		sbTotal.replace(maxChar - totalPrice.length(), maxChar, totalPrice);
		
		return sbTotal.toString();
	}	
	
	private static String getFormattedSc(final String scAmt) {
		StringBuffer sbSc = new StringBuffer(maxChar);
		for(int i = 0; i < maxChar; i++){
			sbSc.append(" ");
		}
		
		sbSc.replace(0, SC_PREFIX.length(), SC_PREFIX);
		sbSc.replace(maxChar - scAmt.length(), maxChar, scAmt);
		
		return sbSc.toString();
	}	
	
	private static String getFormattedTax(final String taxAmt) {
		StringBuffer sbTax = new StringBuffer(maxChar);
		for(int i = 0; i < maxChar; i++){
			sbTax.append(" ");
		}
		
		sbTax.replace(0, TAX_PREFIX.length(), TAX_PREFIX);
		sbTax.replace(maxChar - taxAmt.length(), maxChar, taxAmt);
		
		return sbTax.toString();
	}	
}
