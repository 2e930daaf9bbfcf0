/*
 * Presents item groups exactly as given, and setSelected can highlight one position. The adapter
 * keeps the caller's list reference and adds nothing to it, so positions equal list indices and
 * ids are the groups' own ids. Rows reuse a holder kept in the view tag, and every bind sets both
 * the name and the background.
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

public class ItemGroupsAdapterNew extends BaseAdapter {

    LayoutInflater inflater;
    List<Itgrp> itgrps;
    /**
     * -1 means no row is highlighted, because list positions start at 0.
     */
    private int selectedPosition = -1;

    public ItemGroupsAdapterNew(Activity activity, List<Itgrp> itgrps) {
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.itgrps = itgrps;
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
        return itgrps.get(position).getItgrpid();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        Itgrp itgrp = (Itgrp) getItem(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_itemgroup, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.item_itemgroup_tvName);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tvName.setText(itgrp.getItgrpname());

        if (position == selectedPosition) {
            convertView.setBackgroundResource(R.color.lvgeneralitem_selected);
        } else {
            // Recycled rows are reset to the default selector so a highlight does not follow a
            // reused view to another position.
            convertView.setBackgroundResource(android.R.drawable.list_selector_background);
        }

        return convertView;
    }

    public void setSelected(int position) {
        // After notifyDataSetChanged, the previously selected row falls into the else branch and
        // the newly selected one into the highlight branch.
        selectedPosition = position;
        notifyDataSetChanged();
    }

    private static class ViewHolder {

        TextView tvName;
    }
}
