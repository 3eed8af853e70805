/*
 * Fetches a content page from the server and displays it in a WebView. The "type" argument chooses
 * between the operation-manual endpoint and the about-info endpoint. onCreateViewId reads that
 * argument before the layout is inflated, onCreateViewContent finds the WebView, and
 * fromNetGetData sends the request. Its success callback passes the content to setWebData, which
 * configures the WebView and then loads a bundled fallback page, a remote URL or the content
 * wrapped in an HTML document.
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
import com.dratanor.credit.card.dybase.DyBasePager;
import com.dratanor.credit.card.main.bean.WebContentBean;

import org.xutils.http.RequestParams;

/** 使用说明
 * */
public class ComDescriptionFragment extends DyBasePager {
    private WebView webView;
    /**
     * The "type" argument. Only "操作手册" (operation manual) selects the operation endpoint; any
     * other value, including null, selects the info endpoint.
     */
    private String dataTag;
    @Override
    protected int onCreateViewId() {

        if (getArguments() != null){
            dataTag = getArguments().getString("type");
        }
        return R.layout.self_set_plat_desc;
    }

    @Override
    protected void onCreateViewContent(View parentView) {
        webView = (WebView) parentView.findViewById(R.id.web_view);
    }

    @Override
    protected void fromNetGetData() {
        if (TextUtils.equals("操作手册",dataTag)){
            getNetData("https://api.cardapp.example/index.php/Api/Index/operation.html");
        }else {
            getNetData("https://api.cardapp.example/index.php/Api/About/info.html");
        }
    }

    private void getNetData(String url) {
        RequestParams params = new RequestParams(url);
        DyXUtilsUtil util = new DyXUtilsUtil(mContext);
        // POST with no body parameters; the response must carry info.content, which goes straight
        // to setWebData.
        util.setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String response, String method) {
                WebContentBean cBean = JSONObject.parseObject(response,WebContentBean.class);
                setWebData(cBean.getInfo().getContent(), webView);
            }

            @Override
            public void onLoadState(int error_code, String status_msg) {
                if (error_code>2){
                    ToastUtils.showToast(mContext,status_msg);
                }
            }
        });
    }
    private void setWebData(String description, WebView webView) {
        // Returns before touching settings when the layout had no web_view.
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        // Replaced a few lines below by the version-dependent layout algorithm.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);// 设置不允许访问文件数据
        settings.setBuiltInZoomControls(true);// 显示放大缩小 controler
        settings.setSupportZoom(false);// 不支持缩放
        settings.setLoadWithOverviewMode(true);
        // Renders text at 32 percent of the default size.
        settings.setTextZoom(32);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // TEXT_AUTOSIZING is used from KitKat (API 19) on; earlier versions get NORMAL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        // 默认如果没有该方法，无法从webview跳到下级列表
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
        // Null or empty content shows the bundled 404 asset. Text starting with "http" (https
        // included) is loaded as a URL. Anything else is treated as an HTML fragment.
        if (TextUtils.isEmpty(description))  {
            webView.loadUrl("file:///android_asset/html5/webview404.html");
        } else if (description.startsWith("http")) {
            webView.loadUrl(description);
        } else {
            // Null base URL; the fragment is wrapped by getHtmlData and loaded as UTF-8 HTML.
            webView.loadDataWithBaseURL(null, getHtmlData(description), "text/html", "utf-8", null);
        }
    }
    // 将内容信息转换成html 5格式
    private String getHtmlData(String bodyHTML) {
        // The viewport fits the device width and disables user scaling, and the style caps images
        // at 100% width so wide images shrink to fit the screen.
        String head = "<head><meta name=\"viewport\" "
                + "content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style>"
                + "</head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }

    @Override
    protected View titleBarSet() {
        return null;
    }
}
