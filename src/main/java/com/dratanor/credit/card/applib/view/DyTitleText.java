/*
 * Builds a title bar with a centered name, three text buttons for back, set and edit, and an
 * optional status-bar spacer, all inflated into this vertical LinearLayout. The constructors lead
 * to initView, which finds the children and applies the spacer rule before any setter runs. The
 * spacer is shown only when isStatusShow is true and the device runs API 21 or later;
 * showStatusBarHeight updates both the flag and the spacer. One DyTitleClick is shared by the
 * buttons, which are tagged 1, 2 and 3, and set and edit start hidden.
 */
package com.dratanor.credit.card.applib.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratanor.credit.card.R;

/**
 *
 * 功能描述 带标题文字的title
 * <p/>
 */
public class DyTitleText extends LinearLayout {

    /**
     * title的名字
     */
    private TextView mTxtName;
    /**
     * back
     */
    private TextView mTxtBack;
    /**
     * txt_set
     */
    private TextView mTxtSet;
    /**
     * txt_edt
     */
    private TextView mTxtEdt;

    /**
     * 标题点击的监听事件
     */
    private DyTitleClick clickListener;

    /**
     * 状态栏占位view
     */
    private View statusBarY;

    /**
     * Defaults to showing the spacer, so initView shows it on API 21+ unless
     * showStatusBarHeight(false) is called later.
     */
    private boolean isStatusShow = true;

    public DyTitleText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fills in the child views at once, so the setters below can use them without null checks.
        initView();
    }

    public DyTitleText(Context context) {
        this(context, null);
    }

    public DyTitleText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 方法描述 是否显示状态栏高度（API 21及以上）
     */
    public void showStatusBarHeight(boolean isShow) {
        // The flag is stored even when the spacer view is missing, though only initView and this
        // method read it.
        isStatusShow = isShow;
        if (statusBarY != null) {
            // Both conditions must hold; for example, isShow true on API 19 still results in GONE.
            if (isStatusShow && Build.VERSION.SDK_INT >= 21) {
                statusBarY.setVisibility(View.VISIBLE);
            } else {
                statusBarY.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 方法描述 初始化view布局
     */
    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        View.inflate(getContext(), R.layout.lib_title_text, this);
        //状态栏占位
        statusBarY = findViewById(R.id.title_status_bar);
        // Hidden first, then showStatusBarHeight decides from the flag and the API level, so older
        // devices never show the spacer.
        statusBarY.setVisibility(View.GONE);
        showStatusBarHeight(isStatusShow);
        mTxtName = (TextView) findViewById(R.id.title_bar_name);
        mTxtBack = (TextView) findViewById(R.id.title_bar_back);
        mTxtSet = (TextView) findViewById(R.id.title_bar_set);
        mTxtEdt = (TextView) findViewById(R.id.title_bar_edt);
        // The Integer tags let the shared DyTitleClick tell the buttons apart: 1 is back, 2 is set
        // and 3 is edit.
        mTxtBack.setTag(1);
        mTxtSet.setTag(2);
        mTxtEdt.setTag(3);
        mTxtSet.setVisibility(View.GONE);
        mTxtEdt.setVisibility(View.GONE);
    }

    /**
     * 方法描述 设置标题点击的监听方法
     *
     * @param clickListener
     */
    public void setClickTitleListener(DyTitleClick clickListener) {
        this.clickListener = clickListener;
        // The same listener serves all three buttons; the name view gets no listener.
        mTxtSet.setOnClickListener(this.clickListener);
        mTxtEdt.setOnClickListener(this.clickListener);
        mTxtBack.setOnClickListener(this.clickListener);
    }

    public void setTitleBg(String c) {
        View view = findViewById(R.id.title_view);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as a
        // misspelled color name.
        view.setBackgroundColor(Color.parseColor(c));
    }

    public void setTitleBg(int id) {
        View view = findViewById(R.id.title_view);
        // Takes a drawable or color resource id; this overload is chosen whenever an int is
        // passed.
        view.setBackgroundResource(id);
    }

    /**
     * <p>方法描述: 设置返回按钮的左边图片和文字。
     *
     * @param res 图片id，0时不设置图片
     *            <p>
     */
    public void setTxtTitleBackIconLeft(int res, String str) {
        // Replaces all four compound drawables, so an earlier right icon on back disappears.
        setTextDrwName(mTxtBack, res);
        mTxtBack.setText(textDealWithStr(str));
    }

    /**
     * <p>方法描述: 设置返回按钮的右边图片和文字。
     *
     * @param res 图片id，0时不设置图片
     *            <p>
     */
    public void setTxtTitleBackIconR(int res, String str) {
        setTextDrwNameRight(mTxtBack, res);
        mTxtBack.setText(textDealWithStr(str));
    }

    /**
     * <p>方法描述: 设置移动右边title的SET按钮。
     *
     * @param res 图片id，0时不设置图片
     *            <p>
     */
    public void setTxtTitleSetR(int res, String str) {
        setTextDrwNameRight(mTxtSet, res);
        mTxtSet.setText(textDealWithStr(str));
    }

    /**
     * <p>方法描述: 设置移动右边title的SET按钮颜色。
     *
     * @param res 颜色资源id
     *            <p>
     */
    public void setTxtTitleSetColor(String str, int res) {
        mTxtSet.setText(textDealWithStr(str));
        // Clears the set button's icon before the text color is applied, so only colored text
        // remains.
        setTextDrwNameRight(mTxtSet, 0);
        // res must be a color resource id; an invalid id makes getColor throw.
        mTxtSet.setTextColor(getResources().getColor(res));
    }

    /**
     * <p>方法描述: 设置移动右边title的EDT按钮。
     *
     * @param res 图片id，0时不设置图片
     *            <p>
     */
    public void setTxtTitleEdtR(int res, String str) {
        setTextDrwNameRight(mTxtEdt, res);
        mTxtEdt.setText(textDealWithStr(str));
    }

    /**
     * <p>方法描述: 设置左边图片。
     *
     * @param res 图片id，0时清除图片
     *            <p>
     */
    private void setTextDrwName(TextView textView, int res) {
        Drawable dra = null;
        if (res != 0) {
            // The bounds are needed because setCompoundDrawables draws with the drawable's own
            // bounds, not its intrinsic size.
            dra = getResources().getDrawable(res);
            dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
        }
        textView.setCompoundDrawables(dra, null, null, null);
    }

    private void setTextDrwNameRight(TextView textView, int res) {
        Drawable dra = null;
        if (res != 0) {
            dra = getResources().getDrawable(res);
            dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
        }
        // A res of 0 leaves dra null, which clears every compound drawable on the view.
        textView.setCompoundDrawables(null, null, dra, null);
    }

    /**
     * 方法描述 设置标题的名字
     *
     * @param name
     */
    public void setTxtTitleName(String name) {
        // A null or empty name shows as blank text.
        mTxtName.setText(textDealWithStr(name));
    }

    public void setTxtTitleNameColor(String color) {
        mTxtName.setTextColor(Color.parseColor(color));
    }

    public void setTxtTitleNameGravity(String name) {
        mTxtName.setText(textDealWithStr(name));
        // Overrides the gravity from the layout, moving the name to the left while keeping it
        // vertically centered.
        mTxtName.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    }

    public void setTitleName(int id) {
        // id is a string resource id; an unknown id makes setText throw.
        mTxtName.setText(id);
    }

    /**
     * <p>方法描述: 设置左上角返回的按钮的名字。
     *            <p>
     */
    public void setTxtTitleBack(String t) {
        mTxtBack.setText(textDealWithStr(t));
    }

    public void setTitleEdtName(String name) {
        mTxtEdt.setText(textDealWithStr(name));
    }

    public void setTitleEdtColor(int color) {
        // Expects an ARGB color int, not a resource id.
        mTxtEdt.setTextColor(color);
    }

    private String textDealWithStr(String str) {
        // Maps null to "" so setText never receives null.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return str;
    }

    /**
     * <p>方法描述: 设置返回、EDT、SET按钮是否显示。
     *            <p>
     */
    public void setShowIcon(boolean leftIcon, boolean edt, boolean set) {
        // Each button is toggled on its own; GONE removes it from the layout, unlike INVISIBLE,
        // which keeps its space.
        if (leftIcon) {
            mTxtBack.setVisibility(View.VISIBLE);
        } else {
            mTxtBack.setVisibility(View.GONE);
        }

        if (edt) {
            mTxtEdt.setVisibility(View.VISIBLE);
        } else {
            mTxtEdt.setVisibility(View.GONE);
        }

        if (set) {
            mTxtSet.setVisibility(View.VISIBLE);
        } else {
            mTxtSet.setVisibility(View.GONE);
        }
    }
}
