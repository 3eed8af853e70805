package standin;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.List;

/**
 * A user's records that several screens share, each kept in the user's list of the same name:
 * <ul>
 * <li>{@link #CARDS} credit cards: id, token, bank_name, bank_number, bank_num, realname, phone, validity (MMYY),
 * cvn, statement_date, repayment_date, money, is_confirm, is_plant, repayment_status</li>
 * <li>{@link #BANK} the debit card (at most one): bank_name, bank_num, bank_number, phone</li>
 * <li>{@link #MONEY_LOG} fund flow: id, type (see {@link #TYPES}), time, money, account_money, info</li>
 * <li>{@link #POINTS_LOG} points: id, points, add_time, info</li>
 * <li>{@link #COUPONS} vouchers: id, money, add_time, info</li>
 * <li>{@link #MESSAGES} messages: id, title, content, time, read ("0" unread)</li>
 * </ul>
 */
public final class Ledger {
    public static final String CARDS = "cards";
    public static final String BANK = "bank";
    public static final String MONEY_LOG = "money_log";
    public static final String POINTS_LOG = "points_log";
    public static final String COUPONS = "coupons";
    public static final String MESSAGES = "messages";
    /** Fund-flow types by value: Money/type lists them, the fund-flow filter picks one. */
    public static final String[][] TYPES = {{"佣金流水", "1"}, {"分润流水", "2"}, {"提现申请", "3"},
            {"提现成功", "4"}, {"提现失败", "5"}};

    private static int nextId = 1;

    private Ledger() {
    }

    static synchronized String id() {
        return String.valueOf(nextId++);
    }

    public static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** Adds (or with a negative amount takes) money to a user field such as account_money. */
    public static String addTo(User u, String field, String amount) {
        BigDecimal have = new BigDecimal(u.info.containsKey(field) ? u.get(field) : "0");
        String now = have.add(new BigDecimal(amount)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        u.info.put(field, now);
        return now;
    }

    /** A fund-flow entry; money is signed ("-100.00" for a withdrawal applied for). */
    public static JSONObject money(User u, String type, String money, String info) {
        JSONObject e = entry(u, MONEY_LOG, "type", type, "time", now(), "money", money,
                "account_money", u.get("account_money"), "info", info);
        return e;
    }

    /** Changes the user's points and logs it. */
    public static JSONObject points(User u, int delta, String info) {
        u.info.put("points", String.valueOf(Integer.parseInt(u.get("points")) + delta));
        return entry(u, POINTS_LOG, "points", (delta > 0 ? "+" : "") + delta, "add_time", now(), "info", info);
    }

    /** Changes the user's voucher balance and logs it. */
    public static JSONObject coupon(User u, String money, String info) {
        addTo(u, "coupon_money", money);
        return entry(u, COUPONS, "money", money, "add_time", now(), "info", info);
    }

    public static JSONObject message(User u, String title, String content) {
        return entry(u, MESSAGES, "title", title, "content", content, "time", now(), "read", "0");
    }

    public static JSONObject addCard(User u, JSONObject card) {
        card.put("id", id());
        if (!card.containsKey("token")) card.put("token", "T" + card.getString("id"));
        for (String k : new String[]{"is_confirm", "is_plant", "repayment_status"})
            if (!card.containsKey(k)) card.put(k, "0");
        u.list(CARDS).add(card);
        return card;
    }

    public static JSONObject find(List<JSONObject> list, String field, String value) {
        for (JSONObject o : list) if (value != null && value.equals(o.getString(field))) return o;
        return null;
    }

    private static JSONObject entry(User u, String list, String... kv) {
        JSONObject e = Platform.item(id(), kv);
        u.list(list).add(0, e);
        return e;
    }
}
