/*
 * Inflates its layout into itself; setStatus shows or hides the content and progress views and
 * sets the text. IRecyclerView checks canLoadMore before firing load more. Whoever handles
 * onLoadMore therefore sets LOADING while fetching, then GONE to allow another page or THE_END to
 * stop.
 */
package com.dratanor.credit.card.applib.recycler.refreshi.widget.footer;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dratanor.credit.card.R;

/**
 * 加载更多 footer: GONE 隐藏, LOADING 加载中, THE_END 已全部加载
 */
public class LoadMoreFooterView extends FrameLayout {

    public enum Status {
        GONE, LOADING, THE_END
    }

    private Status mStatus = Status.GONE;
    private View mContent, mProgress;
    private TextView mTxt;

    public LoadMoreFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.lib_load_more_footer, this, true);
        mContent = findViewById(R.id.lib_footer_content);
        mProgress = findViewById(R.id.lib_footer_progress);
        mTxt = (TextView) findViewById(R.id.lib_footer_txt);
        // Starts hidden, so the first scroll to the end can trigger a load.
        setStatus(Status.GONE);
    }

    public Status getStatus() {
        return mStatus;
    }

    public void setStatus(Status status) {
        setStatus(status, null);
    }

    public void setStatus(Status status, String text) {
        mStatus = status;
        mContent.setVisibility(status == Status.GONE ? View.GONE : View.VISIBLE);
        mProgress.setVisibility(status == Status.LOADING ? View.VISIBLE : View.GONE);
        // Null or empty text falls back to the default; GONE leaves the text as it was, since it
        // is hidden.
        if (status == Status.LOADING) {
            mTxt.setText(TextUtils.isEmpty(text) ? "正在加载..." : text);
        } else if (status == Status.THE_END) {
            mTxt.setText(TextUtils.isEmpty(text) ? "----已加载全部数据----" : text);
        }
    }

    /**
     * 只有隐藏状态可再次触发加载更多(加载中/已到底不再触发)
     */
    public boolean canLoadMore() {
        return mStatus == Status.GONE;
    }
}
