package com.galdenix.bee.mobilepos.activity.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.activity.controller.MainController;
import com.galdenix.bee.mobilepos.custom.view.CustImgBtnWithText;

/**
 * Shows the cashier menu with an open/close button that launches BukaTutup and a Payout button
 * with no click action. The open/close button's icons and label are chosen from
 * MainController.isKasirBuka() on every onResume, so they follow any change made in BukaTutup once
 * the user comes back.
 */
public class KasirMenu extends Activity implements View.OnClickListener {

	CustImgBtnWithText btnBukaTutup;
	CustImgBtnWithText btnPayout;
			
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kasirmenu);
		initViews();
		initListeners();
	}

	@Override
	protected void onResume() {
		setKasir();
		super.onResume();
	}

	private void initViews() {
		btnBukaTutup = (CustImgBtnWithText) findViewById(R.id.kasirmenu_btnBukaTutup);
		btnPayout = (CustImgBtnWithText) findViewById(R.id.kasirmenu_btnPayout);

		// Both buttons start with the same flag; setKasir redraws the open/close button with true
		// on each resume.
		boolean disable = true;
		btnBukaTutup.initWithText(disable, R.drawable.open, R.drawable.open_off,
				"Buka Kasir");
		btnPayout.initWithText(disable, android.R.color.transparent, android.R.color.transparent,
				"Payout");
	}

	private void initListeners() {
		btnBukaTutup.setOnClickListener(this);
		btnPayout.setOnClickListener(this);
	}

	void setKasir() {
		if (MainController.isKasirBuka()) {
			btnBukaTutup.initWithText(true, R.drawable.open, R.drawable.open_off,
					"Buka Kasir");
		} else {
			btnBukaTutup.initWithText(true, R.drawable.close, R.drawable.close_off,
					"Tutup Kasir");
		}
	}

	@Override
	public void onClick(View view) {
		Intent i;

		// Only the open/close button is handled here; a Payout click matches no case.
		switch (view.getId()) {
		case R.id.kasirmenu_btnBukaTutup:
			i = new Intent(this, BukaTutup.class);
			startActivity(i);
			break;
		}

	}

}
