/*
 * Lists queued sales from a Cursor that the adapter shares with its caller. Every call to getView
 * or getItem first moves that cursor to the requested position and then reads from it. Each row
 * shows the queue name, the sale time formatted from epoch milliseconds and the total as "Rp "
 * plus formatted currency. Rows reuse recycled views through a tag holder.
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

/**
 * Adapter Listview untuk menampilkan daftar antrian data penjualan.
 *
 */
public class QueueLVQueueAdapter extends BaseAdapter {

	private Cursor cursor;
	private LayoutInflater mInflater;

	public QueueLVQueueAdapter(Context context, Cursor cursor) {

		this.cursor = cursor;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {

		return cursor.getCount();
	}

	@Override
	public Object getItem(int position) {

		// The shared cursor itself is returned after being positioned, so the item stays valid
		// only until the next move, for example the next getView.
		cursor.moveToPosition(position);
		return cursor;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		// The cursor is positioned before any branch so that the column reads below come from this
		// row and not from whatever row was read last.
		cursor.moveToPosition(position);

		View rowView = view;
		if (rowView == null) {

			rowView = mInflater.inflate(R.layout.queue_lvqueue_item, parent,
					false);

			LVQueueViewHolder viewHolder = new LVQueueViewHolder();

			viewHolder.tvName = (TextView) rowView
					.findViewById(R.id.queue_lvqueue_tvQueueName);
			viewHolder.tvHarga = (TextView) rowView
					.findViewById(R.id.queue_lvQueue_tvHarga);
			viewHolder.tvTime = (TextView) rowView
					.findViewById(R.id.queue_lvQueue_tvTime);

			rowView.setTag(viewHolder);
		}

		LVQueueViewHolder holder = (LVQueueViewHolder) rowView.getTag();
		// Columns are looked up by name on each bind: "queuename", then "saledate" as a long in
		// milliseconds, then "total".
		holder.tvName.setText(cursor.getString(cursor.getColumnIndex("queuename")));
		holder.tvTime.setText(BeeUtilities.formatDateCompletely(cursor.getLong(cursor.getColumnIndex("saledate"))));
		// Total is stored as a string and parsed into BigDecimal, so a non-numeric value throws
		// NumberFormatException here.
		holder.tvHarga.setText("Rp " + BeeUtilities.formatCurrency(new BigDecimal(cursor.getString(cursor.getColumnIndex("total")))));
		return rowView;
	}

	/**
	 * TextView untuk elemen-elemen di dalam list item LVQueue.
	 *
	 */
	static class LVQueueViewHolder {

		TextView tvHarga;
		TextView tvName;
		TextView tvTime;
	}
}
