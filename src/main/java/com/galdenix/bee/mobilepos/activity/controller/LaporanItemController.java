/*
 * Builds the item-sales report for a date range and hands it to a list adapter.
 * getSoldItemByPeriod reads saled through the shared database, optionally narrowed to one item
 * group using DBItemProt's shared cursor, and returns a map keyed by item id.
 * refreshAdapterLaporan passes such a map to the adapter and redraws the list.
 */
package com.galdenix.bee.mobilepos.activity.controller;

import android.database.Cursor;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.galdenix.bee.mobilepos.adapter.LaporanItemLvLaporanAdapter;
import com.galdenix.bee.mobilepos.modelnew.BeeDBAdapterProt;
import com.galdenix.bee.mobilepos.modelnew.DBItemProt;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class LaporanItemController {
	
	public static void setAdapter(ListView lv, BaseAdapter adapter)
	{
		lv.setAdapter(adapter);
	}
	
	public static void refreshAdapterLaporan(LaporanItemLvLaporanAdapter adapter, HashMap<String, HashMap<String, String>> hashItems)
	{
		adapter.setHashItem(hashItems);
		adapter.notifyDataSetChanged();
	}
	
	public static HashMap<String, HashMap<String, String>> getSoldItemByPeriod(Calendar calPeriodStart, Calendar calPeriodEnd, int itemGroupId)
	{
		HashMap<String, HashMap<String, String>> hashItem= new HashMap<>();
		
		//ambil semua item dalam item group yang sesuai
		ArrayList<Integer> itemFromItGrp = new ArrayList<Integer>();
		
		// -1 means no group filter. Any other id first collects that group's item ids so the loop
		// below can test membership.
		if (itemGroupId != -1)
		{
			DBItemProt.getInstance().setCursor("itgrpid = " + itemGroupId, null);
			for (int i = 0; i < DBItemProt.getInstance().getCursor().getCount(); i++)
			{
				DBItemProt.getInstance().getCursor().moveToPosition(i);
				itemFromItGrp.add(DBItemProt.getInstance().getRecordAsInt("itemid"));
			}
		}
		
		
		
		
		//ambil semua item yang laku pada rentang waktu yang dipilih
		Cursor itemCursor = BeeDBAdapterProt.getInstance().getDatabase().rawQuery("SELECT DISTINCT itemid,unit,baseprice FROM (SELECT itemid,unit,baseprice FROM saled WHERE saledate >= " + calPeriodStart.getTimeInMillis() + " AND saledate <= " + calPeriodEnd.getTimeInMillis() + ")", null);
		Cursor itemCursorCount = null;
		
		
		// Each distinct itemid/unit/baseprice row sold in the inclusive range gets its own sum
		// query. The previous count cursor is closed before it is replaced, and the last one is
		// closed after the loop.
		for (int i = 0 ; i < itemCursor.getCount() ; i++)
		{
			itemCursor.moveToPosition(i);
			if (itemCursorCount != null)
				itemCursorCount.close();
			
			// Sums qty over every line of the item whose sale is not queued and lies in the range,
			// whatever its unit or price. An aggregate without GROUP BY yields one row, so the
			// check below passes even with no match, and itemamount is then null.
			itemCursorCount = BeeDBAdapterProt.getInstance().getDatabase().rawQuery("SELECT SUM (qty) FROM saled WHERE EXISTS (SELECT * FROM sale WHERE sale.saleid = saled.saleid AND isqueue = 0 AND saledate >= " + calPeriodStart.getTimeInMillis() + " AND saledate <= " + calPeriodEnd.getTimeInMillis() + ")"
					+ " AND itemid=" + itemCursor.getString(0), null);
			
			if (itemCursorCount.getCount() >= 1)
			{
				itemCursorCount.moveToFirst();
				HashMap<String, String> hashItemDetail = new HashMap<String, String>();
				// itemname takes the unit column and itempricetotal takes the base price.
				hashItemDetail.put("itemname", itemCursor.getString(1));
				hashItemDetail.put("itempricetotal", itemCursor.getString(2));
				hashItemDetail.put("itemamount", itemCursorCount.getString(0));
				
				if (itemGroupId == -1)	//hash item ini di tambah item tanpa melihat itemgroup
				{
					// Keyed by item id, so when an item sold under several unit/price pairs, the
					// last row read replaces the earlier ones.
					hashItem.put(itemCursor.getInt(0)+"", hashItemDetail);
				}
				
				else if (itemFromItGrp.contains(itemCursor.getInt(0)))	//hash item ditambah item by its itemgroup
				{
					hashItem.put(itemCursor.getInt(0)+"", hashItemDetail);
				}
				
				
				
				
			}
		}
		if (itemCursorCount != null)
			itemCursorCount.close();
		itemCursor.close();
		return hashItem;
	}

}
