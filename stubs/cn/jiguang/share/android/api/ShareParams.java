package cn.jiguang.share.android.api;

/**
 * Stand-in for the share/sign-in SDK's share content.
 */
public class ShareParams {

    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 3;

    private int shareType;
    private String title;
    private String text;
    private String url;
    private String imageUrl;

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    /**
     * Unlike the SDK's class, title, text and image link have no getters here.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
