/*
 * Shrinks pages uniformly as they move away from the centre, after the chained transformer runs.
 * Scale falls linearly from 1 at position 0 to mMinScale (default 0.85) at ±1 and stays there
 * beyond. The horizontal pivot moves toward the edge that faces the centre page.
 */
package com.dratanor.credit.card.raise.transformer;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 缩放
 */
public class ScaleInTransformer extends BasePageTransformer {

    private float mMinScale;
    private static final float DEFAULT_MIN_SCALE = 0.85f;

    public ScaleInTransformer() {
        mMinScale = DEFAULT_MIN_SCALE;
    }

    public ScaleInTransformer(float minScale, ViewPager.PageTransformer pageTransformer) {
        mMinScale = minScale;
        mPageTransformer = pageTransformer;
    }

    public ScaleInTransformer(float minScale) {
        this(minScale, NonPageTransformer.INSTANCE);
    }

    public ScaleInTransformer(ViewPager.PageTransformer pageTransformer) {
        this(DEFAULT_MIN_SCALE, pageTransformer);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void pageTransform(View view, float position) {

        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();

        // Only the vertical centre pivot lasts, because every branch below replaces pivot X.
        view.setPivotY(pageHeight / 2);
        view.setPivotX(pageWidth / 2);

        if (position < -1) {
            // position<-1 [-,-1)
            view.setScaleX(mMinScale);
            view.setScaleY(mMinScale);
            view.setPivotX(pageWidth);
        } else if (position <= 1) {
            // With the default 0.85, position -0.5 gives scale 0.5*0.15+0.85 = 0.925 and pivot X
            // at 0.75 of the width. Position -1 gives 0.85 with the pivot at the right edge.
            if (position < 0) {
                // position[-1,0)
                float scaleFactor = (1 + position) * (1 - mMinScale) + mMinScale;
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
                view.setPivotX(pageWidth * (DEFAULT_CENTER + (DEFAULT_CENTER * (-position))));
            } else {
                // position[0 ,1]
                float scaleFactor = (1 - position) * (1 - mMinScale) + mMinScale;
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
                // Pivot X runs from the centre at 0 to the left edge at 1; for example, it is 0.25
                // of the width at 0.5.
                view.setPivotX(pageWidth * ((1 - position) * DEFAULT_CENTER));
            }
        } else {
            // position>1 (1,+]
            view.setPivotX(0);
            view.setScaleX(mMinScale);
            view.setScaleY(mMinScale);
        }

    }

}
