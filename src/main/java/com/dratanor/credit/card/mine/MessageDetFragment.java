/*
 * Shows one message, notice, news or picture item, with title, optional time and HTML body. The
 * base pager drives it through titleBarSet, onCreateViewId, onCreateViewContent and
 * fromNetGetData. onCreateViewId reads "messageId" and "type" from the arguments. getNetData picks
 * an endpoint by detailType, posts the id, and fills the views from the parsed MessageDetailBean,
 * rendering the content in a WebView.
 */
package com.dratanor.credit.card.mine;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.util.DateFormat;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBasePager;
import com.dratanor.credit.card.mine.bean.MessageDetailBean;

import org.xutils.http.RequestParams;

/**
 * 消息详情
 */

public class MessageDetFragment extends DyBasePager {

    /**
     * Comes from the "messageId" argument and is sent as "id". It stays null when there are no
     * arguments.
     */
    private String dataId;
    private TextView txtTit, txtDesc, txtUser;
    private WebView webView;

    /**
     * Selects the title text, the request endpoint and whether the time row is shown.
     */
    private  String detailType;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public MessageDetFragment(){
    }

    /**
     * A type passed here lives only in the field, not in the arguments. A non-empty "type"
     * argument replaces it in onCreateViewId.
     */
    @SuppressLint("ValidFragment")
    public MessageDetFragment(String detailType) {
        this.detailType = detailType;
    }


    @Override
    protected View titleBarSet() {
        DyTitleText titleText = new DyTitleText(mContext);
        titleText.setTxtTitleName(detailType);
        titleText.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                // Only the back button reacts. With a listener set it sends operate(0,"0"),
                // otherwise it finishes the activity.
                if(v.getId()== R.id.title_bar_back){

                    if(pageClickListener != null){
                        pageClickListener.operate(0,"0");
                    }else {
                        getActivity().finish();
                    }
                }
            }
        });
        return titleText;
    }


    @Override
    protected int onCreateViewId() {
        // An empty or missing "type" leaves any constructor-supplied detailType untouched.
        if(getArguments()!=null){
            dataId = getArguments().getString("messageId");
            if(!TextUtils.isEmpty(getArguments().getString("type"))){
                detailType = getArguments().getString("type");
            }
        }
        return R.layout.mine_msg_detail;
    }

    @Override
    protected void onCreateViewContent(View rootView) {
        txtTit = (TextView) rootView.findViewById(R.id.msg_txt1);
        txtDesc = (TextView) rootView.findViewById(R.id.msg_txt2);
        txtUser = (TextView) rootView.findViewById(R.id.msg_txt3);
        webView = (WebView) rootView.findViewById(R.id.txt_msg_web_view);
    }


    @Override
    protected void fromNetGetData() {
        getNetData();
    }


    private void getNetData() {
        RequestParams params = new RequestParams();
        // Each known label has its own endpoint. Any other value, including null (TextUtils.equals
        // tolerates null), falls through to the message-info endpoint.
        if(TextUtils.equals("公告详情",detailType)){
            params.setUri("https://api.example/index.php/Api/News/info.html");
        }else if(TextUtils.equals("资讯详情",detailType)){
            params.setUri("https://api.example/index.php/Api/Notice/info.html");
        }else if(TextUtils.equals("图片详情",detailType)){
            params.setUri("https://api.example/index.php/Api/Index/banner_info.html");
        }else {
            params.setUri("https://api.example/index.php/Api/Message/info.html");
        }

        params.addParameter("id",dataId);
        new DyXUtilsUtil(mContext).setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String Tag) {
                // Parses the whole response with fastjson into MessageDetailBean.
                MessageDetailBean myBean = JSONObject.parseObject(result, MessageDetailBean.class);
                txtTit.setText(myBean.getInfo().getTitle());

                // txtNull turns null or the literal "null" into "", so only real content reaches
                // the WebView.
                String content = txtNull(myBean.getInfo().getContent());
                if(!TextUtils.isEmpty(content)){
                    setWebData(content,webView);
                }

                // The time row is shown for every type except picture detail.
                if(!detailType.equals("图片详情")){
                    try {
                        // Visibility is set before parsing. If the time is missing or non-numeric,
                        // the row stays visible with its previous text and the stack trace is
                        // printed.
                        txtUser.setVisibility(View.VISIBLE);
                        txtUser.setText(DateFormat.init().format24(Long.parseLong(myBean.getInfo().getTime())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    txtUser.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadState(int state, String msg) {
                // Only states above 2 show the message as a toast.
                if (state>2) {
                    ToastUtils.showToast(mContext, msg);
                }
            }
        });
    }


    /**
     * Returns str unchanged unless it is null, empty or the text "null". For example, "null" gives
     * "" and "Hi" gives "Hi".
     */
    private String txtNull(String str) {
        String pri;
        if (!TextUtils.isEmpty(str) && !TextUtils.equals("null",str)) {
            pri = str;
        } else {
            pri = "";
        }
        return pri;
    }

    /**
     * Configures the WebView and then loads data. A null WebView makes this a no-op.
     */
    private void setWebData(String data, WebView webView) {
        if (null == webView) {
            return;
        }
        WebSettings webSettings = webView.getSettings();
        //允许js自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//自适应屏幕
        webSettings.setDisplayZoomControls(false);//去掉放大缩小按钮
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(false);
        webSettings.setLoadWithOverviewMode(true);
        // Per the WebView API, this value is a percentage of the default text size.
        webSettings.setTextZoom(32);

        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // This choice replaces the layout algorithm set above: TEXT_AUTOSIZING on KitKat and
        // later, NORMAL before that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);// 自动调整字体大小
        } else {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);// 普通渲染
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
        // Empty data loads the bundled asset page. Data starting with "http", which covers https,
        // loads as a URL. Anything else is treated as an HTML body, wrapped and loaded with a null
        // base URL.
        if (TextUtils.isEmpty(data)) {
            webView.loadUrl("file:///android_asset/html5/webview404.html");
        }else if (data.startsWith("http")) {
            webView.loadUrl(data);
        } else {
            webView.loadDataWithBaseURL(null, getHtmlData(data), "text/html", "utf-8", null);
        }
    }

    /**
     * Wraps a body fragment in a full page. The viewport meta fits it to the device width, and the
     * img rule caps images at 100% width so they do not overflow.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html><head>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> "
                + "<style>img{max-width: 100%; width:auto; height:auto;}</style>"
                + "</head><body>";
        String end = "</body></html>";
        return head + bodyHTML + end;
    }

}
