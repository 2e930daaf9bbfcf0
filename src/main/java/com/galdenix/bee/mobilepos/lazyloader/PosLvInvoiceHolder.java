/*
 * Bundles the widgets and image URL of one invoice row. ivItem, progressBar and bmpUrl live in
 * PosItemHolder and are package-private there, so the getters and setters here are what let code
 * outside the lazyloader package reach them; the three labels are this class's own.
 */
package com.galdenix.bee.mobilepos.lazyloader;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * menghold item yg akan ditampilin pada list invoice barang
 */
public class PosLvInvoiceHolder extends PosItemHolder {

    /**
     * All three text views default to null and are filled only through their setters, since the
     * class declares no constructor.
     */
    private TextView tvItem;
    private TextView tvItemAmount;
    private TextView tvItemPrice;

    public ImageView getIvItem() {
        return ivItem;
    }

    public void setIvItem(ImageView ivItem) {
        this.ivItem = ivItem;
    }

    public TextView getTvItem() {
        return tvItem;
    }

    public void setTvItem(TextView tvItem) {
        this.tvItem = tvItem;
    }

    public TextView getTvItemAmount() {
        return tvItemAmount;
    }

    public void setTvItemAmount(TextView tvItemAmount) {
        this.tvItemAmount = tvItemAmount;
    }

    public TextView getTvItemPrice() {
        return tvItemPrice;
    }

    public void setTvItemPrice(TextView tvItemPrice) {
        this.tvItemPrice = tvItemPrice;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public String getBmpUrl() {
        return bmpUrl;
    }

    public void setBmpUrl(String bmpUrl) {
        this.bmpUrl = bmpUrl;
    }
}
