/*
 * Draws a filled arrow with feathers and turns it around the view centre. onMeasure caches the
 * measured size in width and height, and onDraw uses those values on each frame. Lengths therefore
 * scale with the view, while thickness stays in fixed pixels. The single Paint and Path come from
 * init, which each constructor calls, and the Path is reused on every draw.
 */
package com.dratanor.credit.card.time.canvas;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class Arrow extends View {

    private Paint arrowPaint;
    private Path arrowPath;
    private int width;
    private int height;

    public Arrow(Context context) {
        super(context);
        init();
    }

    public Arrow(Context context,@Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Arrow(Context context,@Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);
        // Turns the right-pointing shape by 165 degrees around the centre, so the tip at x = width
        // ends up near the left side.
        canvas.rotate(165, width / 2, height / 2);
        arrowPath.reset();
        // The shaft is 6 px thick (mid ±3) and runs from x=20 to width-30. The head fills the last
        // 30 px and is 24 px tall; with width 200 the shaft spans 20..170 and the tip sits at 200.
        arrowPath.moveTo(20, height / 2 - 3);
        arrowPath.lineTo(width - 30, height / 2 - 3);
        arrowPath.lineTo(width - 30, height / 2 - 12);
        arrowPath.lineTo(width, height / 2);
        arrowPath.lineTo(width - 30, height / 2 + 12);
        arrowPath.lineTo(width - 30, height / 2 + 3);
        arrowPath.lineTo(20, height / 2 + 3);
        arrowPath.close();
        canvas.drawPath(arrowPath, arrowPaint);

        // Three slanted feathers sit above the shaft, 20 px apart. For i=0 the quad goes from (20,
        // mid-3) back to (0, mid-23), leaning 20 px left and up; i=2 starts at x=60.
        for (int i = 0; i < 3; i++){
            arrowPath.moveTo(20 + i * 20, height / 2 - 3);
            arrowPath.lineTo(0 + i * 20, height / 2 - 23);
            arrowPath.lineTo(12 + i * 20, height / 2 - 23);
            arrowPath.lineTo(32 + i * 20, height / 2 - 3);
            arrowPath.close();
            canvas.drawPath(arrowPath, arrowPaint);
        }

        // Mirrors the upper feathers below the shaft, using +3 and +23.
        for (int i = 0; i < 3; i++){
            arrowPath.moveTo(20 + i * 20, height / 2 + 3);
            arrowPath.lineTo(0 + i * 20, height / 2 + 23);
            arrowPath.lineTo(12 + i * 20, height / 2 + 23);
            arrowPath.lineTo(32 + i * 20, height / 2 + 3);
            arrowPath.close();
            canvas.drawPath(arrowPath, arrowPaint);
        }
    }

    /**
     * Every constructor calls this.
     */
    private void init(){
        arrowPaint = new Paint();
        arrowPaint.setAntiAlias(true);
        arrowPaint.setColor(Color.parseColor("#33ffff"));
        arrowPaint.setStyle(Paint.Style.FILL);
        arrowPath = new Path();
    }
}
