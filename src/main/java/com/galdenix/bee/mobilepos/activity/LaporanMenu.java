/*
 * Menu screen with two image-and-text buttons. One opens the item report (LaporanItem) and the
 * other opens the sales report (LaporanPenjualan), and a single click listener picks the target by
 * view id.
 */
package com.galdenix.bee.mobilepos.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.view.custom.CustImgBtnWithText;

public class LaporanMenu extends Activity
               implements View.OnClickListener {
  
  /**
   * These String constants are not placed on the Intents started in onClick below.
   */
  public static final String LAPORAN_GOTOITEM = "LAPORAN_GOTOITEM";
  public static final String LAPORAN_GOTOPENJUALAN = "LAPORAN_GOTOPENJUALAN";
  public static final String LAPORAN_GOTO = "LAPORAN_GOTO";
  
  CustImgBtnWithText btnLaporanItem, btnLaporanPenjualan;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.laporanmenu);
    initializeViews();
  }
  
  void initializeViews() {
    btnLaporanItem = (CustImgBtnWithText)findViewById(R.id.laporanmenu_btnLaporanItem); //penjualan item
    // Arguments are a flag, the normal and off drawables, and the label text shown on the button.
    btnLaporanItem.initialize(true, R.drawable.laporanitem, R.drawable.laporanitem_off, "Laporan Item");
    btnLaporanPenjualan = (CustImgBtnWithText)findViewById(R.id.laporanmenu_btnLaporanPenjualan); //penjualan total
    btnLaporanPenjualan.initialize(true, R.drawable.laporanjb, R.drawable.laporanjb_off, "Laporan Penjualan");
    btnLaporanItem.setOnClickListener(this);
    btnLaporanPenjualan.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // startActivity is called without finish, so pressing back returns to this menu.
    switch(v.getId()) {
      case R.id.laporanmenu_btnLaporanPenjualan:
        startActivity(new Intent(this, LaporanPenjualan.class));
        break;
      case R.id.laporanmenu_btnLaporanItem:
        startActivity(new Intent(this, LaporanItem.class));
        break;
      default: break;
    }
  }

}
