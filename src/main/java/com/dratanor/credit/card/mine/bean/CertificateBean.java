/*
 * Holds a list of entries that each carry one url string; the list is null, not empty, when the
 * parsed data lacked it.
 */
package com.dratanor.credit.card.mine.bean;

import java.util.List;

/** 资质证书 */
public class CertificateBean {
    private List<Info> info;

    public List<Info> getInfo() {
        return info;
    }

    public void setInfo(List<Info> info) {
        this.info = info;
    }

    public static class Info {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
