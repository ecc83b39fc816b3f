/*
 * A ViewPager whose swipe paging can be switched off. While swipeEnabled is false, both touch
 * hooks return false without passing the event to ViewPager, so no page drag starts and touches
 * stay with the children. Swiping is enabled by default.
 */
package com.sylafen.KimGiSa.view;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {

	private boolean swipeEnabled = true;

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSwipeEnabled(boolean swipeEnabled) {
		this.swipeEnabled = swipeEnabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// && short-circuits, so ViewPager's handling is skipped entirely while swiping is
		// disabled.
		return this.swipeEnabled && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return this.swipeEnabled && super.onTouchEvent(event);
	}
}
