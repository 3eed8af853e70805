package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.List;

/**
 * Stand-in routes of the points mall and daily sign-in screens.
 */
final class ScoreRoutes {
    /** A user's sign-in days (Sign/index, Sign/sign): id, date (yyyy-MM-dd), newest first. */
    static final String SIGNS = "signs";
    private static final int PAGE_SIZE = 10;

    private ScoreRoutes() {
    }

    static void register(StandInServer s) {
        s.on("Coupon/exchange", (req, st) -> {
            User u = st.user(req);
            if (u == null) return Replies.fail("用户不存在，请重新登录");
            if (!req.text("money").matches("0*[1-9]\\d{0,5}")) return Replies.fail("请输入正确的兑换金额");
            int money = Integer.parseInt(req.text("money"));
            int cost = money * AccountRoutes.COUPON_POINTS;
            if (Integer.parseInt(u.get("points")) < cost) return Replies.fail("积分不足，当前可用积分" + u.get("points"));
            Ledger.points(u, -cost, "兑换" + money + "元代金券");
            return Replies.ok(Ledger.coupon(u, money + ".00", "积分兑换"));
        });
        s.on("User/points", (req, st) -> {
            User u = st.user(req);
            if (u == null) return Replies.fail("用户不存在，请重新登录");
            List<JSONObject> log = u.list(Ledger.POINTS_LOG);
            int pages = Math.max(1, (log.size() + PAGE_SIZE - 1) / PAGE_SIZE);
            int p = req.text("p").matches("\\d+") ? Math.max(1, Integer.parseInt(req.text("p"))) : 1;
            int freeze = Integer.parseInt(u.get("freeze_award_points"));
            int balance = Integer.parseInt(u.get("points")); // after the newest entry; walked back per entry
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            JSONArray rows = new JSONArray();
            for (int i = 0; i < log.size() && i < p * PAGE_SIZE; i++) {
                JSONObject e = log.get(i);
                int delta = Integer.parseInt(e.getString("points"));
                if (i >= (p - 1) * PAGE_SIZE) {
                    rows.add(Platform.item(e.getString("id"), "add_time", fmt.format(new Date(e.getLongValue("add_time") * 1000)),
                            "type", delta > 0 ? "收入" : "支出", "info", e.getString("info"), "affect_integral", e.getString("points"),
                            "account_integral", String.valueOf(balance + freeze), "active_integral", String.valueOf(balance)));
                }
                balance -= delta;
            }
            JSONObject o = JSONObject.parseObject(Replies.ok(rows));
            o.put("active_integral", u.get("points"));
            o.put("pagecount", pages);
            return o.toJSONString();
        });
        s.on("Sign/index", (req, st) -> {
            User u = st.user(req);
            if (u == null) return Replies.fail("用户不存在，请重新登录");
            String month = LocalDate.now().toString().substring(0, 8);
            JSONArray days = new JSONArray();
            for (JSONObject d : u.list(SIGNS))
                if (d.getString("date").startsWith(month)) days.add(String.valueOf(Integer.parseInt(d.getString("date").substring(8))));
            JSONObject info = new JSONObject(true);
            info.put("list", days);
            info.put("series", series(u));
            return Replies.ok(info);
        });
        s.on("Sign/sign", (req, st) -> {
            User u = st.user(req);
            if (u == null) return Replies.fail("用户不存在，请重新登录");
            LocalDate today = LocalDate.now();
            if (signed(u, today)) return Replies.fail("今日已签到，明天再来吧");
            int points = signed(u, today.minusDays(1)) ? AccountRoutes.SECOND_POINTS : AccountRoutes.FIRST_POINTS;
            u.list(SIGNS).add(0, Platform.item(Ledger.id(), "date", today.toString()));
            Ledger.points(u, points, "每日签到");
            JSONObject info = new JSONObject(true);
            info.put("points", points);
            info.put("series", series(u));
            return Replies.ok(info);
        });
    }

    private static boolean signed(User u, LocalDate day) {
        return Ledger.find(u.list(SIGNS), "date", day.toString()) != null;
    }

    /** Days signed in a row up to today (or up to yesterday while today is still open). */
    private static int series(User u) {
        LocalDate d = LocalDate.now();
        if (!signed(u, d)) d = d.minusDays(1);
        int n = 0;
        for (; signed(u, d); d = d.minusDays(1)) n++;
        return n;
    }
}
