/*
 * A Glide bitmap transformation that cuts the centered square out of an image and draws it as an
 * antialiased circle into a bitmap taken from Glide's pool when one is free. The shader's offset
 * picks the square, and the circle's radius is half its side.
 */
package com.dratanor.credit.card.applib.util.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public class GlideCircleImageView implements Transformation<Bitmap> {

    private BitmapPool mBitmapPool;

    public GlideCircleImageView(Context context) {
        this(Glide.get(context).getBitmapPool());
    }

    public GlideCircleImageView(BitmapPool pool) {
        mBitmapPool = pool;
    }

    @Override public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        // The square's side is the shorter edge. For a 300x200 source, size is 200, the width
        // offset is 50 and the height offset is 0.
        int size = Math.min(source.getWidth(), source.getHeight());

        int width = (source.getWidth() - size) / 2;
        int height = (source.getHeight() - size) / 2;

        // Reuses a pooled bitmap of the exact size and config when available, and otherwise
        // allocates a new one.
        Bitmap bitmap = mBitmapPool.get(size, size, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (width != 0 || height != 0) {
            // source isn't square, move viewport to center
            Matrix matrix = new Matrix();
            // Shifting the shader by minus the offsets moves the centered square to the canvas
            // origin, so the circle samples the middle of the source.
            matrix.setTranslate(-width, -height);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        // Wrapping with the pool lets Glide return this bitmap to the same pool when it is
        // released.
        return BitmapResource.obtain(bitmap, mBitmapPool);
    }

    @Override public String getId() {
        // Glide uses this id as part of its cache key, so results cached with one id do not match
        // another.
        return "CropCircleTransformation()";
    }
}
