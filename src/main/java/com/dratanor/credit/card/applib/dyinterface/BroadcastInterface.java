package com.dratanor.credit.card.applib.dyinterface;

/**
 * 更新的接口
 */
public interface BroadcastInterface {

    /**
     * 更新的接口
     *
     * @param type 界面类型
     */
    void receiveMesssage(String mess, int type);
}
