/*
 * Plain data holder for a response with a status string, a message and a nested Info block of six
 * counts. Values only enter through the setters and come back through the getters unchanged, with
 * no parsing or checks. Info splits the counts into a direct and an indirect group, each with a
 * total and wsm and ysm variants.
 */
package com.dratanor.credit.card.mine.bean;

public class MemberTwoBean {
    private String status;
    private String message;
    private Info info;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    /**
     * Static nested type, so it can be created without an outer MemberTwoBean instance. Every
     * count is kept as a String, so callers must parse it before doing arithmetic. Each count
     * stays null until its setter is called.
     */
    public static class Info{
        String direct_count;
        String direct_wsm_count;
        String direct_ysm_count;
        String indirect_count;
        String indirect_wsm_count;
        String indirect_ysm_count;

        public String getDirect_count() {
            return direct_count;
        }

        public void setDirect_count(String direct_count) {
            this.direct_count = direct_count;
        }

        public String getDirect_ysm_count() {
            return direct_ysm_count;
        }

        public void setDirect_ysm_count(String direct_ysm_count) {
            this.direct_ysm_count = direct_ysm_count;
        }

        public String getDirect_wsm_count() {
            return direct_wsm_count;
        }

        public void setDirect_wsm_count(String direct_wsm_count) {
            this.direct_wsm_count = direct_wsm_count;
        }

        public String getIndirect_count() {
            return indirect_count;
        }

        public void setIndirect_count(String indirect_count) {
            this.indirect_count = indirect_count;
        }

        public String getIndirect_ysm_count() {
            return indirect_ysm_count;
        }

        public void setIndirect_ysm_count(String indirect_ysm_count) {
            this.indirect_ysm_count = indirect_ysm_count;
        }

        public String getIndirect_wsm_count() {
            return indirect_wsm_count;
        }

        public void setIndirect_wsm_count(String indirect_wsm_count) {
            this.indirect_wsm_count = indirect_wsm_count;
        }
    }
}
