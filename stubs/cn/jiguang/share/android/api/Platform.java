package cn.jiguang.share.android.api;

/**
 * Stand-in for the share/sign-in SDK's platform: only its name.
 */
public class Platform {

    public static final int ACTION_SHARE = 9;

    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
