/*
 * Shows a form that either opens or closes a cashier shift, depending on the add-new flag in the
 * shared BukaTutupDataHolder. onCreate runs three steps in order: initializeViews,
 * setViewsEnabled, then loadDataToViews. Views must be bound before they are disabled or filled,
 * and BukaTutupController.loadData must fill the holder before its values are read. The single
 * button hands saving to BukaTutupController.saveData with this activity. On destroy, the cursor
 * held by DBPossesProt is closed if it is still open.
 */
package com.galdenix.bee.mobilepos.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.activity.controller.BukaTutupController;
import com.galdenix.bee.mobilepos.activity.pojo.BukaTutupDataHolder;
import com.galdenix.bee.mobilepos.modelnew.DBPossesProt;
import com.galdenix.bee.mobilepos.util.TextWatcherCurrency;

/**
 * Screen for opening (buka) or closing (tutup) a cashier shift.
 */
@SuppressLint("HandlerLeak")
public class BukaTutupWithController extends Activity implements
		View.OnClickListener {

	EditText etShift;
	TextView tvShift;
	EditText etStartBal;
	EditText etEndBal;
	TextView tvSaldoAkhir;
	TextView tvRpSaldoAkhir;
	EditText etTotIn;
	TextView tvPemasukan;
	TextView tvRpPemasukan;
	Button btnBukaTutup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bukatutup);
		initializeViews();
		setViewsEnabled();
		loadDataToViews();
	}

	void initializeViews() {
		etShift = (EditText) findViewById(R.id.bukatutup_etShift);
		tvShift = (TextView) findViewById(R.id.bukatutup_tvShift);
		etStartBal = (EditText) findViewById(R.id.bukatutup_etModal);
		etEndBal = (EditText) findViewById(R.id.bukatutup_etSaldoAkhir);
		tvSaldoAkhir = (TextView) findViewById(R.id.bukatutup_tvSaldoAkhir);
		tvRpSaldoAkhir = (TextView) findViewById(R.id.bukatutup_tvRpSaldoAkhir);
		etTotIn = (EditText) findViewById(R.id.bukatutup_etPemasukan);
		tvPemasukan = (TextView) findViewById(R.id.bukatutup_tvPemasukan);
		tvRpPemasukan = (TextView) findViewById(R.id.bukatutup_tvRpPemasukan);
		btnBukaTutup = (Button) findViewById(R.id.bukatutup_btnBukaTutup);

		// The currency watchers are attached before any setText call, so every value written into
		// these fields later passes through them.
		etStartBal.addTextChangedListener(new TextWatcherCurrency(etStartBal));
		etTotIn.addTextChangedListener(new TextWatcherCurrency(etTotIn));
		etEndBal.addTextChangedListener(new TextWatcherCurrency(etEndBal));

		// This value is written again in loadDataToViews once BukaTutupController.loadData has
		// refreshed the holder.
		etStartBal.setText("" + BukaTutupDataHolder.getInstance().getStartBal());
		etStartBal.requestFocus();

		// Asks for the keyboard on the focused start-balance field.
		// SOFT_INPUT_STATE_ALWAYS_VISIBLE also shows it whenever the window gains focus.
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(etStartBal, InputMethodManager.SHOW_IMPLICIT);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		btnBukaTutup.setOnClickListener(this);
	}

	/**
	 * Shift, total income and end balance are always read-only, which leaves start balance as the
	 * only input. loadDataToViews also locks start balance when a shift is being closed.
	 */
	void setViewsEnabled() {
		etShift.setEnabled(false);
		etTotIn.setEnabled(false);
		etEndBal.setEnabled(false);

	}

	void loadDataToViews() {

		/*
		 * loading data buka tutup with controller
		 */
		BukaTutupController.loadData();

		// A true isAddNew means a shift is being opened, so the closing-only fields are hidden.
		// INVISIBLE rather than GONE keeps their space in the layout. Otherwise the button reads
		// "Tutup", those fields are shown, and the start balance can no longer be edited.
		if (BukaTutupDataHolder.getInstance().isAddNew()) {
			btnBukaTutup.setText("Buka");
			etEndBal.setVisibility(View.INVISIBLE);
			tvSaldoAkhir.setVisibility(View.INVISIBLE);
			etTotIn.setVisibility(View.INVISIBLE);
			tvPemasukan.setVisibility(View.INVISIBLE);
			tvRpPemasukan.setVisibility(View.INVISIBLE);
			tvRpSaldoAkhir.setVisibility(View.INVISIBLE);

		} else {
			btnBukaTutup.setText("Tutup");

			etEndBal.setVisibility(View.VISIBLE);
			tvSaldoAkhir.setVisibility(View.VISIBLE);
			etTotIn.setVisibility(View.VISIBLE);
			tvPemasukan.setVisibility(View.VISIBLE);
			tvRpPemasukan.setVisibility(View.VISIBLE);
			tvRpSaldoAkhir.setVisibility(View.VISIBLE);
			etStartBal.setEnabled(false);
		}

		// Concatenating with "" turns the holder's values into text. Hidden fields are filled as
		// well, so their contents are ready if the layout changes.
		etShift.setText("" + BukaTutupDataHolder.getInstance().getShift());
		etStartBal.setText("" + BukaTutupDataHolder.getInstance().getStartBal());
		etEndBal.setText("" + BukaTutupDataHolder.getInstance().getEndBal());
		etTotIn.setText("" + BukaTutupDataHolder.getInstance().getTotIn());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The cursor is shared through the DBPossesProt singleton. The isClosed check avoids
		// calling close on a cursor that is already closed.
		if (!DBPossesProt.getInstance().getCursor().isClosed())
			DBPossesProt.getInstance().getCursor().close();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bukatutup_btnBukaTutup:
			BukaTutupController.saveData(this);
			break;
		}
	}

}
