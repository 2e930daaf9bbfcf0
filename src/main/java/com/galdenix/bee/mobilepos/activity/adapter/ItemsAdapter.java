/*
 * Shows menu items with a picture, a description and, if enabled, a favorite check box whose
 * changes are written back through ItemDAO. Two constructor flags set the mode. showOnlyFavorite
 * filters the input once into a new list of favorites, and showFavorite decides whether the check
 * box is shown and wired. Pictures are loaded from local file paths through the Universal Image
 * Loader singleton, which getView uses without configuring it.
 */
package com.galdenix.bee.mobilepos.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.db.dao.ItemDAO;
import com.galdenix.bee.mobilepos.db.model.Item;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ItemsAdapter extends BaseAdapter {

    LayoutInflater inflater;
    List<Item> items;

    // untuk di reg, cb favoritenya di hide, dan tidak diinformasan apa apa ke item ky favoritenya
    boolean showFavorite;
    // hanya tampilkan item favorit
    boolean showOnlyFavorite;

    public ItemsAdapter(Activity activity, List<Item> itemsTmp, boolean showItemFavorite, boolean showOnlyItemFavorite) {
        showFavorite = showItemFavorite;
        showOnlyFavorite = showOnlyItemFavorite;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The filter runs only here, so an item unfavorited later stays in this list until a new
        // list is supplied. Without the flag, the caller's list is used as it is.
        if (showOnlyFavorite) {
            items = new ArrayList<Item>();
            for (int i = 0; i < itemsTmp.size(); i++) {
                if (itemsTmp.get(i).isfavorite()) {
                    items.add(itemsTmp.get(i));
                }
            }
        } else {
            items = itemsTmp;
        }
    }

    /**
     * The constructor's favorites-only filter is not applied here; the given list is shown exactly
     * as passed.
     */
    public void setItemList(List<Item> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the item's own id, not its position, as the row id.
        return items.get(position).getItemid();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ItemsAdapterViewHolder viewHolder;
        final Item item = (Item) getItem(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_itemmenu, parent, false);
            viewHolder = new ItemsAdapterViewHolder();
            viewHolder.ivItem = (ImageView) convertView.findViewById(R.id.item_itemmenu_ivItem);
            viewHolder.pbItem = (ProgressBar) convertView.findViewById(R.id.item_itemmenu_pbItem);
            viewHolder.tvItem = (TextView) convertView.findViewById(R.id.item_itemmenu_tvItem);
            viewHolder.cbFavorite = (CheckBox) convertView.findViewById(R.id.item_itemmenu_cbFavorite);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemsAdapterViewHolder) convertView.getTag();
        }

        viewHolder.tvItem.setText(item.getItemdesc());

        viewHolder.ivItem.setTag(item.getPictpath());

        ImageLoader.getInstance().displayImage("file://" + item.getPictpath(), viewHolder.ivItem);

        if (showFavorite) {
            // lepas listener lama agar setChecked tidak mengubah item sebelumnya pada view daur ulang
            viewHolder.cbFavorite.setOnCheckedChangeListener(null);
            viewHolder.cbFavorite.setChecked(item.isfavorite());
            // The new listener captures the item bound in this call, so a toggle changes the item
            // the row currently shows. It then persists that item with ItemDAO.updateData.
            viewHolder.cbFavorite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    item.setIsfavorite(isChecked);
                    ItemDAO.getInstance().updateData(item);
                }
            });
        } else {
            // showFavorite never changes for the adapter's life, so every row hides the box and no
            // recycled view needs it made visible again.
            viewHolder.cbFavorite.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Keeps the row's child views in the view tag so recycled rows skip the findViewById lookups.
     */
    private static class ItemsAdapterViewHolder {

        ImageView ivItem;
        ProgressBar pbItem;
        TextView tvItem;
        CheckBox cbFavorite;
    }
}
