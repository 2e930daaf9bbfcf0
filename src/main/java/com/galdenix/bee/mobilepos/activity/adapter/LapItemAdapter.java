/*
 * Lists summed sales lines, each row showing an item description and its quantity formatted by
 * DecimalSetting. Every call reads the list the adapter currently holds, so a list swapped in
 * through setListSaledSUM is what later calls return. Each row keeps its two text views in a
 * holder stored in the view tag.
 */
package com.galdenix.bee.mobilepos.activity.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.db.model.SaledSUM;
import com.galdenix.bee.mobilepos.global.DecimalSetting;

import java.util.List;

public class LapItemAdapter extends BaseAdapter {

    LayoutInflater inflater;
    List<SaledSUM> listSaledSUM;

    public LapItemAdapter(Activity act, List<SaledSUM> listSaledSUM) {
        this.inflater = act.getLayoutInflater();
        this.listSaledSUM = listSaledSUM;
    }

    /**
     * Only the reference is replaced. Visible rows show the new data once the list view asks for
     * views again, for example after notifyDataSetChanged.
     */
    public void setListSaledSUM(List<SaledSUM> listSaledSUM) {
        this.listSaledSUM = listSaledSUM;
    }

    @Override
    public int getCount() {
        return listSaledSUM.size();
    }

    @Override
    public Object getItem(int position) {
        return listSaledSUM.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SaledSUM saledSUMTmp = (SaledSUM) getItem(position);
        LapItemAdapterViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_lapitem, parent, false);
            viewHolder = new LapItemAdapterViewHolder();
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.item_lapitm_tvName);
            viewHolder.tvQty = (TextView) convertView.findViewById(R.id.item_lapitm_tvQty);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LapItemAdapterViewHolder) convertView.getTag();
        }
        viewHolder.tvName.setText(saledSUMTmp.getItemDesc());
        // The quantity goes through Double.valueOf so that DecimalSetting.formatDouble receives a
        // Double.
        viewHolder.tvQty.setText(DecimalSetting.formatDouble(Double.valueOf(saledSUMTmp.getQty())));
        return convertView;
    }

    private static class LapItemAdapterViewHolder {

        TextView tvName;
        TextView tvQty;
    }
}
