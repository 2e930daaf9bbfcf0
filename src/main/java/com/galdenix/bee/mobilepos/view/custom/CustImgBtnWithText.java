/*
 * Combines an icon and a label, found among its child views, into one button-like layout whose
 * icon switches between an on and an off image as its enabled state changes. initialize() must run
 * first: it finds the children by id and stores the two image ids that setEnabled later reads.
 */
package com.galdenix.bee.mobilepos.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdenix.bee.mobilepos.R;

public class CustImgBtnWithText extends LinearLayout{
	
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;
	
	int ivIconOn;
	int ivIconOff;
	
	private ImageView ivIcon = null;
	private TextView tvText = null;
	private LinearLayout llHolder = null;
	
	public CustImgBtnWithText(Context context) {
		super(context);
	}

	public CustImgBtnWithText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Text must not be null; an empty string hides the label and lets the icon take its space.
	 */
	public void initialize(boolean enabled, int resIdIconOn, int resIdIconOff, String text){
		
		if (llHolder == null)
			llHolder = (LinearLayout) findViewById(R.id.incl_custimgbtn_llHolder);
		if (ivIcon == null)
			ivIcon = (ImageView) findViewById(R.id.incl_custimgbtn_ivIcon);
		if (tvText == null)
			tvText = (TextView) findViewById(R.id.incl_custimgbtn_tvText);
		
			
		// This runs before setIvIconImage, so it may show the old ids; setIvIconImage then picks
		// the image again from isEnabled() with this call's ids.
		setEnabled(enabled);
		
		setIvIconImage(resIdIconOn, resIdIconOff);
		setTvTextText(text);
		
		if (text.equals("")) {
			setImageOnly();
		}
			
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		ivIcon.setEnabled(enabled);
		tvText.setEnabled(enabled);
		
		if (enabled) {
			ivIcon.setImageResource(ivIconOn);
		}
		else {
			ivIcon.setImageResource(ivIconOff);
		}
	}
	
	// Icon fills the whole button when there is no text
	private void setImageOnly(){
		// Width MATCH_PARENT, height 0 and weight 1 let the icon claim the leftover height when
		// its parent lays out vertically.
		LayoutParams ivIconParam = new LayoutParams(
				LayoutParams.MATCH_PARENT, 
				0, 
				1.0F);
		ivIcon.setLayoutParams(ivIconParam);
		tvText.setVisibility(View.GONE);
	}
	
	private void setIvIconImage(int resIdOn, int resIdOff){
		if (ivIcon == null)
			ivIcon = (ImageView) findViewById(R.id.incl_custimgbtn_ivIcon);
			
		ivIcon.setImageResource(isEnabled() ? resIdOn : resIdOff);
		ivIconOn = resIdOn;
		ivIconOff = resIdOff;
	}
	
	private void setTvTextText(String text) {
		
		if (tvText == null)
			tvText = (TextView) findViewById(R.id.incl_custimgbtn_tvText);
		
		tvText.setText(text);
	}
}
