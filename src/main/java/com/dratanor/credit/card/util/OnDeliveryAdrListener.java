/*
 * Callback that delivers a chosen delivery address as four strings.
 */
package com.dratanor.credit.card.util;

/**
 * 收货地址回调: 姓名, 地址, 详细地址, 电话
 */
public interface OnDeliveryAdrListener {
    void select(String name, String adr, String adr2, String tell);
}
