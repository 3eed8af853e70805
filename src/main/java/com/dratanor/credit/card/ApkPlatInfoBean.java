/*
 * Holds the platform parameters as strings filled by Gson, which writes the private fields by
 * reflection, so the class needs no setters and has only getters. Each field name must match its
 * JSON key exactly, because no field carries a serialized-name mapping. A key absent from the
 * reply leaves its field null. Rates and amounts stay text, so every caller parses them and
 * handles null itself.
 */
package com.dratanor.credit.card;

/**
 * 平台参数 (the "info" of Api/Index/parameter, read with Gson)
 */
public class ApkPlatInfoBean {
    /**
     * Nothing writes these fields after Gson fills the object; they are only read through the
     * getters.
     */
    private String member_member_direct_rate;
    private String member_member_indirect_rate;
    /**
     * Compare amounts after parsing, not as strings, because as text "100" sorts before "20".
     */
    private String member_min_cash;
    private String member_use_direct_money;
    private String member_use_indirect_money;
    private String member_vip_direct_money;
    private String member_vip_direct_rate;
    private String member_vip_indirect_money;
    private String member_vip_indirect_rate;
    private String sd_body_use;
    private String sd_title_use;
    private String use_money;
    private String use_msg;
    private String vip_member_direct_rate;
    private String vip_member_indirect_rate;
    private String vip_money;
    private String vip_use_direct_money;
    private String vip_use_indirect_money;
    private String vip_vip_direct_money;
    private String vip_vip_direct_rate;
    private String vip_vip_indirect_money;
    private String vip_vip_indirect_rate;

    /**
     * Getters return the stored text untouched, with no trimming, conversion or default, so an
     * empty string and null stay distinct.
     */
    public String getMember_member_direct_rate() {
        return member_member_direct_rate;
    }

    public String getMember_member_indirect_rate() {
        return member_member_indirect_rate;
    }

    public String getMember_min_cash() {
        return member_min_cash;
    }

    public String getMember_use_direct_money() {
        return member_use_direct_money;
    }

    public String getMember_use_indirect_money() {
        return member_use_indirect_money;
    }

    public String getMember_vip_direct_money() {
        return member_vip_direct_money;
    }

    public String getMember_vip_direct_rate() {
        return member_vip_direct_rate;
    }

    public String getMember_vip_indirect_money() {
        return member_vip_indirect_money;
    }

    public String getMember_vip_indirect_rate() {
        return member_vip_indirect_rate;
    }

    public String getSd_body_use() {
        return sd_body_use;
    }

    public String getSd_title_use() {
        return sd_title_use;
    }

    public String getUse_money() {
        return use_money;
    }

    public String getUse_msg() {
        return use_msg;
    }

    public String getVip_member_direct_rate() {
        return vip_member_direct_rate;
    }

    public String getVip_member_indirect_rate() {
        return vip_member_indirect_rate;
    }

    public String getVip_money() {
        return vip_money;
    }

    public String getVip_use_direct_money() {
        return vip_use_direct_money;
    }

    public String getVip_use_indirect_money() {
        return vip_use_indirect_money;
    }

    public String getVip_vip_direct_money() {
        return vip_vip_direct_money;
    }

    public String getVip_vip_direct_rate() {
        return vip_vip_direct_rate;
    }

    public String getVip_vip_indirect_money() {
        return vip_vip_indirect_money;
    }

    public String getVip_vip_indirect_rate() {
        return vip_vip_indirect_rate;
    }
}
