/*
 * Edits sale tax and service charge settings: on/off flags and a tax calculation method kept in
 * preferences, plus one Tax and one Sc record whose expression text lives in the database.
 * onCreate binds views and listeners, then loadData fills the controls and caches the first Tax
 * and Sc rows in fields that saveData later edits. A save with tax enabled and a Tax record at
 * hand asks whether to set that Tax on every Item before closing; any other accepted save closes
 * the screen directly.
 */
package com.galdenix.bee.mobilepos.activity.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;

import com.galdenix.bee.android.lib.dialog.BeeDialog;
import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.activity.abstraction.BActivity;
import com.galdenix.bee.mobilepos.bl.calculator.SaleCalc;
import com.galdenix.bee.mobilepos.custom.view.BEditTextPercent;
import com.galdenix.bee.mobilepos.db.DBConstant;
import com.galdenix.bee.mobilepos.db.dao.ItemDAO;
import com.galdenix.bee.mobilepos.db.factory.DBGeneralFactory;
import com.galdenix.bee.mobilepos.db.model.Item;
import com.galdenix.bee.mobilepos.db.model.Sc;
import com.galdenix.bee.mobilepos.db.model.Tax;
import com.galdenix.bee.mobilepos.security.AdminCheck;
import com.galdenix.bee.mobilepos.util.BeePreferenceManager;
import com.galdenix.bee.mobilepos.util.view.EtUtils;

import java.util.ArrayList;
import java.util.List;

public class TaxAndScSetting extends BActivity implements View.OnClickListener , CompoundButton.OnCheckedChangeListener{
	
 	CheckBox cbTax, cbSc;
	BEditTextPercent etTax, etSc ;
	Button btnSave, btnPrcntTax, btnPrcntSc, btnApplyToAllItems;
	Spinner spTaxCalcMethod;
	/**
	 * Filled by loadData from the first row of each table and reused by saveData and
	 * addTaxToAllItems; stays null when that table has no rows.
	 */
	Tax tax; Sc sc;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initializeContentView();
		initializeComponents();
		initializeListeners();
		this.setTitle("Tax & Service Charge");
		AdminCheck.checkIsAdmin(this);
		loadData();
	}

	public void initializeContentView() {
		this.setContentView(R.layout.activity_taxsetting);
	}

	public void initializeComponents() {
		cbTax = (CheckBox) findViewById(R.id.taxsetting_cbTaxSetting);
		cbSc = (CheckBox) findViewById(R.id.taxsetting_cbScSetting);
		etTax = (BEditTextPercent) findViewById(R.id.taxsetting_etTax);
		etSc = (BEditTextPercent) findViewById(R.id.taxsetting_etSc);
		btnSave = (Button) findViewById(R.id.taxsetting_btnSave);
		btnPrcntTax = (Button) findViewById(R.id.taxsetting_btnPrcntTax);
		btnPrcntSc = (Button) findViewById(R.id.taxsetting_btnPrcntSc);
		btnApplyToAllItems = (Button) findViewById(R.id.taxsetting_btnApplyToAllItems);
		spTaxCalcMethod = (Spinner) findViewById(R.id.taxsetting_spTaxCalcMethod);
		// Hidden, so the apply-to-all prompt is reached only through Save, although loadData and
		// onCheckedChanged still toggle this button's enabled state.
		btnApplyToAllItems.setVisibility(View.GONE);
	}
	
	/**
	 * The stored method name is matched against SaleCalc.TAXCALCMETHOD to find the spinner
	 * position; if no entry equals it, index stays 0, the same first method used as the default
	 * when nothing is stored. Each field and its % button start enabled only when their flag is
	 * on, the same rule onCheckedChanged applies later.
	 */
	private void loadData(){
		ArrayAdapter<String> ad = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, SaleCalc.TAXCALCMETHOD);
		spTaxCalcMethod.setAdapter(ad);
		Boolean bool = (Boolean) BeePreferenceManager.getDataFromPreferences(this, "TAXSETTING_ISTAXON", false);
		Boolean boolsc = (Boolean) BeePreferenceManager.getDataFromPreferences(this, "TAXSETTING_ISSCON", false);
		String abdiskon = (String)BeePreferenceManager.getDataFromPreferences(this, "TAXSETTING_ABDISKON", SaleCalc.TAXCALCMETHOD[0]);		
		int index = 0;
		for(int i = 0; i < SaleCalc.TAXCALCMETHOD.length; i++){
			if(SaleCalc.TAXCALCMETHOD[i].equals(abdiskon)){
				index = i;
				break;
			}
		}
		cbTax.setChecked(bool);
		cbSc.setChecked(boolsc);
		spTaxCalcMethod.setSelection(index);
		etTax.setEnabled(bool);
		btnPrcntTax.setEnabled(bool);
		btnApplyToAllItems.setEnabled(bool);
		etSc.setEnabled(boolsc);
		btnPrcntSc.setEnabled(boolsc);
		
		// get(0) throws on an empty table; the catch leaves the field null and the text box
		// unfilled, and the service charge block below still runs.
		try {
			tax = (Tax)DBGeneralFactory.getAllData(DBConstant.TAX_KEY).get(0);
			etTax.setText(tax.getTaxexp());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			sc = (Sc) DBGeneralFactory.getAllData(DBConstant.SC_KEY).get(0);
			etSc.setText(sc.getScExp());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * The three preferences are written whatever the boxes show, but a record is added or updated
	 * only for a checked box, so unchecking a box leaves its old expression in the database.
	 */
	private void saveData(){
		String taxexp, scexp; 
		String method = String.valueOf(spTaxCalcMethod.getSelectedItem());
		BeePreferenceManager.saveToPreferences(this, "TAXSETTING_ISTAXON", cbTax.isChecked());
		BeePreferenceManager.saveToPreferences(this, "TAXSETTING_ISSCON", cbSc.isChecked());
		BeePreferenceManager.saveToPreferences(this, "TAXSETTING_ABDISKON", method);
		if(cbTax.isChecked()){
			taxexp = etTax.getText().toString();
			// An empty table gets a new record with a fixed name; otherwise the row cached by
			// loadData is changed in place and written back, so the edit lands on that first row.
			if(DBGeneralFactory.getAllData(DBConstant.TAX_KEY).isEmpty()){
				tax = new Tax();
				tax.setTaxexp(taxexp);
				tax.setTaxname("Pajak");
				DBGeneralFactory.addData(DBConstant.TAX_KEY, tax);
			}else{
				tax.setTaxexp(taxexp);
				DBGeneralFactory.updateData(DBConstant.TAX_KEY, tax);

			}
		}
		if(cbSc.isChecked()){
			scexp = etSc.getText().toString();
			if(DBGeneralFactory.getAllData(DBConstant.SC_KEY).isEmpty()){
				sc = new Sc();
				sc.setScExp(scexp);
				sc.setScName("Service Charge");
				DBGeneralFactory.addData(DBConstant.SC_KEY, sc);	
			}else{
				sc.setScExp(scexp);
				DBGeneralFactory.updateData(DBConstant.SC_KEY, sc);

			}
		}
	}

	public void initializeListeners() {
		btnSave.setOnClickListener(this);
		btnPrcntSc.setOnClickListener(this);
		btnPrcntTax.setOnClickListener(this);
		btnApplyToAllItems.setOnClickListener(this);
		cbSc.setOnCheckedChangeListener(this);
		cbTax.setOnCheckedChangeListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.taxsetting_btnApplyToAllItems:
			// The prompt opens only when the tax box has text, as judged by EtUtils.isEmpty.
			if(!EtUtils.isEmpty(etTax)){
				applyTaxToAllItems();
			}
			break;
		case R.id.taxsetting_btnPrcntSc:
			// Appends a percent sign to the typed text and moves the cursor to the end so typing
			// continues after it; two presses append two signs.
			etSc.setText(etSc.getText().toString()+"%");
			etSc.setSelection(etSc.getText().toString().length());
			break;
		case R.id.taxsetting_btnPrcntTax:
			etTax.setText(etTax.getText().toString()+"%");
			etTax.setSelection(etTax.getText().toString().length());
			break;
		case R.id.taxsetting_btnSave:
			// Save is refused when a checked box has an empty expression; an unchecked box may
			// stay empty because saveData skips it.
			if(( cbTax.isChecked() && EtUtils.isEmpty(etTax) ) ||( cbSc.isChecked() && EtUtils.isEmpty(etSc))){
				BeeDialog.showErrorDialog("Tax/Service Charge tidak boleh kosong apabila dalam keadaan tercentang", this); 
			}else{
				saveData();
				// After saveData the tax field holds either the newly created record or the cached
				// one, so the prompt offers the record just saved.
				if(tax != null && cbTax.isChecked()){
					applyTaxToAllItems();
				}else{
					finish();
				}
			}
			break;
		}
		
	}
	
	private void applyTaxToAllItems(){
		// Both answers close the activity, and only "ya" first runs addTaxToAllItems; when reached
		// from Save, the settings are already stored before this dialog appears.
		BeeDialog.showDialogMsg("Apply to All Items", "Tambahkan pajak ke semua item?", this , "ya", new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				addTaxToAllItems();
				finish();
			}
		} , "Tidak", new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
			
		});
	}
	
	
	/**
	 * Loads every Item through ItemDAO and sets the cached tax as its sale tax, writing each item
	 * with its own updateData call, so N items mean N updates.
	 */
	private void addTaxToAllItems(){
		List<Item> items = new ArrayList<Item>();
		items = ItemDAO.getInstance().getAllData();
		for(Item i : items){
			i.setSaletaxid(tax);
			ItemDAO.getInstance().updateData(i);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Compares the sender so one listener serves both boxes, and each box toggles only its own
		// field and buttons.
		if(buttonView.equals(cbTax)){
			etTax.setEnabled(isChecked);
			btnPrcntTax.setEnabled(isChecked);
			btnApplyToAllItems.setEnabled(isChecked);
		}
		if(buttonView.equals(cbSc)){	
			etSc.setEnabled(isChecked);
			btnPrcntSc.setEnabled(isChecked);
		}
	}

}
