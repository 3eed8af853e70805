package cn.jiguang.share.android.model;

/**
 * Stand-in for the share/sign-in SDK's authorisation reply.
 */
public class AccessTokenInfo extends BaseResponseInfo {

    private final String token;
    private final long expiresIn;
    private final String refeshToken;
    private final String openid;

    public AccessTokenInfo(String token, long expiresIn, String refeshToken, String openid, String originData) {
        super(originData);
        this.token = token;
        this.expiresIn = expiresIn;
        this.refeshToken = refeshToken;
        this.openid = openid;
    }

    public String getToken() {
        return token;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public String getRefeshToken() {
        return refeshToken;
    }

    public String getOpenid() {
        return openid;
    }
}
