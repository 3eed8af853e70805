/*
 * Fades each page's alpha by how far it is from the centre, after the chained transformer set up
 * by the base class has run on the same page. Pages more than one width away sit at mMinAlpha.
 * Pages within one width interpolate linearly up to full opacity at position 0.
 */
package com.dratanor.credit.card.raise.transformer;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 透明度渐变
 * alpha 为支持的最低的透明度，默认 0.5。
 */
public class AlphaPageTransformer extends BasePageTransformer {
    private float mMinAlpha;
    private static final float DEFAULT_MIN_ALPHA = 0.5f;

    public AlphaPageTransformer() {
        mMinAlpha = DEFAULT_MIN_ALPHA;
    }

    public AlphaPageTransformer(float minAlpha, ViewPager.PageTransformer pageTransformer) {
        mMinAlpha = minAlpha;
        mPageTransformer = pageTransformer;
    }

    public AlphaPageTransformer(float minAlpha) {
        this(minAlpha, NonPageTransformer.INSTANCE);
    }

    public AlphaPageTransformer(ViewPager.PageTransformer pageTransformer) {
        this(DEFAULT_MIN_ALPHA, pageTransformer);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void pageTransform(View page, float position) {
        // 保持一个接近 1 的横向缩放值
        page.setScaleX(0.999f);

        if (position < -1) {
            // position<-1 [-,-1)
            page.setAlpha(mMinAlpha);
        } else if (position <= 1) {
            // Alpha grows linearly as the page nears the centre. With the default 0.5, position 0
            // gives 1.0, ±0.5 gives 0.75 and ±1 gives 0.5, which meets the clamped outer branches.
            float factor = mMinAlpha + (1 - mMinAlpha) * (1 - Math.abs(position));
            if (position < 0) {
                // position[-1,0)
                page.setAlpha(factor);
            } else {
                // position[0 ,1]
                page.setAlpha(factor);
            }
        } else {
            // position>1 (1,+]
            page.setAlpha(mMinAlpha);
        }
    }

}
