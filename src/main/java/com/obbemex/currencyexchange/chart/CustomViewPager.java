/*
 * A ViewPager whose swiping can be switched off at runtime. When paging is disabled, both touch
 * handlers return false, so the pager neither consumes nor intercepts touches. When horizontal
 * scrolling is disabled, it reports that it cannot scroll horizontally in either direction. Both
 * switches start enabled in each constructor.
 */
package com.obbemex.currencyexchange.chart;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {
	
	private boolean isPagingEnabled = true;
	private boolean canScrollHorizontally;
	private boolean canScrollVertically;

	public CustomViewPager(Context context) {
		super(context);
		canScrollHorizontally =true;
		canScrollVertically = true;
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		canScrollHorizontally =true;
		canScrollVertically = true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return this.isPagingEnabled ? super.onTouchEvent(event) : false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning false here leaves the gesture with the child views instead of the pager.
		return this.isPagingEnabled ? super.onInterceptTouchEvent(event) : false;
	}

	@Override
	public boolean canScrollHorizontally(int direction) {
		return this.canScrollHorizontally ? super.canScrollHorizontally(direction) : false;
	}

	public void setPagingEnabled(boolean b) {
		this.isPagingEnabled = b;
	}

	public void setCanScrollHorizontally(boolean canScrollHorizontally) {
		this.canScrollHorizontally = canScrollHorizontally;
	}

	public void setCanScrollVertically(boolean canScrollVertically) {
		this.canScrollVertically = canScrollVertically;
	}
}
