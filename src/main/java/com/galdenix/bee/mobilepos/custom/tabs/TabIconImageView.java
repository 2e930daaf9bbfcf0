/*
 * ImageView that remembers an on and an off drawable resource id and shows one of them on request.
 * The setters only store the ids and turnIconOn or turnIconOff applies the matching one, so both
 * ids must be set before switching.
 */
package com.galdenix.bee.mobilepos.custom.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TabIconImageView extends ImageView {
	private int resIdIconOn;
	private int resIdIconOff;
	

	public TabIconImageView(Context context) {
		this(context, null);
	}

	
	public TabIconImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	
	public TabIconImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	public void setIconOn(int resIdIconOn) {
		this.resIdIconOn = resIdIconOn;
	}


	public void setIconOff(int resIdIconOff) {
		this.resIdIconOff = resIdIconOff;
	}
	
	
	public void turnIconOn() {
		this.setImageResource(resIdIconOn);
	}
	
	
	public void turnIconOff() {
		this.setImageResource(resIdIconOff);
	}
}
