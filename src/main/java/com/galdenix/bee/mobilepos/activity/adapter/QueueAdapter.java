/*
 * Lists sales parked in the queue, showing each one's time, queue name and total in rupiah. The
 * constructor copies only sales whose isIsqueue is true into the adapter's own list, and every
 * later call reads that copy. There is no setter, so showing a changed queue takes a new adapter.
 */
package com.galdenix.bee.mobilepos.activity.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.db.model.Sale;
import com.galdenix.bee.mobilepos.util.BeeUtilities;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class QueueAdapter extends BaseAdapter {

    LayoutInflater inflater;
    /**
     * Filled once by the constructor and not changed afterwards, so later edits to the caller's
     * list do not change what is shown.
     */
    List<Sale> sales = new ArrayList<Sale>();

    public QueueAdapter(Activity act, List<Sale> salesTmp) {
        this.inflater = act.getLayoutInflater();

        // semua sales yg sale list di queue, diftersts disini
        for (int i = 0; i < salesTmp.size(); i++) {
            // Non-queued sales are skipped, so positions here differ from those in salesTmp. For
            // example, three sales with only the second one queued give a single row at position
            // 0.
            if (salesTmp.get(i).isIsqueue()) {
                sales.add(salesTmp.get(i));
            }
        }
    }

    @Override
    public int getCount() {
        return sales.size();
    }

    @Override
    public Object getItem(int position) {
        return sales.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QueueAdapterViewHolder viewHolder;
        Sale sale = (Sale) getItem(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_queue_lvqueue, parent, false);
            viewHolder = new QueueAdapterViewHolder();
            viewHolder.tvTgl = (TextView) convertView.findViewById(R.id.item_queue_lvQueue_tvTgl);
            viewHolder.tvQueueName = (TextView) convertView.findViewById(R.id.item_queue_lvQueue_tvQueueName);
            viewHolder.tvQueuePrice = (TextView) convertView.findViewById(R.id.item_queue_lvQueue_tvQueuePrice);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (QueueAdapterViewHolder) convertView.getTag();
        }

        viewHolder.tvTgl.setText(BeeUtilities.formatTime(sale.getSaledate()));
        viewHolder.tvQueueName.setText(sale.getQueuename());
        // The total is wrapped in a BigDecimal for BeeUtilities.formatCurrency and gets a fixed
        // "Rp " prefix, while the smart buttons take their symbol from Prefs.
        viewHolder.tvQueuePrice.setText("Rp " + BeeUtilities.formatCurrency(new BigDecimal(sale.getTotal())));

        return convertView;
    }

    private static class QueueAdapterViewHolder {

        TextView tvTgl, tvQueueName, tvQueuePrice;
    }
}
