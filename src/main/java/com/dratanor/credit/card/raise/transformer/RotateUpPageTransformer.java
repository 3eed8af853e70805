/*
 * Mirrors the downward rotation with the pivot on the top edge, so the sign is reversed: a page
 * left of centre gets positive degrees and one to the right gets negative ones. Rotation reaches
 * ±mMaxRotate at position ±1 and is held there beyond. The chained transformer from the base class
 * runs first on each call.
 */
package com.dratanor.credit.card.raise.transformer;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 向上旋转
 */
public class RotateUpPageTransformer extends BasePageTransformer {
    private float mMaxRotate;
    private static final float DEFAULT_MAX_ROTATE = 15.0f;
    public RotateUpPageTransformer() {
        mMaxRotate = DEFAULT_MAX_ROTATE;
    }

    public RotateUpPageTransformer(float max, ViewPager.PageTransformer pageTransformer) {
        mMaxRotate = max;
        mPageTransformer = pageTransformer;
    }

    public RotateUpPageTransformer(float max) {
        this(max, NonPageTransformer.INSTANCE);
    }

    public RotateUpPageTransformer(ViewPager.PageTransformer pageTransformer) {
        this(DEFAULT_MAX_ROTATE, pageTransformer);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void pageTransform(View view, float position) {
        if (position < -1) {
            // position<-1 [-,-1)
            view.setRotation(mMaxRotate);
            view.setPivotX(view.getWidth());
            view.setPivotY(0);
        } else if (position <= 1) {
            if (position < 0) {
                // position[-1,0)
                view.setPivotX(view.getWidth() * (DEFAULT_CENTER + (DEFAULT_CENTER * (-position))));
                view.setPivotY(0);
                // The sign is opposite to position, so position -1 with the default 15 gives +15,
                // matching the clamped branch above. In this branch pivot X moves from 0.5 to 1.0
                // of the width.
                view.setRotation(-mMaxRotate * (position));
            } else {
                // position[0 ,1]
                view.setPivotX(view.getWidth() * DEFAULT_CENTER * (1 - position));
                view.setPivotY(0);
                view.setRotation(-mMaxRotate * (position));
            }
        } else {
            // position>1 (1,+]
            view.setRotation(-mMaxRotate);
            view.setPivotX(0);
            view.setPivotY(0);
        }
    }

}
