/*
 * Builds a vertical tab label with a count badge by inflating lib_text_point into itself. It
 * applies the XML styled attributes once, during construction. Setters then change the label's
 * text, colour and background, attach a tagged click listener, and update the badge. The badge
 * starts hidden. Only the integer badge setter stores the count that getNumber returns.
 */
package com.dratanor.credit.card.applib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratanor.credit.card.R;

/**
 * Tab布局 文本底部带消息提示小圆点
 */
public class TextViewPoint extends LinearLayout {
	private TextView mTvName;
	private TextView mTvNum;
	private Context mContext;
	private int number;
	private OnClickListener textClickListener;

	public TextViewPoint(Context context) {
		this(context, null);
	}

	public TextViewPoint(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TextViewPoint(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(attrs);
	}

	private void initView(AttributeSet attrs) {
		mContext = getContext();
		setOrientation(LinearLayout.VERTICAL);
		// Inflating with this as the root attaches the layout's children to this view, so the
		// lookups search those children.
		View title = View.inflate(mContext, R.layout.lib_text_point, this);
		mTvName = (TextView) title.findViewById(R.id.lib_tab_text);
		mTvNum = (TextView) title.findViewById(R.id.lib_tab_num);
		if (mTvNum != null)
			mTvNum.setVisibility(View.GONE);
		if (attrs != null) {
			// 布局
			TypedArray typedArrays = mContext.obtainStyledAttributes(attrs, R.styleable.TextIconColor);
			int indexCount = typedArrays.getIndexCount();
			// Only the attributes actually set in XML are visited, so each branch runs only for
			// attributes that are present.
			for (int j = 0; j < indexCount; j++) {
				int attr = typedArrays.getIndex(j);
				if (attr == 4) {
					// The gray point drawable is used when the attribute does not resolve to a
					// resource id.
					int res = typedArrays.getResourceId(attr, R.drawable.lib_text_point_bg_gray);
					mTvName.setBackgroundResource(res);
				} else if (attr == 0) {
					int color = typedArrays.getColor(attr, 16326938);
				} else if (attr == 3) {
					String string = typedArrays.getString(attr);
					mTvName.setText(string);
				} else if (attr == 5) {
					// The label size is fixed at 12 sp, whatever value the attribute has.
					mTvName.setTextSize(12);
				} else if (attr == 2) {
					// The value is read as a float and used as the size in sp, with 12 as the
					// default.
					float textSp = typedArrays.getFloat(attr, 12);
					mTvName.setTextSize(textSp);
				}
			}
			typedArrays.recycle();
		}

	}

	public OnClickListener getTextClickListener() {
		return textClickListener;
	}

	/**
	 * The listener is stored even when the method returns early. It is attached to the label,
	 * together with mTag as the label's tag, only when both the label and mTag are non-null.
	 */
	public void setTextClickListener(String mTag, OnClickListener textClickListener) {
		this.textClickListener = textClickListener;
		if (mTvName == null || mTag == null) {
			return;
		}
		mTvName.setOnClickListener(getTextClickListener());
		mTvName.setTag(mTag);
	}

	public void setTextNumber(String number, boolean isShow) {
		if (mTvName == null) {
			return;
		}
		// The badge is hidden when isShow is false or when the text is exactly "0". Other text,
		// such as "00", still shows it.
		if (isShow && !TextUtils.equals("0", number))
			mTvNum.setVisibility(View.VISIBLE);
		else
			mTvNum.setVisibility(View.GONE);
		mTvNum.setText(number);
	}

	public int getNumber() {
		return number;
	}

	/**
	 * Stores the count for getNumber and shows the badge only for positive counts with isShow
	 * true. For example, (-1, true) hides it and sets the text "-1".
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

	public void setTextBack(int res) {
		mTvName.setBackgroundResource(res);
	}

	/**
	 * textColor is a colour resource id. Passing 0 keeps the label's current colour.
	 */
	public void setTextNameColor(String text, int textColor) {
		mTvName.setText(text);
		if (textColor != 0)
			mTvName.setTextColor(getResources().getColor(textColor));
	}

}
