/*
 * Plain holder for version data. Only version_code, url, version_name and remark have getters. id,
 * size, apk_name and add_time can be set but not read through this class.
 */
package com.dratanor.credit.card.mine.bean;

/** 版本信息 (Api/Version/index) */
public class VersionBean {
    private String id;
    /**
     * The version code is a string, so a caller that compares versions must parse it first; a
     * plain string comparison would order "10" before "9".
     */
    private String version_code;
    private String size;
    private String url;
    private String version_name;
    private String apk_name;
    private String remark;
    private String add_time;

    public String getVersion_code() {
        return version_code;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Setter only, with no matching getter; the same holds for size, apk_name and add_time below.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setApk_name(String apk_name) {
        this.apk_name = apk_name;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }
}
