/*
 * Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib), which no reachable
 * registry serves. Only the members the app calls are here. The menu view is laid over the left of
 * the activity's content and toggled (shown or hidden at once, no swipe gestures); a tap on the
 * dimmed rest of the screen closes it.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class SlidingMenu extends RelativeLayout {

    public static final int LEFT = 0;
    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;
    public static final int TOUCHMODE_FULLSCREEN = 1;

    private final View scrim;
    private View menu;
    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_FULLSCREEN;
    private int shadowWidth;
    private int behindOffset;
    private int behindWidth = -1;
    private float fadeDegree;

    public SlidingMenu(Context context) {
        super(context);
        scrim = new View(context);
        scrim.setBackgroundColor(Color.BLACK);
        scrim.setAlpha(0f);
        scrim.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showContent();
            }
        });
        addView(scrim, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibility(GONE);
    }

    /** Only LEFT is supported. */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /** Kept for the library's API; the stand-in opens only through toggle(). */
    public void setTouchModeAbove(int touchMode) {
        this.touchModeAbove = touchMode;
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
        if (menu != null) menu.setElevation(shadowWidth);
    }

    /** Width of the content left visible beside the open menu; setBehindWidth overrides it. */
    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        applyMenuWidth();
    }

    public void setBehindWidth(int width) {
        behindWidth = width;
        applyMenuWidth();
    }

    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    /** Lays the menu over the activity's content (SLIDING_CONTENT) or its whole window. */
    public void attachToActivity(Activity activity, int slideStyle) {
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        ViewGroup host = slideStyle == SLIDING_CONTENT
                ? (ViewGroup) activity.findViewById(android.R.id.content)
                : (ViewGroup) activity.getWindow().getDecorView();
        host.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View view) {
        if (menu != null) removeView(menu);
        menu = view;
        if (menu.getParent() != null) ((ViewGroup) menu.getParent()).removeView(menu);
        if (menu.getBackground() == null) menu.setBackgroundColor(Color.DKGRAY);
        // clicks on the menu must not reach the scrim behind it
        menu.setClickable(true);
        menu.setElevation(shadowWidth);
        addView(menu);
        applyMenuWidth();
    }

    public void toggle() {
        if (isMenuShowing()) showContent();
        else showMenu();
    }

    public boolean isMenuShowing() {
        return getVisibility() == VISIBLE;
    }

    private void showMenu() {
        scrim.setAlpha(fadeDegree);
        setVisibility(VISIBLE);
        bringToFront();
    }

    private void showContent() {
        setVisibility(GONE);
    }

    private void applyMenuWidth() {
        if (menu == null) return;
        LayoutParams lp = new LayoutParams(
                behindWidth > 0 ? behindWidth : LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (behindWidth <= 0) lp.rightMargin = behindOffset;
        lp.addRule(ALIGN_PARENT_LEFT);
        menu.setLayoutParams(lp);
    }
}
