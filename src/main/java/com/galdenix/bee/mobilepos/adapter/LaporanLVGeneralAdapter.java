/*
 * Lists report activities from a cursor; each row shows a time formatted from the third column,
 * read by index, and an amount from column total formatted as currency. getView moves the shared
 * cursor to each row before reading. getCursorAtPosition returns that same cursor moved to a row,
 * so its position holds only until the next bind.
 */
package com.galdenix.bee.mobilepos.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.util.BeeUtilities;

import java.math.BigDecimal;

public class LaporanLVGeneralAdapter extends BaseAdapter{
	private Context mContext;
	private Cursor cursor;
	private LayoutInflater mInflater;

	public LaporanLVGeneralAdapter(Context context, Cursor cursor){
		this.mContext = context;
		this.cursor = cursor;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * The old cursor is not closed here; closeCursor closes only the current one.
	 * notifyDataSetChanged is needed for the list to redraw.
	 */
	public void setCursor(Cursor newCursor){
		this.cursor = newCursor;
	}
	
	@Override
	public int getCount() {
		return cursor.getCount();
	}

	@Override
	public Object getItem(int position) {
		// Returns the Boolean from moveToPosition, saying whether the move succeeded, not row
		// data; getCursorAtPosition gives the positioned row.
		return cursor.moveToPosition(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public Cursor getCursorAtPosition(int position){
		cursor.moveToPosition(position);
		return this.cursor;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		cursor.moveToPosition(position);
		View rowView = convertView;
		if (rowView == null) {
			rowView = mInflater.inflate(R.layout.laporan_lvactivities_item, parent, false);
			LaporanLVActHolder viewHolder = new LaporanLVActHolder();
			viewHolder.tvTotalActivity = (TextView)rowView.findViewById(R.id.laporan_lvactivities_tvTotalActivity);
			viewHolder.tvTimeActivity = (TextView)rowView.findViewById(R.id.laporan_lvActivities_tvTimeActivity);
			rowView.setTag(viewHolder);
		}
		
		LaporanLVActHolder viewHolder = (LaporanLVActHolder)rowView.getTag();
		// Column 2 is read by index, so the query must place this long value third.
		viewHolder.tvTimeActivity.setText("" + BeeUtilities.formatDateCompletely(cursor.getLong(2)));
		// total must be non-null numeric text, because the BigDecimal constructor throws
		// NumberFormatException otherwise.
		viewHolder.tvTotalActivity.setText("" + BeeUtilities.formatCurrency(new BigDecimal(cursor.getString(cursor.getColumnIndex("total")))));
		return rowView;
	}
	
	static class LaporanLVActHolder{
		TextView tvItemActivity;
		TextView tvTotalActivity;
		TextView tvTimeActivity;
	}
	
	/**
	 * After this, getCount and getView can no longer read the cursor, so close it only once the
	 * list stops using this adapter.
	 */
	public void closeCursor(){
		cursor.close();
	}
}
