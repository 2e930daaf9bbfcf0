/*
 * Supplies item-group rows to a list view, each row showing the group name, with the one position
 * marked through setSelected drawn on a highlight background. When tglClearAdapter is true, the
 * constructor puts an "all categories" entry with id 0 at the front of the list it receives.
 * getCount, getItem and getItemId all read that same list, so adding the entry moves every real
 * group down one position. Rows reuse a view holder stored as the view tag.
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
import com.galdenix.bee.mobilepos.db.model.Itgrp;

import java.util.List;

public class ItemGroupsAdapter extends BaseAdapter {

    LayoutInflater inflater;
    List<Itgrp> itgrps;
    //tambahan untuk tandai item kategori yang dipilih
    private int selectedPosition = -1;

    /**
     * The entry is inserted into the caller's own list object, not a copy, so the caller sees it
     * too. Building a second adapter over the same list with the flag set inserts it again.
     */
    public ItemGroupsAdapter(Activity activity, List<Itgrp> itgrps, boolean tglClearAdapter) {
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.itgrps = itgrps;
        if (tglClearAdapter) {
            Itgrp itgrpTmp = new Itgrp();
            itgrpTmp.setItgrpid(0);
            itgrpTmp.setItgrpname("Semua Kategori");
            this.itgrps.add(0, itgrpTmp);
        }
    }

    @Override
    public int getCount() {
        return itgrps.size();
    }

    @Override
    public Object getItem(int position) {
        return itgrps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the group's own id, which is 0 for the prepended all-categories entry.
        return itgrps.get(position).getItgrpid();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemGroupsAdapterViewHolder viewHolder;
        Itgrp itgrp = (Itgrp) getItem(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_itemgroup, parent, false);
            viewHolder = new ItemGroupsAdapterViewHolder();
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.item_itemgroup_tvName);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemGroupsAdapterViewHolder) convertView.getTag();
        }

        viewHolder.tvName.setText(itgrp.getItgrpname());

        //tambahan untuk set backgroud di item kategori yang dipilih
        if (position == selectedPosition) {
            convertView.setBackgroundResource(
                    R.color.lvgeneralitem_selected);
        } else {
            // This reset is needed because a recycled view may still carry the highlight from the
            // position it showed before. Without it, a reused row would stay highlighted.
            convertView.setBackgroundResource(
                    android.R.drawable.list_selector_background);
        }

        return convertView;
    }

    public void setSelected(int position) {
        // Only one position is highlighted at a time, and the default -1 matches none.
        // notifyDataSetChanged makes the visible rows rebind, which moves the highlight.
        selectedPosition = position;
        notifyDataSetChanged();
    }

    private static class ItemGroupsAdapterViewHolder {

        TextView tvName;
    }
}
