package cn.jiguang.share.android.api;

import android.text.TextUtils;

/**
 * Stand-in for the share/sign-in SDK's entry point. No share platform's client is on this device,
 * so every share ends in onError: a web page without a link is refused as bad content, anything
 * else as not available.
 */
public class JShareInterface {

    public static final int ERROR_PARAMS = 1;
    public static final int ERROR_NOT_AVAILABLE = 2;

    public static void share(String platName, ShareParams params, AuthListener listener) {
        Platform platform = new Platform(platName);
        if (params.getShareType() == ShareParams.SHARE_WEBPAGE && TextUtils.isEmpty(params.getUrl())) {
            listener.onError(platform, Platform.ACTION_SHARE, ERROR_PARAMS,
                    new IllegalArgumentException("分享链接为空"));
        } else {
            listener.onError(platform, Platform.ACTION_SHARE, ERROR_NOT_AVAILABLE,
                    new UnsupportedOperationException("本机没有可用的分享客户端"));
        }
    }
}
