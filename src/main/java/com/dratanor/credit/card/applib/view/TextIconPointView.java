/*
 * Builds a vertical widget with a label, an icon and a count badge by inflating
 * lib_text_icon_point into itself. It applies the XML styled attributes once, during construction.
 * After that, callers change the label, the icon and the badge through setters. The badge starts
 * hidden, and only a setter call can show it. Only the integer badge setter stores the count that
 * getNumber returns.
 */
package com.dratanor.credit.card.applib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratanor.credit.card.R;

/**
 * 中间文本 的imageView 角上带小圆点
 */
public class TextIconPointView extends LinearLayout {
	private TextView mTvName;
	private TextView mTvNum;
	private ImageView mImgIcon;
	private Context mContext;
	private int number;

	public TextIconPointView(Context context) {
		this(context, null);
	}

	public TextIconPointView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Every constructor ends here, so initView reads the XML attributes once per instance, after
	 * the superclass has been set up.
	 */
	public TextIconPointView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(attrs);
	}

	private void initView(AttributeSet attrs) {
		mContext = getContext();
		setOrientation(LinearLayout.VERTICAL);
		// Inflating with this as the root attaches the layout's children to this view, so title is
		// this view and the lookups below search the inflated children.
		View title = View.inflate(mContext, R.layout.lib_text_icon_point, this);
		mTvName = (TextView) title.findViewById(R.id.lib_tab_text);
		mTvNum = (TextView) title.findViewById(R.id.lib_tab_num);
		// The badge starts hidden. The null check lets construction continue if the layout has no
		// badge view.
		if (mTvNum != null)
			mTvNum.setVisibility(View.GONE);
		mImgIcon = (ImageView) title.findViewById(R.id.lib_tab_icon);
		if (attrs != null) {
			// 布局
			TypedArray typedArrays = mContext.obtainStyledAttributes(attrs, R.styleable.TextIconColor);
			int indexCount = typedArrays.getIndexCount();
			// getIndexCount and getIndex visit only the attributes actually set in XML, so each
			// branch runs only for attributes that are present.
			for (int j = 0; j < indexCount; j++) {
				int attr = typedArrays.getIndex(j);
				if (attr == 1) {
					// The drawable is cast to BitmapDrawable, so this attribute must reference a
					// bitmap; any other drawable type throws ClassCastException.
					BitmapDrawable drawable = (BitmapDrawable) typedArrays.getDrawable(attr);
					mImgIcon.setImageBitmap(drawable.getBitmap());
				} else if (attr == 0) {
					int color = typedArrays.getColor(attr, 16326938);
				} else if (attr == 3) {
					String string = typedArrays.getString(attr);
					mTvName.setText(string);
				} else if (attr == 5) {
					float value = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources()
							.getDisplayMetrics());
					float textSize = typedArrays.getDimension(attr, 13f);
				} else if (attr == 2) {
					// The float is used as the label size in sp, with 14 as the default.
					float textSp = typedArrays.getFloat(attr, 14);
					mTvName.setTextSize(textSp);
					// The icon's side grows with the text size. With the default 14, it is 5*14+10
					// = 80 pixels.
					int height = (int) (5 * textSp + 10);
					// This uses the params set by the inflated layout, then sets both sides to the
					// same value so the icon stays square.
					ViewGroup.LayoutParams layoutParams = mImgIcon.getLayoutParams();
					layoutParams.height = height;
					layoutParams.width = height;
					mImgIcon.setLayoutParams(layoutParams);
				}
			}
			// Recycling comes after the loop because every branch reads from typedArrays.
			typedArrays.recycle();
		}

	}

	public void setImageResource(int res) {
		mImgIcon.setImageResource(res);
	}

	/**
	 * This variant does not update the stored number, and visibility depends only on isShow.
	 */
	public void setTextNumber(String number, boolean isShow) {
		if (isShow)
			mTvNum.setVisibility(View.VISIBLE);
		else
			mTvNum.setVisibility(View.GONE);
		mTvNum.setText(number);
	}

	public int getNumber() {
		return number;
	}

	/**
	 * Stores the count for getNumber and shows the badge only when isShow is true and the count is
	 * positive. For example, (0, true) hides the badge but still sets its text to "0".
	 */
	public void setTextNumber(int number, boolean isShow) {
		this.number = number;
		if (!isShow || number <= 0)
			mTvNum.setVisibility(View.GONE);
		else
			mTvNum.setVisibility(View.VISIBLE);
		mTvNum.setText(number + "");
	}

	public void setTxtNumBackground(int res) {
		mTvNum.setBackgroundResource(res);
	}

	/**
	 * isSelect chooses the label colour. A null or empty text hides the label instead of setting
	 * it.
	 */
	public void setTextViewName(String text, boolean isSelect) {
		if (isSelect)
			mTvName.setTextColor(getResources().getColor(R.color.system_color));
		else
			mTvName.setTextColor(getResources().getColor(R.color.text_black));
		if (TextUtils.isEmpty(text)) {
			mTvName.setVisibility(View.GONE);
		} else {
			mTvName.setVisibility(View.VISIBLE);
			mTvName.setText(text);
		}

	}

	/**
	 * Unlike the String variant, this one never changes the label's visibility.
	 */
	public void setTextViewName(int id, boolean isSelect) {
		if (isSelect)
			mTvName.setTextColor(getResources().getColor(R.color.system_color));
		else
			mTvName.setTextColor(getResources().getColor(R.color.text_black));

		mTvName.setText(id);
	}

	public void setTxtName(String name) {
		mTvName.setText(name);
	}

	public void setTxtColor(int id) {
		mTvName.setTextColor(getResources().getColor(id));
	}
}
