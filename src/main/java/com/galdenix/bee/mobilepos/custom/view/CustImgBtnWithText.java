/*
 * LinearLayout used as an icon button with an optional caption. Its child views are found by id
 * inside it, so the layout holding those ids must already be inside it before an init method runs.
 * initialize looks the children up once and stores the on and off drawable ids, then applies the
 * enabled state and the caption. setEnabled mirrors the state onto both children and picks the
 * icon from the stored ids. initWithoutText also collapses the caption and lets the icon take its
 * space.
 */
package com.galdenix.bee.mobilepos.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdenix.bee.mobilepos.R;

public class CustImgBtnWithText extends LinearLayout {
	public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
	public static final int VERTICAL = LinearLayout.VERTICAL;
	
	private ImageView ivIcon = null;
	private TextView tvText = null;
	private LinearLayout llHolder = null;
	/**
	 * Drawable resource ids for the disabled and enabled looks, filled by setIvIconImage and read
	 * by setEnabled.
	 */
	int ivIconOff;
	int ivIconOn;
	
	public CustImgBtnWithText(Context context) {
		super(context);
	}
	
	
	public CustImgBtnWithText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	
	public void initWithText(boolean state, int ivIconOn, int ivIconOff, String tvText) {
		initialize(state, ivIconOn, ivIconOff, tvText);
	}
	
	
	public void initWithoutText(boolean state, int ivIconOn, int ivIconOff) {
		initialize(state, ivIconOn, ivIconOff, "");
		setImageOnly();
	}
	
	
	private void initialize(boolean state, int ivIconOn, int ivIconOff, String text) {
		if(llHolder == null) {
			llHolder = (LinearLayout) findViewById(R.id.incl_custimgbtn_llHolder);
		}
		
		if(ivIcon == null) {
			ivIcon = (ImageView) findViewById(R.id.incl_custimgbtn_ivIcon);
		}

		if(tvText == null) {
			tvText = (TextView) findViewById(R.id.incl_custimgbtn_tvText);
		}
		// The icon ids are stored before setEnabled, which picks the on or off icon from them.
		setIvIconImage(ivIconOn, ivIconOff);
		setEnabled(state);
		setTvTextText(text);
	}
	
	/**
	 * Expects ivIcon and tvText to be looked up already, which initialize does before it calls
	 * this.
	 */
	@Override
    public void setEnabled(boolean state) {
        super.setEnabled(state);

		ivIcon.setEnabled(state);
		tvText.setEnabled(state);

		if(state) {
			ivIcon.setImageResource(this.ivIconOn);
		} else {
			ivIcon.setImageResource(this.ivIconOff);
		}
    }
	
	
	/**
	 * Lets the icon fill the remaining height of the parent and hides the text.
	 */
	private void setImageOnly() {
		LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 
															0, 
															1.0f);
		ivIcon.setLayoutParams(params);
		tvText.setVisibility(View.GONE);
	}
	
	
	public void setIvIconImage(int ivIconOn, int ivIconOff) {
		if(ivIcon == null) {
			ivIcon = (ImageView) findViewById(R.id.incl_custimgbtn_ivIcon);
		}
		
		// Shows the on icon at once, whatever the state; when initialize then calls
		// setEnabled(false), the off icon replaces it.
		ivIcon.setImageResource(ivIconOn);

		this.ivIconOn = ivIconOn;
		this.ivIconOff = ivIconOff;
	}
	
	
	public void setTvTextText(String text) {
		if(tvText == null) {
			tvText = (TextView) findViewById(R.id.incl_custimgbtn_tvText);
		}
		
		tvText.setText(text);
	}
}
