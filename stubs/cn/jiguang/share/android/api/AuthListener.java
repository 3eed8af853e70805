package cn.jiguang.share.android.api;

import cn.jiguang.share.android.model.BaseResponseInfo;

/**
 * Stand-in for the share/sign-in SDK's result listener (action: 1 授权, 7 删除授权, 8 用户信息,
 * 9 分享).
 */
public interface AuthListener {

    void onComplete(Platform platform, int action, BaseResponseInfo data);

    void onError(Platform platform, int action, int error, Throwable throwable);

    void onCancel(Platform platform, int action);
}
