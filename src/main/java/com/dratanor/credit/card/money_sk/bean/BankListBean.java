/*
 * Holds the list of supported banks parsed from a reply; each entry carries only a bank name, and
 * info stays null until it is set.
 */
package com.dratanor.credit.card.money_sk.bean;

import java.util.List;

/**
 * 支持银行列表
 */
public class BankListBean {
    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public static class InfoBean {
        private String bank_name;

        public String getBank_name() {
            return bank_name;
        }

        public void setBank_name(String bank_name) {
            this.bank_name = bank_name;
        }
    }
}
