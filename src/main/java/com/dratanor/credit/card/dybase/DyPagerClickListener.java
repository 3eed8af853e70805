package com.dratanor.credit.card.dybase;

/**
 * @dy page fragment call activity
 * first 提倡使用fr->pager,pager->activity 再方案
 */
public interface DyPagerClickListener {
    /**
     * @dy 如果存在多种操作则填写 what why
     * @param what 传入参数1 第几个操作，直接转到此对应else操作
     * @param why  传入参数2 操作的目的
     */
    void operate(int what, String why);
}
