/*
 * Shows a grid of discount cells, each with a name from column discname and a value from discvalue
 * followed by a percent sign. getView moves the shared cursor to the row before reading, so the
 * cursor must stay open for as long as the grid is shown.
 */
package com.galdenix.bee.mobilepos.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.lazyloader.ImageLoaderNew;

public class GVTextAdapter extends BaseAdapter {
	private Activity mContext;
	private Cursor mCursor;
	private LayoutInflater mInflater;
	public ImageLoaderNew imgLoader;
	
	public GVTextAdapter(Activity c, Cursor cursor){
		this.mContext = c;
		this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mCursor = cursor;
		
		imgLoader = new ImageLoaderNew(c);
		// The cursor must be non-null here; getView repositions it for every row anyway.
		mCursor.moveToFirst();
	}
	
	/**
	 * Replaces the cursor without closing the old one or refreshing the grid; notifyDataSetChanged
	 * is needed to show the new rows.
	 */
	public void setCursor(Cursor newCursor){
		this.mCursor = newCursor;
	}
	
	@Override
	public int getCount() {
		return mCursor.getCount();
	}

	@Override
	public Object getItem(int position) {
		// Always returns null, so callers that need row data must read the cursor by position
		// themselves.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		mCursor.moveToPosition(position);
		View rowView = convertView;
		if (rowView == null) {
			rowView = mInflater.inflate(R.layout.incl_gvitem_text, parent, false);
			GVTextHolder viewHolder = new GVTextHolder();
			viewHolder.tvDisc = (TextView) rowView.findViewById(R.id.incl_gvitem_text_tvDisc);
			viewHolder.btnDisc = (TextView) rowView.findViewById(R.id.incl_gvitem_text_btnDisc);
			rowView.setTag(viewHolder);
		}
		
		GVTextHolder holder = (GVTextHolder) rowView.getTag();
	    holder.tvDisc.setText(mCursor.getString(mCursor.getColumnIndex("discname")));
	    // The value is shown exactly as stored, with no number formatting; example: discvalue 10
	    // appears as 10%.
	    holder.btnDisc.setText(mCursor.getString(mCursor.getColumnIndex("discvalue")) + "%");
		
		return rowView;
	}
	
	static class GVTextHolder {
		public TextView tvDisc, btnDisc;
	}
}
