/*
 * Immutable name and URL pair, both set once in the constructor, with no setters.
 */
package com.dratanor.credit.card.home.bean;

/**
 * 保险产品: 名称 + 详情链接
 */
public class BaoxianBean {
    private String name;
    private String url;

    public BaoxianBean(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
