package com.dratanor.credit.card.raise.transformer;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 各个 PageTransformer 的基类。负责调用 ViewPager 中的 PageTransformer 接口。
 */
public abstract class BasePageTransformer implements ViewPager.PageTransformer {
    public static final float DEFAULT_CENTER = 0.5f;
    protected ViewPager.PageTransformer mPageTransformer = NonPageTransformer.INSTANCE;

    /**
     * The wrapped transformer runs first and the subclass effect second, so the subclass wins on
     * any property both set. A null mPageTransformer only skips the first step.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void transformPage(View page, float position) {
        if (mPageTransformer != null) {
            mPageTransformer.transformPage(page, position);
        }
        pageTransform(page, position);
    }


    /**
     * 详细的动画话的内容，需要继承类实现。
     *
     * @param view     需要产生动画的 View 。
     * @param position 页位置参数 @see {@link ViewPager.PageTransformer#transformPage(View, float)}
     */
    protected abstract void pageTransform(View view, float position);
}
