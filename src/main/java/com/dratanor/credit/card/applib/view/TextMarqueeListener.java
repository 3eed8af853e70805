/*
 * Click callback type that TextMarqueeVertical attaches to every marquee line.
 */
package com.dratanor.credit.card.applib.view;

import android.view.View;

public interface TextMarqueeListener extends View.OnClickListener{

	@Override
	public void onClick(View v);
}
