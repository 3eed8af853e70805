package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for the push client's alias/tag callback.
 */
public interface TagAliasCallback {

    /** code 0 = 设置成功 */
    void gotResult(int code, String alias, Set<String> tags);
}
