/*
 * Holds a list of type and show string pairs under an info object, so an entry is read as
 * getInfo().getList().get(i). Each level stays null until set, so callers must check info and list
 * before indexing.
 */
package com.dratanor.credit.card.home.bean;

import java.util.List;

/**
 * 还款通道: info.list[].{type,show}
 */
public class HuanKuanPipeBean {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public static class InfoBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private String type;
            private String show;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getShow() {
                return show;
            }

            public void setShow(String show) {
                this.show = show;
            }
        }
    }
}
