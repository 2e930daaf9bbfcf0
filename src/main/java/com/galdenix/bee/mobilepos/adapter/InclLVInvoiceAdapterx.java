/*
 * Lists invoice lines from a map of string arrays. In each array, index 1 is the name, index 3 the
 * quantity shown, index 2 the value multiplied by the quantity to give the row total, and index 4
 * an image path. Rows follow a snapshot of the map's keys in HashMap iteration order. Each row
 * shows the name, the quantity, the total after an "Rp " prefix, and either the decoded image or a
 * placeholder.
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

public class InclLVInvoiceAdapterx extends BaseAdapter {
	
	private HashMap<String, String[]> hashData = new HashMap<String, String[]>();
	private Context mContext;
	private LayoutInflater mInflater;
	private String[] hashKeys;
	
	public InclLVInvoiceAdapterx(Context context, HashMap<String, String[]> hashData){
		this.mContext = context;
		this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.hashData=hashData;
		// Same key snapshot as setHashData; getCount and getItem rely on the two staying in step.
		this.hashKeys = hashData.keySet().toArray(new String[hashData.size()]);
	}
	
	/**
	 * Replace the map only through here, so that positions keep indexing the current keys.
	 */
	public void setHashData(HashMap<String, String[]> hashData){
		this.hashData = hashData;
	
		//untuk mendapatkan key dari hashData
		hashKeys = hashData.keySet().toArray(new String[hashData.size()]);
	}

	@Override
	public int getCount() {
		return hashData.size();
	}

	@Override
	public Object getItem(int position) {
		// The position must be below getCount; a key that is no longer in the map gives null.
		String[] item = hashData.get(hashKeys[position]);
		return item;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		String[] item = (String[]) getItem(position);
		
		// Both elements must be integer text, or parseInt throws. Example: quantity "2" and price
		// "7500" give 15000. The product is computed as an int.
		int totPrice = Integer.parseInt(item[3]) * Integer.parseInt(item[2]);
		
		View rowView = convertView;
		
		if(rowView == null){
			rowView = mInflater.inflate(R.layout.incl_lvinvoice_item, parent, false);
			LVViewHolder viewHolder = new LVViewHolder();
			viewHolder.tvItem = (TextView)rowView.findViewById(R.id.pos_lvinvoice_item_tvItem);
			viewHolder.tvAmount = (TextView)rowView.findViewById(R.id.pos_lvinvoice_item_tvItemAmount);
			viewHolder.tvPrice = (TextView)rowView.findViewById(R.id.pos_lvinvoice_item_tvItemPrice);
			viewHolder.ivItem = (ImageView)rowView.findViewById(R.id.pos_lvinvoice_item_ivItem);
			rowView.setTag(viewHolder);
		}
		
		LVViewHolder holder = (LVViewHolder) rowView.getTag();
		holder.tvItem.setText(item[1]);
		holder.tvAmount.setText(item[3]);
		holder.tvPrice.setText("Rp " + BeeUtilities.formatCurrency(new BigDecimal(totPrice)));
		// item[4] must not be null; an empty path selects noicon, and an unreadable file decodes
		// to null, which leaves the image empty.
		if(!item[4].equals(""))
			holder.ivItem.setImageBitmap(BitmapFactory.decodeFile(item[4]));
		else
			holder.ivItem.setImageResource(R.drawable.noicon);
		return rowView;
	}
	
	static class LVViewHolder{
		TextView tvItem;
		TextView tvAmount;
		TextView tvPrice;
		ImageView ivItem;
	}

}
