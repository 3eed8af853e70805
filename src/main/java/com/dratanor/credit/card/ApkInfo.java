/*
 * Carries the result of an update check as plain mutable fields: the installed version code and
 * name, the newer code and name, the change text and the download address. Nothing is validated or
 * derived here, so callers compare the codes themselves.
 */
package com.dratanor.credit.card;

/**
 * 版本信息: the installed version and the one the update check found
 */
public class ApkInfo {
    /**
     * Unset ints read as 0 and unset strings as null, so with neither code set, old and new
     * compare equal.
     */
    private int oldVersionCode;
    private String oldVersionName;
    private int newVersionCode;
    private String newVersionName;
    private String changeInfo;
    private String downLoadUrl;

    public int getOldVersionCode() {
        return oldVersionCode;
    }

    public void setOldVersionCode(int oldVersionCode) {
        this.oldVersionCode = oldVersionCode;
    }

    public String getOldVersionName() {
        return oldVersionName;
    }

    public void setOldVersionName(String oldVersionName) {
        this.oldVersionName = oldVersionName;
    }

    public int getNewVersionCode() {
        return newVersionCode;
    }

    public void setNewVersionCode(int newVersionCode) {
        this.newVersionCode = newVersionCode;
    }

    public String getNewVersionName() {
        return newVersionName;
    }

    public void setNewVersionName(String newVersionName) {
        this.newVersionName = newVersionName;
    }

    public String getChangeInfo() {
        return changeInfo;
    }

    public void setChangeInfo(String changeInfo) {
        this.changeInfo = changeInfo;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }
}
