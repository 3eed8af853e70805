/*
 * Shows one balance-change record as a small HTML page in a WebView. onCreateViewId copies the
 * record id and a type label from the fragment arguments, onCreateViewContent finds the WebView,
 * and fromNetGetData starts the request. getNetData posts the id and, on success, builds escaped
 * paragraphs for type, time, amount, balance and note. setWebData wraps those paragraphs in a
 * viewport page and loads them. txtNull turns an empty field or the literal "null" into an empty
 * string before escaping.
 */
package com.dratanor.credit.card.mine;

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
import com.dratanor.credit.card.applib.util.DateFormat;
import com.dratanor.credit.card.applib.util.StringCheckUtil;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBasePager;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 账户余额详情
 */
public class MoneyDetailFragment extends DyBasePager {
    // 数据获取
    private String dataId;
    /**
     * Type label from the "type" argument; it is not read from the response but printed, escaped,
     * as the first paragraph.
     */
    private String dataType;

    private WebView webView;
    private boolean isLoading;



    /**
     * Back hands control to pageClickListener with code 0 and "0" when a host set one; otherwise
     * it finishes the hosting activity.
     */
    @Override
    protected View titleBarSet() {
        DyTitleText titleBar = new DyTitleText(mContext);
        titleBar.setTxtTitleName("详情");
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.title_bar_back) {
                    // 返回
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "0");
                    } else {
                        getActivity().finish();
                    }
                }
            }
        });
        return titleBar;
    }

    /**
     * Arguments are read as a side effect of returning the layout id; with no arguments dataId
     * stays null and getNetData returns without sending anything.
     */
    @Override
    protected int onCreateViewId() {
        // 获取携带的数据

        if (getArguments() != null) {
            dataId = getArguments().getString("dataId");
            dataType = getArguments().getString("type");
        }
        return R.layout.self_set_plat_desc;
    }

    @Override
    protected void onCreateViewContent(View view) {
        webView = view.findViewById(R.id.web_view);
        isLoading = false;
    }

    @Override
    protected void fromNetGetData() {
        if (!isLoading) {
            getNetData();
            isLoading = false;
        }
    }

    private void getNetData() {
        if (TextUtils.isEmpty(dataId)) return;
        // 请求数据
        RequestParams params = new RequestParams("https://api.example/index.php/Api/Money/info");
        params.addParameter("id", dataId);
        new DyXUtilsUtil(mContext).setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String pager) {
                showViewLoading(false);
                try {
                    JSONObject json = new JSONObject(result);
                    // A missing "info" object throws JSONException, caught below, so the WebView
                    // is left untouched; optString gives "" for absent fields and "null" for JSON
                    // null, which txtNull then clears.
                    JSONObject dataJson = json.getJSONObject("info");

                    // Every value is HTML-escaped before it is wrapped in <p>, so characters such
                    // as < or & in server text show literally instead of becoming markup.
                    String type = "<p>" + TextUtils.htmlEncode(txtNull(dataType)) + "</p>";

                    String time = txtNull(dataJson.optString("time"));
                    // A purely numeric time is parsed as a long and reformatted through
                    // DateFormat.format24; any other text, such as an already formatted date, is
                    // shown as is.
                    if (StringCheckUtil.isNumeric(time)) {
                        time = DateFormat.init().format24(Long.parseLong(time));
                    }
                    time = "<p>时间:" + TextUtils.htmlEncode(time) + "</p>";
                    String money = "<p>影响金额:" + TextUtils.htmlEncode(txtNull(dataJson.optString("money"))) + "</p>";
                    String accountMoney = "<p>账户余额:" + TextUtils.htmlEncode(txtNull(dataJson.optString("account_money"))) + "</p>";
                    String info = "<p>" + TextUtils.htmlEncode(txtNull(dataJson.optString("info"))) + "</p>";

                    // The joined string always starts with "<p>", so setWebData takes its HTML
                    // branch rather than the URL or 404 branch.
                    String data = type + time + money + accountMoney + info;
                    setWebData(data, webView);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadState(int pager, String msg) {
                // Only states above 2 hide the loading view and show msg as a toast; lower states
                // are ignored here.
                if (pager > 2) {
                    showViewLoading(false);
                    ToastUtils.showToast(mContext, msg);
                }
            }
        });
    }

    /**
     * Example: account_money sent as JSON null comes back from optString as "null", is mapped to
     * "" here, and renders as "<p>账户余额:</p>".
     */
    private String txtNull(String string) {
        if (TextUtils.isEmpty(string) || TextUtils.equals("null", string)) {
            return "";
        }
        return string;
    }

    /**
     * The url parameter holds either an address or an HTML body: empty loads a bundled 404 page,
     * text starting with "http" is loaded as a URL, and anything else is wrapped by getHtmlData
     * and loaded as UTF-8 HTML with no base URL.
     */
    private void setWebData(String url, WebView webView) {
        if (webView == null) return;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(false);
        settings.setLoadWithOverviewMode(true);
        settings.setTextZoom(32);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // Both branches replace the SINGLE_COLUMN algorithm set above: API 19 and later use
        // TEXT_AUTOSIZING, older versions NORMAL.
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
        if (TextUtils.isEmpty(url)) {
            webView.loadUrl("file:///android_asset/html5/webview404.html");
        } else if (url.startsWith("http")) {
            webView.loadUrl(url);
        } else {
            webView.loadDataWithBaseURL(null, getHtmlData(url), "text/html", "utf-8", null);
        }
    }

    /**
     * Wraps the body in a page whose viewport matches the device width with user scaling disabled
     * and whose images shrink to fit that width.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head><body>";
        String end = "</body></html>";
        return head + bodyHTML + end;
    }

}
