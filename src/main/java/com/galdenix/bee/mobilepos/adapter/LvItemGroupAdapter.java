/*
 * Lists item groups from a cursor, one row per record, showing column itgrpname. getView moves the
 * shared cursor to each row before reading it. getCursorAtPosition hands out that same cursor, so
 * its position lasts only until the next bind.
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

public class LvItemGroupAdapter extends BaseAdapter{
	private Context mContext;
	private Cursor cursor;
	private LayoutInflater mInflater;

	public LvItemGroupAdapter(Context context, Cursor cursor){
		this.mContext = context;
		this.cursor = cursor;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return cursor.getCount();
	}

	@Override
	public Object getItem(int position) {
		// Returns whether moveToPosition succeeded, not the row; use getCursorAtPosition for the
		// row's data.
		return cursor.moveToPosition(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * The returned cursor is the adapter's own, so closing it through this reference breaks later
	 * binds.
	 */
	public Cursor getCursorAtPosition(int position){
		cursor.moveToPosition(position);
		return this.cursor;
	}
	
	/**
	 * Call this only once the list stops using this adapter; getCount and getView need the cursor
	 * open.
	 */
	public void closeCursor(){
		cursor.close();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		cursor.moveToPosition(position);
		View rowView = convertView;
		if (rowView == null) {
			rowView = mInflater.inflate(R.layout.itemgroup_lvitemgroup_item, parent, false);
			LvItemGroupHolder viewHolder = new LvItemGroupHolder();
			viewHolder.tvName = (TextView)rowView.findViewById(R.id.itemgroup_lvItemGroup_tvName);
			rowView.setTag(viewHolder);
		}
		
		LvItemGroupHolder holder = (LvItemGroupHolder) rowView.getTag();
		// itgrpname must be in the query's projection, because getColumnIndex returns -1 for a
		// missing column and getString then fails.
		holder.tvName.setText(cursor.getString(cursor.getColumnIndex("itgrpname")));
		return rowView;
	}
	
	static class LvItemGroupHolder{
		TextView tvName;
	}
	
}
