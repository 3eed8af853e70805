/*
 * Wraps an IRecyclerView list in a frame with a title area, a loading overlay and an error panel.
 * onViewCreated finds the views and adds the optional title from titleBarSet and the optional
 * header from headView. It then passes the recycler to recyclerSet for adapter and listener setup,
 * hides both overlays, and shows the network error when offline. Every onResume calls
 * fromNetGetData. The retry button re-runs onResume when online; when offline it shows the overlay
 * for two seconds and then the network error. Helpers install slide-in animations on items and
 * adapters, and strNull maps empty values to a dash for display.
 */
package com.dratanor.credit.card.dybase;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.recycler.adapters.AnimationAdapter;
import com.dratanor.credit.card.applib.recycler.adapters.SlideInLeftAnimationAdapter;
import com.dratanor.credit.card.applib.recycler.animators.SlideInLeftAnimator;
import com.dratanor.credit.card.applib.recycler.refreshi.IRecyclerView;
import com.dratanor.credit.card.applib.util.NetStateUtils;

import pl.droidsonroids.gif.GifImageView;

/**
 * @dy base pager
 * 1.获取数据(String)
 * 2.设置标题栏
 * 3.recycler header
 * 4.recycler set
 * header 初始化 ...3
 */
public abstract class DyBaseRecyclerPager extends Fragment {
    protected DyPagerClickListener pageClickListener;

    public void setPageClickListener(DyPagerClickListener pageClickListener) {
        this.pageClickListener = pageClickListener;
    }

    protected FrameLayout bViewTitle; // pager 标题显示区
    private View bViewStateError; // 数据加载状态
    private View bViewStateLoad;
    private TextView bTxtError;
    protected Context mContext;
    private GifImageView bViewLoadGif;
    /**
     * Assigned in onViewCreated; recyclerItemAnim, recyclerSetAnim and showViewLoading dereference
     * it, so they must run after that point.
     */
    protected IRecyclerView mRecycler; // recycler

    /**
     * attach context
     *
     * @param context
     */
    @Override
    public void onAttach(Context context) {
        // Set before the super call so onViewCreated, tryAgain and the network checks have a
        // context.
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

        return inflater.inflate(R.layout.base_dy_pager_recycler, container, false);
    }

    /**
     * 标题栏 recycler 监听
     *
     * @param view               layout view
     * @param savedInstanceState
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any failure while wiring, such as a missing id or bad cast, falls to the catch, which
        // shows a fixed system error message without the exception text.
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
            // The empty listener makes the overlay clickable, so it swallows taps meant for the
            // list beneath it.
            bViewStateLoad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            bViewLoadGif = (GifImageView) view.findViewById(R.id.base_load_gif);
            mRecycler = (IRecyclerView) view.findViewById(R.id.base_recycler);
            // Cleared first so at most one title view is present; a null titleBarSet result hides
            // the area with GONE.
            bViewTitle.removeAllViews();
            View titleBar = titleBarSet();
            if (titleBar != null)
                bViewTitle.addView(titleBar);
            else
                bViewTitle.setVisibility(View.GONE);
            // The recycler's header container is passed for the subclass to use as a parent; a
            // null return adds no header.
            View header = headView(mRecycler.getHeaderContainer());
            if (header != null)
                mRecycler.addHeaderView(header);
            // Runs after the title and header are in place, so the subclass sets the adapter,
            // layout manager and listeners on a recycler that already has its header.
            recyclerSet(mRecycler);
            // Both overlays start hidden; only an offline device reopens the error panel with the
            // network message.
            bViewStateLoad.setVisibility(View.GONE);
            bViewStateError.setVisibility(View.GONE);
            if (!NetStateUtils.isAvailable(mContext))
                showEmptyView(true, "网络错误！\n请检查网络连接");
        } catch (Exception e) {
            showEmptyView(true, "系统错误/我们会尽快处理");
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
        // Hides the error panel. Offline: starts loadingAgain and shows the overlay; when the
        // timer ends, the overlay is hidden and the network error shown again. Online: calls
        // onResume, which reloads through fromNetGetData.
        showEmptyView(false);
        if (!NetStateUtils.isAvailable(mContext)) {
            loadingAgain.start();
            bViewLoadGif.setImageResource(R.mipmap.lib_load);
            bViewStateLoad.setVisibility(View.VISIBLE);
        } else {
            onResume();
        }
    }

    /**
     * Acts only in onFinish, once after 2000 ms; the 1000 ms ticks are empty.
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
     * recycler 设置 header
     *
     * @param headerContainer 将要添加到 {@link IRecyclerView} 的 header 的容器
     */
    protected abstract View headView(ViewGroup headerContainer);

    /**
     * 设定 initData 数据点击首次加载时机
     */
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so each return to the foreground and each online retry triggers a
        // reload.
        fromNetGetData(); //响应在onResume之后 刷新数据
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        getUserVisibleHint();
    }

    /**
     * 获取数据区域
     */
    protected abstract void fromNetGetData();

    /**
     * 设置 recycler
     * adapter LayoutManager OnRefreshListener onLoadMoreListener headerView footViewClickListener
     *
     * @param mRecycler iRecyclerView
     */
    protected abstract void recyclerSet(IRecyclerView mRecycler);

    /**
     * recycler set
     */
    protected void recyclerItemAnim() {
        // Added and removed items slide in from the left, each over 500 ms; getItemAnimator
        // returns the animator set just above.
        mRecycler.setItemAnimator(new SlideInLeftAnimator());
        mRecycler.getItemAnimator().setAddDuration(500);
        mRecycler.getItemAnimator().setRemoveDuration(500);
    }

    protected void recyclerSetAnim(RecyclerView.Adapter adapter) {
        // Wraps the given adapter so items slide in from the left over 500 ms with an overshoot
        // interpolator of tension 0.5; the wrapper, not the passed adapter, is what setIAdapter
        // installs. setFirstOnly is fixed to true here.
        AnimationAdapter animationAdapter = new SlideInLeftAnimationAdapter(adapter);
        animationAdapter.setFirstOnly(true);
        animationAdapter.setDuration(500);
        animationAdapter.setInterpolator(new OvershootInterpolator(.5f));
        mRecycler.setIAdapter(animationAdapter);
    }

    /**
     * Same setup as the one-argument version, but the caller picks the setFirstOnly value through
     * isFirst.
     */
    protected void recyclerSetAnim(RecyclerView.Adapter adapter, boolean isFirst) {
        AnimationAdapter animationAdapter = new SlideInLeftAnimationAdapter(adapter);
        animationAdapter.setFirstOnly(isFirst);
        animationAdapter.setDuration(500);
        animationAdapter.setInterpolator(new OvershootInterpolator(.5f));
        mRecycler.setIAdapter(animationAdapter);
    }


    /*
   * id获取view
   * @param resId view的id
   * */
    protected View newView(int resId, View pValue) {
        return pValue.findViewById(resId);
    }

    /**
     * 显示加载/显示全部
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
     * After 500 ms, sets loadingFinish and calls showViewLoading(false) again, which then hides
     * the overlay.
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
     * Enforces a minimum overlay time. Example: show at t=0 starts the 2000 ms timer; a hide at
     * t=600 finds loadingFinish false, so the overlay stays until the 500 ms timer ends at t=1100;
     * a hide at t=2400 hides it at once.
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
                // Stops the recycler's refresh indicator on every hide call, even while the
                // overlay is still waiting on loadingTimeEnd.
                mRecycler.setRefreshing(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int mState;

    /*展示项为空*/
    protected void showEmptyView(boolean isError) {
        // Calls that arrive before onViewCreated has found the panel return without effect.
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
        // A null or empty message shows a default placeholder text instead.
        if (TextUtils.isEmpty(errMessage))
            bTxtError.setText("暂无信息");
        else
            bTxtError.setText(errMessage);
    }


    /**
     * 空字符串取值判断
     *
     * @param input
     * @return
     */
    protected String strNull(String input) {
        // Null, empty and the literal text "null" all become "-". For example, strNull(null) and
        // strNull("null") return "-", while strNull("12") returns "12".
        if (TextUtils.isEmpty(input) || TextUtils.equals("null", input))
            return "-";
        return input;
    }
}
