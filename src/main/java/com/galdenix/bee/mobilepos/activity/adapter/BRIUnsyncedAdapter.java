/*
 * Feeds a list view with unsynced sales, showing only each sale's date. The list comes from the
 * constructor or from setListUnsynced. getView converts the sale's millisecond timestamp into a
 * Calendar, formats it through BeeUtilities and writes it into a row that is reused through a
 * ViewHolder stored in the view's tag.
 */
package com.galdenix.bee.mobilepos.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.db.model.Sale;
import com.galdenix.bee.mobilepos.util.BeeUtilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BRIUnsyncedAdapter extends BaseAdapter {
    
    LayoutInflater inflater;
    List<Sale> saleUnsynced = new ArrayList();

    public BRIUnsyncedAdapter(Context cntx, List<Sale> listUnsynced) {
        inflater = LayoutInflater.from(cntx);
        saleUnsynced = listUnsynced;
    }

    public void setListUnsynced (List<Sale> listUnsynced) {
        // Replacing the reference alone would leave stale rows on screen, so the next line makes
        // the list view ask again for the count and the views.
        this.saleUnsynced = listUnsynced;
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return saleUnsynced.size(); 
    }

    @Override
    public Object getItem(int i) {
        return saleUnsynced.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id only matches the same sale while the list is
        // unchanged.
        return i; 
    }

    @Override
    public View getView(int i, View view, ViewGroup vg) {
        
        Sale sale = (Sale) getItem(i);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(sale.getSaledate());
        String formattedDate = BeeUtilities.formatDate(calendar);
        
        ViewHolder viewHolder;
        // Inflate and look up the TextView only for a fresh row, because a recycled row already
        // carries its holder in its tag.
        if (view == null) {
            view = inflater.inflate(R.layout.item_briunsynced, vg, false);
            viewHolder = new ViewHolder();
            viewHolder.tvDate = (TextView) view.findViewById(R.id.briunsynced_tvDate);
            view.setTag(viewHolder);
        }
        viewHolder = (ViewHolder) view.getTag();
        viewHolder.tvDate.setText(formattedDate);
        
        return view;
    }
    
    private static class ViewHolder {
        TextView tvDate;
    }
}
