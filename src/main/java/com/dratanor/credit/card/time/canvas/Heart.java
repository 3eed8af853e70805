/*
 * Draws a red heart from one square and two filled half-ovals, then turns the canvas 45 degrees
 * about the full view centre so the square's outer corner points down. onMeasure keeps only three
 * quarters of the measured size, and onDraw lays out every shape inside that smaller box.
 */
package com.dratanor.credit.card.time.canvas;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class Heart extends View {

    private Paint heartPaint;
    private int width;
    private int height;
    private RectF rectFTopLeft;
    private RectF rectFTopRight;
    private RectF rectFBottom;
    private RectF rectFLeft;
    private RectF rectFRight;

    public Heart(Context context) {
        super(context);
        init();
    }

    public Heart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Heart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth() * 3 / 4;
        height = getMeasuredHeight() * 3 / 4;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(Color.TRANSPARENT);
        canvas.rotate(45, getMeasuredWidth() / 2, getMeasuredHeight() / 2);

        // With a measured size of 200, width and height are 150. The left oval spans
        // (2,52)-(98,148), the top oval spans (52,2)-(148,98) and the square spans
        // (50,50)-(146,146). The ovals' flat sides therefore lie on the square's left and top
        // edges.
        rectFTopLeft.set(2, height / 3 + 2, width * 2 / 3 - 2, height - 2);
        rectFTopRight.set(width / 3 + 2, 2, width - 2, height * 2 / 3 - 2);
        rectFBottom.set(width / 3, height / 3, width - 4, height - 4);
        rectFLeft.set(width / 3, height - 4, width, height);
        rectFRight.set(width - 4, height / 3, width, height);

        canvas.drawRect(rectFBottom, heartPaint);
        // With useCenter true, each arc is a filled wedge: starting at 90 and sweeping 180 gives
        // the left half, and starting at 180 gives the upper half.
        canvas.drawArc(rectFTopLeft, 90, 180, true, heartPaint);
        canvas.drawArc(rectFTopRight, 180, 180, true, heartPaint);

    }

    private void init(){
        heartPaint = new Paint();
        heartPaint.setAntiAlias(true);
        heartPaint.setColor(Color.RED);

        rectFTopLeft = new RectF();
        rectFTopRight = new RectF();
        rectFBottom = new RectF();
        rectFLeft = new RectF();
        rectFRight = new RectF();
    }
}
