/*
 * Builds a search title bar: the layout is inflated into this vertical LinearLayout, which then
 * holds a search field and three text buttons for back, set and edit. All three constructors lead
 * into initView, so the child views are found before any public setter can run. Callers then set
 * texts, compound drawables, colors, visibility, the hint and a TextWatcher. One DyTitleClick is
 * shared by all three buttons, and their integer tags 1, 2 and 3 let it tell which one was
 * pressed. Set and edit start hidden until setShowIcon shows them.
 */
package com.dratanor.credit.card.applib.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.widget.AutoClearEditText;

/**
 *
 * 功能描述 查找的title
 * <p>
 */
public class DyTitleFind extends LinearLayout {

    /**
     * edt_key
     */
    private AutoClearEditText mEdtKey;
    /**
     * txt_back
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

    public DyTitleFind(Context context) {
        // Passes a null AttributeSet, so the view gets no XML attributes.
        this(context, null);
    }

    public DyTitleFind(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DyTitleFind(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Must run in the constructor, because every setter reads the fields that initView fills
        // in.
        initView();
    }

    /**
     * 方法描述 初始化view布局
     */
    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        // Passing this as the root attaches the inflated children directly inside this
        // LinearLayout.
        View.inflate(getContext(), R.layout.lib_title_text_find, this);
        mEdtKey = (AutoClearEditText) findViewById(R.id.title_edt_key);
        mTxtBack = (TextView) findViewById(R.id.title_bar_back);
        mTxtSet = (TextView) findViewById(R.id.title_bar_set);
        mTxtEdt = (TextView) findViewById(R.id.title_bar_edt);
        // The Integer tags identify the button to the shared listener; for example, a click on
        // back gives a view whose getTag() is 1.
        mTxtBack.setTag(1);
        mTxtSet.setTag(2);
        mTxtEdt.setTag(3);

        // Only back keeps the visibility the layout gives it; set and edit stay GONE until
        // setShowIcon(..., true, true).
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
        // The same listener instance serves all three buttons, so it must branch on the clicked
        // view or its tag.
        mTxtSet.setOnClickListener(this.clickListener);
        mTxtEdt.setOnClickListener(this.clickListener);
        mTxtBack.setOnClickListener(this.clickListener);
    }

    /**
     * 方法描述 添加输入监听
     *
     * @param hintStr 提示文字，为空时不设置
     * @param watcher 输入监听
     */
    public boolean setEditChangeListener(String hintStr, TextWatcher watcher) {
        // The return value tells the caller whether the watcher was attached; it is false only
        // when the search field was not found.
        if (mEdtKey != null) {
            // A null or empty hint keeps whatever hint the layout already has.
            if (!TextUtils.isEmpty(hintStr)) {
                mEdtKey.setHint(hintStr);
            }
            // Watchers are added, not replaced, so calling this twice leaves both watchers active.
            mEdtKey.addTextChangedListener(watcher);
            return true;
        }
        return false;
    }

    /**
     * 方法描述 设置搜索文本
     *
     * @param search
     */
    public void edtSearchKey(String search) {
        if (mEdtKey != null) {
            // setText also fires any watchers that were added through setEditChangeListener.
            mEdtKey.setText(search);
        }
    }

    /**
     * 方法描述 设置标题的背景颜色
     *
     */
    public void setTitleBgColor(String color) {
        // The view is looked up again on each call; Color.parseColor accepts forms such as
        // "#RRGGBB" and throws IllegalArgumentException for an unknown string.
        View view = findViewById(R.id.title_view);
        view.setBackgroundColor(Color.parseColor(color));
    }

    /**
     * 方法描述 设置搜索文字
     */
    public void setSearchText(String txt) {
        mEdtKey.setText(txt);
    }

    /**
     * <p>方法描述: 设置返回按钮的左边图片和文字。
     *
     * @param res 图片id，0时不设置图片
     *            <p>
     */
    public void setTxtBackIconLeft(int res, String str) {
        // setCompoundDrawables sets all four sides at once, so a right drawable set earlier is
        // removed here.
        setTextDrwName(mTxtBack, res);
        mTxtBack.setText(textDealWithStr(str));
    }

    /**
     * <p>方法描述: 设置文字和右边图片。
     *
     * @param right 图片id，0时不设置，否则设置图片
     *            <p>
     */
    public void setTxtBackIconRight(String leftstr, int right) {
        mTxtBack.setText(textDealWithStr(leftstr));
        // When right is 0, the existing drawables are left as they are; setTextDrwNameRight would
        // instead clear them.
        if (right != 0) {
            Drawable dra = getResources().getDrawable(right);
            // setCompoundDrawables uses the drawable's own bounds, so without these bounds the
            // icon would have zero size and not show.
            dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
            mTxtBack.setCompoundDrawables(null, null, dra, null);
        }
    }

    /**
     * 方法描述 设置返回按钮的右图标和文字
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
        // Passing 0 removes the set button's icon, leaving only the colored text.
        setTextDrwNameRight(mTxtSet, 0);
        // res is a color resource id, not an ARGB value; an unknown id makes getColor throw.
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
        // A res of 0 leaves dra null, which clears the left icon together with the other three
        // sides.
        if (res != 0) {
            dra = getResources().getDrawable(res);
            dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
        }
        textView.setCompoundDrawables(dra, null, null, null);
    }

    /**
     * 方法描述 设置图标的右边
     */
    private void setTextDrwNameRight(TextView textView, int res) {
        Drawable dra = null;
        if (res != 0) {
            dra = getResources().getDrawable(res);
            dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
        }
        // Only the right slot is filled; left, top and bottom are cleared each time.
        textView.setCompoundDrawables(null, null, dra, null);
    }

    /**
     * 方法描述 设置title的返回键字符串
     */
    public void setTxtTitleBack(String str) {
        mTxtBack.setText(textDealWithStr(str));
    }

    public void setTitleEdtName(String name) {
        mTxtEdt.setText(textDealWithStr(name));
    }

    public void setTitleEdtColor(int color) {
        // Takes an ARGB color int directly, unlike setTxtTitleSetColor, which resolves a resource
        // id.
        mTxtEdt.setTextColor(color);
    }

    private String textDealWithStr(String str) {
        // Turns null into "" so the TextViews always get a non-null string; any other value, for
        // example "Back", passes through unchanged.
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
        // Each flag is applied on its own; GONE takes the button out of the layout, so the
        // remaining views shift into its space.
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
