/*
 * Backs a list of sales for voiding. It shows each sale's number, full date and currency-formatted
 * total, highlights one selected row, and filters by exact sale number. Two lists are kept:
 * listSale holds every loaded sale, and listSaleFiltered holds the rows on screen, which getCount,
 * getItem and getView read. setSales replaces both lists. The filter searches a copy of listSale
 * on a worker thread, and publishResults swaps only the shown list through setSalesFiltered.
 * filterStatus carries the message of the last filter run for the caller to read.
 */
package com.galdenix.bee.mobilepos.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.db.model.Sale;
import com.galdenix.bee.mobilepos.prefs.Prefs;
import com.galdenix.bee.mobilepos.util.BeeUtilities;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * adapter for the void invoice list
 * 
 */
public class VoidInvoiceAdapter extends BaseAdapter implements Filterable {

    /**
     * listSale is the full set the filter searches, and listSaleFiltered is what the list
     * displays. Both are ArrayLists the adapter fills itself, so adding to or removing from the
     * caller's list later does not change the rows here.
     */
    List<Sale> listSale,listSaleFiltered = new ArrayList<Sale>();
    LayoutInflater inflater;
    /**
     * A value of -1 means no row is highlighted. It is a position in the shown list, so after the
     * filter changes that list it points at whichever sale now sits there.
     */
    private int selectedPosition = -1;
    /**
     * Empty after a filter run that found matches, and set to the not-found text otherwise.
     * Callers read it through getFilterStatus.
     */
    private String filterStatus = "";

    public VoidInvoiceAdapter(List<Sale> listSale, Context ctx) {

        this.listSaleFiltered.addAll(listSale);
        this.listSale = new ArrayList<>(listSale);
        inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Replaces both lists with the new sales and redraws. The shown list becomes the full set
     * again, so any filter in effect is dropped.
     */
    public void setSales(List<Sale> list) {
        listSaleFiltered.clear();
        listSaleFiltered.addAll(list);

        listSale.clear();
        listSale.addAll(list);
        this.notifyDataSetChanged();
    }

    /**
     * Changes only the shown rows. listSale stays as the search base for later filtering.
     */
    public void setSalesFiltered(List<Sale> list) {
        listSaleFiltered.clear();
        listSaleFiltered.addAll(list);

        this.notifyDataSetChanged();
    }

    public int getCount() {
        return listSaleFiltered.size();
    }

    public Object getItem(int position) {
        return listSaleFiltered.get(position);
    }

    /**
     * Ids are positions in the shown list, so the same sale gets a different id after filtering.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Sale sale = (Sale) getItem(position);
        String soNo = sale.getSaleno();
        String tanggal = BeeUtilities.formatDateCompletely(sale.getSaledate());
        String total = BeeUtilities.formatCurrency(new BigDecimal(sale.getTotal()));
        ViewHolder holder;
        // Only a fresh view is inflated and given a ViewHolder. A recycled convertView already
        // carries its holder in the tag, so the findViewById lookups run once per row view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_voidinvoice, parent, false);
            holder = new ViewHolder();
            holder.tvSoNo = (TextView) convertView.findViewById(R.id.item_voidinvoice_tvSoNo);
            holder.tvTgl = (TextView) convertView.findViewById(R.id.item_voidinvoice_tvTgl);
            holder.tvTotal = (TextView) convertView.findViewById(R.id.item_voidinvoice_tvTotal);
            holder.ivVoid = (ImageView) convertView.findViewById(R.id.item_voidinvoice_ivVoid);

            convertView.setTag(holder);
        }
        holder = (ViewHolder) convertView.getTag();
        
        holder.tvSoNo.setText(soNo);
        holder.tvTotal.setText(Prefs.getInstance().getCurrencySymbol() + " " + total);
        holder.tvTgl.setText(tanggal + "");

        // Both branches set every background because a recycled view keeps the border of the row
        // it showed before. For example, a view that showed selected row 2 and is reused for row 5
        // must be reset to the plain border.
        if (position == selectedPosition) {
            holder.tvSoNo.setBackgroundResource(R.drawable.table_like_border_selected);
            holder.tvTotal.setBackgroundResource(R.drawable.table_like_border_selected);
            holder.tvTgl.setBackgroundResource(R.drawable.table_like_border_selected);
            holder.ivVoid.setBackgroundResource(R.drawable.table_like_border_selected);
        } else {
            holder.tvSoNo.setBackgroundResource(R.drawable.table_like_border);
            holder.tvTotal.setBackgroundResource(R.drawable.table_like_border);
            holder.tvTgl.setBackgroundResource(R.drawable.table_like_border);
            holder.ivVoid.setBackgroundResource(R.drawable.table_like_border);
        }

        return convertView;
    }

    /**
     * Redraws all rows so the old highlighted row loses its border and the new one gains it. Pass
     * -1 to clear the highlight.
     */
    public void setSelected(int position) {
        selectedPosition = position;
        this.notifyDataSetChanged();
    }

    private static class ViewHolder {


        TextView tvSoNo;
        TextView tvTgl;
        TextView tvTotal;
        ImageView ivVoid;
   
    }

    public String getFilterStatus() {
        return filterStatus;
    }
    
    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
 
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
 
                // performFiltering uses count -1 both for no match and for an empty query. So an
                // empty query also lands in the else branch: it restores the full list and sets
                // the not-found text.
                if (results != null && results.count >= 0) {
                    // if there is result
                    setSalesFiltered((List<Sale>) results.values);
                    filterStatus = "";
                } else {
                    // no result
                    setSalesFiltered(listSale);
                    filterStatus = "Data tidak ditemukan";
                }
 
                // Sent in addition to the change notice that setSalesFiltered already issued.
                notifyDataSetInvalidated();
            }
 
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
 
                if (!TextUtils.isEmpty(constraint)) {
                    // Matching is exact after lowercasing both sides. The query "so-01" matches
                    // sale number "SO-01" but not "SO-010".
                    String searchStr = constraint.toString().toLowerCase();
 
                    ArrayList<Sale> matches = new ArrayList<>();
                    boolean found = false;
                    
                    // Matches come from every loaded sale in listSale, and from a copy,
                    // so this worker-thread loop does not walk a list that setSales
                    // clears on the UI thread.
                    ArrayList<Sale> list = new ArrayList<>();
                    list.addAll(listSale);
                                             
                    for (Sale so : list) {
                        if (so.getSaleno().toLowerCase().equals(searchStr)) {
                            matches.add(so);
                            found = true;
                        }
                    }
                    
                    // found is true exactly when matches is non-empty, so count is at least 1
                    // here.
                    if (found) {
                        results.count = matches.size();
                        results.values = matches;
                    } else {
                        results.count = -1;
                    }
                } else {
                    // no filter
                    results.count = -1;
                }
 
                return results;
            }
        };
 
        return filter;
    }
}
