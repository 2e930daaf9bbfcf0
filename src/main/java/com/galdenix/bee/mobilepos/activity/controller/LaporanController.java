/*
 * Holds report criteria and results for a date-range sales report in a shared static holder.
 * Callers set the start and end dates, then load completed or voided sales for that range into the
 * holder. printRekap prints a header, the period and a quantity list of summed items, then cuts
 * the paper.
 */
package com.galdenix.bee.mobilepos.activity.controller;

import com.galdenix.bee.mobilepos.activity.model.InvoiceItemDH;
import com.galdenix.bee.mobilepos.activity.model.LaporanDH;
import com.galdenix.bee.mobilepos.db.factory.DBSpecificFactory;
import com.galdenix.bee.mobilepos.db.model.Sale;
import com.galdenix.bee.mobilepos.db.model.SaledSUM;
import com.galdenix.bee.mobilepos.util.BeePrintInvoice;
import com.galdenix.bee.mobilepos.util.BeePrinterHandler;
import com.galdenix.bee.mobilepos.util.BeeUtilities;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

public class LaporanController {
	
	/**
	 * getDH creates this on demand. reset discards it so that the next access starts fresh.
	 */
	private static LaporanDH laporanDH;

	private static void initDH() {
		if (laporanDH == null) {
			laporanDH = new LaporanDH();
		}
	}
	
	/**
	 * The same day, month and year are stored both as separate fields and on the start period
	 * object, which the sales queries read.
	 */
	public static void setStartTime(int day, int month, int year) {
		initDH();
		getDH().setStartD(day);
		getDH().setStartM(month);
		getDH().setStartY(year);
		getDH().getStartPeriode().set(year, month, day);
	}
	
	/**
	 * No explicit initDH call is needed here, because getDH creates the holder if it is missing.
	 */
	public static void setEndTime(int day, int month, int year) {
		getDH().setEndD(day);
		getDH().setEndM(month);
		getDH().setEndY(year);
		getDH().getEndPeriode().set(year, month, day);
	}
	

	public static LaporanDH getDH() {
		initDH();
		return laporanDH;
	}
	
	public static void reset(){
		laporanDH = null;
	}
	
	/**
	 * setSales and setVoidSales both fill the same sales list, so whichever is called last decides
	 * what the holder contains.
	 */
	public static void setSales(){
		getDH().setListSales(DBSpecificFactory.getCompletedSales(getDH().getStartPeriode(), getDH().getEndPeriode()));
	}
	
	public static void setVoidSales(){
		getDH().setListSales(DBSpecificFactory.getVoidSales(getDH().getStartPeriode(), getDH().getEndPeriode()));
	}
	
	public static void setSaleds(Sale sale){
		getDH().setListSaleds(sale.getSaleds());
	}
	
	public static double getTotalSaleInPeriod(Calendar startDate, Calendar endDate){
		return DBSpecificFactory.getSaleSUM(startDate, endDate);
	}
	
	/**
	 * The header is chosen by isVoid. The period line is formatted from start and end.
	 */
	public static void printRekap(List<SaledSUM> saledSums, boolean isVoid, Calendar start, Calendar end) {
		if(!isVoid){
			BeePrinterHandler.getInstance().printText("TOTAL ITEM YANG TERJUAL", 2, 0);
		}else{
			BeePrinterHandler.getInstance().printText("TOTAL ITEM VOID", 2, 0);
		}
		
		String startDate = BeeUtilities.formatDate(start);
		String endDate = BeeUtilities.formatDate(end);
		String periode = "Periode :" + startDate + " - " + endDate;
		BeePrinterHandler.getInstance().printText(periode, 2, 0);
		
		LinkedHashMap<Integer, InvoiceItemDH> listItemDHs = new LinkedHashMap<Integer, InvoiceItemDH>();

        for (int i = 0; i < saledSums.size(); i++) {

            InvoiceItemDH itemDH = new InvoiceItemDH();
            itemDH.setItemName(saledSums.get(i).getItemDesc());
            // As in the cashier reports, the price total set later replaces the quantity set
            // first.
            itemDH.setItemPriceTotal(saledSums.get(i).getQty());
            itemDH.setItemQty(saledSums.get(i).getQty());
            itemDH.setItemPriceTotal(saledSums.get(i).getPriceTotal());
            
            listItemDHs.put(i, itemDH);
        }
        // With an empty list the built text is not printed; the no-sales or no-void message is
        // printed instead. The paper is cut in either case.
        String printItem = BeePrintInvoice.getQtyItem(listItemDHs, false, isVoid);
        if (saledSums.size() > 0) {
            BeePrinterHandler.getInstance().printText(printItem, 0);
        }else{
        	if(isVoid){
        		BeePrinterHandler.getInstance().printText("Tidak terjadi void penjualan", 7, 0);
        	}else{
        		BeePrinterHandler.getInstance().printText("Tidak terjadi penjualan", 7, 0);
        	}
        	
        }
        BeePrinterHandler.getInstance().cut();
	}
	
}
