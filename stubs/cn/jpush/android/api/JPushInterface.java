package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

/**
 * Stand-in for the push client's entry point: there is no push service here. It keeps the alias
 * and tags the app sets, so a test can read them back, and answers each call with code 0.
 */
public class JPushInterface {

    private static volatile String alias;
    private static volatile Set<String> tags;

    /** 推送服务无需连接 */
    public static void init(Context context) {
    }

    /**
     * A null alias or null tags leave the recorded value unchanged. The callback runs on the main
     * thread.
     */
    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        if (alias != null) {
            JPushInterface.alias = alias;
        }
        if (tags != null) {
            JPushInterface.tags = tags;
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Always answers at once with code 0; the real SDK answers only after its
                    // server replies, and can return non-zero error codes.
                    callback.gotResult(0, alias, tags);
                }
            });
        }
    }

    /** The alias last set (for tests). */
    public static String getAlias() {
        return alias;
    }

    /** The tags last set (for tests). */
    public static Set<String> getTags() {
        return tags;
    }
}
