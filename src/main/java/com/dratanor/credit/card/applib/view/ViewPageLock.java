package com.dratanor.credit.card.applib.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * ViewPager whose swiping can be turned off; while locked it neither intercepts nor consumes
 * touches.
 */
public class ViewPageLock extends ViewPager {
	private boolean isLocked = false;

	public ViewPageLock(Context context) {
		super(context);
	}

	public ViewPageLock(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!isLocked) {
			try {
				// Intercept errors from the pager are caught and treated as not intercepting, so
				// the gesture goes on to the children.
				return super.onInterceptTouchEvent(ev);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent ev) {
		if (isLocked)
			return false;
		else
			return super.onTouchEvent(ev);
	}

	public void toggleLock() {
		isLocked = !isLocked;
	}

	public void setLocked(boolean isLocked) {
		this.isLocked = isLocked;
	}

	public boolean isLocked() {
		return isLocked;
	}

	// 不同情况下适应ViewPage的高度(测量最大mode值)
	private int measureHeight(int measureSpec, View view) {
		int result = 0;

		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec); // this is how big the parent says you can be;

		if (specMode == MeasureSpec.EXACTLY) {
			// We were told how big to be
			result = specSize;
		} else {
			// Measure the height of the view. Height depends on both contents and width.
			if (view != null)
				result = view.getMeasuredHeight(); // use whatever the preferred height is.
			if (specMode == MeasureSpec.AT_MOST) {
				// Respect AT_MOST value if that was what is called for by measureSpec
				result = Math.min(result, specSize);
			}
		}
		return result;
	}

}
