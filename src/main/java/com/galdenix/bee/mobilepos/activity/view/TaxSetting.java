/*
 * Edits the same tax and service charge preferences and Tax/Sc expressions as TaxAndScSetting, but
 * on BeeActivity, with plain EditText fields and records read by id 1. This class never calls
 * initializeContentView, initializeComponents or initializeListeners itself, yet loadData reads
 * the bound views, so those overrides must have run before loadData. Save writes everything and
 * then closes the screen.
 */
package com.galdenix.bee.mobilepos.activity.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import com.galdenix.bee.android.lib.activity.BeeActivity;
import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.bl.TransactionCalc;
import com.galdenix.bee.mobilepos.db.DBConstant;
import com.galdenix.bee.mobilepos.db.factory.DBGeneralFactory;
import com.galdenix.bee.mobilepos.db.model.Sc;
import com.galdenix.bee.mobilepos.db.model.Tax;
import com.galdenix.bee.mobilepos.security.AdminCheck;
import com.galdenix.bee.mobilepos.util.BeePreferenceManager;

public class TaxSetting extends BeeActivity implements View.OnClickListener , CompoundButton.OnCheckedChangeListener{
	
 	CheckBox cbTax, cbSc;
	EditText etTax, etSc;
	Button btnSave, btnPrcntTax, btnPrcntSc;
	Spinner spTaxCalcMethod;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AdminCheck.checkIsAdmin(this);
		loadData();
	}

	@Override
	public void initializeContentView() {
		this.setContentView(R.layout.activity_taxsetting);
	}

	@Override
	public void initializeComponents() {
		cbTax = (CheckBox) findViewById(R.id.taxsetting_cbTaxSetting);
		cbSc = (CheckBox) findViewById(R.id.taxsetting_cbScSetting);
		etTax = (EditText) findViewById(R.id.taxsetting_etTax);
		etSc = (EditText) findViewById(R.id.taxsetting_etSc);
		btnSave = (Button) findViewById(R.id.taxsetting_btnSave);
		btnPrcntTax = (Button) findViewById(R.id.taxsetting_btnPrcntTax);
		btnPrcntSc = (Button) findViewById(R.id.taxsetting_btnPrcntSc);
		spTaxCalcMethod = (Spinner) findViewById(R.id.taxsetting_spTaxCalcMethod);
	}

	/**
	 * No adapter is set here; the spinner's adapter is built in loadData from
	 * TransactionCalc.TAXCALCMETHOD.
	 */
	@Override
	public void initializeAdapters() {
		
	}
	
	/**
	 * The stored method name is looked up in TransactionCalc.TAXCALCMETHOD, and index stays 0 when
	 * nothing matches. Each field and % button is enabled only when its flag is on.
	 */
	private void loadData(){
		ArrayAdapter<String> ad = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, TransactionCalc.TAXCALCMETHOD);
		spTaxCalcMethod.setAdapter(ad);
		Boolean bool = (Boolean) BeePreferenceManager.getDataFromPreferences(this, "TAXSETTING_ISTAXON", false);
		Boolean boolsc = (Boolean) BeePreferenceManager.getDataFromPreferences(this, "TAXSETTING_ISSCON", false);
		String abdiskon = (String)BeePreferenceManager.getDataFromPreferences(this, "TAXSETTING_ABDISKON", TransactionCalc.TAXCALCMETHOD[0]);		
		int index = 0;
		for(int i = 0; i < TransactionCalc.TAXCALCMETHOD.length; i++){
			if(TransactionCalc.TAXCALCMETHOD[i].equals(abdiskon)){
				index = i;
				break;
			}
		}
		cbTax.setChecked(bool);
		cbSc.setChecked(boolsc);
		spTaxCalcMethod.setSelection(index);
		etTax.setEnabled(bool);
		btnPrcntTax.setEnabled(bool);
		etSc.setEnabled(boolsc);
		btnPrcntSc.setEnabled(boolsc);
		
		// Both records are fetched by id 1, the same row saveData reloads and updates.
		Tax tax = (Tax)DBGeneralFactory.getDataById(DBConstant.TAX_KEY, 1);
		Sc sc = (Sc) DBGeneralFactory.getDataById(DBConstant.SC_KEY, 1);
		
		try {
			// Each line has its own try, so a missing record leaves only its own field unfilled.
			etSc.setText(sc.getScExp());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			etTax.setText(tax.getTaxexp());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The flags and method are written whatever the boxes show, while an unchecked box leaves its
	 * record untouched. An empty table gets a new record with a fixed name; otherwise the row with
	 * id 1 is reloaded, given the typed expression and updated. The expression is stored as typed,
	 * and finish at the end closes the screen.
	 */
	private void saveData(){
		String taxexp, scexp; 
		String method = String.valueOf(spTaxCalcMethod.getSelectedItem());
		BeePreferenceManager.saveToPreferences(this, "TAXSETTING_ISTAXON", cbTax.isChecked());
		BeePreferenceManager.saveToPreferences(this, "TAXSETTING_ISSCON", cbSc.isChecked());
		BeePreferenceManager.saveToPreferences(this, "TAXSETTING_ABDISKON", method);
		if(cbTax.isChecked()){
			taxexp = etTax.getText().toString();
			if(DBGeneralFactory.getAllData(DBConstant.TAX_KEY).isEmpty()){
				Tax t = new Tax();
				t.setTaxexp(taxexp);
				t.setTaxname("Pajak");
				DBGeneralFactory.addData(DBConstant.TAX_KEY, t);
			}else{
				Tax t = (Tax) DBGeneralFactory.getDataById(DBConstant.TAX_KEY, 1);
				t.setTaxexp(taxexp);
				DBGeneralFactory.updateData(DBConstant.TAX_KEY, t);

			}
		}
		if(cbSc.isChecked()){
			scexp = etSc.getText().toString();
			if(DBGeneralFactory.getAllData(DBConstant.SC_KEY).isEmpty()){
				Sc s = new Sc();
				s.setScExp(scexp);
				s.setScName("Service Charge");
				DBGeneralFactory.addData(DBConstant.SC_KEY, s);	
			}else{
				Sc s = (Sc) DBGeneralFactory.getDataById(DBConstant.SC_KEY, 1);
				s.setScExp(scexp);
				DBGeneralFactory.updateData(DBConstant.SC_KEY, s);

			}
		}
		finish();
	}

	@Override
	public void initializeListeners() {
		btnSave.setOnClickListener(this);
		btnPrcntSc.setOnClickListener(this);
		btnPrcntTax.setOnClickListener(this);
		cbSc.setOnCheckedChangeListener(this);
		cbTax.setOnCheckedChangeListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.taxsetting_btnPrcntSc:
			// Appends a percent sign and moves the cursor to the end of the text so further typing
			// follows it.
			etSc.setText(etSc.getText().toString()+"%");
			etSc.setSelection(etSc.getText().toString().length());
			break;
		case R.id.taxsetting_btnPrcntTax:
			etTax.setText(etTax.getText().toString()+"%");
			etTax.setSelection(etTax.getText().toString().length());
			break;
		// Save goes straight to saveData, which also closes the screen, without checking whether a
		// checked box is empty.
		case R.id.taxsetting_btnSave:
			saveData();
			break;
		}
		
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each box enables or disables only its own field and % button, the same rule loadData
		// applies when the screen opens.
		if(buttonView.equals(cbTax)){
			etTax.setEnabled(isChecked);
			btnPrcntTax.setEnabled(isChecked);
		}
		if(buttonView.equals(cbSc)){	
			etSc.setEnabled(isChecked);
			btnPrcntSc.setEnabled(isChecked);
		}
	}

}
