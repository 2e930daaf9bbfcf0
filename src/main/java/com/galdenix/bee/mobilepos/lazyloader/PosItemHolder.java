package com.galdenix.bee.mobilepos.lazyloader;

import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * field dasar yg dipakai bersama oleh holder list barang dan list invoice
 */
public abstract class PosItemHolder {

    /**
     * Package-private, so holders in this package set them without accessors.
     */
    ImageView ivItem;
    ProgressBar progressBar;
    String bmpUrl;
}
