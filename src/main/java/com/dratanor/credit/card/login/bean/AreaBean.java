/*
 * Holds a list of id and name pairs under info, one per area entry; the list and each field stay
 * null until set. Ids are strings, so matching by id is a string comparison.
 */
package com.dratanor.credit.card.login.bean;

import java.util.List;

/**
 * 省/市列表: info[].id, info[].name
 */
public class AreaBean {
    private List<Info> info;

    public List<Info> getInfo() {
        return info;
    }

    public void setInfo(List<Info> info) {
        this.info = info;
    }

    public static class Info {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
