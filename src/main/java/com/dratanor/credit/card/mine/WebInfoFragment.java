/*
 * Shows a page titled "注册协议" whose content is fetched with a GET to the URL passed in the
 * "loadUrl" argument. The JSON response's info.content goes to setWebData. That method configures
 * the WebView and shows a bundled fallback page for empty content. Content starting with "http" is
 * loaded as a URL, and any other text is wrapped into a full HTML page.
 */
package com.dratanor.credit.card.mine;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBasePager;
import com.dratanor.credit.card.main.bean.WebContentBean;

import java.util.HashMap;

public class WebInfoFragment extends DyBasePager {

    private WebView webView;
    /**
     * Read in onCreateViewId from the "loadUrl" argument. It must point to an endpoint that
     * returns JSON with info.content, not to the page itself.
     */
    private String htmlUrl;

    /**************************************
     * 设置活动主界面,可以自定义
     **************************************/
    @Override
    protected int onCreateViewId() {
        if (null != getArguments()) {
            htmlUrl = getArguments().getString("loadUrl");
        }
        return R.layout.activity_webhtml;
    }

    /**************************************
     * 标题栏,可以自定义,也可以用默认自带的
     **************************************/
    @Override
    protected View titleBarSet() {
        DyTitleText dyTitleText = new DyTitleText(mContext);
        dyTitleText.setTxtTitleName("注册协议");
        dyTitleText.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.title_bar_back) {
                    if (null != pageClickListener) {
                        pageClickListener.operate(0, 0 + "");
                    } else {
                        getActivity().finish();
                    }
                }
            }
        });
        return dyTitleText;
    }

    /**************************************
     * 主界面内容部分,可在此添加代码
     **************************************/
    @Override
    protected void onCreateViewContent(View viewContent) {
        webView = (WebView) viewContent.findViewById(R.id.webView);
    }

    /**************************************
     * 请求网络数据
     **************************************/
    @Override
    protected void fromNetGetData() {
        getNetData();
    }

    /**
     * Returns without effect when the WebView has not been found yet. Otherwise it applies the
     * settings and then picks the fallback page, a URL load or an HTML-fragment load.
     */
    private void setWebData(String sContent, WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setTextZoom(32);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // Overwrites the SINGLE_COLUMN choice above: TEXT_AUTOSIZING from API 19 on, NORMAL before
        // that.
        if (Build.VERSION.SDK_INT >= 19) {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
        if (TextUtils.isEmpty(sContent)) {
            webView.loadUrl("file:///android_asset/html5/webview404.html");
        } else if (sContent.startsWith("http")) {
            webView.loadUrl(sContent);
        } else {
            webView.loadDataWithBaseURL(null, getHtmlData(sContent), "text/html", "utf-8", null);
        }
    }

    /**
     * Wraps a body fragment in a full page. Its viewport meta ties the width to the device, and
     * its style caps images at the page width while keeping their aspect ratio.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head><body>";
        String end = "</body></html>";
        return head + bodyHTML + end;
    }

    /**************************************
     * 获取服务器数据
     **************************************/
    private void getNetData() {
        // No query parameters are added, so the whole request is described by htmlUrl.
        HashMap<String, Object> paras = new HashMap<>();
        new DyXUtilsUtil(mContext)
                .setLog(true)
                .requestGet(htmlUrl, paras, new DyXUtilsListener() {
                    @Override
                    public void onSuccess(String result, String object) {
                        // Only info.content from the response is used; any other fields are
                        // ignored.
                        WebContentBean webContentBean = JSONObject.parseObject(result, WebContentBean.class);
                        setWebData(webContentBean.getInfo().getContent(), webView);
                    }

                    @Override
                    public void onLoadState(int state, String message) {
                        // States up to 2 are ignored, and higher states show the message as a
                        // toast.
                        if (state > 2) {
                            ToastUtils.showToast(mContext, message);
                        }
                    }
                });
    }
}
