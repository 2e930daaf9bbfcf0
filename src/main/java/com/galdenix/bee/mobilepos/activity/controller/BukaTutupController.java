/*
 * Keeps the open or closing cash-register shift in one static BukaTutupDH holder, fills it from
 * the newest Posses record, writes it back, and prints shift slips from it. loadAllData reads the
 * last record and uses loadAddNew to decide whether the next save adds a record or closes the open
 * one. The other load helpers then copy shift, balances, times and record id into the holder.
 * saveShift adds or updates a Posses record from the holder, and the print methods use its start
 * and end times to query sales, while endController discards the holder until getDH rebuilds it.
 */
package com.galdenix.bee.mobilepos.activity.controller;

import android.app.Activity;

import com.galdenix.bee.mobilepos.activity.model.BukaTutupDH;
import com.galdenix.bee.mobilepos.activity.model.InvoiceItemDH;
import com.galdenix.bee.mobilepos.db.DBConstant;
import com.galdenix.bee.mobilepos.db.factory.DBGeneralFactory;
import com.galdenix.bee.mobilepos.db.factory.DBSpecificFactory;
import com.galdenix.bee.mobilepos.db.model.Posses;
import com.galdenix.bee.mobilepos.db.model.SaledSUM;
import com.galdenix.bee.mobilepos.util.BeePreferenceManager;
import com.galdenix.bee.mobilepos.util.BeePrintInvoice;
import com.galdenix.bee.mobilepos.util.BeePrinterHandler;
import com.galdenix.bee.mobilepos.util.BeeUtilities;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

public class BukaTutupController {

	/**
	 * Shared by every static method; it is null until initDH or getDH runs, and again after
	 * endController.
	 */
	private static BukaTutupDH bukaTutupDh = null;

	public static void initDH() {
		if (bukaTutupDh == null)
			bukaTutupDh = new BukaTutupDH();
	}

	/**
	 * Dropping the holder also resets the header-printed flag, because the next getDH builds a
	 * fresh BukaTutupDH.
	 */
	public static void endController() {
		bukaTutupDh = null;
	}

	public static BukaTutupDH getDH() {
		initDH();

		return bukaTutupDh;
	}

	/**
	 * The record id and start time come from the holder, so loadAllData must run first. A new
	 * record gets the current time as its start. An existing record keeps its start and is closed
	 * with the current time as its end.
	 */
	public static void saveShift(int shift, double startBal, double totIn,
			double endBal) {
		getDH().setShift(shift);
		getDH().setStartBal(startBal);
		getDH().setTotIn(totIn);
		getDH().setEndBal(endBal);

		Posses posses = new Posses();
		posses.setEndbal(getDH().getEndBal());
		posses.setPossesid(getDH().getRecordId());
		posses.setShift(shift);
		posses.setStartbal(getDH().getStartBal());
		posses.setTotin(getDH().getTotIn());
		posses.setStarttime(getDH().getStartTime().getTimeInMillis());
		if (getDH().isAddNew()) {
			posses.setStarttime(Calendar.getInstance().getTimeInMillis());
			DBGeneralFactory.addData(DBConstant.POSSES_KEY, posses);
		} else {
			posses.setEndtime(Calendar.getInstance().getTimeInMillis());
			DBGeneralFactory.updateData(DBConstant.POSSES_KEY, posses);
		}
	}

	public static void loadAllData() {
		@SuppressWarnings("unchecked")
		List<Posses> listPosses = (List<Posses>) DBGeneralFactory
				.getAllData(DBConstant.POSSES_KEY);

		// An empty list, or a null one, ends in a caught exception and leaves posses null;
		// loadAddNew treats that as needing a new record, and the later null checks skip the
		// loaders.
		Posses posses = null;
		try {
			posses = listPosses.get(listPosses.size() - 1);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Must run before the lines below, which all branch on isAddNew.
		loadAddNew(posses);

		// For a shift that is still open, the sales total runs from its start up to now, and
		// loadTime then copies that now into the holder as the end time.
		if (!getDH().isAddNew()) {
			posses.setEndtime(Calendar.getInstance().getTimeInMillis());
			posses.setTotin(DBSpecificFactory.getSaleSUM(
					posses.getStarttime(), posses.getEndtime()));
		}

		// Example: a start balance of 100000 plus sales of 250000 gives an end balance of 350000.
		if (!getDH().isAddNew()) {
			posses.setEndbal(posses.getStartbal() + posses.getTotin());
		}

		loadShift(posses);
		loadBalance(posses);
		loadTime(posses);
		loadRecordId(posses);
	}

	/**
	 * A new shift takes the id after the last record's, so 7 becomes 8; an open shift keeps its
	 * own id.
	 */
	private static void loadRecordId(Posses posses) {
		if (posses != null) {
			getDH().setRecordId(posses.getPossesid());
			if (getDH().isAddNew())
				getDH().setRecordId(posses.getPossesid() + 1);
		}
	}

	/**
	 * A new shift follows the last one, so shift 3 becomes 4, but it falls back to 1 when the last
	 * shift started on an earlier calendar day. An open shift keeps its number.
	 */
	private static void loadShift(Posses posses) {
		if (posses != null) {
			getDH().setShift(posses.getShift());
			if (getDH().isAddNew()) {
				getDH().setShift(posses.getShift() + 1);
				if (checkIfNewDay(posses)) {
					getDH().setShift(1);
				}
			}
		}
	}

	/**
	 * Zero values are skipped, so the holder keeps whatever it already held for those fields.
	 */
	private static void loadBalance(Posses posses) {
		if (posses != null) {
			if (posses.getStartbal() != 0)
				getDH().setStartBal(posses.getStartbal());
			if (posses.getEndbal() != 0)
				getDH().setEndBal(posses.getEndbal());
			if (posses.getTotin() != 0)
				getDH().setTotIn(posses.getTotin());
		}
	}

	/**
	 * Only the end time decides the result. A record with end time 0 is still open and will be
	 * updated, while an ended record, or no record at all, means the next save adds one.
	 */
	private static void loadAddNew(Posses posses) {
		if (posses != null) {
			if (posses.getStarttime() != 0) {
				if (posses.getEndtime() == 0) {
					getDH().setAddNew(false);
				} else {
					getDH().setAddNew(true);
				}
			} else {
				if (posses.getEndtime() == 0) {
					getDH().setAddNew(false);
				} else {
					getDH().setAddNew(true);
				}
			}
		} else {
			getDH().setAddNew(true);
		}
	}

	/**
	 * Zero times are skipped, which leaves the holder's existing times in place.
	 */
	private static void loadTime(Posses posses) {
		if (posses != null) {
			if (posses.getStarttime() != 0)
				getDH().setStartTime(posses.getStarttime());
			if (posses.getEndtime() != 0)
				getDH().setEndTime(posses.getEndtime());
		}
	}

	/**
	 * The year and the day of the year are compared. A start on the 5th checked on the 5th of a
	 * later month counts as a new day. A start time in the future always returns false.
	 */
	private static boolean checkIfNewDay(Posses posses) {
		long todayCalLong = Calendar.getInstance().getTimeInMillis();

		Calendar possesCal = Calendar.getInstance();
		possesCal.setTimeInMillis(posses.getStarttime());

		if (todayCalLong > posses.getStarttime())
			if (Calendar.getInstance().get(Calendar.DAY_OF_YEAR) != possesCal
					.get(Calendar.DAY_OF_YEAR)
					|| Calendar.getInstance().get(Calendar.YEAR) != possesCal
							.get(Calendar.YEAR))
				return true;
		return false;
	}

	/**
	 * Prints the deposit slip: opening balance, sales, end balance and voided sales, each padded
	 * to the width of the longest formatted amount.
	 */
	public static void printSetoran(Activity activity) {
		printHeader(activity);

		// Voided sales are summed between the holder's start and end times, which loadAllData
		// sets.
		BigDecimal voidSaleTotal = new BigDecimal(
				DBSpecificFactory.getSaleVoidSUM(getDH().getStartTime(),
						getDH().getEndTime()));

		String startBalString = "" + getDH().getStartBal();

		int maxLength = 0;

		// widest formatted amount, used to right-align all lines
		String[] strs = {
				BeeUtilities.formatCurrency(new BigDecimal(startBalString)),
				BeeUtilities
						.formatCurrency(new BigDecimal(String.valueOf(getDH()
								.getTotIn()))),
				BeeUtilities.formatCurrency(new BigDecimal(String
						.valueOf(getDH().getEndBal()))),
				BeeUtilities.formatCurrency(voidSaleTotal) };
		for (int i = 0; i < strs.length; i++)
			if (maxLength < strs[i].length())
				maxLength = strs[i].length();

		String rekapitulasiShift = "Slip setoran shift " + getDH().getShift()
				+ " :\n\n";
		String modal = BeePrintInvoice.formatRightAlignedPrice("Modal",
				getDH().getStartBal(), maxLength);
		String pemasukan = BeePrintInvoice.formatRightAlignedPrice(
				"Penjualan", getDH().getTotIn(), maxLength);
		String endBalance = BeePrintInvoice.formatRightAlignedPrice(
				"End Balance", getDH().getEndBal(), maxLength);
		String voidPenj = BeePrintInvoice.formatRightAlignedPrice("Void",
				voidSaleTotal.doubleValue(), maxLength);

		rekapitulasiShift = rekapitulasiShift + modal + pemasukan
				+ endBalance + voidPenj;

		BeePrinterHandler.getInstance().printText(rekapitulasiShift, 0);
	}

	/**
	 * Sold items for the shift period become InvoiceItemDH entries keyed by row index, so the
	 * LinkedHashMap keeps the query's order when they are formatted. With no rows, a fixed
	 * no-sales line is printed instead.
	 */
	public static void printRekap(Activity activity) {
		printHeader(activity);
		BeePrinterHandler.getInstance().printText(
				"TOTAL REKAPITULASI ITEM YANG TERJUAL", 2, 0);

		List<SaledSUM> listSaledSUM = DBSpecificFactory.getSaledDataByPeriod(
				getDH().getStartTime(), getDH().getEndTime(), false);
		LinkedHashMap<Integer, InvoiceItemDH> listInvoiceItems = new LinkedHashMap<Integer, InvoiceItemDH>();
		for (int i = 0; i < listSaledSUM.size(); i++) {
			InvoiceItemDH invoiceItemDH = new InvoiceItemDH();
			invoiceItemDH.setItemName(listSaledSUM.get(i).getItemDesc());
			invoiceItemDH.setItemPriceTotal(listSaledSUM.get(i).getQty());
			invoiceItemDH.setItemQty(listSaledSUM.get(i).getQty());
			invoiceItemDH.setItemPriceTotal(listSaledSUM.get(i)
					.getPriceTotal());
			listInvoiceItems.put(i, invoiceItemDH);
		}

		String printLaporan = BeePrintInvoice.getInvoiceItem(listInvoiceItems,
				false);

		if (listSaledSUM.size() > 0)
			BeePrinterHandler.getInstance().printText(printLaporan, 0);
		else
			BeePrinterHandler.getInstance().printText(
					"Tidak terjadi penjualan", 0);
	}

	/**
	 * Works like printRekap, except that the final true argument asks for voided items.
	 */
	public static void printRekapVoid(Activity activity) {
		printHeader(activity);
		BeePrinterHandler.getInstance().printText(
				"TOTAL REKAPITULASI ITEM VOID", 2, 0);

		List<SaledSUM> listSaledSUM = DBSpecificFactory.getSaledDataByPeriod(
				getDH().getStartTime(), getDH().getEndTime(), true);
		LinkedHashMap<Integer, InvoiceItemDH> listInvoiceItems = new LinkedHashMap<Integer, InvoiceItemDH>();
		for (int i = 0; i < listSaledSUM.size(); i++) {
			InvoiceItemDH invoiceItemDH = new InvoiceItemDH();
			invoiceItemDH.setItemName(listSaledSUM.get(i).getItemDesc());
			invoiceItemDH.setItemPriceTotal(listSaledSUM.get(i).getQty());
			invoiceItemDH.setItemQty(listSaledSUM.get(i).getQty());
			invoiceItemDH.setItemPriceTotal(listSaledSUM.get(i)
					.getPriceTotal());
			listInvoiceItems.put(i, invoiceItemDH);
		}

		String printLaporan = BeePrintInvoice.getInvoiceItem(listInvoiceItems,
				false);

		if (listSaledSUM.size() > 0)
			BeePrinterHandler.getInstance().printText(printLaporan, 0);
		else
			BeePrinterHandler.getInstance().printText(
					"Tidak terjadi void penjualan", 0);
	}

	/**
	 * The store code comes from preferences, with "-" as the default. The flag prints the header
	 * once per holder, so a deposit slip followed by the recaps carries a single header.
	 */
	private static void printHeader(Activity activity) {
		if (!getDH().isHeaderPrinted()) {
			String kodeTransaksiAndTgl = "Tanggal   : "
					+ BeeUtilities.formatDateCompletely(Calendar.getInstance()
							.getTimeInMillis())
					+ "\nKode Toko : "
					+ BeePreferenceManager.getDataFromPreferences(activity,
							"PROFILESETTING_KODEUSAHA", "-");

			BeePrinterHandler.getInstance().printText(kodeTransaksiAndTgl, 2,
					0);

			getDH().setHeaderPrinted(true);
		}
	}
}
