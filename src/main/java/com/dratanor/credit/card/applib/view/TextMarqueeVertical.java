/*
 * Shows a vertical text ticker. At construction it inflates marquee_view_text, finds its
 * ViewFlipper, sets slide-in-from-bottom and slide-out-top animations, and starts flipping.
 * setTextArrays replaces the flipper's children with one single-line, ellipsized TextView per
 * string. Each line is tagged with its own string and shares one click listener. releaseResources
 * stops and clears the flipper and drops the references to it, so call it last, because the other
 * methods use viewFlipper.
 */
package com.dratanor.credit.card.applib.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dratanor.credit.card.R;

public class TextMarqueeVertical extends LinearLayout {
	private Context mContext;
	private View marqueeTextView;
	private ViewFlipper viewFlipper;
	private String[] textArrays;
	private TextMarqueeListener clickListener;

	public TextMarqueeVertical(Context context) {
		super(context);
		this.mContext = context;
		initBasicView();
	}

	public TextMarqueeVertical(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initBasicView();
	}

	public void setTextArrays(String[] textArrays, boolean isFlipping, TextMarqueeListener listener) {
		this.textArrays = textArrays;
		this.clickListener = listener;
		initMarqueeTextView(textArrays, isFlipping, listener);
	}

	public void initBasicView() {
		// The view is inflated without a root and then added with explicit params, so it fills the
		// width and wraps its height.
		marqueeTextView = LayoutInflater.from(mContext).inflate(R.layout.marquee_view_text, null);
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		this.addView(marqueeTextView, layoutParam);

		viewFlipper = (ViewFlipper) marqueeTextView.findViewById(R.id.marqueeFlipper);
		viewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.marquee_slide_in_bottom));
		viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.marquee_slide_out_top));
		// Flipping starts before any text is set, so nothing is shown until lines are added.
		viewFlipper.startFlipping();
	}

	public void initMarqueeTextView(String[] textArrays, boolean isFlipping, final TextMarqueeListener listener) {
		// A null or empty array returns early and leaves the previous lines and the flipping state
		// unchanged.
		if (null == textArrays || textArrays.length == 0) {
			return;
		}
		viewFlipper.removeAllViews();
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < textArrays.length; i++) {
			TextView marqueeText = new TextView(mContext);
			marqueeText.setText(textArrays[i]);
			// The tag holds the same string, so the listener can tell which line was clicked by
			// reading v.getTag().
			marqueeText.setTag(textArrays[i]);
			marqueeText.setMaxLines(1);
			marqueeText.setEllipsize(TextUtils.TruncateAt.END);
			marqueeText.setOnClickListener(listener);
			viewFlipper.addView(marqueeText, layoutParam);
		}
		// When isFlipping is true the lines always flip. When it is false, flipping stops only for
		// a single line: ["a"] stops, but ["a","b"] still flips.
		if (isFlipping) {
			viewFlipper.startFlipping();
		} else {
			if (textArrays.length == 1) {
				viewFlipper.stopFlipping();
			} else {
				viewFlipper.startFlipping();
			}
		}
	}

	public void releaseResources() {
		// After the first call the fields are null, so later calls do nothing.
		if (marqueeTextView != null) {
			if (viewFlipper != null) {
				viewFlipper.stopFlipping();
				viewFlipper.removeAllViews();
				viewFlipper = null;
			}
			marqueeTextView = null;
		}
	}
}
