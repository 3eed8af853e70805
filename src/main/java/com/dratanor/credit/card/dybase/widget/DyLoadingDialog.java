/*
 * Shows a modal loading dialog: an animated GIF on a solid, rounded background. Construction and
 * onCreate follow the same steps as DyEmptyDialog; only the fill colour differs, and here it is
 * opaque.
 */
package com.dratanor.credit.card.dybase.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.view.View;

import com.dratanor.credit.card.R;

import pl.droidsonroids.gif.GifImageView;

public class DyLoadingDialog extends Dialog {


    private GifImageView mGifImageView;

    private GradientDrawable gradientDrawable;


    public DyLoadingDialog(@NonNull Context context) {
        this(context, 0);
    }

    public DyLoadingDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, R.style.DialogAlertAlex);
        //点击返回键消失
        setCancelable(true);
        // Only the back key closes the dialog, so a stray touch outside it cannot end the loading
        // state.
        setCanceledOnTouchOutside(false);
    }

    protected DyLoadingDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before the findViewById calls below. Without it they return
        // null, and setBackground would throw.
        super.setContentView(R.layout.gitloading_main);

        View view =  findViewById(R.id.mBackground);

        gradientDrawable = new GradientDrawable();
        // The corner radius is in pixels. The six-digit colour below has no alpha part, so the
        // fill is fully opaque.
        gradientDrawable.setCornerRadius(30);
        gradientDrawable.setColor(Color.parseColor("#467fe7"));
        view.setBackground(gradientDrawable);

        mGifImageView =  findViewById(R.id.gifImageView);
        mGifImageView.setImageResource(R.mipmap.lib_load);
    }
}
