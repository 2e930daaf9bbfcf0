/*
 * Shows item groups as colored tiles. Each tile's color is picked from five selector drawables by
 * the group's id, not its position. setItgrpList swaps the list and refreshes the grid, and
 * getView binds the name and background on every call. The constructor also creates an
 * ImageLoaderNew from the activity.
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
import com.galdenix.bee.mobilepos.lazyloader.ImageLoaderNew;

import java.util.List;

public class POSItgrpAdapter extends BaseAdapter {

    LayoutInflater inflater;
    List<Itgrp> itgrps;
    ImageLoaderNew imgLoader;
    /**
     * The order of entries matters, because getView picks them by index from its divisor checks.
     */
    Integer[] bgRes = new Integer[]{R.drawable.gvitemselector_blue, R.drawable.gvitemselector_green,
            R.drawable.gvitemselector_orange, R.drawable.gvitemselector_purple,
            R.drawable.gvitemselector_red};
    int bgResPos = 0;

    public POSItgrpAdapter(Activity activity, List<Itgrp> itgrps) {
        this.itgrps = itgrps;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imgLoader = new ImageLoaderNew(activity);
    }

    public void setItgrpList(List<Itgrp> itgrps) {
        this.itgrps = itgrps;
        notifyDataSetChanged();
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
        // Because the color comes from the id, a group's tile keeps the same color after the list
        // is reordered or filtered.
        int bgPos = itgrp.getItgrpid();
        // Recycled views keep the holder they received on first inflation, so only new views
        // create one. The background is set again on every bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_positgrp, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tvItgrpName = (TextView) convertView.findViewById(R.id.positgrp_tvItgrpName);
            convertView.setTag(viewHolder);
        }

        // Divisors are tested from 5 down to 2, and the first match wins. For example, id 20 gives
        // blue through %5, 8 gives green, 6 gives orange, 2 gives purple, and 7 or 1 fall through
        // to red. Id 0 counts as divisible by 5 and is blue.
        if (bgPos % 5 == 0) {
            convertView.setBackgroundResource(bgRes[0]);
        } else if (bgPos % 4 == 0) {
            convertView.setBackgroundResource(bgRes[1]);
        } else if (bgPos % 3 == 0) {
            convertView.setBackgroundResource(bgRes[2]);
        } else if (bgPos % 2 == 0) {
            convertView.setBackgroundResource(bgRes[3]);
        } else {
            convertView.setBackgroundResource(bgRes[4]);
        }


        ((ViewHolder) convertView.getTag()).tvItgrpName.setText(itgrp.getItgrpname());
        return convertView;
    }

    private static class ViewHolder {

        TextView tvItgrpName;
    }
}
