/*
 * Lays children out left to right and wraps to a new row once their summed widths reach the
 * available width. onMeasure measures each child unconstrained, computes its box and stores it in
 * map keyed by the child view. onLayout then only reads those boxes, so it relies on onMeasure
 * having run for the current children.
 */
package com.dratanor.credit.card.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Hashtable;

public class AutoNextLineLinear extends LinearLayout {

	/**
	 * Maps each child view to its Position; entries are overwritten on every measure pass.
	 */
	Hashtable map = new Hashtable();
	int mTop;
	int mLeft;
	int mRight;
	int mBottom;

	public AutoNextLineLinear(Context context) {
		super(context);
	}

	public AutoNextLineLinear(Context context, int width, int height) {
		super(context);
	}

	public AutoNextLineLinear(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int width = MeasureSpec.getSize(widthMeasureSpec);

		int cCount = getChildCount();
		int cWidth = 0;
		int nStart = 0;
		// top of the previous child, starts at 0 rather than at mTop
		int lastTop = 0;
		mLeft = 0;
		mRight = 0;
		mTop = 5;
		mBottom = 0;
		// 计算整个GroupView的高度，
		for (int i = 0; i < cCount; i++) {
			View childView = getChildAt(i);
			// 以不受限制的模式测量每个childView
			childView.measure(MeasureSpec.UNSPECIFIED,
					MeasureSpec.UNSPECIFIED);
			int childWidth = childView.getMeasuredWidth();
			int height = childView.getMeasuredHeight();
			cWidth = cWidth + childWidth;
			Position pos = new Position();
			// Example: with row start nStart = 3 and i = 5, getPosition(2, 5) = paddingLeft +
			// width(3) + width(4) + 16.
			mLeft = getPosition(i - nStart, i);// 左偏移
			mRight = mLeft + childView.getMeasuredWidth();// 右偏移
			// cWidth sums raw child widths only, without the left padding or the 8 px gaps.
			if (cWidth >= width) {
				cWidth = childWidth;
				nStart = i;
				mLeft = 0;
				mRight = mLeft + childView.getMeasuredWidth();
				// The new row sits below the previous row's top by this child's height plus 5,
				// e.g. a previous top of 5 and a height of 40 give 50.
				mTop = lastTop + height + 5;
			}

			mBottom = mTop + childView.getMeasuredHeight();
			lastTop = mTop;
			pos.left = mLeft;
			pos.top = mTop + 3;
			pos.right = mRight;
			pos.bottom = mBottom;
			map.put(childView, pos);
		}

		// The height is the bottom of the last child, or 0 when there are no children.
		heightMeasureSpec = mBottom;
		widthMeasureSpec = width;

		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);

	}

	@Override
	protected android.widget.LinearLayout.LayoutParams generateDefaultLayoutParams() {
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
				0, 0);
		return params;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		final int count = getChildCount();

		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			Position pos = (Position) map.get(child);

			if (pos != null) {
				child.layout(pos.left, pos.top, pos.right, pos.bottom);
			} else {
				Log.i("sun", "错误");
			}
		}
	}

	/**
	 * Recurses index times, each step adding the preceding child's width plus 8, and ends at the
	 * left padding.
	 */
	public int getPosition(int index, int childIndex) {
		if (index > 0) {
			return 8 + getPosition(index - 1, childIndex - 1)
					+ getChildAt(childIndex - 1).getMeasuredWidth();

		}
		return getPaddingLeft();
	}

	/**
	 * 记录位置的内部类 left top right bottom
	 * 
	 */
	private class Position {
		int left;
		int top;
		int right;
		int bottom;
	}


}
