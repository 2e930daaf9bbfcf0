/*
 * Feeds a grid of menu items whose first cell is always an add-item tile, followed by cells with
 * picture, description and an optional favorite check box. The constructor reserves index 0 with a
 * null placeholder, either in a new favorites-only list or inside the caller's list. getView turns
 * position 0 into the tile inflated from item_gvnewitem. The tile and item cells use different
 * layouts, so a recycled view is checked for a holder tag before reuse. Favorite changes are
 * written straight back through ItemDAO.
 */
package com.galdenix.bee.mobilepos.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.db.dao.ItemDAO;
import com.galdenix.bee.mobilepos.db.model.Item;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class ItemsMenuAdapter extends BaseAdapter {

    LayoutInflater inflater;
    List<Item> items;
    // untuk di reg, cb favoritenya di hide, dan tidak diinformasan apa apa ke item ky favoritenya
    boolean showFavorite = false;
    // hanya tampilkan item favorit
    boolean showOnlyFavorite = false;
    private ImageLoaderConfiguration config;
    private DisplayImageOptions defaultOptions;

    public ItemsMenuAdapter(Activity activity, List<Item> itemsTmp, boolean showItemFavorite, boolean showOnlyItemFavorite) {
        showFavorite = showItemFavorite;
        showOnlyFavorite = showOnlyItemFavorite;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (showOnlyFavorite) {
            items = new ArrayList<Item>();
            // Index 0 holds null so that getCount includes the add tile; getView never reads the
            // item at position 0.
            items.add(null);
            for (int i = 0; i < itemsTmp.size(); i++) {
                if (itemsTmp.get(i).isfavorite()) {
                    items.add(itemsTmp.get(i));
                }
            }
        } else {
            // Here the placeholder goes into the caller's own list, which grows by one and shifts
            // every item up one index.
            items = itemsTmp;
            // posisi 0 dipakai untuk tombol tambah item
            items.add(0, null);
        }
    }

    /**
     * getView treats position 0 as the add tile whatever the new list holds there. The
     * constructor's placeholder is not added by this method.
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
        // Positions serve as ids, because index 0 has no item to take an id from.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemsAdapterViewHolder viewHolder = null;

        if (position != 0) {
            final Item item = (Item) getItem(position);

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_itemmenu, parent, false);
                viewHolder = new ItemsAdapterViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                // A view without a tag is an add tile from an earlier position 0 and has no item
                // children, so a fresh item layout is inflated instead.
                if (convertView.getTag() == null) {
                    convertView = inflater.inflate(R.layout.item_itemmenu, parent, false);
                    convertView.setTag(new ItemsAdapterViewHolder(convertView));
                }
                viewHolder = (ItemsAdapterViewHolder) convertView.getTag();
            }

            viewHolder.tvItem.setText(item.getItemdesc());

            viewHolder.ivItem.setTag(item.getPictpath());

            // Items with a null or empty picture path show the bundled noicon drawable instead of
            // going to the loader.
            if (TextUtils.isEmpty(item.getPictpath())) {
                viewHolder.ivItem.setImageResource(R.drawable.noicon);
            } else {
                ImageLoader.getInstance().displayImage("file://" + item.getPictpath(), viewHolder.ivItem);
            }

            if (showFavorite) {
                viewHolder.cbFavorite.setChecked(item.isfavorite());
                final ItemsAdapterViewHolder finalViewHolder = viewHolder;
                // A click listener reads the box state after the user's tap. The setChecked call
                // above fires no click, so binding a recycled row writes nothing to the database.
                viewHolder.cbFavorite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.setIsfavorite(finalViewHolder.cbFavorite.isChecked());
                        ItemDAO.getInstance().updateData(item);
                    }
                });

            } else {
                viewHolder.cbFavorite.setVisibility(View.GONE);
            }
        }
        // The add tile is inflated anew on every call and convertView is dropped for position 0,
        // so the tile never carries a holder tag.
        return position == 0 ? addPlusView(parent) : convertView;
    }

    private View addPlusView(ViewGroup viewGroup) {
        return inflater.inflate(R.layout.item_gvnewitem, viewGroup, false);
    }

    private static class ItemsAdapterViewHolder {

        ImageView ivItem;
        ProgressBar pbItem;
        TextView tvItem;
        CheckBox cbFavorite;

        public ItemsAdapterViewHolder(View view) {
            ivItem = (ImageView) view.findViewById(R.id.item_itemmenu_ivItem);
            pbItem = (ProgressBar) view.findViewById(R.id.item_itemmenu_pbItem);
            tvItem = (TextView) view.findViewById(R.id.item_itemmenu_tvItem);
            cbFavorite = (CheckBox) view.findViewById(R.id.item_itemmenu_cbFavorite);
        }
    }
}
