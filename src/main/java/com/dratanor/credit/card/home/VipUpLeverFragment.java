/*
 * Shows an explanatory page in a WebView, with its title and request URL taken from the fragment
 * arguments. titleBarSet reads the "tab" and "loadUrl" arguments and builds the title bar with its
 * back handling, and onCreateViewContent looks up the WebView. fromNetGetData then POSTs to that
 * URL. The reply's info.content goes to setWebData, which shows a bundled 404 page, loads a remote
 * address, or renders the text as an HTML fragment. The request depends on url having been read in
 * titleBarSet, and rendering depends on webView having been found first.
 */
package com.dratanor.credit.card.home;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBasePager;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 升级vip说明页
 */
public class VipUpLeverFragment extends DyBasePager {

    private String title, url;
    private String dataUid;


    @Override
    protected int onCreateViewId() {
        return R.layout.vip_uplevel_statement;
    }

    @Override
    protected View titleBarSet() {
        // These fields are filled here and later read by initDataNet, so the request URL is null
        // unless this method has run first.
        title = getArguments().getString("tab");
        url = getArguments().getString("loadUrl");
        final DyTitleText titleText = new DyTitleText(mContext);
        titleText.setTxtTitleName(title);
        titleText.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    // If a page listener is attached, the back press is passed to it as operate(0,
                    // "0"); otherwise the hosting activity is closed.
                    case R.id.title_bar_back:
                        if (pageClickListener != null) {
                            pageClickListener.operate(0, "0");
                        } else {
                            getActivity().finish();
                        }
                        break;
                }
            }
        });
        return titleText;
    }

    private WebView webView;

    /**
     * 这个是碎片入口
     */
    @Override
    protected void onCreateViewContent(View rootView) {
        webView = (WebView) rootView.findViewById(R.id.txt_web_view);
    }

    /**
     * 在这里获取网络数据,参数自己封装
     */
    @Override
    protected void fromNetGetData() {
        // The stored uid is kept in dataUid; the request itself uses only url.
        dataUid = SharePreferenceUtil.getInstance(getActivity()).getString("uId");
        initDataNet();
    }

    public void initDataNet() {
        RequestParams params = new RequestParams(url);
        new DyXUtilsUtil(mContext).setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String msg) {
                try {
                    // Expects a body like {"info":{"content":...}}. A missing info object or
                    // malformed JSON is caught below and leaves the WebView as it was. A missing
                    // content key gives "" from optString, which setWebData shows as the 404 page.
                    JSONObject jObj = new JSONObject(result).getJSONObject("info");
                    String content = jObj.optString("content");
                    setWebData(content, webView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadState(int loadState, String msg) {
                // Only states above 2 are handled here: the loading view is hidden and the message
                // is shown as a toast.
                if (loadState > 2) {
                    showViewLoading(false);
                    ToastUtils.showToast(mContext, msg);
                }
            }
        });

    }

    /**
     * 设置web 不重要的可以不管,参考就行
     *
     * @param view
     */
    private void setWebData(String urls, WebView view) {
        // Returns without loading anything while the WebView has not been looked up yet.
        if (view == null) {
            return;
        }
        WebSettings webSettings = view.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 支持内容重新布局
        webSettings.setDisplayZoomControls(false); // do not display zoom controls.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false); // 禁止访问文件
        webSettings.setBuiltInZoomControls(true); // 设置显示缩放按钮
        webSettings.setSupportZoom(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setTextZoom(32);
        view.getSettings().setDefaultTextEncodingName("utf-8");
        // This call replaces the SINGLE_COLUMN algorithm set above, so the layout in effect
        // depends only on the API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            view.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });

        if (TextUtils.isEmpty(urls)) {
            view.loadUrl("file:///android_asset/html5/webview404.html");
        } else if (urls.startsWith("http")) {  //   http  https
            view.loadUrl(urls);
        } else {
            view.loadDataWithBaseURL(null, getHtmlData(urls), "text/html", "utf-8", null);
        }
    }

    //      让图片自适应大小
    private String getHtmlData(String bodyHTML) {
        // The viewport meta sizes the page to the device width and blocks user scaling. The img
        // rule caps images at the screen width and keeps their aspect ratio.
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head><body>";
        return head + bodyHTML + "</body></html>";
    }

}
