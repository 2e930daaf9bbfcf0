/*
 * Supplies the sales report screens with three things: the finished sales of a period, their
 * total, and the lines of one chosen sale. Queries go through the singleton table helpers:
 * setCursor sets a helper's shared cursor, and callers read it back with getCursor. loadHashItem
 * refills LaporanPjDataHolder with one sale's lines, and refreshAdapterDetails gives a detail
 * adapter new data and redraws it.
 */
package com.galdenix.bee.mobilepos.activity.controller;

import android.database.Cursor;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.galdenix.bee.mobilepos.activity.pojo.LaporanPjDataHolder;
import com.galdenix.bee.mobilepos.adapter.InclLVDetailAdapterRevisi;
import com.galdenix.bee.mobilepos.adapter.LaporanLVGeneralAdapter;
import com.galdenix.bee.mobilepos.modelnew.DBItemProt;
import com.galdenix.bee.mobilepos.modelnew.DBSaleDProt;
import com.galdenix.bee.mobilepos.modelnew.DBSaleProt;

import java.util.Calendar;
import java.util.HashMap;

public class LaporanPjController {
	
	public static void setAdapter(ListView lv, BaseAdapter adapter)
	{
		lv.setAdapter(adapter);
	}
	
	public static void refreshAdapterGenerals(LaporanLVGeneralAdapter adapter)
	{
		adapter.notifyDataSetChanged();
	}
	
	public static void refreshAdapterDetails(InclLVDetailAdapterRevisi adapter, HashMap<String, HashMap<String, String>> hashData)
	{
		adapter.setHashData(hashData);
		adapter.notifyDataSetChanged();
	}
	
	public static Cursor getSaleRecordPeriodically(Calendar calStart, Calendar calEnd)
	{
		long tglMulai = calStart.getTimeInMillis();
		long tglAkhir = calEnd.getTimeInMillis();
		// Takes only finished sales (isqueue = 0) whose saledate lies strictly between the bounds,
		// newest saleid first. The bounds are exclusive here, unlike in the item report.
		DBSaleProt.getInstance().setCursor("isqueue = 0 AND saledate > " + tglMulai + " AND saledate < " + tglAkhir , "saleid DESC");
		return DBSaleProt.getInstance().getCursor();
	}
	
	public static int loadTotalGeneral(Calendar calStart, Calendar calEnd)
	{
		// Both bounds go to getTotalIn as millisecond strings.
		return DBSaleProt.getInstance().getTotalIn(calStart.getTimeInMillis()+"", calEnd.getTimeInMillis()+"");
	}
	
	public static void loadHashItem(int saleId)
	{
		// The holder is cleared first, so it ends up holding only this sale's lines.
		LaporanPjDataHolder.getInstance().gethashItem().clear();
				
		DBSaleDProt.getInstance().setCursor("saleid = " + saleId, null);
		
		
		for (int i = 0; i < DBSaleDProt.getInstance().getCursor().getCount(); i++)
		{
			DBSaleDProt.getInstance().getCursor().moveToPosition(i);
			
			// Column 2 is the item id. It selects the item row for the picture path and also keys
			// the line in the holder, so two lines of the same item keep only the last one.
			int itemId = DBSaleDProt.getInstance().getCursor().getInt(2);
			DBItemProt.getInstance().setCursor("itemid = " + itemId, null);
			DBItemProt.getInstance().getCursor().moveToFirst();
			HashMap<String, String> hashTemp = new HashMap<String, String>();
			hashTemp.put("itemamount", DBSaleDProt.getInstance().getRecordAsString("qty"));
			// itemname takes the unit column of the sale line.
			hashTemp.put("itemname", DBSaleDProt.getInstance().getRecordAsString("unit"));
			hashTemp.put("itempricetotal", DBSaleDProt.getInstance().getRecordAsString("subtotal"));
			hashTemp.put("pictpath", DBItemProt.getInstance().getRecordAsString("pictpath"));
			LaporanPjDataHolder.getInstance().putDataToHashItem(DBSaleDProt.getInstance().getCursor().getString(2), hashTemp);
			DBItemProt.getInstance().getCursor().close();
		}
		
		DBSaleDProt.getInstance().getCursor().close();
		DBItemProt.getInstance().getCursor().close();
		
	}

}
