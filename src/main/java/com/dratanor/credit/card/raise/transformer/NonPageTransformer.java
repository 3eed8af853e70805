/*
 * Default chained transformer for the other page transformers: it adds no position-based effect
 * and only sets a near-1 horizontal scale on each page.
 */
package com.dratanor.credit.card.raise.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 无属性动画实现。
 */
public class NonPageTransformer implements ViewPager.PageTransformer {
    public static final ViewPager.PageTransformer INSTANCE = new NonPageTransformer();

    @Override
    public void transformPage(View page, float position) {
        // 保持一个接近 1 的横向缩放值
        page.setScaleX(0.999f);
    }
}
