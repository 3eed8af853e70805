package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Stand-in routes of the account and safety screens (profile, messages, debit card, vouchers, points).
 */
final class AccountRoutes {
    /** Banks a debit card can be bound to (Realname/bank): number, name. */
    static final String[][] BANKS = {{"102", "工商银行"}, {"103", "农业银行"}, {"104", "中国银行"},
            {"105", "建设银行"}, {"301", "交通银行"}, {"308", "招商银行"}};
    /** Points rules (Points/info): first sign-in, further sign-ins, per yuan repaid, per yuan of voucher. */
    static final int FIRST_POINTS = 10, SECOND_POINTS = 20, PAY_POINTS = 1, COUPON_POINTS = 1000;

    private AccountRoutes() {
    }

    static void register(StandInServer s) {
        s.on("Account/info", (req, st) -> {
            User u = st.user(req);
            if (u == null) return Replies.fail("用户不存在，请重新登录");
            JSONObject money = new JSONObject(true);
            for (String k : new String[]{"avatar", "is_confirm", "realname", "idcard", "phone", "nickname", "sex"})
                money.put(k, u.info.containsKey(k) ? u.get(k) : "");
            JSONObject info = new JSONObject(true);
            info.put("money", money);
            return Replies.ok(info);
        });
        s.on("Account/avatar", (req, st) -> {
            User u = st.user(req);
            if (u == null) return Replies.fail("用户不存在，请重新登录");
            byte[] img = req.files.get("avatar");
            if (img == null || img.length == 0) return Replies.fail("请选择头像图片");
            String path = "/uploads/avatar/" + u.id + "_" + Ledger.id() + ".jpg";
            st.uploads.put(path, img);
            u.info.put("avatar", Platform.HOST + path);
            JSONObject info = new JSONObject(true);
            info.put("avatar", u.get("avatar"));
            return Replies.ok(info);
        });
        s.on("Account/sex", (req, st) -> {
            User u = st.user(req);
            if (u == null) return Replies.fail("用户不存在，请重新登录");
            if (!req.text("sex").matches("[012]")) return Replies.fail("性别有误");
            u.info.put("sex", req.text("sex"));
            return Replies.ok("");
        });
        s.on("Account/nickname", (req, st) -> {
            User u = st.user(req);
            if (u == null) return Replies.fail("用户不存在，请重新登录");
            String nick = req.text("nickname").trim();
            if (nick.isEmpty()) return Replies.fail("请输入昵称");
            if (nick.length() > 16) return Replies.fail("昵称不能超过16个字");
            u.info.put("nickname", nick);
            return Replies.ok("");
        });
        s.on("Password/modify", (req, st) -> {
            User u = st.user(req);
            if (u == null) return Replies.fail("用户不存在，请重新登录");
            if (!u.pass.equals(req.text("oldpass"))) return Replies.fail("原密码错误");
            String pass = req.text("newpass");
            if (pass.length() < 6 || pass.length() > 20) return Replies.fail("新密码为6-20个字符");
            u.pass = pass;
            return Replies.ok("");
        });
        s.on("Setting/yz_sms", (req, st) -> {
            if (!st.usersByPhone.containsKey(req.text("phone"))) return Replies.fail("该手机号尚未注册");
            return CoreRoutes.smsReply(st, req.text("phone"));
        });
        s.on("Setting/sms", (req, st) -> {
            if (!CoreRoutes.phoneOk(req.text("phone"))) return Replies.fail("手机号码有误");
            if (st.usersByPhone.containsKey(req.text("phone"))) return Replies.fail("该手机号已注册");
            return CoreRoutes.smsReply(st, req.text("phone"));
        });
        s.on("Setting/mod_phone", (req, st) -> {
            User u = st.user(req);
            if (u == null) return Replies.fail("用户不存在，请重新登录");
            String phone = req.text("phone");
            if (!CoreRoutes.phoneOk(phone)) return Replies.fail("手机号码有误");
            if (st.usersByPhone.containsKey(phone)) return Replies.fail("该手机号已注册");
            // Only checks that a code was issued to the new number at some point; the code the app
            // entered is never read or compared, as a real verification would do.
            if (!st.smsCodes.containsKey(phone)) return Replies.fail("请先验证新手机号");
            st.usersByPhone.remove(u.phone);
            u.phone = phone;
            u.info.put("phone", phone);
            st.usersByPhone.put(phone, u);
            return Replies.ok("");
        });
        s.on("Cash/bank", (req, st) -> {
            User u = st.user(req);
            if (u == null) return Replies.fail("用户不存在，请重新登录");
            List<JSONObject> bank = u.list(Ledger.BANK);
            return Replies.ok(bank.isEmpty() ? "" : bank.get(0)); // no card: no info object
        });
        s.on("Cash/sms", (req, st) -> {
            if (!CoreRoutes.phoneOk(req.text("phone"))) return Replies.fail("手机号码有误");
            return CoreRoutes.smsReply(st, req.text("phone"));
        });
        s.on("Cash/bind", (req, st) -> {
            User u = st.user(req);
            if (u == null) return Replies.fail("用户不存在，请重新登录");
            if (!"1".equals(u.get("is_confirm"))) return Replies.fail("请先完成实名认证");
            String num = req.text("bank_num").replace(" ", "");
            if (!num.matches("\\d{12,19}")) return Replies.fail("银行卡号有误");
            String bank = bankName(req.text("bank_number"));
            if (bank == null || !bank.equals(req.text("bank_name"))) return Replies.fail("请选择银行");
            if (!CoreRoutes.phoneOk(req.text("phone"))) return Replies.fail("手机号码有误");
            // As with the phone change, any request passes once a code was issued to this phone;
            // the entered code is never compared.
            if (!st.smsCodes.containsKey(req.text("phone"))) return Replies.fail("请先获取验证码");
            JSONObject card = new JSONObject(true);
            card.put("bank_name", bank);
            card.put("bank_num", num);
            card.put("bank_number", req.text("bank_number"));
            card.put("phone", req.text("phone"));
            u.list(Ledger.BANK).clear();
            u.list(Ledger.BANK).add(card);
            u.info.put("cash_bank", "1");
            return Replies.ok(card);
        });
        s.on("Realname/bank", (req, st) -> {
            JSONArray list = new JSONArray();
            for (String[] b : BANKS) {
                JSONObject o = new JSONObject(true);
                o.put("number", b[0]);
                o.put("name", b[1]);
                list.add(o);
            }
            return Replies.ok(list);
        });
        s.on("Coupon/index", (req, st) -> {
            User u = st.user(req);
            if (u == null) return Replies.fail("用户不存在，请重新登录");
            JSONObject info = Replies.page(req, u.list(Ledger.COUPONS), "list");
            info.put("coupon_money", u.get("coupon_money"));
            return Replies.ok(info);
        });
        s.on("Points/log", (req, st) -> {
            User u = st.user(req);
            if (u == null) return Replies.fail("用户不存在，请重新登录");
            JSONObject info = Replies.page(req, u.list(Ledger.POINTS_LOG), "list");
            info.put("points", u.get("points"));
            info.put("freeze_award_points", u.get("freeze_award_points"));
            return Replies.ok(info);
        });
        s.on("Points/info", (req, st) -> {
            JSONObject info = new JSONObject(true);
            info.put("first_points", String.valueOf(FIRST_POINTS));
            info.put("second_points", String.valueOf(SECOND_POINTS));
            info.put("pay_points", String.valueOf(PAY_POINTS));
            info.put("coupon_points", String.valueOf(COUPON_POINTS));
            return Replies.ok(info);
        });
        s.on("Message/index", (req, st) -> {
            User u = st.user(req);
            if (u == null) return Replies.fail("用户不存在，请重新登录");
            return Replies.ok(Replies.page(req, u.list(Ledger.MESSAGES), "list"));
        });
        s.on("Message/info", (req, st) -> {
            // Searches every user's messages and needs no signed-in caller, unlike the other user
            // routes, so any message id is found and marked read whoever asks.
            for (User u : st.usersById.values()) {
                JSONObject m = Ledger.find(u.list(Ledger.MESSAGES), "id", req.param("id"));
                if (m == null) continue;
                m.put("read", "1");
                return detail(m);
            }
            return Replies.fail("消息不存在");
        });
        s.on("News/info", (req, st) -> item(Platform.notices(st), req, "公告不存在"));
        s.on("Notice/info", (req, st) -> item(Platform.articles(st), req, "资讯不存在"));
        s.on("Index/banner_info", (req, st) -> item(Platform.banners(st), req, "内容不存在"));
    }

    private static String bankName(String number) {
        for (String[] b : BANKS) if (b[0].equals(number)) return b[1];
        return null;
    }

    private static String item(List<JSONObject> list, Request req, String missing) {
        JSONObject o = Ledger.find(list, "id", req.param("id"));
        return o == null ? Replies.fail(missing) : detail(o);
    }

    private static String detail(JSONObject o) {
        JSONObject info = new JSONObject(true);
        for (String k : new String[]{"title", "content", "time"}) if (o.containsKey(k)) info.put(k, o.getString(k));
        return Replies.ok(info);
    }
}
