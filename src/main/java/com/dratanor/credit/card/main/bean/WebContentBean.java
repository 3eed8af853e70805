/*
 * Wraps a single content string under info; when info is missing getInfo returns null, so content
 * can be read only after checking it.
 */
package com.dratanor.credit.card.main.bean;

/**
 * 网页内容: info.content
 */
public class WebContentBean {
    private Info info;

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public static class Info {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
