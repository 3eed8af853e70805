/*
 * Shows a title bar and a web view, and fills the web view from a single POST request whose JSON
 * field info.content becomes the page. fromNetGetData starts the request only while btnOk has no
 * tag, and onSuccess sets that tag, so a successful response is loaded once per view. setWebData
 * configures the WebView and decides how the returned string is loaded: as a bundled error page,
 * as a URL, or as an HTML fragment wrapped by getHtmlData. The bottom button opens ActivityHome
 * with an explanation title.
 */
package com.dratanor.credit.card.home;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBasePager;
import com.dratanor.credit.card.util.OpenStartUtil;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class FissionFragment extends DyBasePager {
    private WebView webView;
    private Button btnOk;

    @Override
    protected View titleBarSet() {
        DyTitleText titleText = new DyTitleText(mContext);
        titleText.setTxtTitleName("会员裂变分享赚钱");
        titleText.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.title_bar_back: // 返回
                        // When a host has registered pageClickListener, back is reported to it as
                        // operate(0, "0") instead of closing anything; without a listener the
                        // hosting activity is finished.
                        if (pageClickListener != null) {
                            pageClickListener.operate(0, "0");
                        } else {
                            getActivity().finish();
                        }
                        break;
                    case R.id.title_bar_right_text:
                        break;
                }
            }
        });
        return titleText;
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.home_fission;
    }

    @Override
    protected void onCreateViewContent(View view) {
        webView = view.findViewById(R.id.txt_web_view);
        btnOk = view.findViewById(R.id.tx_btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The string passed here is the title handed to ActivityHome through
                // OpenStartUtil.
                OpenStartUtil.start(getActivity(), ActivityHome.class, "收益说明");
            }
        });
    }

    @Override
    protected void fromNetGetData() {
        // The button's tag doubles as a loaded flag, so this needs onCreateViewContent to have
        // bound btnOk first; while the tag is null every call sends a new request.
        if (btnOk != null && btnOk.getTag() == null) {
            initDataNet();
        }
    }

    /**
     * Concatenates the two parts and styles them by offset: for "ab" and "cd" the black 14 style
     * covers 0..2 and the gray 13 style covers 2..4; the inclusive end lets text appended later
     * take the gray style.
     */
    private void setTextStyle(TextView txtName, String name1, String name2) {
        String name = name1 + name2;
        SpannableString spannableString = new SpannableString(name);
        // --- 一级文字
        spannableString.setSpan(new TextAppearanceSpan(getActivity(), R.style.style_text_black14), 0, name1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字体颜色 14sp
        // --- 二级文字
        spannableString.setSpan(new TextAppearanceSpan(getActivity(), R.style.style_text_gray13), name1.length(), name.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);// 设置字体颜色 13sp
        txtName.setText(spannableString);
    }

    public void initDataNet() {
        RequestParams mParams = new RequestParams("https://api.service-host.example/index.php/Api/Index/extension");
        new DyXUtilsUtil(mContext).setLog(false).requestPost(mParams, new DyXUtilsListener() {
            @Override
            public void onLoadState(int state, String msg) {
                // States above 2 are treated as failure: the loading view is hidden and the
                // message is shown as a toast.
                if (state > 2) { // 加载失败
                    showViewLoading(false);
                    ToastUtils.showToast(mContext, msg);
                }
            }

            @Override
            public void onSuccess(String msg, String code) {
                showViewLoading(false);
                // The flag is set before parsing, so a body that fails to parse still blocks later
                // fetches from fromNetGetData.
                btnOk.setTag(1);
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    // getJSONObject throws when "info" is absent, which the catch below swallows;
                    // optString returns an empty string when "content" is absent, and setWebData
                    // then shows the bundled error page.
                    String sectionValue = jsonObject.getJSONObject("info").optString("content");
                    setWebData(sectionValue, webView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A null view returns without loading anything; otherwise the settings are applied before any
     * load call, so they are in force for the first page.
     */
    private void setWebData(String url, WebView webView) {
        if (webView == null) {
            return;
        }
        //允许javascript自动打开窗口
        WebSettings mSettings = webView.getSettings();
        mSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置自适应屏幕，两者合用
        //自适应屏幕
        mSettings.setUseWideViewPort(true);
        mSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //隐藏webview缩放按钮
        mSettings.setDisplayZoomControls(false);
        //支持javascript
        mSettings.setJavaScriptEnabled(true);
        // 禁止访问文件
        mSettings.setAllowFileAccess(false);
        //设置出现缩放工具
        mSettings.setBuiltInZoomControls(true);
        // 不支持缩放
        mSettings.setSupportZoom(false);
        // 自适应屏幕
        mSettings.setLoadWithOverviewMode(true);
        //设置文本的缩放倍数
        mSettings.setTextZoom(32);
        //设置webview中文乱码
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        //设置字体自动缩放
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

        // Empty input loads the bundled error page; a string starting with "http" (including
        // "https") is loaded as a URL; anything else is treated as body markup and loaded as
        // text/html with no base URL.
        if (TextUtils.isEmpty(url)) {
            webView.loadUrl("file:///android_asset/html5/webview404.html");
        } else if (url.startsWith("http")) {
            webView.loadUrl(url);
        } else {
            webView.loadDataWithBaseURL(null, getHtmlData(url), "text/html", "utf-8", null);
        }
    }

    /**
     * Wraps a body fragment in a full page with a device-width, non-scalable viewport and CSS that
     * caps images at 100% of the width, keeping their aspect ratio.
     */
    private String getHtmlData(String bodyHTML) {
        String css = "<style>img{max-width: 100%; width:auto; height:auto;}</style>";   //限制图片宽度
        String html = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " + css + "</head><body>" + bodyHTML + "</body></html>";
        return html;
    }


}
