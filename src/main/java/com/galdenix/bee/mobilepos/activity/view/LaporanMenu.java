/*
 * Report menu screen with four image buttons. Tapping the sales button opens LaporanPenj and
 * tapping the item button opens LaporanItem.
 */
package com.galdenix.bee.mobilepos.activity.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.activity.abstraction.BActivity;
import com.galdenix.bee.mobilepos.custom.view.CustImgBtnWithText;

public class LaporanMenu extends BActivity implements
        android.view.View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before initializeComponents so findViewById can find the
        // buttons.
        initializeContentView();
        initializeComponents();
        initializeListeners();

        getSupportActionBar().setTitle("Laporan");
    }

    CustImgBtnWithText btnLapPenj, btnLapItem, btnLapVoid, btnLapJurnal;

    public void initializeContentView() {
        setContentView(R.layout.activity_laporanmenu);
    }

    public void initializeComponents() {
        btnLapPenj = (CustImgBtnWithText) findViewById(R.id.laporanmenu_btnLapPenj);
        btnLapItem = (CustImgBtnWithText) findViewById(R.id.laporanmenu_btnLapItem);
        btnLapVoid = (CustImgBtnWithText) findViewById(R.id.laporanmenu_btnLapVoid);
        btnLapJurnal = (CustImgBtnWithText) findViewById(R.id.laporanmenu_btnLapJurnal);

        // Each button gets an on drawable, an off drawable and a label. Void and Jurnal use
        // transparent colours for both drawables, so they show only their text.
        btnLapPenj.initWithText(true, R.drawable.laporanjb, R.drawable.laporanjb_off, "Penjualan");
        btnLapItem.initWithText(true, R.drawable.laporanitem, R.drawable.laporanitem_off, "Item");
        btnLapVoid.initWithText(true, android.R.color.transparent, android.R.color.transparent, "Void");
        btnLapJurnal.initWithText(true, android.R.color.transparent, android.R.color.transparent, "Jurnal");
    }

    public void initializeListeners() {
        // All four buttons share this activity as their listener, and onClick tells them apart by
        // view id.
        btnLapItem.setOnClickListener(this);
        btnLapPenj.setOnClickListener(this);
        btnLapVoid.setOnClickListener(this);
        btnLapJurnal.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the sales and item ids start an activity. Any other id matches no case and nothing
        // happens.
        switch (v.getId()) {
            case R.id.laporanmenu_btnLapPenj:
                startActivity(new Intent(this, LaporanPenj.class));
                break;
            case R.id.laporanmenu_btnLapItem:
                startActivity(new Intent(this, LaporanItem.class));
                break;
        }
    }

}
