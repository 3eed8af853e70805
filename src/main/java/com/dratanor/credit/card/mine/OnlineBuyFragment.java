/*
 * Runs a purchase page where the user pays either through the Alipay SDK inside the app or by
 * scanning a QR code for Alipay or WeChat. fromNetGetData reads the user id, fills the page texts
 * from the platform data, and asks the server whether a payment is pending. The platform data
 * comes from the static MainActivity.platInfoBean or, if that is null, from a fresh request. A
 * pending payment less than a minute old switches to the second layout and shows the QR image,
 * either reloaded from a saved path or built again. The buy button either runs PayTask on a worker
 * thread, whose result comes back through mHandler, or asks the server for a QR URL that
 * enCodeAndSave draws, saves to external storage and shows. promptInfo, set by setUIData, supplies
 * the WeChat hint text.
 */
package com.dratanor.credit.card.mine;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.dratanor.credit.card.ApkPlatInfoBean;
import com.dratanor.credit.card.MainActivity;
import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBasePager;
import com.dratanor.credit.card.encodebuy.BarcodeEncoder;
import com.dratanor.credit.card.mine.bean.AlipayBean;
import com.dratanor.credit.card.mine.bean.PayInfoBean;
import com.dratanor.credit.card.mine.bean.PayUrlBean;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import org.xutils.http.RequestParams;

/**在线购买激活码
 */
public class OnlineBuyFragment extends DyBasePager {

    private DyTitleText titleBar;
    /**
     * Always toggled as a pair, so exactly one is visible after each state update; llSecond is the
     * one shown together with the QR code.
     */
    private LinearLayout llFirst, llSecond;
    /**
     * The paired views get the same platform texts in setUIData, while txtType and txtPrompt are
     * only filled once a QR code is shown, with the channel name and scan instructions.
     */
    private TextView txtMoney, txtMoney2,txtDescribe, txtDescribe2,txtHint,txtHint2, txtType, txtPrompt;
    private ImageView ivQRcode;
    private Button commitBt;
    /**
     * Read from shared preferences in fromNetGetData and sent as userid by every request; it also
     * prefixes the preference key under which the saved QR image path is kept.
     */
    private String dataUid;
    /**
     * payType stays null until one of the two QR options is checked, and the buy button refuses to
     * continue while it is empty; promptInfo stays null until setUIData runs.
     */
    private String payType, promptInfo;
    private RadioGroup payRG;
    private RadioButton alipayRB, weixinRB, alipayCodeRB;
    /**
     * Set to true only by a click on the in-app Alipay option and back to false when either QR
     * option is checked; it decides which branch the buy button takes.
     */
    private boolean alipayApp = false;
    private LinearLayout hidewxpayLl;
    private View sepView;
    //支付宝相关
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the fragment, and the payment thread's result is handled there, where views and
     * toasts can be used.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showToast(mContext, "支付成功");
                        // Result code 1 reports the successful payment to whoever started the
                        // hosting activity before it closes; any other status only shows a toast
                        // and leaves the page open for another try.
                        getActivity().setResult(1);
                        getActivity().finish();
                    } else {
                        ToastUtils.showToast(mContext,"支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * 设置标题栏
     */
    @Override
    protected View titleBarSet() {
        // Starts with an empty title; setUIData later puts in the platform title.
        titleBar = new DyTitleText(mContext);
        titleBar.setTxtTitleName("");
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.title_bar_back:
                        // Back is handed to pageClickListener when one is set, with operate(0,
                        // "0"); only when there is none does the fragment finish its activity
                        // itself.
                        if (pageClickListener != null) {
                            pageClickListener.operate(0, "0");
                        } else {
                            getActivity().finish();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        return titleBar;
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.mine_buy_shiyongquan;
    }
    @Override
    protected void onCreateViewContent(View view) {
        llFirst = (LinearLayout) view.findViewById(R.id.llbuy_shiyongquan_first);
        llSecond = (LinearLayout) view.findViewById(R.id.llbuy_shiyongquan_second);
        txtMoney = (TextView) view.findViewById(R.id.tvMoney);
        txtMoney2 = (TextView) view.findViewById(R.id.tvMoney2);
        txtDescribe = (TextView) view.findViewById(R.id.tv_shiyongquan_Describe);
        txtDescribe2 = (TextView) view.findViewById(R.id.tv_shiyongquan_Describe2);
        txtHint = (TextView) view.findViewById(R.id.txt_shiyongquan_hint);
        txtHint2 = (TextView) view.findViewById(R.id.txt_shiyongquan_hint2);
        txtType = (TextView) view.findViewById(R.id.paytype_tv);
        txtPrompt = (TextView) view.findViewById(R.id.tvPayInfo);
        ivQRcode = (ImageView) view.findViewById(R.id.ivQRcode);
        commitBt = (Button) view.findViewById(R.id.btn_buy1);
        commitBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In-app Alipay needs neither a payType nor the storage permission, while the QR
                // flow needs both a chosen option and write access, because the code image is
                // written to external storage.
                if (alipayApp) {
                    getAlipayInfo();
                } else {
                    if (TextUtils.isEmpty(payType)) {
                        ToastUtils.showToast(mContext, "请选择支付方式");
                        return;
                    }
                    initPermissionView6();
                }
            }
        });
        payRG = (RadioGroup) view.findViewById(R.id.onlinepaytype_rg);
        alipayRB = (RadioButton) view.findViewById(R.id.online_alipay_rb);
        weixinRB = (RadioButton) view.findViewById(R.id.online_weixin_rb);
        alipayCodeRB = (RadioButton) view.findViewById(R.id.online_alipaycode_rb);
        sepView = view.findViewById(R.id.alipaycode_view);
        // A click listener rather than a checked listener, and it leaves payType untouched, so a
        // value from an earlier QR choice stays set but is ignored while alipayApp is true.
        alipayRB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alipayApp = true;
            }
        });
        // Checking this option sets both the branch flag and the type code sent to commitPay.
        alipayCodeRB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    alipayApp = false;
                    payType = "0401";
                }
            }
        });
        // Same as the option above but with the other type code; the RadioGroup keeps only one of
        // them checked at a time.
        weixinRB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    alipayApp = false;
                    payType = "0402";
                }
            }
        });
        hidewxpayLl = (LinearLayout) view.findViewById(R.id.hide_wxpay_ll);
        hidewxpayLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the hint row hides it and reveals the WeChat option, the separator and
                // the Alipay QR option, which are otherwise not on offer.
                hidewxpayLl.setVisibility(View.GONE);
                weixinRB.setVisibility(View.VISIBLE);
                sepView.setVisibility(View.VISIBLE);
                alipayCodeRB.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Returns without doing anything if the fragment is detached. payV2 blocks until the Alipay
     * flow ends, so it runs on a new thread and its result map is posted to mHandler under
     * SDK_PAY_FLAG.
     */
    private void aplipayDo(final String orderInfo) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    protected void fromNetGetData() {
        // Must be read before getPayState, which sends dataUid in its request and builds the image
        // key from it.
        dataUid = SharePreferenceUtil.getInstance(mContext).getString("uId");
        // platInfoBean is a static field shared with MainActivity, so after the first successful
        // fetch later pages reuse it without a request.
        if (MainActivity.platInfoBean == null) {
            initDataNetPlat();
        } else {
            setUIData(MainActivity.platInfoBean);
        }
        getPayState();
    }

    /**
     * From API 23 the storage permission is asked for at run time with request code 1000;
     * onRequestPermissionsResult calls this method again, so commitPay only runs once the
     * permission is held. Below API 23 it goes straight to commitPay.
     */
    private void initPermissionView6() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1000);
            } else {
                commitPay(payType);
            }
        } else {
            commitPay(payType);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1000 is handled, and only the first permission and result in the
        // arrays are checked.
        if (requestCode == 1000 && permissions != null && permissions.length > 0) {
            if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initPermissionView6();
            } else {
                // On denial only a toast is shown; no payment request is sent.
                ToastUtils.showToast(mContext, "您关闭的相册权限，请到权限设置处打开，以免影响您的正常使用！");
            }
        }
    }

    /*支付宝支付请求*/
    public void getAlipayInfo() {
        // Posts userid and pay_type "1"; the response is parsed with fastjson into AlipayBean,
        // whose info string is the order passed to aplipayDo.
        RequestParams params = new RequestParams("https://api.cardpay.example/index.php/Api/Use/alipay.html");
        params.addParameter("userid", dataUid);
        params.addParameter("pay_type","1");
        showViewLoading(true);
        new DyXUtilsUtil(mContext).setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String error_msg) {
                showViewLoading(false);
                AlipayBean alipayBean = JSONObject.parseObject(result,AlipayBean.class);
                aplipayDo(alipayBean.getInfo());
            }
            @Override
            public void onLoadState(int grant_tag, String error_msg) {
                showViewLoading(false);
                // The loading view is hidden for every state, but a toast with the server message
                // appears only when grant_tag is above 2.
                if (grant_tag > 2) {
                    ToastUtils.showToast(mContext, error_msg);
                }
            }
        });
    }

    /**获取支付状态*/
    public void getPayState() {
        // Asks the server for the user's latest payment record. If pay_time and pay_url are both
        // set and the payment is recent, it restores the QR screen, so returning to the page shows
        // the pending code again.
        RequestParams params = new RequestParams("https://api.cardpay.example/index.php/Api/Realname/payinfo.html");
        params.addParameter("userid", dataUid);
        showViewLoading(true);
        new DyXUtilsUtil(mContext).setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String error_msg) {
                showViewLoading(false);
                PayInfoBean payInfo = JSONObject.parseObject(result,PayInfoBean.class);
                if (!TextUtils.isEmpty(payInfo.getInfo().getPay_time()) && !TextUtils.isEmpty(payInfo.getInfo().getPay_url())) {
                    //大于1分钟，还原
                    Long localTime = System.currentTimeMillis() / 1000 - 60;
                    Long netTime = Long.parseLong(payInfo.getInfo().getPay_time());
                    if (localTime > netTime) {
                        llFirst.setVisibility(View.VISIBLE);
                        llSecond.setVisibility(View.GONE);
                    } else {
                        llFirst.setVisibility(View.GONE);
                        llSecond.setVisibility(View.VISIBLE);
                        // The same key enCodeAndSave writes the image path under, so a path saved
                        // there is found here.
                        String setUid = dataUid + "HbnmcodeImg";
                        String payCodeImg = SharePreferenceUtil.getInstance(mContext).getString(setUid);
                        // A stored value of two characters or fewer counts as no saved image, and
                        // the code is built again from pay_url.
                        if (payCodeImg.length() > 2) {
                            // The channel is chosen by whether the URL contains "alipay", the same
                            // test enCodeAndSave uses.
                            if (payInfo.getInfo().getPay_url().contains("alipay")) {
                                txtType.setText("支付宝扫码支付");
                                txtPrompt.setText("    二维码已保存到本地，有效期为十分钟。支付成功后有大概一分钟的延迟，请耐心等待。请用手机打开\"支付宝\"的扫一扫功能；点击相册选择二维码扫描支付。");
                            } else {
                                // The prefix is only used when it sits after index 0. If it is
                                // absent (-1) or at the very start (0), the fixed WeChat text is
                                // shown instead. PromptInfo is only set in setUIData; while it is
                                // still null, the fixed WeChat text is shown as well.
                                int start = promptInfo == null ? -1 : promptInfo.indexOf("温馨提示：");
                                String prompt = "";
                                if (start > 0) {
                                    prompt = "    二维码已保存到本地，有效期为十分钟。支付成功后有大概一分钟的延迟，请耐心等待。" + promptInfo.substring(start + "温馨提示：".length());
                                    txtType.setText("微信扫码支付");
                                    txtPrompt.setText(prompt);
                                } else {
                                    prompt = "    二维码已保存到本地，有效期为十分钟。支付成功后有大概一分钟的延迟，请耐心等待。请用手机打开\"微信\"的扫一扫功能；点击相册选择二维码扫描支付。";
                                    txtType.setText("微信扫码支付");
                                    txtPrompt.setText(prompt);
                                }
                            }
                            // Loads the saved image file from its stored path into the QR view.
                            Glide.with(mContext)
                                    .load(new File(payCodeImg))
                                    .into(ivQRcode);
                        } else {
                            //存储二维码到本地，并设置ImageView
                            enCodeAndSave(payInfo.getInfo().getPay_url());
                        }
                    }
                } else {
                    // Without both pay_time and pay_url there is nothing to restore, so the
                    // selection layout is shown.
                    llFirst.setVisibility(View.VISIBLE);
                    llSecond.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadState(int grant_tag, String error_msg) {
                showViewLoading(false);
                if (grant_tag > 2) {
                    ToastUtils.showToast(mContext, error_msg);
                }
            }
        });
    }

    /**提交要支付的类型*/
    public void commitPay(String paytype) {
        // Posts userid and the chosen type code. On success the layout switches to the QR screen
        // first, then the returned qrCode URL is drawn, saved and shown.
        RequestParams params = new RequestParams("https://api.cardpay.example/index.php/Api/Realname/sdpay.html");
        params.addParameter("userid", dataUid);
        params.addParameter("type", paytype);
        showViewLoading(true);
        new DyXUtilsUtil(mContext).setLog(true).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String error_msg) {
                llFirst.setVisibility(View.GONE);
                llSecond.setVisibility(View.VISIBLE);
                PayUrlBean payUrlBean = JSONObject.parseObject(result, PayUrlBean.class);
                //存储二维码到本地，并设置ImageView
                enCodeAndSave(payUrlBean.getInfo().getQrCode());
                // Loading is hidden only after the image has been written and handed to Glide.
                showViewLoading(false);
            }

            @Override
            public void onLoadState(int grant_tag, String error_msg) {
                // Here the loading view is hidden only together with the error toast, so for
                // grant_tag of 2 or less it stays visible.
                if (grant_tag > 2) {
                    showViewLoading(false);
                    ToastUtils.showToast(mContext, error_msg);
                }
            }
        });
    }

    /**存储二维码到本地，并设置ImageView*/
    private void enCodeAndSave(String url) {
        // Sets the channel name and instructions before encoding, so the texts change even when
        // encoding later fails.
        if (url.contains("alipay")) {
            txtType.setText("支付宝扫码支付");
            txtPrompt.setText("    二维码已保存到本地，有效期为十分钟。支付成功后有大概一分钟的延迟，请耐心等待。请用手机打开\"支付宝\"的扫一扫功能；点击相册选择二维码扫描支付。");
        } else {
            String prompt = "";
            // Example: with promptInfo "ab温馨提示：scan", start is 2, so "scan" is added after the
            // fixed lead-in sentence.
            int start = promptInfo == null ? -1 : promptInfo.indexOf("温馨提示：");
            if (start > 0) {
                prompt = "    二维码已保存到本地，有效期为十分钟。支付成功后有大概一分钟的延迟，请耐心等待。" + promptInfo.substring(start + "温馨提示：".length());
            } else {
                prompt = "    二维码已保存到本地，有效期为十分钟。支付成功后有大概一分钟的延迟，请耐心等待。请用手机打开\"微信\"的扫一扫功能；点击相册选择二维码扫描支付。";
            }
            txtType.setText("微信扫码支付");
            txtPrompt.setText(prompt);
        }
        //存储二维码并设置ImageView
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        Bitmap bitmap = null;
        try {
            // Encodes the payment URL as a 400x400 QR matrix. If encoding throws, bitmap stays
            // null and nothing is saved or shown.
            BitMatrix bitMatrix = multiFormatWriter.encode(url, BarcodeFormat.QR_CODE, 400, 400);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            bitmap = barcodeEncoder.createBitmap(bitMatrix);
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException iae) {
            iae.printStackTrace();
        }
        // Stops before anything is written to storage or preferences.
        if (bitmap == null) {
            return;
        }
        //保存二维码
        String path = saveImageToGallery(getActivity(), bitmap);
        //存本地
        String setUid = dataUid + "HbnmcodeImg";
        // Kept so getPayState can show the same image later without encoding it again.
        SharePreferenceUtil.getInstance(mContext).saveToSP(setUid, path);
        Glide.with(mContext)
                .load(path)
                .into(ivQRcode);
    }

    /**保存二维码*/
    public static String saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        String storePath = Environment.getExternalStorageDirectory().toString() + "/HeBeiNM/";
        // storePath and appDir name the same folder under external storage root; mkdir creates
        // just that one level if it is missing.
        File appDir = new File(Environment.getExternalStorageDirectory().toString(), "HeBeiNM");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The millisecond timestamp prefix gives every save a new file name, so earlier codes are
        // not overwritten.
        String fileName = System.currentTimeMillis() + "payUrlCode.jpg";
        String filename = storePath +  fileName;
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // JPEG at quality 100, written straight into the file stream.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 其次把文件插入到系统图库
        try {
            // Adds the written file to the system media store so it shows up in the photo album.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filename)));
        // Write errors are only printed, so this path is returned whether or not the file was
        // written.
        return filename;
    }

    /**平台参数的数据请求*/
    public void initDataNetPlat() {
        // The response's "info" field is parsed with Gson into ApkPlatInfoBean, stored in the
        // shared static field and applied to the views. Any parse error is printed and the views
        // keep their current texts.
        RequestParams params = new RequestParams();
        params.setUri("https://api.cardpay.example/index.php/Api/Index/parameter.html");
        new DyXUtilsUtil(mContext).setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String error_msg) {
                try {
                    org.json.JSONObject jsonData = new org.json.JSONObject(result);
                    String info = jsonData.optString("info");
                    MainActivity.platInfoBean = new Gson().fromJson(info, ApkPlatInfoBean.class);
                    setUIData(MainActivity.platInfoBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onLoadState(int grant_tag, String error_msg) {
                // Hides the loading view in every state, although this request does not show it
                // itself.
                showViewLoading(false);
            }
        });
    }

    /**
     * Copies the platform title, price, description and body text into the title bar and both
     * layouts' paired views, and keeps the body text as promptInfo, the source of the WeChat
     * prompt in getPayState and enCodeAndSave.
     */
    private void setUIData(ApkPlatInfoBean platInfoBean) {
        titleBar.setTxtTitleName(platInfoBean.getSd_title_use());
        txtMoney.setText(platInfoBean.getUse_money());
        txtMoney2.setText(platInfoBean.getUse_money());
        txtDescribe.setText(platInfoBean.getUse_msg());
        txtDescribe2.setText(platInfoBean.getUse_msg());
        txtHint.setText(platInfoBean.getSd_body_use());
        txtHint2.setText(platInfoBean.getSd_body_use());
        promptInfo = platInfoBean.getSd_body_use();
    }
}
