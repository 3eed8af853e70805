/*
 * Shows an earnings explanation page whose body comes from the server, plus an upgrade button that
 * depends on the user's membership status. fromNetGetData reads the stored user id, asks the
 * server whether that user is a VIP and stores the answer in isVip. It then fetches the page
 * content once per view, because a successful content response tags btnOk. The content goes to
 * setWebData, which shows a bundled fallback page, loads a URL, or wraps an HTML fragment. Until
 * the membership response arrives, isVip is false, so an early tap on the button opens the payment
 * dialog.
 */
package com.dratanor.credit.card.home;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.dratanor.credit.card.MainActivity;
import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBasePager;
import com.dratanor.credit.card.mine.ActivityMind;
import com.dratanor.credit.card.util.OnOperateListener;
import com.dratanor.credit.card.util.OpenStartUtil;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class UpEarningsNewFragment extends DyBasePager {

    /**
     * Receives the server content; it is null until onCreateViewContent runs, which is why
     * setWebData checks it.
     */
    private WebView webView;
    private Button btnOk;
    /**
     * Read again on every fromNetGetData call; if it is empty, no membership request is sent.
     */
    private String dataUid;
    /**
     * Changed only by a successful membership response; if the parse throws, it keeps its previous
     * value.
     */
    private boolean isVip = false;//是否是VIP会员

    @Override
    protected int onCreateViewId() {
        return R.layout.home_upearning_new;
    }

    @Override
    protected View titleBarSet() {
        DyTitleText dyTitleText = new DyTitleText(mContext);
        dyTitleText.setTxtTitleName("收益说明");
        dyTitleText.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.title_bar_back) {
                    // When a listener was supplied, the back press is reported to it as (0, "0")
                    // instead of closing the host activity.
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "0");
                    } else {
                        getActivity().finish();
                    }
                }
            }
        });
        return dyTitleText;
    }

    @Override
    protected void onCreateViewContent(View view) {
        webView = (WebView) view.findViewById(R.id.txt_web_view);

        btnOk = (Button) view.findViewById(R.id.tx_btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isVip) {
                    String vipMoney = "";
                    // Without platform info the dialog gets an empty price string.
                    if (MainActivity.platInfoBean!=null){
                        vipMoney = MainActivity.platInfoBean.getVip_money();
                    }
                    WinUpPayDialog winUpPayDialog = new WinUpPayDialog(getActivity());
                    // The callback ignores its arguments and opens the payment screen with a title
                    // string.
                    winUpPayDialog.setOnOperateListener(new OnOperateListener() {
                        @Override
                        public void operate(int p, String content, String addId) {
                            OpenStartUtil.start(getActivity(), ActivityMind.class, "升级支付");
                        }
                    });
                    winUpPayDialog.setDataInfo(vipMoney);
                    winUpPayDialog.show();
                } else {
                    ToastUtils.showToast(mContext, "您已经是Vip会员");
                }
            }
        });
    }

    @Override
    protected void fromNetGetData() {
        dataUid = SharePreferenceUtil.getInstance(getActivity()).getString("uId");
        getMemberData();
        // The tag is set only in initDataNet's success callback, so the content is fetched at most
        // once after a success. A failed fetch leaves the tag null, so the next call tries again.
        // btnOk is null before the view is built.
        if (btnOk != null && btnOk.getTag()==null) {
            initDataNet();
        }
    }

    /**
     * Styles s1 with the black14 appearance and s2 with gray13. For example, s1 "Level:" gives
     * span 0..6, and s2 covers 6 to the end.
     */
    private void setTextStyle(TextView txtView, String s1,String s2) {
        String txtAll = s1+s2;
        SpannableString sp1 = new SpannableString(txtAll);
        sp1.setSpan(new TextAppearanceSpan(getActivity(), R.style.style_text_black14), 0, s1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp1.setSpan(new TextAppearanceSpan(getActivity(), R.style.style_text_gray13), s1.length(), txtAll.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        txtView.setText(sp1);
    }

    public void getMemberData() {
        String url = "https://sys.cardapp.example/index.php/Api/Spread/myfriend.html";
        // Returns before any request, so nothing clears a loading indicator on this path.
        if (TextUtils.isEmpty(dataUid)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.setUri(url);
        params.addBodyParameter("userid", dataUid);
        DyXUtilsUtil dyXUtilsUtil = new DyXUtilsUtil(mContext);
        // Only load states greater than 2 hide the loading view and show the message s as a toast.
        dyXUtilsUtil.setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String s, String s1) {
                showViewLoading(false);
                try {
                    // Expects {"info":{"is_vip":...}}; a missing "info" throws and is only
                    // printed. Only the exact string "1" counts as VIP.
                    JSONObject json1 = new JSONObject(s);
                    JSONObject info = json1.getJSONObject("info");
                    String is_vip = info.optString("is_vip");//0不是VIP,1是VIP
                    if (TextUtils.equals("1", is_vip)) {
                        isVip = true;
                    } else {
                        isVip = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadState(int i, String s) {
                if (i > 2) {
                    showViewLoading(false);
                    ToastUtils.showToast(mContext, s);
                }
            }
        });
    }

    public void initDataNet() {
        String url = "https://sys.cardapp.example/index.php/Api/Index/profit.html";
        RequestParams params = new RequestParams(url);
        DyXUtilsUtil dyXUtilsUtil = new DyXUtilsUtil(mContext);
        dyXUtilsUtil.setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String s, String s1) {
                showViewLoading(false);
                // The tag is set before parsing, so even content that fails to parse is not
                // requested again.
                btnOk.setTag(1);
                try {
                    JSONObject json1 = new JSONObject(s);
                    JSONObject info = json1.getJSONObject("info");
                    String content = info.optString("content");
                    // An absent "content" key gives an empty string from optString, which leads to
                    // the fallback page.
                    setWebData(content, webView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadState(int i, String s) {
                if (i > 2) {
                    showViewLoading(false);
                    ToastUtils.showToast(mContext, s);
                }
            }
        });
    }


    private void setWebData(String data, WebView webView) {
        if (webView == null) {
            return;
        }
        // JavaScript is enabled and file access is turned off before any content is loaded. Text
        // zoom 32 shrinks text to 32 percent of normal size.
        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDisplayZoomControls(false);// 设置不显示缩放图标
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);// 设置不允许访问文件数据
        settings.setBuiltInZoomControls(true);// 支持缩放
        settings.setSupportZoom(false);// 不支持缩放
        settings.setLoadWithOverviewMode(true);
        settings.setTextZoom(32);

        webView.getSettings().setDefaultTextEncodingName("utf-8");
        //自适应WebView的宽度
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
        // Three cases: empty data shows the bundled 404 asset. Data starting with "http" (which
        // includes "https") is loaded as a URL. Anything else, such as "<p>Hi</p>", is treated as
        // a body fragment.
        if (TextUtils.isEmpty(data)) {
            webView.loadUrl("file:///android_asset/html5/webview404.html");
        } else if (data.startsWith("http")) {
            webView.loadUrl(data);
        } else {
            String toData = getHtmlData(data);
            // A null base URL makes the WebView use about:blank as the page origin.
            webView.loadDataWithBaseURL(null, toData, "text/html", "utf-8", null);
        }

    }

    /***
     * 把html正文片段包装成完整的html页面
     */
    private String getHtmlData(String bodyHTML) {
        // The body is inserted as is. The viewport meta fits the page to the device width and
        // blocks user scaling. The img rule caps images at 100% width so they do not overflow.
        return "<html><head>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto;}" +
                "</style>" + "</head>" + "<body>" + bodyHTML + "</body></html>";
    }

}
