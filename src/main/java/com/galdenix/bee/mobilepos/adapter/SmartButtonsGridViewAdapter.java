/*
 * Shows a grid of preset cash-amount buttons held in a map keyed by the amount as a decimal
 * string. The constructor parses those keys into ints and sorts them ascending, so grid position
 * maps to amount order. For each position, getItem looks up the button, sets its label and returns
 * the map's own Button instance as the view.
 */
package com.galdenix.bee.mobilepos.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.galdenix.bee.mobilepos.util.BeeUtilities;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Adapter GridView untuk menampilkan nominal smart buttons.
 *
 */
public class SmartButtonsGridViewAdapter extends BaseAdapter {

	private HashMap<String, Button> hashButton;
	private int[] hashKeysInt;
	
	/**
	 * Constructor dari SmartButtonsGridViewAdapter.
	 * @param hashBtn HashMap yang berisi smart buttons. 
	 */
	public SmartButtonsGridViewAdapter(HashMap<String, Button> hashBtn) {
		
		hashButton 	= hashBtn;
		
		// Keys must be parseable int strings. A key such as "abc" or one above int range makes the
		// constructor throw. Example: keys "50000","10000","20000" become [10000, 20000, 50000].
		String[] hashKeyObj = hashButton.keySet().toArray(new String[hashButton.size()]);
		hashKeysInt	= new int[hashKeyObj.length];
		
		for (int i = 0 ; i < hashKeyObj.length ; i++) {
		
			hashKeysInt[i]=	Integer.parseInt(hashKeyObj[i]);
		}
		
		Arrays.sort(hashKeysInt);
	}
	
	@Override
	public int getCount() {

		return hashButton.size();
	}

	@Override
	public Object getItem(int position) {

		// Position 1 in that example fetches the button for "20000" and labels it "Rp " followed
		// by 20000 formatted as currency.
		Button button 	= hashButton.get(String.valueOf(hashKeysInt[position]));
		button.setText("Rp " + BeeUtilities.formatCurrency(new BigDecimal(String.valueOf(hashKeysInt[position]))));
		
		return button;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {

		// The recycled view is ignored and the stored button itself is returned, relabelled on
		// every call.
		return (Button) getItem(position);
	}
}
