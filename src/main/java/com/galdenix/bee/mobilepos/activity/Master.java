/*
 * Master is the master-data menu: the Item and Item Group buttons open their own screens. The
 * customer, discount and tax buttons are wired to the click listener, but disableViews makes all
 * three invisible, and the customer and discount buttons are also disabled, right after setup.
 * After that, onCreate runs AdminCheck.checkIsAdmin on this activity.
 */
package com.galdenix.bee.mobilepos.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.activity.view.TaxAndScSetting;
import com.galdenix.bee.mobilepos.util.AdminCheck;
import com.galdenix.bee.mobilepos.view.custom.CustImgBtnWithText;

public class Master extends Activity implements View.OnClickListener{

	CustImgBtnWithText custBtnItem,custBtnItemGroup;
	Button btnCustomer,btnDiskon,btnTax;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.master);
		
		initializeViews();
		// This runs after initializeViews because it changes the buttons that method looks up.
		disableViews();
		
		AdminCheck.checkIsAdmin(this);
	}
	
	void initializeViews(){
		custBtnItem=(CustImgBtnWithText) findViewById(R.id.master_btnItem);
		custBtnItem.initialize(true, R.drawable.item, R.drawable.item_off, "Item");
		custBtnItem.setOnClickListener(this);
		
		custBtnItemGroup=(CustImgBtnWithText) findViewById(R.id.master_btnItemGroup);
		custBtnItemGroup.initialize(true, R.drawable.itemgrup, R.drawable.itemgrup_off, "Item Group");
		custBtnItemGroup.setOnClickListener(this);
		
		btnCustomer=(Button) findViewById(R.id.master_btnCustomer);
		btnDiskon=(Button) findViewById(R.id.master_btnDiskon);
		btnTax=(Button) findViewById(R.id.master_btnTax);
		
		btnCustomer.setOnClickListener(this);
		btnDiskon.setOnClickListener(this);
		btnTax.setOnClickListener(this);
	}
	
	void disableViews(){
		btnCustomer.setEnabled(false);
		btnDiskon.setEnabled(false);
		btnCustomer.setVisibility(View.INVISIBLE);
		btnDiskon.setVisibility(View.INVISIBLE);
		// btnTax is hidden but, unlike the other two, not disabled.
		btnTax.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onClick(View v) {
		// btnCustomer has a listener but no case here, so a click on it falls to default and does
		// nothing.
		switch (v.getId()) {
			case R.id.master_btnItem:
				startActivity(new Intent(this,ItemMenu.class));	
				break;
			case R.id.master_btnItemGroup:			
				startActivity(new Intent(this,ItemGroup.class));
				break;
			case R.id.master_btnDiskon:
				startActivity(new Intent(this,Diskon.class));
				break;
			case R.id.master_btnTax:
				startActivity(new Intent(this,TaxAndScSetting.class));
				break;
			default:
				break;
		}
		
	}
}
