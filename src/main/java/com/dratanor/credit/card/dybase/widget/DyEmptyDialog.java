/*
 * Shows a modal dialog holding an animated loading GIF on a rounded background whose fill is fully
 * transparent, so only the GIF is visible. The public constructors fix the dialog style and
 * dismissal rules. onCreate then sets the layout and styles its views, so that layout must contain
 * both ids looked up there.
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
import android.view.Window;

import com.dratanor.credit.card.R;

import pl.droidsonroids.gif.GifImageView;

public class DyEmptyDialog extends Dialog {


    private GifImageView mGifImageView;

    private GradientDrawable gradientDrawable;


    public DyEmptyDialog(@NonNull Context context) {
        this(context, 0);
    }

    public DyEmptyDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, R.style.DialogAlertAlex);
        //点击返回键消失
        setCancelable(true);
        // The back key dismisses the dialog (set above), but touches outside it do not.
        setCanceledOnTouchOutside(false);
    }

    /**
     * This constructor skips the DialogAlertAlex style and the cancel settings that the other two
     * constructors apply.
     */
    protected DyEmptyDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.gitloading_main);
        Window window = this.getWindow();
        window.getDecorView().findViewById(android.R.id.content);

        View view =  findViewById(R.id.mBackground);

        gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(30);
        // An eight-digit colour string is read alpha first, and its alpha byte is 00, so the
        // rounded shape is invisible. The radius of 30 is in pixels, not dp.
        gradientDrawable.setColor(Color.parseColor("#001991EC"));
        view.setBackground(gradientDrawable);

        mGifImageView =  findViewById(R.id.gifImageView);
        mGifImageView.setImageResource(R.mipmap.lib_load);
    }
}
