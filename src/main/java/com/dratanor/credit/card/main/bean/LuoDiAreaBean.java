/*
 * Carries two flat lists under info: provinces with id and value, and cities with id, value and
 * parentId. A city's parentId is its only link to a province entry. This class stores both lists
 * as given and does no matching, grouping or checking between them.
 */
package com.dratanor.credit.card.main.bean;

import java.util.List;

/**
 * 落地通道省市: info.provinceList[].{id,value}, info.cityList[].{id,value,parentId}
 */
public class LuoDiAreaBean {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public static class InfoBean {
        /**
         * Either list is null when the parsed data lacked it, since neither has a default.
         */
        private List<ProvinceListBean> provinceList;
        private List<CityListBean> cityList;

        public List<ProvinceListBean> getProvinceList() {
            return provinceList;
        }

        public void setProvinceList(List<ProvinceListBean> provinceList) {
            this.provinceList = provinceList;
        }

        public List<CityListBean> getCityList() {
            return cityList;
        }

        public void setCityList(List<CityListBean> cityList) {
            this.cityList = cityList;
        }

        public static class ProvinceListBean {
            private String id;
            /**
             * Text stored beside id, kept as received.
             */
            private String value;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

        public static class CityListBean {
            private String id;
            private String value;
            /**
             * The only field tying a city to a province; it is stored as given and never compared
             * with any province id here.
             */
            private String parentId;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String getParentId() {
                return parentId;
            }

            public void setParentId(String parentId) {
                this.parentId = parentId;
            }
        }
    }
}
