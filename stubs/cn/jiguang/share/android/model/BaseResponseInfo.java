package cn.jiguang.share.android.model;

/**
 * Stand-in for the share/sign-in SDK's reply base: the platform's raw reply.
 */
public class BaseResponseInfo {

    private final String originData;

    public BaseResponseInfo(String originData) {
        this.originData = originData;
    }

    public String getOriginData() {
        return originData;
    }
}
