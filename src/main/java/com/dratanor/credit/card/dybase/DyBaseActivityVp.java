/*
 * Base activity that hosts its screens as fragments in a locked ViewPager, with an optional title
 * frame above it. onCreate calls getExtras, inflates a fixed layout, puts the fragment from
 * dyPagesAddIndex at position 0 and wires an adapter that reads bPages directly. Later pages come
 * in through the dyPagesAddChild overloads and are shown with dyPagesCurrent. bPages and
 * bPagesName are the shared state that every paging method edits together. It also listens for the
 * local "exitApp" broadcast, hides the soft keyboard when a touch lands outside a focused
 * EditText, and provides status bar colour helpers.
 */
package com.dratanor.credit.card.dybase;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.util.StatusBarUtil;
import com.dratanor.credit.card.applib.view.ViewPageLock;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @dy Activity VPT
 * 1.设置 contentView
 * 2.使用 { 1操作bPages(默认index) ; 2操作bViewTitle ; 3切换页面 }
 * 3.适当调用 [ 1止切换页面 ;  2vpt适配器 ; 3dy切换页面 ]
 */
public abstract class DyBaseActivityVp extends AppCompatActivity implements DyPagerClickListener {
    /**
     * Paging is only driven from code: onCreate locks swiping and dyPagesCurrent locks it again
     * after each jump.
     */
    protected ViewPageLock bViewPager;
    /**
     * Created in onCreate, so neither dyPagesAddChild overload may run before onCreate, or it hits
     * a null adapter.
     */
    protected FragmentPagerAdapter bPageAdapter;
    /**
     * Holds the view from titleBarSet, and is hidden when that method returns null.
     */
    protected FrameLayout bViewTitle;
    /**
     * Kept index-aligned with bPagesName, so any change to one list must change the other at the
     * same position.
     */
    protected List<Fragment> bPages; //动态添加子界面
    /**
     * Names that the single-page dyPagesAddChild searches to find an existing page; the varargs
     * overload stores positions as strings here.
     */
    private List<String> bPagesName;

    /**
     * Compared with the goWhere extra of the "exitApp" broadcast; only while it keeps this value
     * does a goWhere of 12202134 finish this activity.
     */
    protected int whereStart = 12202134; //最初运行的位置
    /**
     * A broadcast whose goWhere equals this value finishes the activity; with the default 0, a
     * broadcast that omits goWhere also matches.
     */
    protected int whereId = 0; //当前根据退出
    /**
     * 1: the status bar takes the app colour (set in getExtras by the hosts)
     */
    protected int statusBarDy;

    /**
     * Returns the live list, so any change made through it also needs notifyDataSetChanged on
     * bPageAdapter.
     */
    public List<Fragment> getListPages() {
        return bPages;
    }

    /**
     * Set to this activity at the start of onCreate; null before that.
     */
    protected Context mContext;
    /**
     * Non-null only between onCreate and onDestroy.
     */
    private BroadcastReceiver exitReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // 获取数据
        try {
            // Runs before the layout is set, so getExtras must not touch any view; exceptions it
            // throws are logged and creation goes on.
            getExtras();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Read after getExtras, so a subclass sets statusBarDy there; the colour goes through
        // StatusBarColor and is darkened to 70%.
        if (statusBarDy == 1)
            StatusBarColor(getResources().getColor(R.color.system_color));
        //加载xml
        super.setContentView(R.layout.base_dy_activity_pager_t);
        // The layout was set through super.setContentView, which skips this class's override, so
        // on this path the status bar is coloured only when statusBarDy is 1.
        bViewTitle = (FrameLayout) newView(R.id.base_frame_title);
        // Clears whatever the layout put in the frame before the subclass title is added.
        bViewTitle.removeAllViews();
        // titleBarSet is called twice on this path, so an implementation that builds a new view
        // returns two different objects and only the second is added.
        if (titleBarSet() != null) {
            bViewTitle.addView(titleBarSet());
        } else {
            bViewTitle.setVisibility(View.GONE);
        }
        // The cast requires base_view_pager in the layout to be a ViewPageLock.
        bViewPager = (ViewPageLock) newView(R.id.base_view_pager);
        // Fields are initialised only here and in dyPagesAddChild, so the index page always lands
        // at position 0 with the name "index".
        if (bPages == null) {
            bPages = new ArrayList<>();
            bPagesName = new ArrayList<>();
        }
        bPages.add(dyPagesAddIndex());
        bPagesName.add("index");
        // The adapter reads bPages live; every change to the list must be followed by
        // notifyDataSetChanged or the pager is left with a stale count.
        bPageAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return bPages.size();
            }

            @Override
            public Fragment getItem(int position) {
                // The adapter asks for a position only while its fragment is not yet attached, and
                // it receives the stored instance rather than a new one.
                return bPages.get(position);
            }
        };
        bViewPager.setLocked(true);
        // The offscreen limit equals the page count, so every added page stays created and none is
        // destroyed when it scrolls away.
        bViewPager.setOffscreenPageLimit(bPages.size());
        bViewPager.setAdapter(bPageAdapter);
        IntentFilter filter = new IntentFilter();
        filter.addAction("exitApp");
        // The receiver is registered here and unregistered in onDestroy.
        exitReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (TextUtils.equals(intent.getAction(), "exitApp")) {
                    int goWhere = intent.getIntExtra("goWhere", 0);
                    // The checks are ordered: a goWhere equal to whereId finishes first, and 1001,
                    // 10011 and 1 finish whatever whereId holds.
                    if (goWhere == whereId) finish();
                    else if (goWhere == 12202134)
                        if (12202134 == whereStart) finish();
                        else {
                        }
                    else if (goWhere == 1001) finish();
                    else if (goWhere == 10011) finish();
                    else if (goWhere == 1) finish();
                }
            }
        };
        // Uses the local manager, so a broadcast sent with Context.sendBroadcast does not reach
        // this receiver.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(exitReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // The null check and the reset make a second onDestroy call do nothing.
        if (exitReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(exitReceiver);
            exitReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * 主题设置 (hosts draw their titles in their pages, so none by default)
     *
     * @return
     */
    protected View titleBarSet() {
        return null;
    }

    /**
     * 获取数据
     */
    protected abstract void getExtras();

    /**
     * Subclasses that call setContentView always get the coloured status bar, unlike onCreate,
     * which calls the super version directly.
     */
    @Override
    public void setContentView(int layoutResID) {
//沉浸状态栏
        StatusBarColor(getResources().getColor(R.color.system_color));
        super.setContentView(layoutResID);
    }

    protected void StatusBarColor(int color) {
        // Example: a channel of 200 becomes (int)(200 * 0.7) = 140; alpha is kept as it is.
        StatusBarUtil.setColorNoTranslucent(this, getDarkerColor(color, 0.7f));
    }

    /**
     * 状态栏透明
     *
     * @param type 1 android状态栏竖屏模式处理, 其他“0”
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void StateBarTransparent(int type) {
        // requestFeature only works before any content is set, so this method must be called
        // before setContentView.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // @TargetApi does not stop calls on older versions, but this check does; there, only the
        // no-title request takes effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // Two different constant strings are compared, so this test is always false and only
            // the status bar flag is cleared.
            if (TextUtils.equals("phone", "huaWei"))
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            else
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // LAYOUT_FULLSCREEN lets the content draw under the status bar, and LAYOUT_STABLE
            // keeps the insets steady as the bars show and hide.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // This flag is what lets the setStatusBarColor and setNavigationBarColor calls below
            // take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Example: 0x25a3fa scaled by 0.7 truncates each channel to 0x19, 0x72, 0xaf.
            int colorsNavigation = getDarkerColor(Color.parseColor("#25a3fa"), 0.7f);
            // Type 1 gives an opaque bar in the app colour; any other value leaves the bar
            // transparent over the full-screen layout.
            window.setStatusBarColor(type == 1 ? getResources().getColor(R.color.system_color) : Color.TRANSPARENT);
            // A failure here is only logged, and the status bar settings above stay in effect.
            try {
                window.setNavigationBarColor(colorsNavigation);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 状态栏颜色插值
     *
     * @param color
     * @param fraction
     * @return
     */
    private int getDarkerColor(int color, float fraction) {
        int alpha = Color.alpha(color);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        // 着色处理
        red = Math.max((int) (red * fraction), 0);
        green = Math.max((int) (green * fraction), 0);
        blue = Math.max((int) (blue * fraction), 0);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * id获取view
     */
    protected View newView(int viewID) {
        // Searches the activity's content view, so it returns null before the layout is set and
        // for ids that are not in it.
        return findViewById(viewID);
    }

    /**
     * pager add child 点击添加新的pager
     *
     * @param pager 子页面
     */
    protected void dyPagesAddChild(Fragment pager, String pagerName) {
        if (bPages == null) {
            bPages = new ArrayList<>();
            bPagesName = new ArrayList<>();
        }
        // If the name appears twice the later index wins; a null name matches only an earlier null
        // name.
        int existingIndex = -1;
        for (int i = 0; i < bPagesName.size(); i++) {
            if (TextUtils.equals(pagerName, bPagesName.get(i))) {
                existingIndex = i;
            }
        }
        // Example: with the index page and one child, adding "b" makes the size 3 and jumps to
        // position 2.
        if (existingIndex == -1) {
            bPages.add(pager);
            bPagesName.add(pagerName);
            bPageAdapter.notifyDataSetChanged();
            bViewPager.setOffscreenPageLimit(bPagesName.size());
            // The new page is the last one, at index size minus 1; the size is at least 1 here, so
            // the check never fails.
            int whichIs = bPagesName.size();
            if (whichIs > 0)
                whichIs -= 1;
            bViewPager.setCurrentItem(whichIs, false); //直接跳转
        } else {
            // A known name only jumps there; the passed fragment is dropped, and the stored one is
            // shown.
            bViewPager.setCurrentItem(existingIndex, false);
        }
    }

    /**
     * pager add child 点击添加新的pager
     *
     * @param pagers 子页面
     */
    protected void dyPagesAddChild(DyBasePager... pagers) {
        if (bPages == null) {
            bPages = new ArrayList<>();
            bPagesName = new ArrayList<>();
        }
        // Runs only while the index page is the sole entry, so a second call once pages exist does
        // nothing.
        if (bPages.size() < 2) {
            // The loop starts at 1, so pagers[0] is never added; with three arguments, pages 1 and
            // 2 go in under the names "1" and "2".
            for (int a = 1; a < pagers.length; a++) {
                bPages.add(pagers[a]);
                bPagesName.add(""+a);
            }
            bPageAdapter.notifyDataSetChanged();
            bViewPager.setOffscreenPageLimit(bPages.size());
        }
    }

    /**
     * 添加index 首页page
     *
     * @return
     */
    protected abstract Fragment dyPagesAddIndex();

    /**
     * 直接跳转到指定页面
     *
     * @param toWhich 跳到第几个
     */
    protected void dyPagesCurrent(int toWhich) {
        // Out-of-range targets are ignored silently; a negative index is not rejected here.
        if (bViewPager.getCurrentItem() != toWhich)
            if (toWhich < bPages.size()) {
                // Example: with three pages, toWhich 2 jumps there with no scroll animation, while
                // 3 is dropped, and so is a call for the page already shown.
                bViewPager.setCurrentItem(toWhich, false); //直接跳转
                bViewPager.setLocked(true);
            }
    }

    /**
     * Time in ms of the last ACTION_DOWN, whether accepted or swallowed; it starts at 0, so the
     * first touch always passes.
     */
    private long clickTime;

    // 触摸控件之外使键盘失去焦点
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            Date date = new Date();
            // A second ACTION_DOWN within 450 ms of the previous one is swallowed and restarts the
            // window, so fast repeated taps keep getting dropped.
            if (date.getTime() - clickTime < 450) {
                clickTime = date.getTime();
                return false;
            } else {
                clickTime = date.getTime();
            }
            // Checked on every accepted ACTION_DOWN before the event is handed on, so the keyboard
            // is hidden even when a child consumes the touch.
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v is non-null here because isShouldHideInput returns true only for a focused
                    // EditText.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        // When no view consumed the event, the activity's own onTouchEvent gets it, as in the
        // default Activity dispatch.
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when an EditText has focus and the touch lands outside its bounds in
     * window coordinates; edges count as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            // Example: an EditText at left 100 with width 300 spans 100 to 400, so a touch at x
            // 400 counts as outside it.
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditText上，和用户用轨迹球选择其他的焦点
        return false;
    }
}
