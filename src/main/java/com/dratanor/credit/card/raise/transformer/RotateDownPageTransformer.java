/*
 * Rotates pages in 2D about a pivot on their bottom edge, after the chained transformer has run.
 * Rotation grows linearly with position up to mMaxRotate degrees, negative to the left and
 * positive to the right. Beyond ±1 it is clamped, with the pivot at the bottom-right or
 * bottom-left corner.
 */
package com.dratanor.credit.card.raise.transformer;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 向下旋转
 */
public class RotateDownPageTransformer extends BasePageTransformer {
    private float mMaxRotate;
    private static final float DEFAULT_MAX_ROTATE = 15.0f;

    public RotateDownPageTransformer() {
        mMaxRotate = DEFAULT_MAX_ROTATE;
    }

    public RotateDownPageTransformer(float max, ViewPager.PageTransformer pageTransformer) {
        mPageTransformer = pageTransformer;
        mMaxRotate = max;
    }

    public RotateDownPageTransformer(float max) {
        this(max, NonPageTransformer.INSTANCE);
    }

    public RotateDownPageTransformer(ViewPager.PageTransformer pageTransformer) {
        this(DEFAULT_MAX_ROTATE, pageTransformer);
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void pageTransform(View view, float position) {
        if (position < -1) {
            // position<-1 [-,-1)
            view.setRotation(-1 * mMaxRotate);
            view.setPivotX(view.getWidth());
            view.setPivotY(view.getHeight());
        } else if (position <= 1) {
            // Pivot X slides from the centre toward the right edge as the page moves left. At -0.5
            // the pivot is 0.75 of the width, and with the default 15 the rotation is -7.5.
            if (position < 0) {
                // position[-1,0)
                view.setPivotX(view.getWidth() * (DEFAULT_CENTER + (DEFAULT_CENTER * (-position))));
                view.setPivotY(view.getHeight());
                view.setRotation(mMaxRotate * (position));
            } else {
                // position[0 ,1]
                view.setPivotX(view.getWidth() * DEFAULT_CENTER * (1 - position));
                view.setPivotY(view.getHeight());
                view.setRotation(mMaxRotate * (position));
            }
        } else {
            // position>1 (1,+]
            view.setRotation(mMaxRotate);
            view.setPivotX(view.getWidth() * 0);
            view.setPivotY(view.getHeight());
        }
    }

}
