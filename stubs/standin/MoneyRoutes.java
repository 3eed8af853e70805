package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stand-in routes of the withdrawal and quick-collection screens.
 */
final class MoneyRoutes {
    /** A user's withdrawals (Cash/log): id, money, type (T1 balance, T2 vouchers), status (0 pending, 1 paid, 2 failed), time. */
    static final String CASH = "cash";
    /** A user's collections (YsbPay/pay_log): id, money, name (channel), status, time. */
    static final String PAY_LOG = "pay_log";
    /** Collection channels: name, rate %, fixed fee, paytime, min, max, td_type. */
    static final String[][] CHANNELS = {{"快捷通道", "0.55", "2", "T+0", "100", "20000", "1"},
            {"极速通道", "0.60", "1", "D+0", "10", "50000", "2"}};
    static final String[] BANKS = {"工商银行", "建设银行", "农业银行", "中国银行", "交通银行", "招商银行"};
    static final String[] BANKS_LD = {"工商银行", "建设银行", "光大银行", "民生银行"};

    private MoneyRoutes() {
    }

    static void register(StandInServer s) {
        s.on("Cash/info", (req, st) -> {
            User u = st.user(req);
            if (u == null) return Replies.fail("用户不存在，请重新登录");
            JSONObject info = new JSONObject(true);
            info.put("account_money", u.get("account_money"));
            info.put("coupon_money", u.get("coupon_money"));
            info.put("min_money", minCash());
            info.put("member_cash", u.get("member_cash"));
            return Replies.ok(info);
        });
        s.on("Cash/apply", (req, st) -> {
            User u = st.user(req);
            if (u == null) return Replies.fail("用户不存在，请重新登录");
            String type = req.text("type");
            if (!"T1".equals(type) && !"T2".equals(type)) return Replies.fail("提现类型有误");
            if (u.list(Ledger.BANK).isEmpty()) return Replies.fail("请先绑定储蓄卡");
            BigDecimal money = amount(req.text("money"));
            if (money == null || money.signum() <= 0) return Replies.fail("请输入正确的提现金额");
            if (money.compareTo(new BigDecimal(minCash())) < 0) return Replies.fail("提现金额必须大于或等于" + minCash() + "元");
            String field = "T2".equals(type) ? "coupon_money" : "account_money";
            if (money.compareTo(new BigDecimal(u.get(field))) > 0) return Replies.fail("很抱歉，您的提现余额不足");
            String out = money.negate().setScale(2, RoundingMode.HALF_UP).toPlainString();
            if ("T2".equals(type)) {
                Ledger.coupon(u, out, "代金券提现");
            } else {
                Ledger.addTo(u, field, out);
                Ledger.money(u, "3", out, "余额提现");
            }
            JSONObject rec = Platform.item(Ledger.id(), "money", out.substring(1), "type", type, "status", "0",
                    "time", Ledger.now());
            u.list(CASH).add(0, rec);
            return Replies.ok(rec);
        });
        s.on("Cash/log", (req, st) -> {
            User u = st.user(req);
            if (u == null) return Replies.fail("用户不存在，请重新登录");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject c : u.list(CASH))
                if (req.blank("type") || req.text("type").equals(c.getString("type"))) list.add(c);
            return Replies.ok(Replies.page(req, list, "list"));
        });
        s.on("YsbPay/pass_select", (req, st) -> {
            if (st.user(req) == null) return Replies.fail("用户不存在，请重新登录");
            BigDecimal money = amount(req.text("money"));
            if (money == null) return Replies.fail("收款金额有误");
            JSONArray list = new JSONArray();
            for (String[] c : CHANNELS) {
                BigDecimal fee = money.multiply(new BigDecimal(c[1])).movePointLeft(2).add(new BigDecimal(c[2]));
                list.add(Platform.item(c[6], "name", c[0], "rate", c[1] + "%+" + c[2] + "元/笔", "paytime", c[3],
                        "limit_money", "¥" + c[4] + "-¥" + c[5], "td_type", c[6],
                        "change_money", money.subtract(fee).setScale(2, RoundingMode.DOWN).toPlainString()));
            }
            JSONObject info = new JSONObject(true);
            info.put("list", list);
            return Replies.ok(info);
        });
        s.on("YsbPay/support_banklist", (req, st) -> banks(BANKS));
        s.on("YsbPay/support_banklist_ld", (req, st) -> banks(BANKS_LD));
        s.on("YsbPay/pay_log", (req, st) -> {
            User u = st.user(req);
            if (u == null) return Replies.fail("用户不存在，请重新登录");
            return Replies.ok(Replies.page(req, u.list(PAY_LOG), "list"));
        });
        s.on("CreditCard/sms", (req, st) -> {
            if (!CoreRoutes.phoneOk(req.text("phone"))) return Replies.fail("手机号码有误");
            return CoreRoutes.smsReply(st, req.text("phone"));
        });
        s.on("CreditCard/add", (req, st) -> {
            User u = st.user(req);
            String refused = cardRefused(req, st, u, null);
            if (refused != null) return Replies.fail(refused);
            JSONObject card = Platform.item("", "realname", u.get("realname"), "money", "0.00");
            return Replies.ok(Ledger.addCard(u, cardData(req, card)));
        });
        // 修改资料: the same form, saved to the card it names (pipe 3 names it by its token)
        s.on("CreditCard/edit", (req, st) -> {
            User u = st.user(req);
            JSONObject card = HomeRoutes.card(u, req.param("cardid"));
            if (u != null && card == null) return Replies.fail("信用卡不存在");
            String refused = cardRefused(req, st, u, card);
            return refused != null ? Replies.fail(refused) : Replies.ok(cardData(req, card));
        });
    }

    /** Why the card form is refused, or null; other is the card being changed (its own number may stay). */
    private static String cardRefused(Request req, State st, User u, JSONObject other) {
        if (u == null) return "用户不存在，请重新登录";
        if (!"1".equals(u.get("is_confirm"))) return "请先完成实名认证";
        String num = req.text("bank_num").replace(" ", "");
        if (!num.matches("\\d{13,19}")) return "信用卡卡号有误";
        if (!isBank(req.text("bank_number"), req.text("bank_name"))) return "请选择银行";
        if (!req.text("cvn2").matches("\\d{3}")) return "cvn2有误";
        String date = req.text("date"); // YYMM
        if (!date.matches("\\d{2}(0[1-9]|1[0-2])")) return "有效期有误";
        if (date.compareTo(new SimpleDateFormat("yyMM").format(new Date())) < 0) return "该卡已过期";
        if (!isDay(req.text("statement")) || !isDay(req.text("repayment"))) return "账单日或还款日有误";
        if (!CoreRoutes.phoneOk(req.text("phone"))) return "手机号码有误";
        if (!st.smsCodes.containsKey(req.text("phone"))) return "请先获取验证码";
        JSONObject same = Ledger.find(u.list(Ledger.CARDS), "bank_num", num);
        return same != null && same != other ? "该信用卡已添加" : null;
    }

    private static JSONObject cardData(Request req, JSONObject card) {
        String date = req.text("date");
        for (String[] kv : new String[][]{{"bank_name", req.text("bank_name")}, {"bank_number", req.text("bank_number")},
                {"bank_num", req.text("bank_num").replace(" ", "")}, {"phone", req.text("phone")},
                {"validity", date.substring(2) + date.substring(0, 2)}, {"cvn", req.text("cvn2")},
                {"statement_date", req.text("statement")}, {"repayment_date", req.text("repayment")}})
            card.put(kv[0], kv[1]);
        return card;
    }

    private static String minCash() {
        return Platform.parameters().getString("member_min_cash");
    }

    private static BigDecimal amount(String s) {
        return s.matches("\\d+(\\.\\d{1,2})?") ? new BigDecimal(s) : null;
    }

    /** A bank of the Realname/bank list, number and name matching. */
    private static boolean isBank(String number, String name) {
        for (String[] b : AccountRoutes.BANKS) if (b[0].equals(number) && b[1].equals(name)) return true;
        return false;
    }

    private static boolean isDay(String s) {
        return s.matches("[1-9]|[12]\\d|3[01]");
    }

    private static String banks(String[] names) {
        JSONArray list = new JSONArray();
        for (String n : names) {
            JSONObject o = new JSONObject(true);
            o.put("bank_name", n);
            list.add(o);
        }
        return Replies.ok(list);
    }
}
