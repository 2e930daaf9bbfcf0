/*
 * Lists sales with their sale number, a total prefixed with "Rp " and the full date, and
 * highlights one chosen row. setSelectedPosition stores an index and refreshes the list. getView
 * compares each position against that index to pick either the highlight colour or the platform's
 * default list selector background. Rows are recycled through a holder kept in the view's tag.
 */
package com.galdenix.bee.mobilepos.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.db.model.Sale;
import com.galdenix.bee.mobilepos.util.BeeUtilities;

import java.math.BigDecimal;
import java.util.List;

public class GeneralAdapter extends BaseAdapter {
    
    List<Sale> listSales;
    LayoutInflater inflater;
    /**
     * -1 matches no row position, so nothing is highlighted until a position is set.
     */
    private int selectedPosition = -1;

    public GeneralAdapter(Activity a, List<Sale> sales) {
        this.listSales = sales;
        inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setSales(List<Sale> sales) {
        this.listSales = sales;
    }
    
    @Override
    public int getCount() {
        return listSales.size();
    }

    @Override
    public Object getItem(int i) {
        return listSales.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup vg) {
        Sale sales = (Sale) getItem(i);
        GeneralAdapterViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_lapgnrl, vg, false);
            holder = new GeneralAdapterViewHolder();
            holder.tvKode = (TextView) view.findViewById(R.id.item_lapgnrl_tvKode);
            holder.tvTotal = (TextView) view.findViewById(R.id.item_lapgnrl_tvTotal);
            holder.tvTgl = (TextView) view.findViewById(R.id.item_lapgnrl_tvTgl);
            view.setTag(holder);
        }
        holder = (GeneralAdapterViewHolder) view.getTag();
        holder.tvKode.setText(sales.getSaleno());
        // The total is wrapped in a BigDecimal for BeeUtilities.formatCurrency and shown after an
        // "Rp " prefix.
        holder.tvTotal.setText("Rp " + BeeUtilities.formatCurrency(new BigDecimal(sales.getTotal())));
        holder.tvTgl.setText(BeeUtilities.formatDateCompletely(sales.getSaledate()));
        // Both branches set the background because a recycled view may still carry the highlight.
        // For example, if row 3 is selected and its view is reused for row 7, the else branch
        // resets it.
        if(i == selectedPosition) {
            view.setBackgroundResource(R.color.lvgeneralitem_selected);
        }
        else {
            view.setBackgroundResource(android.R.drawable.list_selector_background);
        }
        return view;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }
    
    private static class GeneralAdapterViewHolder {
        TextView tvKode;
        TextView tvTotal;
        TextView tvTgl;
    }
}
