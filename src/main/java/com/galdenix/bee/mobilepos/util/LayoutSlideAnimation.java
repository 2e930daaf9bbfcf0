/*
 * Slides a primary layout aside to reveal a secondary one and back again. The constructor records
 * the screen width, and both initialize methods must run before toggleSliding.
 * initializeMainAnimations should run after layout, since it captures the primary layout's current
 * width and height. Only the primary animations report here, so onAnimationEnd either pins the
 * primary layout at a 30% left margin and dims it, or restores its saved size, flipping
 * isPrimarySlideOut each time.
 */
package com.galdenix.bee.mobilepos.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.galdenix.bee.mobilepos.R;

public class LayoutSlideAnimation implements Animation.AnimationListener{
	RelativeLayout primaryLayout, secondaryLayout;
	
	private Animation primarySlideIn,
	primarySlideOut,
	secondarySlideIn,
	secondarySlideOut;
	
	private int margin;
	public boolean isPrimarySlideOut = false, isFinishAvailable = true;
	/**
	 * Static, so the size is shared across instances and the last initializeMainAnimations call
	 * sets it.
	 */
	private static int otherLayoutWidth;
	private static int otherLayoutHeight;
	Context context;
	
	private int deviceWidth;
	
	public LayoutSlideAnimation(Context context){
		this.context = context;
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		deviceWidth = metrics.widthPixels;
	}
	
	public void initializeSlideAnimations(RelativeLayout secondarySlideLayout){
		secondaryLayout = secondarySlideLayout;
		
		secondarySlideIn = AnimationUtils.loadAnimation(context, R.anim.secondarylayout_slide_in);
		secondarySlideOut = AnimationUtils.loadAnimation(context, R.anim.secondarylayout_slide_out);
	}

	public void initializeMainAnimations(RelativeLayout mainLayout){
		this.primaryLayout = mainLayout; 
		LayoutSlideAnimation.otherLayoutWidth = mainLayout.getWidth();
		LayoutSlideAnimation.otherLayoutHeight = mainLayout.getHeight();
		
		// initialize main slide in animation
		primarySlideIn = AnimationUtils.loadAnimation(context, R.anim.primarylayout_slide_in);
		primarySlideIn.setAnimationListener(this);
		
		// initialize main slide out animation
		primarySlideOut = AnimationUtils.loadAnimation(context, R.anim.primarylayout_slide_out);
		primarySlideOut.setAnimationListener(this);
	}
	
	public void toggleSliding(){
		// The direction comes from the state set by the last finished primary animation, so a
		// toggle during an animation follows the old state.
		if(isPrimarySlideOut){
			secondaryLayout.startAnimation(secondarySlideOut);
			secondaryLayout.setVisibility(RelativeLayout.INVISIBLE);
            primaryLayout.startAnimation(primarySlideIn);
		}else{
			primaryLayout.startAnimation(primarySlideOut);
			secondaryLayout.setVisibility(RelativeLayout.VISIBLE);
			secondaryLayout.startAnimation(secondarySlideIn);
		}
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// New params carry no rules or margins, so sliding back resets the primary layout to the
		// saved size at the left edge.
		if(isPrimarySlideOut){
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(otherLayoutWidth, otherLayoutHeight);
            primaryLayout.setLayoutParams(layoutParams);
            isPrimarySlideOut = false;
		}else{
			// shift the primary layout by 30% of the screen width
			margin = (deviceWidth * 30) / 100;
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(otherLayoutWidth, otherLayoutHeight);
	        layoutParams.leftMargin = margin;
	        layoutParams.rightMargin = -margin;

	        primaryLayout.setLayoutParams(layoutParams);
	        isPrimarySlideOut = true; 
	        
	        dimOtherLayout();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) { }
	
	@Override
	public void onAnimationStart(Animation animation) {
		// Flips on every primary animation start (the dim animation has no listener), so it
		// alternates: false after the first slide starts, true after the next.
		if(isFinishAvailable){
			isFinishAvailable = false;
		}else{
			isFinishAvailable = true;
		}
	}
	
	private void dimOtherLayout(){
		Animation otSlide = new AlphaAnimation(1.0f, 0.5f);
    	// Fill-after keeps half opacity once the fade ends, until the next slide-in animation
    	// replaces it on the same view.
    	otSlide.setFillAfter(true);
    	primaryLayout.startAnimation(otSlide);
	}
}
