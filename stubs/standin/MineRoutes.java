package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in routes of the account area (ActivityMine / ActivityMind pages).
 */
final class MineRoutes {
    /** The user's pending QR payment orders (Realname/sdpay): type, pay_url, pay_time. */
    static final String PAY_ORDERS = "pay_orders";

    private MineRoutes() {
    }

    static void register(StandInServer s) {
        s.on("About/info", (req, st) -> CoreRoutes.content("<h3>公司介绍</h3><p>本平台为持卡人提供信用卡还款与账户管理服务。</p>"));
        s.on("Index/operation", (req, st) -> CoreRoutes.content("<h3>操作手册</h3><p>注册、实名认证、购买使用权后即可添加信用卡并制定还款计划。</p>"));
        s.on("About/qualifications", (req, st) -> {
            JSONArray list = new JSONArray();
            for (String name : new String[]{"license", "permit", "icp"})
                list.add(Platform.item(name, "url", Platform.HOST + "/uploads/cert_" + name + ".png"));
            return Replies.ok(list);
        });
        s.on("Index/wenxin_msg", (req, st) -> {
            if (st.user(req) == null) return Replies.fail("用户不存在，请重新登录");
            JSONObject info = new JSONObject(true);
            info.put("wenxin_msg", "温馨提示：使用权费用" + Platform.parameters().getString("use_money") + "元，购买后永久有效。");
            return Replies.ok(info);
        });
        s.on("Money/type", (req, st) -> {
            JSONArray types = new JSONArray();
            for (String[] t : Ledger.TYPES) {
                JSONObject o = new JSONObject(true);
                o.put("name", t[0]);
                o.put("value", t[1]);
                types.add(o);
            }
            JSONObject info = new JSONObject(true);
            info.put("type", types);
            return Replies.ok(info);
        });
        s.on("Money/index", (req, st) -> {
            User u = st.user(req);
            if (u == null) return Replies.fail("用户不存在，请重新登录");
            String type = req.text("type");
            long from = day(req.text("start_time"), 0), to = day(req.text("end_time"), 86400);
            List<JSONObject> hits = new ArrayList<>();
            for (JSONObject e : u.list(Ledger.MONEY_LOG)) {
                long t = e.getLongValue("time");
                if ((type.isEmpty() || "0".equals(type) || type.equals(e.getString("type"))) && t >= from && t < to)
                    hits.add(e);
            }
            return Replies.ok(Replies.page(req, hits, "list"));
        });
        s.on("Money/info", (req, st) -> {
            for (User u : st.usersById.values()) {
                JSONObject e = Ledger.find(u.list(Ledger.MONEY_LOG), "id", req.text("id"));
                if (e != null) return Replies.ok(e);
            }
            return Replies.fail("该记录不存在");
        });
        s.on("News/index", (req, st) -> Replies.ok(Replies.page(req, Platform.notices(st), "article")));
        s.on("Realname/index", (req, st) -> {
            User u = st.user(req);
            if (u == null) return Replies.fail("用户不存在，请重新登录");
            if ("1".equals(u.get("is_confirm"))) return Replies.fail("您已通过实名认证");
            if (req.blank("realname")) return Replies.fail("请输入真实姓名");
            if (!idOk(req.text("idcard"))) return Replies.fail("身份证号码校验未通过");
            if (!req.text("bank_num").matches("\\d{16,19}")) return Replies.fail("银行卡号有误，请核对");
            if (!CoreRoutes.phoneOk(req.text("phone"))) return Replies.fail("手机号码有误，请核对");
            u.info.put("realname", req.text("realname"));
            u.info.put("idcard", req.text("idcard"));
            u.list("realname").add(Platform.item(Ledger.id(), "realname", req.text("realname"), "idcard",
                    req.text("idcard"), "bank_num", req.text("bank_num"), "phone", req.text("phone"), "time", Ledger.now()));
            return Replies.ok("");
        });
        s.on("Realname/salesman_phone", (req, st) -> {
            User u = st.user(req);
            if (u == null) return Replies.fail("用户不存在，请重新登录");
            JSONObject info = new JSONObject(true);
            // agents are operator data, by area ("salesman:<area>")
            Object phone = st.data.get("salesman:" + u.get("area"));
            info.put("phone", phone == null ? "" : phone);
            return Replies.ok(info);
        });
        s.on("Realname/can_pay", (req, st) -> {
            User u = st.user(req);
            String refused = payRefused(u);
            return refused != null ? Replies.fail(refused) : Replies.ok("");
        });
        s.on("Use/alipay", (req, st) -> {
            User u = st.user(req);
            String refused = payRefused(u);
            if (refused != null) return Replies.fail(refused);
            if (!"1".equals(req.text("pay_type"))) return Replies.fail("支付方式有误");
            return Replies.ok("out_trade_no=U" + u.id + Ledger.now() + "&total_amount=" + Platform.parameters().getString("use_money")
                    + "&subject=" + Platform.parameters().getString("sd_title_use"));
        });
        s.on("Realname/sdpay", (req, st) -> {
            User u = st.user(req);
            String refused = payRefused(u);
            if (refused != null) return Replies.fail(refused);
            String order = "U" + u.id + Ledger.now();
            String url;
            if ("0401".equals(req.text("type"))) url = "https://qr.alipay.example/" + order;
            else if ("0402".equals(req.text("type"))) url = "weixin://wxpay/bizpayurl?pr=" + order;
            else return Replies.fail("支付方式有误");
            u.list(PAY_ORDERS).add(0, Platform.item(order, "type", req.text("type"), "pay_url", url, "pay_time", Ledger.now()));
            JSONObject info = new JSONObject(true);
            info.put("qrCode", url);
            return Replies.ok(info);
        });
        s.on("Realname/payinfo", (req, st) -> {
            User u = st.user(req);
            if (u == null) return Replies.fail("用户不存在，请重新登录");
            List<JSONObject> orders = u.list(PAY_ORDERS);
            JSONObject info = new JSONObject(true);
            info.put("pay_time", orders.isEmpty() ? "" : orders.get(0).getString("pay_time"));
            info.put("pay_url", orders.isEmpty() ? "" : orders.get(0).getString("pay_url"));
            return Replies.ok(info);
        });
        s.on("UseVip/qrcode", (req, st) -> {
            if (st.user(req) == null) return Replies.fail("用户不存在，请重新登录");
            if (req.blank("code")) return Replies.fail("请输入激活卡号");
            return Replies.fail("激活卡号无效或已被使用");
        });
        s.on("Spread/myfriend_count", (req, st) -> {
            User u = st.user(req);
            if (u == null) return Replies.fail("用户不存在，请重新登录");
            String vip = "vip".equals(req.text("type")) ? "1" : "0";
            JSONObject info = new JSONObject(true);
            for (int direct = 1; direct <= 2; direct++) {
                String key = direct == 1 ? "direct" : "indirect";
                info.put(key + "_ysm_count", String.valueOf(members(st, u, vip, direct, 2).size()));
                info.put(key + "_wsm_count", String.valueOf(members(st, u, vip, direct, 3).size()));
                info.put(key + "_count", String.valueOf(members(st, u, vip, direct, 1).size()));
            }
            return Replies.ok(info);
        });
        s.on("Spread/myfriends", (req, st) -> {
            User u = st.user(req);
            if (u == null) return Replies.fail("用户不存在，请重新登录");
            List<JSONObject> rows = new ArrayList<>();
            int status = req.text("status").matches("[123]") ? Integer.parseInt(req.text("status")) : 1;
            for (User m : members(st, u, "1".equals(req.text("is_vip")) ? "1" : "0", "2".equals(req.text("direct")) ? 2 : 1, status)) {
                JSONObject o = new JSONObject(true);
                for (String k : new String[]{"realname", "phone", "is_confirm", "is_vip", "add_time"}) o.put(k, m.get(k));
                rows.add(o);
            }
            return Replies.ok(Replies.page(req, rows, "list"));
        });
    }

    /** Why the user may not buy the use right now; null when they may. */
    private static String payRefused(User u) {
        if (u == null) return "用户不存在，请重新登录";
        if ("1".equals(u.get("is_pay"))) return "您已购买使用权，无需重复购买";
        if (!"1".equals(u.get("is_confirm"))) return "请先完成实名认证后再购买";
        return null;
    }

    /** Members referred by u directly (1) or through a direct member (2); status 1 all, 2 verified, 3 not. */
    private static List<User> members(State st, User u, String vip, int direct, int status) {
        List<User> out = new ArrayList<>();
        for (User m : st.usersById.values()) {
            User p = m.get("pid") == null ? null : st.usersById.get(m.get("pid"));
            boolean linked = direct == 1 ? p == u : p != null && p.get("pid") != null && u.id.equals(p.get("pid"));
            boolean confirmed = "1".equals(m.get("is_confirm"));
            if (linked && vip.equals("1".equals(m.get("is_vip")) ? "1" : "0") && (status == 1 || (status == 2) == confirmed))
                out.add(m);
        }
        return out;
    }

    /** Seconds at the start of a "yyyy-MM-dd" day plus offset; no bound when the date is absent. */
    private static long day(String date, long offset) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date).getTime() / 1000 + offset;
        } catch (ParseException e) {
            return offset == 0 ? Long.MIN_VALUE : Long.MAX_VALUE;
        }
    }

    /** 18-digit resident ID with its check character. */
    static boolean idOk(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }
}
