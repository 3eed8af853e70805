/*
 * Fragment page that shows a WebView under a title bar whose back button finishes the host
 * activity. The URL or HTML and the title come from the arguments, which are read in
 * onCreateViewId. The base pager must call onCreateViewId before titleBarSet and
 * onCreateViewContent, since both use those fields. With JavaScript on and a plain WebViewClient,
 * links open inside this WebView.
 */
package com.dratanor.credit.card.main;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBasePager;

/**
 * 网页代理页: 标题 titleName, 加载 loadUrl (网址或 html 内容)
 */
public class WebAgentFragment extends DyBasePager {

    private WebView webView;
    /**
     * Holds either a URL or raw HTML; onCreateViewContent tells them apart by an "http" prefix, so
     * "https" also loads as a URL.
     */
    private String loadUrl;
    private String titleName;

    @Override
    protected int onCreateViewId() {
        if (null != getArguments()) {
            // A missing key leaves loadUrl null, and onCreateViewContent then loads nothing.
            loadUrl = getArguments().getString("loadUrl");
            titleName = getArguments().getString("titleName");
        }
        return R.layout.main_web_agent;
    }

    @Override
    protected View titleBarSet() {
        DyTitleText dyTitleText = new DyTitleText(mContext);
        dyTitleText.setTxtTitleName(titleName);
        dyTitleText.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.title_bar_back) {
                    getActivity().finish();
                }
            }
        });
        return dyTitleText;
    }

    @Override
    protected void onCreateViewContent(View viewContent) {
        webView = (WebView) viewContent.findViewById(R.id.main_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // 页面内跳转留在本页
        webView.setWebViewClient(new WebViewClient());
        if (TextUtils.isEmpty(loadUrl)) {
            return;
        }
        if (loadUrl.startsWith("http")) {
            webView.loadUrl(loadUrl);
        } else {
            // With a null base URL, relative links in the HTML have nothing to resolve against.
            webView.loadDataWithBaseURL(null, loadUrl, "text/html", "utf-8", null);
        }
    }

    /** 页面只在创建时加载一次 */
    @Override
    protected void fromNetGetData() {
    }

    /** WebAgentActivity 也会直接调用, 故可重复调用 */
    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
