/*
 * Turns pages around the vertical axis for a 3D effect, after the chained transformer. rotationY
 * is proportional to position up to mMaxRotate (default 35) and clamped beyond ±1. The pivot stays
 * at mid-height and sits on the edge that faces the centre page.
 */
package com.dratanor.credit.card.raise.transformer;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 旋转
 */
public class RotateYTransformer extends BasePageTransformer {

    private float mMaxRotate;
    private static final float DEFAULT_MAX_ROTATE = 35.0f;

    public RotateYTransformer() {
        mMaxRotate = DEFAULT_MAX_ROTATE;
    }

    public RotateYTransformer(float max, ViewPager.PageTransformer pageTransformer) {
        mMaxRotate = max;
        mPageTransformer = pageTransformer;
    }

    public RotateYTransformer(float max) {
        this(max, NonPageTransformer.INSTANCE);
    }

    public RotateYTransformer(ViewPager.PageTransformer pageTransformer) {
        this(DEFAULT_MAX_ROTATE, pageTransformer);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void pageTransform(View view, float position) {
        // getHeight()/2 is integer division, so an odd height rounds down.
        view.setPivotY(view.getHeight() / 2);
        if (position < -1) {
            // position<-1 [-,-1)
            view.setRotationY(-1 * mMaxRotate);
            view.setPivotX(view.getWidth());
        } else if (position <= 1) {
            view.setRotationY(mMaxRotate * (position));
            if (position < 0) {
                // position[-1,0)
                view.setPivotX(view.getWidth() * (DEFAULT_CENTER + (DEFAULT_CENTER * (-position))));
                // Replaces the interpolated pivot set on the line above, so in this branch the
                // page turns about its right edge.
                view.setPivotX(view.getWidth());
            } else {
                // position[0 ,1]
                view.setPivotX(view.getWidth() * DEFAULT_CENTER * (1 - position));
                // Likewise, in this branch the page turns about its left edge.
                view.setPivotX(0);
            }
        } else {
            // position>1 (1,+]
            view.setRotationY(1 * mMaxRotate);
            view.setPivotX(0);
        }
    }

}
