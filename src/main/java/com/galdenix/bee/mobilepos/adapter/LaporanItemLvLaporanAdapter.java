/*
 * Fills a report list with one row per item from a map of maps, where each inner map holds
 * itemname, itemamount and itempricetotal. Rows follow a snapshot of the outer keys taken in
 * setHashItem, in HashMap iteration order. Each row shows the name, the quantity, and quantity
 * times itempricetotal after an "Rp " prefix.
 */
package com.galdenix.bee.mobilepos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.util.BeeUtilities;

import java.math.BigDecimal;
import java.util.HashMap;

public class LaporanItemLvLaporanAdapter extends BaseAdapter{

	private HashMap<String, HashMap<String, String>> hashItems = new HashMap<String, HashMap<String, String>>();
	private String[] hashKeys;
	
	LayoutInflater mInflater;

	public LaporanItemLvLaporanAdapter(Context context,
			HashMap<String, HashMap<String, String>> hashItems) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setHashItem(hashItems);
	}
	
	/**
	 * Keeps hashKeys in step with the map; getItem indexes the array, so a map changed directly
	 * would leave positions pointing at stale keys.
	 */
	public void setHashItem(HashMap<String, HashMap<String, String>> hashItems){
		this.hashItems = hashItems;
		this.hashKeys = hashItems.keySet().toArray(new String[hashItems.size()]);
	}
	@Override
	public int getCount() {
		return hashItems.size();
	}

	@Override
	public Object getItem(int position) {
		// The position must be below getCount; a key missing from the map gives null, and getView
		// would then throw when it reads it.
		return hashItems.get(hashKeys[position]);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		HashMap<String, String> hashSubItem= (HashMap<String, String>) getItem(position);
		
		// Total is itemamount times itempricetotal; "4" and "2500" give 10000. Both must be
		// integer text. The product is computed as a long.
		long totalPrice = (long) Integer.parseInt(hashSubItem.get("itemamount"))* Integer.parseInt(hashSubItem.get("itempricetotal"));
		View rowView = convertView;
		// Only a new cell needs its views looked up; a recycled cell reuses the holder stored in
		// its tag.
		if (rowView == null) {
			rowView = mInflater.inflate(R.layout.laporanitem_lvlaporan_item, parent, false);

			ViewHolder holder = new ViewHolder();
			holder.tvName = (TextView) rowView
					.findViewById(R.id.laporanitem_lvLaporan_tvName);
			holder.tvPrice = (TextView) rowView
					.findViewById(R.id.laporanitem_lvLaporan_tvPrice);
			holder.tvQuantity = (TextView) rowView
					.findViewById(R.id.laporanitem_lvLaporan_tvQuantity);
			
			rowView.setTag(holder);

		}
		ViewHolder holder = (ViewHolder) rowView.getTag();
		holder.tvName.setText(hashSubItem.get("itemname"));
		// The long total becomes a BigDecimal for formatCurrency, and the "Rp " prefix is added
		// here.
		holder.tvPrice.setText("Rp " + BeeUtilities.formatCurrency(new BigDecimal(totalPrice)));
		holder.tvQuantity.setText(hashSubItem.get("itemamount"));
		return rowView;
	   
	}
	
    private static class ViewHolder {
        TextView tvName;
        TextView tvQuantity;
        TextView tvPrice;
    }

}
