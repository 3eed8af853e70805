/*
 * Shares through JShareInterface. Callers set the static share_ fields first; shareOperate copies
 * them into ShareParams and starts the share. One shared listener turns each outcome into a
 * Message with what 1 and a text obj, and sends it to the handler given at construction.
 */
package com.dratanor.credit.card.util;

import android.app.Activity;
import android.os.Handler;

import cn.jiguang.share.android.api.AuthListener;
import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.android.model.BaseResponseInfo;

/**
 * 第三方分享：内容取自下面的静态字段，结果以 Message（obj 为提示文字）发给 handler
 */
public class JPushShareUtil {

    /**
     * Static, so the values are shared by every instance and stay set until a caller overwrites
     * them.
     */
    public static String share_url;        //分享的链接
    public static String share_text;       //内容
    public static String share_title;      //标题
    public static String share_imageurl;   //图标地址（网络图片）
    public static String share_imageurl_1; //分享图片时用的图片地址

    private final Handler handler;

    public JPushShareUtil(Activity activity, Handler handler) {
        this.handler = handler;
    }

    /**
     * @param platName 平台名，如 "QQ"
     * @param type     ShareParams 的分享类型，3 为网页链接
     */
    public void shareOperate(String platName, int type) {
        ShareParams params = new ShareParams();
        params.setShareType(type);
        params.setTitle(share_title);
        params.setText(share_text);
        params.setUrl(share_url);
        // Only image shares use share_imageurl_1. Every other type sends share_imageurl.
        params.setImageUrl(type == ShareParams.SHARE_IMAGE ? share_imageurl_1 : share_imageurl);
        JShareInterface.share(platName, params, listener);
    }

    /**
     * The same listener serves every share from this instance, and it does not tell which platform
     * the result came from.
     */
    private final AuthListener listener = new AuthListener() {
        @Override
        public void onComplete(Platform platform, int action, BaseResponseInfo data) {
            send("分享成功");
        }

        @Override
        public void onError(Platform platform, int action, int error, Throwable throwable) {
            // The throwable's message follows a colon when there is one. A null throwable gives
            // just 分享失败.
            send("分享失败" + (throwable == null ? "" : "：" + throwable.getMessage()));
        }

        @Override
        public void onCancel(Platform platform, int action) {
            send("分享已取消");
        }
    };

    private void send(String text) {
        // With a null handler, results are dropped.
        if (handler != null) {
            handler.obtainMessage(1, text).sendToTarget();
        }
    }
}
