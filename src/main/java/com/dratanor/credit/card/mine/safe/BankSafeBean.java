/*
 * Holds one bank card: number, bank name and phone. It implements Serializable, so an instance can
 * be written out with Java serialization.
 */
package com.dratanor.credit.card.mine.safe;

import java.io.Serializable;

/** 储蓄卡 (Api/Cash/bank) */
public class BankSafeBean implements Serializable {
    /**
     * SkCardSavingsFragment fills this from the response field bank_num and fills tell from phone.
     */
    private String bankNo;
    private String bankName;
    private String tell;

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setTell(String tell) {
        this.tell = tell;
    }

    public String getTell() {
        return tell;
    }
}
