/*
 * Lists sale detail lines from an insertion-ordered map from Item to Saled, showing a picture,
 * description, quantity and subtotal. MapUtils.getKeys captures the keys as an Item array so that
 * a row position can be mapped to a key. setSaledMap rebuilds that array and refreshes the list.
 * getView first reads every display value from the Saled, then binds them into a recycled row
 * through its ViewHolder.
 */
package com.galdenix.bee.mobilepos.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.db.model.Item;
import com.galdenix.bee.mobilepos.db.model.Saled;
import com.galdenix.bee.mobilepos.global.DecimalSetting;
import com.galdenix.bee.mobilepos.util.fiscal.BCurrencyUtils;
import com.galdenix.bee.mobilepos.util.map.MapUtils;

import java.math.BigDecimal;
import java.util.LinkedHashMap;

public class InvoiceAdapterNew extends BaseAdapter {

    LayoutInflater inflater;
    LinkedHashMap<Item, Saled> saledMap = new LinkedHashMap<>();
    /**
     * Keys as returned by MapUtils.getKeys, so row i shows saledMap.get(saledMapKeys[i]).
     */
    Item[] saledMapKeys;

    public InvoiceAdapterNew(Activity a, LinkedHashMap<Item,Saled> saled) {
        inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.saledMap = saled;
        saledMapKeys = MapUtils.getKeys(saledMap, Item.class);
    }

    @Override
    public int getCount() {
        return saledMap.size();
    }

    @Override
    public Object getItem(int i) {
        return saledMap.get(saledMapKeys[i]);
    }

    public void setSaledMap(LinkedHashMap<Item,Saled> saled) {
        this.saledMap = saled;
        saledMapKeys = MapUtils.getKeys(saledMap, Item.class);
        // Unlike the constructor, this tells the list view to render again with the new map.
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup vg) {
        String itemName, itemQty, itemPrice, picPath;
        Saled saled = (Saled) getItem(i);
        Item item = null;
        // Any exception from saled.getItem() is printed and leaves item null. The row still
        // renders, using the description stored on the Saled and no picture.
        try {
            item = saled.getItem();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // The name comes from the Saled's own description rather than from the Item, so it is
        // available even when the Item could not be loaded.
        itemName = saled.getItemdesc();
        itemQty = DecimalSetting.formatDouble(saled.getQty());
        itemPrice = BCurrencyUtils
                .formatCurrency(new BigDecimal(saled.getSubtotal()));
        // When an Item was loaded, the picture path is read through saled.getItem() again.
        // Otherwise the path is empty, which selects the placeholder icon.
        picPath = item != null ? saled.getItem().getPictpath() : "";

        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_invoice, vg, false);
            holder = new ViewHolder();
            holder.ivItem = (ImageView) view.findViewById(R.id.item_posmain_lvinvoice_ivItem);
            holder.tvItem = (TextView) view.findViewById(R.id.item_posmain_lvinvoice_tvItem);
            holder.tvItemQty = (TextView) view.findViewById(R.id.item_posmain_lvinvoice_tvItemQty);
            holder.tvItemPrice = (TextView) view.findViewById(R.id.item_posmain_lvinvoice_tvItemPrice);
            view.setTag(holder);
        }
        holder = (ViewHolder) view.getTag();
        holder.tvItem.setText(itemName);
        holder.tvItemQty.setText(itemQty);
        holder.tvItemPrice.setText(itemPrice);
        // TextUtils.isEmpty treats both null and "" as empty, and either case shows noicon.
        if (!TextUtils.isEmpty(picPath)) {
            holder.ivItem.setImageBitmap(BitmapFactory.decodeFile(picPath));
        }
        else {
            holder.ivItem.setImageResource(R.drawable.noicon);
        }
        return view;
    }

    private static class ViewHolder {
        ImageView ivItem;
        TextView tvItem;
        TextView tvItemQty;
        TextView tvItemPrice;
    }
}
