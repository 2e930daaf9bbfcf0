package com.galdenix.bee.mobilepos.activity.controller;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galdenix.bee.mobilepos.activity.pojo.PosDataHolder;
import com.galdenix.bee.mobilepos.modelnew.BeeDBAdapterProt;
import com.galdenix.bee.mobilepos.modelnew.BeeDataHolderInterface;
import com.galdenix.bee.mobilepos.modelnew.dataholder.DBSaleDDataHolder;
import com.galdenix.bee.mobilepos.modelnew.dataholder.DBSaleDataHolder;
import com.galdenix.bee.mobilepos.util.BeeUtilities;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Cart of the older POS screens, kept in PosDataHolder. Each line is keyed by its item id; its
 * itempricetotal is the unit price after the line discount, so a line is worth itemamount times
 * itempricetotal (as the invoice list and PrintInvoice show it). Lines are addressed by their
 * position in getHashPosItemsKeys(), the order of the invoice list.
 */
public class PosController {

	private static PosDataHolder dh() {
		return PosDataHolder.getInstance();
	}

	public static void addItemToListView(int itemId) {
		HashMap<String, HashMap<String, String>> items = dh().getHashPosItems();
		String key = "" + itemId;
		HashMap<String, String> line = items.get(key);
		if (line != null) {
			int amount = Integer.parseInt(line.get(PosDataHolder.HASHKEY_ITEMAMOUNT)) + 1;
			line.put(PosDataHolder.HASHKEY_ITEMAMOUNT, "" + amount);
		} else {
			SQLiteDatabase db = BeeDBAdapterProt.getInstance().getDatabase();
			String[] args = new String[]{key};
			String itemName = "";
			String pictPath = "";
			Cursor item = db.query("item", new String[]{"itemdesc", "pictpath"}, "itemid = ?", args, null, null, null);
			try {
				if (item.moveToFirst()) {
					itemName = item.getString(0);
					pictPath = item.isNull(1) ? "" : item.getString(1);
				}
			} finally {
				item.close();
			}
			int price = 0;
			Cursor prc = db.query("prc", new String[]{"price1"}, "itemid = ?", args, null, null, null);
			try {
				if (prc.moveToFirst()) {
					price = prc.getInt(0);
				}
			} finally {
				prc.close();
			}

			line = new HashMap<String, String>();
			line.put(PosDataHolder.HASHKEY_ITEMNAME, itemName);
			line.put(PosDataHolder.HASHKEY_ITEMPRICEORIG, "" + price);
			line.put(PosDataHolder.HASHKEY_ITEMPRICETOTAL, "" + price);
			line.put(PosDataHolder.HASHKEY_ITEMDISKONEXP, "");
			line.put(PosDataHolder.HASHKEY_ITEMDISKONAMT, "0");
			line.put(PosDataHolder.HASHKEY_PICTPATH, pictPath);
			line.put(PosDataHolder.HASHKEY_ITEMAMOUNT, "1");
			items.put(key, line);
		}
		refresh();
	}

	/**
	 * Sets quantity and discount expression of the line at position; the discount is taken off
	 * the unit price.
	 */
	public static void itemSave(int position, int amount, String discExp) {
		HashMap<String, String> line = dh().getHashPosItems().get(dh().getHashPosItemsKeys()[position]);
		int priceOrig = Integer.parseInt(line.get(PosDataHolder.HASHKEY_ITEMPRICEORIG));
		int discAmt = BeeUtilities.EvalDiscExp(new BigDecimal(priceOrig), discExp).intValue();
		line.put(PosDataHolder.HASHKEY_ITEMAMOUNT, "" + amount);
		line.put(PosDataHolder.HASHKEY_ITEMDISKONEXP, discExp);
		line.put(PosDataHolder.HASHKEY_ITEMDISKONAMT, "" + discAmt);
		line.put(PosDataHolder.HASHKEY_ITEMPRICETOTAL, "" + (priceOrig - discAmt));
		refresh();
	}

	public static void itemDelete(int position, int amount) {
		dh().getHashPosItems().remove(dh().getHashPosItemsKeys()[position]);
		refresh();
	}

	public static void resetSale() {
		dh().setHashPosItems(new HashMap<String, HashMap<String, String>>());
		dh().setSubTotal(0);
		dh().setTotalPrice(0);
		dh().setDiscAmt(0);
		dh().setDiscExp("");
		dh().setFromQueue(false);
	}

	/**
	 * Stores the cart as a queued sale (isqueue 1) named queueName.
	 */
	public static void saveQueue(String queueName) {
		SQLiteDatabase db = BeeDBAdapterProt.getInstance().getDatabase();
		db.beginTransaction();
		try {
			long now = Calendar.getInstance().getTimeInMillis();
			long saleId = db.insert("sale", null, toContentValues(saleHeader(now, queueName)));
			insertLines(db, saleId, now);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Rewrites the queued sale saleId from the cart: its totals, discount and lines.
	 */
	public static void updateQueue(int saleId) {
		SQLiteDatabase db = BeeDBAdapterProt.getInstance().getDatabase();
		String[] args = new String[]{"" + saleId};
		db.beginTransaction();
		try {
			long now = Calendar.getInstance().getTimeInMillis();
			db.update("sale", toContentValues(saleHeader(now, null)), "saleid = ?", args);
			db.delete("saled", "saleid = ?", args);
			insertLines(db, saleId, now);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public static void deleteQueue(int saleId) {
		SQLiteDatabase db = BeeDBAdapterProt.getInstance().getDatabase();
		String[] args = new String[]{"" + saleId};
		db.beginTransaction();
		try {
			db.delete("saled", "saleid = ?", args);
			db.delete("sale", "saleid = ?", args);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Refreshes the key snapshot and the totals after a line changed. The sale discount stays as
	 * it was set in PosDone.
	 */
	private static void refresh() {
		dh().setHashPosItems(dh().getHashPosItems());
		int subTotal = 0;
		for (HashMap<String, String> line : dh().getHashPosItems().values()) {
			subTotal += Integer.parseInt(line.get(PosDataHolder.HASHKEY_ITEMAMOUNT))
					* Integer.parseInt(line.get(PosDataHolder.HASHKEY_ITEMPRICETOTAL));
		}
		dh().setSubTotal(subTotal);
		dh().setTotalPrice(subTotal - dh().getDiscAmt());
	}

	/**
	 * A null queueName leaves the stored name as it is on update.
	 */
	private static DBSaleDataHolder saleHeader(long saleDate, String queueName) {
		return new DBSaleDataHolder(null, null, saleDate, null, null, null,
				dh().getTotalPrice() + dh().getDiscAmt(), dh().getDiscExp(), dh().getDiscAmt(), null,
				dh().getTotalPrice(), 1, queueName, null);
	}

	private static void insertLines(SQLiteDatabase db, long saleId, long saleDate) {
		for (Map.Entry<String, HashMap<String, String>> entry : dh().getHashPosItems().entrySet()) {
			HashMap<String, String> line = entry.getValue();
			int priceOrig = Integer.parseInt(line.get(PosDataHolder.HASHKEY_ITEMPRICEORIG));
			db.insert("saled", null, toContentValues(new DBSaleDDataHolder(null, (int) saleId,
					Integer.parseInt(entry.getKey()), line.get(PosDataHolder.HASHKEY_ITEMNAME), saleDate,
					Integer.parseInt(line.get(PosDataHolder.HASHKEY_ITEMAMOUNT)), "", priceOrig, priceOrig,
					line.get(PosDataHolder.HASHKEY_ITEMDISKONEXP),
					Integer.parseInt(line.get(PosDataHolder.HASHKEY_ITEMDISKONAMT)), null, null, null, null,
					Integer.parseInt(line.get(PosDataHolder.HASHKEY_ITEMPRICETOTAL)), null)));
		}
	}

	/**
	 * Like BeeDBAdapterProt: values that are null (or the text "null") are left out.
	 */
	private static ContentValues toContentValues(BeeDataHolderInterface holder) {
		ContentValues values = new ContentValues();
		for (Map.Entry<String, String> e : holder.getData().entrySet()) {
			if (e.getValue() != null && !e.getValue().equals("null")) {
				values.put(e.getKey().trim(), e.getValue());
			}
		}
		return values;
	}
}
