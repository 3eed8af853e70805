/*
 * Wraps a subclass's page in a shared frame: a title area, a content area, a loading overlay and
 * an error panel, all inflated from one common layout. The lifecycle fixes the order: onAttach
 * stores the context, onCreate reads the subclass layout id, and onViewCreated wires the frame and
 * inflates that layout into the content area. Every onResume then calls fromNetGetData. Subclasses
 * toggle the overlay with showViewLoading and the error panel with showEmptyView. The retry button
 * re-runs onResume when online; when offline it shows the overlay for two seconds and then
 * restores the network error.
 */
package com.dratanor.credit.card.dybase;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.util.NetStateUtils;

import pl.droidsonroids.gif.GifImageView;

/**
 * @dy base pager
 * 1.获取数据(String) ; 2.设置标题栏 ; 3.view pager 加载布局
 */
public abstract class DyBasePager extends Fragment {
    protected FrameLayout bViewTitle; // pager 标题显示区
    private View bViewStateError; // 数据加载状态
    private View bViewStateLoad;
    private TextView bTxtError;
    protected Context mContext;
    private GifImageView bViewLoadGif;
    private FrameLayout bViewContent; // pager 子布局加载区
    /**
     * Read once in onCreate, before any view exists; zero or a negative value skips content
     * inflation in onViewCreated, leaving the content area empty.
     */
    private int bLayoutId; // 子布局的id,布局需要变化

    protected DyPagerClickListener pageClickListener;

    public void setPageClickListener(DyPagerClickListener pageClickListener) {
        this.pageClickListener = pageClickListener;
    }

    /**
     * attach context
     *
     * @param context
     */
    @Override
    public void onAttach(Context context) {
        // Stored before the super call so it is set before onViewCreated, tryAgain and the network
        // checks read it.
        this.mContext = context;
        super.onAttach(context);
    }

    /**
     * onCreate
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass id is fetched here rather than in onViewCreated, so onCreateViewId must not
        // depend on views.
        bLayoutId = onCreateViewId();
    }

    /**
     * 设置view布局res
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.base_dy_pager_frame, container, false);
    }

    /**
     * 设置标题栏 设置监听
     *
     * @param view
     * @param savedInstanceState
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing view id or a failed cast anywhere below lands in the catch, which shows the
        // error panel with the exception text instead of letting the fragment crash.
        try {
            bViewTitle = (FrameLayout) view.findViewById(R.id.base_frame_title);
            bViewStateError = view.findViewById(R.id.base_error);
            bTxtError = (TextView) view.findViewById(R.id.base_error_txt);
            View viewError = view.findViewById(R.id.base_error_again);
            viewError.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tryAgain();
                }
            });
            bViewStateLoad = view.findViewById(R.id.base_load);
            // The empty listener makes the overlay clickable, so it consumes taps and the content
            // beneath cannot be touched while loading.
            bViewStateLoad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            bViewLoadGif = (GifImageView) view.findViewById(R.id.base_load_gif);
            bViewContent = (FrameLayout) newView(R.id.base_content, view);
            // Cleared first so the title area holds at most the one view returned by titleBarSet;
            // a null return collapses the area with GONE.
            bViewTitle.removeAllViews();
            View titleBar = titleBarSet();
            if (titleBar != null)
                bViewTitle.addView(titleBar);
            else
                bViewTitle.setVisibility(View.GONE);
            if (bLayoutId > 0) { //显示布局加载
                // Inflated with a null parent, so the layout root's own layout parameters are not
                // applied; the view is then added to the content frame and passed to
                // onCreateViewContent, where the subclass binds its child views.
                View viewPager = LayoutInflater.from(mContext).inflate(bLayoutId, null);
                bViewContent.addView(viewPager);
                onCreateViewContent(viewPager);
            }
            // Both overlays start hidden; the check below reopens the error panel with the network
            // message only when the device is offline.
            bViewStateLoad.setVisibility(View.GONE);
            bViewStateError.setVisibility(View.GONE);
            if (NetStateUtils.isAvailable(mContext) == false) {
                showEmptyView(true, "网络错误！\n请检查网络连接");
            }
        } catch (Exception e) {
            showEmptyView(true, "系统错误" + e.toString() + "//");
            e.printStackTrace();
        }
    }

    /**
     * 标题显示区 设置 (省略返回showLeft showTitle)
     *
     * @return
     */
    protected View titleBarSet() {
        return null;
    }

    /**
     * 点击加载
     */
    private void tryAgain() {
        // Hides the error panel first. If still offline, it starts loadingAgain and shows the
        // overlay, and loadingAgain's finish hides the overlay and shows the network error again.
        // If online, it calls onResume, which runs fromNetGetData.
        showEmptyView(false);
        if (NetStateUtils.isAvailable(mContext) == false) {
            loadingAgain.start();
            bViewLoadGif.setImageResource(R.mipmap.lib_load);
            bViewStateLoad.setVisibility(View.VISIBLE);
        } else {
            onResume();
        }
    }

    /**
     * Only onFinish acts, once after 2000 ms; the 1000 ms ticks do nothing.
     */
    private CountDownTimer loadingAgain = new CountDownTimer(2000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            bViewStateLoad.setVisibility(View.GONE);
            showEmptyView(true, "网络错误！\n请检查网络连接");
        }
    };

    /**
     * 设定 initData 数据点击首次加载时机
     */
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so data reloads each time the fragment returns
        // to the foreground and on each online retry.
        fromNetGetData(); //响应在onResume之后 刷新数据
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        getUserVisibleHint();
    }

    /*
   * id获取view
   * @param resId view的id
   * */
    protected View newView(int resId, View pValue) {
        return pValue.findViewById(resId);
    }

    /**
     * 显示子界面加载 loading
     */
    private CountDownTimer loadingTime = new CountDownTimer(2000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            loadingFinish = true;
        }
    };
    /**
     * Waits 500 ms, sets loadingFinish, then calls showViewLoading(false) again, which now takes
     * the branch that hides the overlay.
     */
    private CountDownTimer loadingTimeEnd = new CountDownTimer(500, 500) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            loadingFinish = true;
            showViewLoading(false);
        }
    };
    private boolean loadingFinish;

    /**
     * Keeps the overlay up for a minimum time. Example: show at t=0 starts the 2000 ms timer; a
     * hide at t=800 finds loadingFinish false and starts the 500 ms timer, so the overlay goes at
     * t=1300; a hide at t=2500 finds it true and hides at once.
     */
    protected void showViewLoading(boolean show) {
        try {
            if (show) {
                loadingFinish = false;
                loadingTime.start();
                bViewLoadGif.setImageResource(R.mipmap.lib_load);
                bViewStateLoad.setVisibility(View.VISIBLE);
            } else {
                if (loadingFinish) bViewStateLoad.setVisibility(View.GONE);
                else {
                    loadingTimeEnd.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int mState;

    /*展示项为空*/
    protected void showEmptyView(boolean isError) {
        // Calls made before onViewCreated has found the panel are ignored rather than failing.
        if (bViewStateError == null)
            return;
        if (isError) {
            bViewStateError.setVisibility(View.VISIBLE);
        } else {
            bViewStateError.setVisibility(View.GONE);
        }
    }

    protected void showEmptyView(boolean isError, String errMessage) {
        showEmptyView(isError);
        // A null or empty message falls back to a default placeholder text.
        if (TextUtils.isEmpty(errMessage))
            bTxtError.setText("暂无信息");
        else
            bTxtError.setText(errMessage);
    }

    /**
     * 获取数据区域
     */
    protected abstract void fromNetGetData();

    /**
     * 加载view 的id (返回布局文件id)
     *
     * @return
     */
    protected abstract int onCreateViewId();

    /**
     * 加载view
     *
     * @param viewContent 加载的 ViewHolder
     */
    protected abstract void onCreateViewContent(View viewContent);
}
