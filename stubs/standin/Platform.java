package standin;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The platform's own data as the operator sets it: service phone, parameters, banners, notices and
 * the published release. Tests change it through these methods, never through a route.
 */
public final class Platform {
    static final String SERVICE_PHONE = "400-800-1234";
    static final String SERVICE_TIME = "9:00-18:00";
    static final String HOST = "http://sys.creditcard.example";

    private Platform() {
    }

    static JSONObject parameters() {
        JSONObject p = new JSONObject(true);
        p.put("member_min_cash", "100");
        p.put("vip_money", "99");
        p.put("use_money", "199");
        p.put("use_msg", "购买使用权后可使用全部功能");
        p.put("sd_title_use", "购买使用权");
        p.put("sd_body_use", "支付成功后请返回查看");
        String[] rates = {"member_use_direct_money", "member_use_indirect_money", "member_member_direct_rate",
                "member_member_indirect_rate", "member_vip_direct_money", "member_vip_direct_rate",
                "member_vip_indirect_money", "member_vip_indirect_rate", "vip_use_direct_money",
                "vip_use_indirect_money", "vip_member_direct_rate", "vip_member_indirect_rate",
                "vip_vip_direct_money", "vip_vip_direct_rate", "vip_vip_indirect_money", "vip_vip_indirect_rate",
                "vip_vip_direct_rate_sk", "vip_vip_indirect_rate_sk", "vip_vip_direct_rate_shop",
                "vip_vip_indirect_rate_shop"};
        for (int i = 0; i < rates.length; i++) p.put(rates[i], String.valueOf(i % 2 == 0 ? 10 : 5));
        return p;
    }

    @SuppressWarnings("unchecked")
    public static List<JSONObject> banners(State st) {
        List<JSONObject> l = (List<JSONObject>) st.data.get("banners");
        if (l == null) {
            l = new ArrayList<>();
            l.add(item("1", "image", HOST + "/uploads/banner1.png", "is_show", "1", "title", "新用户指南", "content", "<p>注册并实名后即可绑定信用卡。</p>"));
            l.add(item("2", "image", HOST + "/uploads/banner2.png", "is_show", "0", "title", "", "content", ""));
            st.data.put("banners", l);
        }
        return l;
    }

    @SuppressWarnings("unchecked")
    public static List<JSONObject> notices(State st) {
        List<JSONObject> l = (List<JSONObject>) st.data.get("notices");
        if (l == null) {
            l = new ArrayList<>();
            long now = System.currentTimeMillis() / 1000;
            l.add(item("1", "title", "平台升级公告", "content", "<p>本周六凌晨系统升级。</p>", "time", String.valueOf(now)));
            l.add(item("2", "title", "还款通道调整", "content", "<p>部分银行通道维护。</p>", "time", String.valueOf(now - 86400)));
            st.data.put("notices", l);
        }
        return l;
    }

    /** News articles (Notice/index, Notice/info): id, title, description, content, time. */
    @SuppressWarnings("unchecked")
    public static List<JSONObject> articles(State st) {
        List<JSONObject> l = (List<JSONObject>) st.data.get("articles");
        if (l == null) {
            l = new ArrayList<>();
            long now = System.currentTimeMillis() / 1000;
            l.add(item("1", "title", "信用卡还款小技巧", "description", "按时还款积累信用", "content", "<p>设置还款提醒，避免逾期。</p>", "time", String.valueOf(now)));
            l.add(item("2", "title", "如何提升信用额度", "description", "合理用卡", "content", "<p>保持良好的用卡记录。</p>", "time", String.valueOf(now - 3600)));
            st.data.put("articles", l);
        }
        return l;
    }

    /** The published release: by default the installed version, so no update is offered. */
    static JSONObject release(State st) {
        JSONObject r = (JSONObject) st.data.get("release");
        if (r == null) {
            r = new JSONObject(true);
            r.put("id", "1");
            r.put("version_code", "1");
            r.put("version_name", "1.0");
            r.put("apk_name", "信用卡服务");
            r.put("remark", "");
            r.put("url", HOST + "/apk/release.apk");
            r.put("size", "0");
            st.data.put("release", r);
        }
        return r;
    }

    /** Test-only: publishes a release with its file. */
    public static void publish(State st, int versionCode, String versionName, String remark, byte[] apk) {
        JSONObject r = release(st);
        r.put("version_code", String.valueOf(versionCode));
        r.put("version_name", versionName);
        r.put("remark", remark);
        r.put("size", String.valueOf(apk.length));
        st.data.put("apk", apk);
    }

    static byte[] apk(State st) {
        byte[] b = (byte[]) st.data.get("apk");
        return b != null ? b : "no release file".getBytes(StandardCharsets.UTF_8);
    }

    static JSONObject item(String id, String... kv) {
        JSONObject o = new JSONObject(true);
        o.put("id", id);
        for (int i = 0; i + 1 < kv.length; i += 2) o.put(kv[i], kv[i + 1]);
        return o;
    }
}
