package com.dratanor.credit.card.applib.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 弹出窗口基类: 子类给出布局 onCreateViewId, 在 createContentView 中找控件
 */
public abstract class PopupWindowBase extends PopupWindow {
    protected Context mContext;
    protected Activity mActivity;

    /**
     * 加载布局并建立窗口(可获取焦点, 点外部关闭, 关闭时恢复背景亮度)
     */
    protected void createWindowView(Context context, Activity activity) {
        mContext = context;
        mActivity = activity;
        View view = LayoutInflater.from(context).inflate(onCreateViewId(), null);
        setContentView(view);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        createContentView(view);
        initData();
    }

    /**
     * 窗口宽高, 0 视为 MATCH_PARENT
     */
    protected void setPopuWinSize(int width, int height) {
        setWidth(width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width);
        setHeight(height == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : height);
    }

    /**
     * 背景变暗
     */
    protected void lightOff() {
        setWindowAlpha(0.6f);
    }

    private void setWindowAlpha(float alpha) {
        if (mActivity == null) return;
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = alpha;
        mActivity.getWindow().setAttributes(lp);
    }

    protected abstract void createContentView(View view);

    public abstract void initData();

    protected abstract int onCreateViewId();
}
