/*
 * Lists invoice detail lines from a map of maps, one row per outer key, where each inner map holds
 * itemname, itemamount, itempricetotal and pictpath. Rows follow the key array taken in
 * setHashData, which is HashMap iteration order rather than insertion or sorted order. Each row
 * shows the name, the quantity, quantity times itempricetotal formatted after an "Rp " prefix, and
 * either the image decoded from pictpath or a placeholder.
 */
package com.galdenix.bee.mobilepos.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.util.BeeUtilities;

import java.math.BigDecimal;
import java.util.HashMap;

public class InclLVDetailAdapterRevisi extends BaseAdapter {

	private HashMap<String, HashMap<String, String>> hashOfHash = new HashMap<String, HashMap<String, String>>();
	private Context mContext;
	private LayoutInflater mInflater;
	private String[] hashKeys;

	public InclLVDetailAdapterRevisi(Context context,
			HashMap<String, HashMap<String, String>> hashOfHash) {
		this.mContext = context;
		this.mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setHashData(hashOfHash);
	}

	/**
	 * Any new map must be set through here so that hashKeys stays in step with it. Keys added to
	 * the map afterwards are not counted in positions, and a removed key makes getItem return
	 * null.
	 */
	public void setHashData(HashMap<String, HashMap<String, String>> hashOfHash) {
		this.hashOfHash = hashOfHash;

		// untuk mendapatkan key dari hashOfHash
		hashKeys = hashOfHash.keySet().toArray(new String[hashOfHash.size()]);
	}

	@Override
	public int getCount() {
		return hashOfHash.size();
	}

	@Override
	public Object getItem(int position) {
		// Maps a position to a key through the snapshot array; the position must be below
		// getCount.
		return hashOfHash.get(hashKeys[position]);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HashMap<String, String> hashTemp = (HashMap<String, String>) getItem(position);

		// Both values must parse as plain ints, or parseInt throws. Example: itemamount "3" and
		// itempricetotal "15000" give 45000. The product is computed as a long.
		long totalPrice = (long) Integer.parseInt(hashTemp.get("itemamount"))
				* Integer.parseInt(hashTemp.get("itempricetotal"));

		View rowView = convertView;

		if (rowView == null) {
			rowView = mInflater.inflate(R.layout.incl_lvinvoice_item, parent,
					false);
			LVViewHolder viewHolder = new LVViewHolder();
			viewHolder.tvItem = (TextView) rowView
					.findViewById(R.id.pos_lvinvoice_item_tvItem);
			viewHolder.tvAmount = (TextView) rowView
					.findViewById(R.id.pos_lvinvoice_item_tvItemAmount);
			viewHolder.tvPrice = (TextView) rowView
					.findViewById(R.id.pos_lvinvoice_item_tvItemPrice);
			viewHolder.ivItem = (ImageView) rowView
					.findViewById(R.id.pos_lvinvoice_item_ivItem);
			rowView.setTag(viewHolder);
		}

		LVViewHolder holder = (LVViewHolder) rowView.getTag();
		holder.tvItem.setText(hashTemp.get("itemname"));
		holder.tvAmount.setText(hashTemp.get("itemamount"));
		// The long total becomes a BigDecimal for formatCurrency; the "Rp " prefix is added here.
		holder.tvPrice.setText("Rp "
				+ BeeUtilities.formatCurrency(new BigDecimal(totalPrice)));
		// pictpath must not be null; an empty string selects the noicon drawable.
		// BitmapFactory.decodeFile returns null for an unreadable file, which leaves the view
		// without an image.
		if (!hashTemp.get("pictpath").equals("")) {
			holder.ivItem.setImageBitmap(BitmapFactory.decodeFile(hashTemp
					.get("pictpath")));
		} else {
			holder.ivItem.setImageResource(R.drawable.noicon);
		}
		return rowView;

	}

	private static class LVViewHolder {
		TextView tvItem;
		TextView tvAmount;
		TextView tvPrice;
		ImageView ivItem;
	}
}
