package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in routes of the front door: log in, register, password reset, the account summary, and
 * the platform data the main tabs read (banners, notices, parameters, version).
 */
final class CoreRoutes {
    private CoreRoutes() {
    }

    /** Provinces and their cities for Register/area: {id, name, pid}. */
    static final String[][] AREAS = {
            {"11", "北京", "0"}, {"37", "山东", "0"}, {"44", "广东", "0"}, {"13", "河北", "0"},
            {"1101", "北京", "11"}, {"3701", "济南", "37"}, {"3702", "青岛", "37"},
            {"4401", "广州", "44"}, {"4403", "深圳", "44"}, {"1301", "石家庄", "13"}, {"1306", "保定", "13"}};

    static void register(StandInServer s) {
        s.on("Login/dologin", (req, st) -> {
            User u = st.usersByPhone.get(req.text("phone"));
            if (u == null) return Replies.fail("该手机号尚未注册");
            if (!u.pass.equals(req.text("pass"))) return Replies.fail("密码错误，请重新输入");
            u.info.put("login_time", String.valueOf(System.currentTimeMillis() / 1000));
            JSONObject info = new JSONObject(true);
            info.put("id", u.id);
            info.put("nick_name", u.get("nickname"));
            info.put("phone", u.phone);
            return Replies.ok(info);
        });
        s.on("Register/sms", (req, st) -> {
            if (!phoneOk(req.text("phone"))) return Replies.fail("手机号码有误");
            if (st.usersByPhone.containsKey(req.text("phone"))) return Replies.fail("该手机号已注册");
            return smsReply(st, req.text("phone"));
        });
        s.on("Register/area", (req, st) -> {
            String pid = req.blank("pid") ? "0" : req.text("pid");
            JSONArray list = new JSONArray();
            for (String[] a : AREAS) {
                if (a[2].equals(pid)) {
                    JSONObject o = new JSONObject(true);
                    o.put("id", a[0]);
                    o.put("name", a[1]);
                    list.add(o);
                }
            }
            return list.isEmpty() ? Replies.fail("没有该地区") : Replies.ok(list);
        });
        s.on("Register/doreg", (req, st) -> {
            String phone = req.text("phone");
            if (!phoneOk(phone)) return Replies.fail("手机号码有误");
            if (st.usersByPhone.containsKey(phone)) return Replies.fail("该手机号已注册");
            if (req.text("pass").length() < 6) return Replies.fail("密码不能少于6位");
            if (!isCity(req.text("area"))) return Replies.fail("请选择所在地区");
            User inviter = null;
            if (!req.blank("code")) {
                for (User u : st.usersByPhone.values()) if (u.get("sys_code").equals(req.text("code"))) inviter = u;
                if (inviter == null) return Replies.fail("邀请码不存在");
            }
            User u = st.register(phone, req.text("pass"), req.text("area"));
            if (inviter != null) u.info.put("pid", inviter.id);
            Ledger.message(u, "欢迎注册", "<p>完成实名认证后即可绑定信用卡。</p>");
            JSONObject info = new JSONObject(true);
            info.put("id", u.id);
            return Replies.ok(info);
        });
        s.on("Register/agreement", (req, st) -> content("<h3>用户注册协议</h3><p>注册即表示您同意本平台的服务条款。</p>"));
        s.on("Password/sms", (req, st) -> {
            if (!st.usersByPhone.containsKey(req.text("phone"))) return Replies.fail("该手机号尚未注册");
            return smsReply(st, req.text("phone"));
        });
        s.on("Password/back", (req, st) -> {
            User u = st.usersByPhone.get(req.text("phone"));
            // Resets the password for any registered phone; no verification code is checked here
            // at all.
            if (u == null) return Replies.fail("该手机号尚未注册");
            if (req.text("pass").length() < 6) return Replies.fail("密码不能少于6位");
            u.pass = req.text("pass");
            return Replies.ok("");
        });
        s.on("Account/index", (req, st) -> {
            User u = st.user(req);
            if (u == null) return Replies.fail("用户不存在，请重新登录");
            u.info.put("new_msg", unread(u));
            return Replies.ok(u.info);
        });
        s.on("Account/money", (req, st) -> {
            User u = st.user(req);
            if (u == null) return Replies.fail("用户不存在，请重新登录");
            JSONObject info = new JSONObject(true);
            for (String k : new String[]{"account_money", "bonus_money", "commission_money", "coupon_money"})
                info.put(k, u.info.containsKey(k) ? u.get(k) : "0.00");
            return Replies.ok(info);
        });
        s.on("Spread/myfriend", (req, st) -> {
            User u = st.user(req);
            if (u == null) return Replies.fail("用户不存在，请重新登录");
            int[] counts = new int[4]; // direct plain, indirect plain, direct vip, indirect vip
            for (User d : st.usersById.values()) {
                if (!u.id.equals(d.get("pid"))) continue;
                counts["1".equals(d.get("is_vip")) ? 2 : 0]++;
                for (User i : st.usersById.values())
                    if (d.id.equals(i.get("pid"))) counts["1".equals(i.get("is_vip")) ? 3 : 1]++;
            }
            User p = u.get("pid") == null ? null : st.usersById.get(u.get("pid"));
            JSONObject info = new JSONObject(true);
            info.put("is_vip", u.get("is_vip"));
            info.put("avatar", u.info.containsKey("avatar") ? u.get("avatar") : "");
            info.put("novip_count", String.valueOf(counts[0]));
            info.put("novip_count2", String.valueOf(counts[1]));
            info.put("vip_count", String.valueOf(counts[2]));
            info.put("vip_count2", String.valueOf(counts[3]));
            info.put("realname", p == null ? "" : p.get("realname"));
            info.put("phone", p == null ? "" : p.phone);
            info.put("p_is_vip", p == null ? "" : p.get("is_vip"));
            info.put("p_avatar", p == null || !p.info.containsKey("avatar") ? "" : p.get("avatar"));
            return Replies.ok(info);
        });
        s.on("Setting/server", (req, st) -> {
            JSONObject info = new JSONObject(true);
            info.put("phone", Platform.SERVICE_PHONE);
            info.put("time", Platform.SERVICE_TIME);
            return Replies.ok(info);
        });
        s.on("Index/parameter", (req, st) -> Replies.ok(Platform.parameters()));
        s.on("Index/banner", (req, st) -> Replies.ok(Platform.banners(st)));
        s.on("Index/news", (req, st) -> {
            JSONArray list = new JSONArray();
            for (JSONObject n : Platform.notices(st)) {
                JSONObject o = new JSONObject(true);
                o.put("id", n.getString("id"));
                o.put("title", n.getString("title"));
                list.add(o);
            }
            return Replies.ok(list);
        });
        s.on("Index/message", (req, st) -> {
            User u = st.user(req);
            if (u == null) return Replies.fail("用户不存在，请重新登录");
            JSONObject info = new JSONObject(true);
            info.put("count", unread(u));
            return Replies.ok(info);
        });
        s.on("Version/index", (req, st) -> Replies.ok(Platform.release(st)));
        s.onPrefix("/apk/", (req, st) -> Platform.apk(st));
        s.onPrefix("/uploads/", (req, st) -> {
            byte[] up = st.uploads.get(req.path);
            // Any upload path that was never stored gets a generated picture seeded by the path's
            // hash instead of an error, so every image link loads.
            return up != null ? up : Images.png(req.path.hashCode());
        });
    }

    static String unread(User u) {
        int unread = 0;
        for (JSONObject m : u.list(Ledger.MESSAGES)) if ("0".equals(m.getString("read"))) unread++;
        return String.valueOf(unread);
    }

    static boolean phoneOk(String phone) {
        return phone.matches("1[3-9]\\d{9}");
    }

    static boolean isCity(String id) {
        for (String[] a : AREAS) if (a[0].equals(id) && !"0".equals(a[2])) return true;
        return false;
    }

    static String smsReply(State st, String phone) {
        JSONObject info = new JSONObject(true);
        info.put("code", st.newSmsCode(phone));
        return Replies.ok(info);
    }

    /** A page whose "info.content" is HTML (WebContentBean and its readers). */
    static String content(String html) {
        JSONObject info = new JSONObject(true);
        info.put("content", html);
        return Replies.ok(info);
    }

}
