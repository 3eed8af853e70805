package com.dratanor.credit.card.applib.net;

/**
 * 网络记载的监听
 */
public interface DyXUtilsListener {
    /**
     *  网络加载的状态
     * @param code 状态信息
     */
    void onLoadState(int code, String data);

    /**
     * 网络加载成功的结果
     *
     * @param result 加载结果
     */
    void onSuccess(String result, String page);

}
