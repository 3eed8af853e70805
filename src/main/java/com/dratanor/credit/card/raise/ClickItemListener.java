/*
 * Lets a plan list pass a tapped row's position, card id and plan to its host.
 */
package com.dratanor.credit.card.raise;

import com.dratanor.credit.card.raise.bean.CardsPayBean;

/**
 * 计划列表 item 点击，交给宿主显示计划详情
 */
public interface ClickItemListener {
    void itemDetail(int position, String cardId, CardsPayBean bean);
}
