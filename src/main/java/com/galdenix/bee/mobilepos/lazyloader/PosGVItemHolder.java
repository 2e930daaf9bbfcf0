/*
 * Bundles the widgets and image URL of one cell in the item grid, adding one label to the image
 * view, progress bar and URL inherited from PosItemHolder, whose package-private fields these
 * accessors expose outside the package.
 */
package com.galdenix.bee.mobilepos.lazyloader;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ini class untuk menghold item yg akan ditampilin pada list barang
 */
public class PosGVItemHolder extends PosItemHolder {

    /**
     * Stays null until setTvItem is called, since no constructor sets it.
     */
    private TextView tvItem;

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
