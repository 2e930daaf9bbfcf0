/*
 * Image view that remembers an on and an off drawable resource id and shows one of them on
 * request.
 */
package com.galdenix.bee.mobilepos.view.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("ViewConstructor")
public class TabIconImageView extends ImageView{

	/**
	 * Both ids stay 0 until setIconOn and setIconOff run, so call those before turnIconOn or
	 * turnIconOff.
	 */
	private int resIdIconOn;
	private int resIdIconOff;
	
	public TabIconImageView(Context context) {
		this(context, null);
	}
	
	public TabIconImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public TabIconImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setIconOn(int res) {
		resIdIconOn = res;
	}
	
	public void setIconOff(int res) {
		resIdIconOff = res;
	}
	
	public void turnIconOn() {
		setImageResource(resIdIconOn);
	}
	
	public void turnIconOff() {
		setImageResource(resIdIconOff);
	}
	
}
