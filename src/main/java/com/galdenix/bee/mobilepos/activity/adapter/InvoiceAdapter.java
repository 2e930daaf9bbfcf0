/*
 * Lists invoice lines held in an insertion-ordered map keyed by Integer, showing a picture, name,
 * quantity and a price total with the currency symbol from Prefs. A map has no index, so the keys
 * are copied into an array whenever a map is set, and getItem turns a list position into a key
 * through that array. Position 0 is therefore the first inserted entry. The key array must be
 * rebuilt together with the map, as both the constructor and setHashPOSInvoices do, or rows would
 * resolve against old keys.
 */
package com.galdenix.bee.mobilepos.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.activity.model.InvoiceItemDH;
import com.galdenix.bee.mobilepos.global.DecimalSetting;
import com.galdenix.bee.mobilepos.prefs.Prefs;
import com.galdenix.bee.mobilepos.util.BeeUtilities;

import java.math.BigDecimal;
import java.util.LinkedHashMap;

public class InvoiceAdapter extends BaseAdapter {

    LayoutInflater inflater;
    LinkedHashMap<Integer,InvoiceItemDH> hashPOSInvoices = new LinkedHashMap<>();
    /**
     * A snapshot of the map's keys in insertion order, where index i gives the key for list row i.
     */
    Integer[] hashPOSInvoicesKeys;

    public InvoiceAdapter(Activity a, LinkedHashMap<Integer,InvoiceItemDH> posInvoices) {
        inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.hashPOSInvoices = posInvoices;
        // toArray receives an array of exactly the map's size, so it fills that array instead of
        // allocating another one.
        hashPOSInvoicesKeys = hashPOSInvoices.keySet()
                .toArray(new Integer[posInvoices.size()]);
    }

    @Override
    public int getCount() {
        return hashPOSInvoices.size();
    }

    @Override
    public Object getItem(int i) {
        // Resolves a row to its entry. With keys {7, 3, 9}, row 1 looks up key 3. getCount uses
        // the map's size, so the map and this array must hold the same keys.
        return hashPOSInvoices.get(hashPOSInvoicesKeys[i]);
    }

    public void setHashPOSInvoices(LinkedHashMap<Integer,InvoiceItemDH> hashPOSInvoices) {
        this.hashPOSInvoices = hashPOSInvoices;
        hashPOSInvoicesKeys = hashPOSInvoices.keySet()
                .toArray(new Integer[hashPOSInvoices.size()]);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup vg) {
        InvoiceItemDH invoices = (InvoiceItemDH) getItem(i);
        InvoiceAdapterViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_invoice, vg, false);
            holder = new InvoiceAdapterViewHolder();
            holder.ivItem = (ImageView) view.findViewById(R.id.item_posmain_lvinvoice_ivItem);
            holder.tvItem = (TextView) view.findViewById(R.id.item_posmain_lvinvoice_tvItem);
            holder.tvItemQty = (TextView) view.findViewById(R.id.item_posmain_lvinvoice_tvItemQty);
            holder.tvItemPrice = (TextView) view.findViewById(R.id.item_posmain_lvinvoice_tvItemPrice);
            view.setTag(holder);
        }
        holder = (InvoiceAdapterViewHolder) view.getTag();
        holder.tvItem.setText(invoices.getItemName());
        holder.tvItemQty.setText(DecimalSetting.formatDouble(invoices.getItemQty()));
        // The price reads as the currency symbol, a space, then the line total formatted as a
        // BigDecimal.
        holder.tvItemPrice.setText(Prefs.getInstance().getCurrencySymbol()
                + " " + BeeUtilities.formatCurrency(new BigDecimal(invoices.getItemPriceTotal())));
        // A path that is blank or only whitespace falls back to the bundled noicon drawable.
        // Otherwise the image file is decoded from disk each time the row is bound.
        if (invoices.getItemPicPath().trim().length() != 0) {
            holder.ivItem.setImageBitmap(BitmapFactory.decodeFile(invoices
                    .getItemPicPath()));
        }
        else {
            holder.ivItem.setImageResource(R.drawable.noicon);
        }
        return view;
    }

    private static class InvoiceAdapterViewHolder {
        ImageView ivItem;
        TextView tvItem;
        TextView tvItemQty;
        TextView tvItemPrice;
    }
}
