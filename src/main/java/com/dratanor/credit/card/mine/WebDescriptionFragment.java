/*
 * Shows a guide text in a WebView; the "type" argument sets the page title and decides which
 * endpoint the text comes from. type is read in titleBarSet, and getNetData and its success
 * handler branch on it. When type is "积分说明", four values from the response's info object are
 * HTML-escaped and built into paragraphs. For any other type, info.content is used as it stands.
 * setWebData configures the WebView, then shows a bundled error page for empty content, loads
 * content that starts with "http" as a URL, and wraps any other content in a minimal HTML page.
 */
package com.dratanor.credit.card.mine;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBasePager;
import com.dratanor.credit.card.main.bean.WebContentBean;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class WebDescriptionFragment extends DyBasePager {

    private WebView webView;
    private String type;
    private TextView txtVersion;


    /**************************************
     * 设置活动主界面,可以自定义
     **************************************/
    @Override
    protected int onCreateViewId() {
        return R.layout.self_set_plat_desc;
    }

    /**************************************
     * 标题栏,可以自定义,也可以用默认自带的
     **************************************/
    @Override
    protected View titleBarSet() {
        // The default title "操作指南" is replaced only when the argument gives a non-empty type.
        if (null != getArguments()) {
            type = getArguments().getString("type");
        }
        DyTitleText dyTitleText = new DyTitleText(mContext);
        dyTitleText.setTxtTitleName("操作指南");
        if (!TextUtils.isEmpty(type)) {
            dyTitleText.setTxtTitleName(type);
        }
        dyTitleText.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.title_bar_back) {
                    if (null != pageClickListener) {
                        // When hosted, the back press is reported to the listener as operate(0,
                        // "0"); otherwise the activity is finished.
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
        webView = (WebView) viewContent.findViewById(R.id.web_view);
    }

    /**************************************
     * 请求网络数据
     **************************************/
    @Override
    protected void fromNetGetData() {
        getNetData();
    }

    private void setWebData(String sContent, WebView webView) {
        // Returns without loading anything if the WebView has not been found yet in
        // onCreateViewContent.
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
        // On SDK 19 and above TEXT_AUTOSIZING is chosen, otherwise NORMAL; either replaces the
        // SINGLE_COLUMN algorithm set above.
        if (Build.VERSION.SDK_INT >= 19) {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        // With a WebViewClient set, the WebView handles link loads itself instead of handing them
        // to an external browser.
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
            // Inline HTML is loaded with no base URL and decoded as UTF-8.
            webView.loadDataWithBaseURL(null, getHtmlData(sContent), "text/html", "utf-8", null);
        }
    }

    private String getHtmlData(String bodyHTML) {
        // The viewport meta fits the page to the device width, and the img rule caps images at the
        // screen width.
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head><body>";
        String end = "</body></html>";
        return head + bodyHTML + end;
    }

    /**************************************
     * 获取服务器数据
     **************************************/
    private void getNetData() {
        String urlStr = "https://api.example/index.php/Api/Index/operation.html";
        // Points explanation content comes from a separate endpoint; every other type uses the
        // operation guide endpoint.
        if (TextUtils.equals("积分说明", type)) {
            urlStr = "https://api.example/index.php/Api/Points/info.html";
        }

        RequestParams params = new RequestParams(urlStr);
        new DyXUtilsUtil(mContext)
                .setLog(false)
                .requestPost(params, new DyXUtilsListener() {
                    @Override
                    public void onSuccess(String result, String object) {
                        showViewLoading(false);
                        if (TextUtils.equals("积分说明", type)) {
                            String str = "";
                            // Any JSON error is caught and printed, and in that case nothing is
                            // loaded into the WebView.
                            try {
                                JSONObject obj = new JSONObject(result);
                                JSONObject objInfo = obj.getJSONObject("info");
                                // txtNull maps empty or literal "null" values to "", and
                                // htmlEncode escapes each value before it is placed in the markup.
                                str = "<p>用户非连续签到送积分数:" + TextUtils.htmlEncode(txtNull(objInfo.optString("first_points"))) + "</p>";
                                str += "<p>用户连续签到送积分数:" + TextUtils.htmlEncode(txtNull(objInfo.optString("second_points"))) + "</p>";
                                str += "<p>用户还款消费送积分数:" + TextUtils.htmlEncode(txtNull(objInfo.optString("pay_points"))) + "</p>";
                                str += "<p>用户兑换代金券积分数:" + TextUtils.htmlEncode(txtNull(objInfo.optString("coupon_points"))) + "</p>";
                                setWebData(str, webView);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Takes info.content from the response, which setWebData then treats
                            // as a URL or as HTML depending on its prefix.
                            WebContentBean webContentBean = com.alibaba.fastjson.JSONObject.parseObject(result, WebContentBean.class);
                            setWebData(webContentBean.getInfo().getContent(), webView);
                        }
                    }

                    @Override
                    public void onLoadState(int state, String message) {
                        if (state > 2) {
                            showViewLoading(false);
                            ToastUtils.showToast(mContext, message);
                        }
                    }
                });
    }

    /**
     * Example: "null" and "" both give "", while "5" stays "5".
     */
    private String txtNull(String text) {
        String tmp = "";
        if (!TextUtils.isEmpty(text) && !TextUtils.equals("null", text)) {
            tmp = text;
        }
        return tmp;
    }
}
