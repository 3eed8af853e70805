package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in routes of the repayment-plan and bill screens. A plan belongs to one card of
 * {@link Ledger#CARDS} and one channel (pipe 1 wallet, 3 YSB, 4 LuoDi); while it runs the card's
 * is_plant (1/3) or repayment_status (4) is "1". Its items carry the fields the channel's pages read.
 * A plan form keeps its plan as a preview, which the confirm schedules.
 * Plans run on the server's clock, which the stand-in has not: a test runs them with {@link #execute},
 * which also writes the bills (Order/*).
 */
public final class RaiseRoutes {
    /** Plans: id (the w_id), pipe, card_id, status (1 running, 2 done, 3 cancelled), money, add_time, items. */
    public static final String PLANS = "plans";
    /** Bills: id, type (1 消费, 2 还款), time, money, bank_num (last 4), order_no, loanno, fee_money, deal_info, card_id. */
    public static final String ORDERS = "orders";
    /** Previewed plans, one a card and pipe, as {@link #PLANS} keeps them until the preview is confirmed. */
    static final String PREVIEWS = "previews";
    static final String OUTNOTE = "计划执行期间请勿使用该卡消费，并保证卡内额度不低于单笔消费金额；计划执行中可随时解冻。";
    private static final String NO_USER = "用户不存在，请重新登录";
    private static final String NO_CARD = "信用卡不存在";
    private static final String NO_PREVIEW = "请先设置还款计划";
    private static final String BUSY = "您有未执行完的计划，暂时无法新增！";
    private static final BigDecimal RATE = new BigDecimal("0.0079");

    private RaiseRoutes() {
    }

    static void register(StandInServer s) {
        s.on("index/outnote", (req, st) -> {
            JSONObject info = new JSONObject(true);
            info.put("outnote", OUTNOTE);
            return Replies.ok(info);
        });
        s.on("DyRepay/area", (req, st) -> {
            if (st.user(req) == null) return Replies.fail(NO_USER);
            JSONArray provinces = new JSONArray(), cities = new JSONArray();
            for (String[] a : CoreRoutes.AREAS) {
                JSONObject o = Platform.item(a[0], "value", a[1]);
                if ("0".equals(a[2])) provinces.add(o);
                else {
                    o.put("parentId", a[2]);
                    cities.add(o);
                }
            }
            JSONObject info = new JSONObject(true);
            info.put("provinceList", provinces);
            info.put("cityList", cities);
            return Replies.ok(info);
        });
        for (String[] base : new String[][]{{"1", "Repayment/"}, {"3", "Ysb/"}, {"4", "DyRepay/"}}) {
            String pipe = base[0];
            s.on(base[1] + "preview_money", (req, st) -> previewMoney(req, st, pipe));
            s.on(base[1] + "preview_list", (req, st) -> previewList(req, st, pipe));
            s.on(base[1] + "preview_confirm", (req, st) -> previewConfirm(req, st, pipe));
        }
        s.on("DyRepay/plan_luodi", (req, st) -> luoDiList(req, st, true));
        s.on("DyRepay/done_luodi", (req, st) -> luoDiList(req, st, false));
        s.on("DyRepay/plan_luodi_info", RaiseRoutes::luoDiInfo);
        s.on("DyRepay/done_luodi_info", RaiseRoutes::luoDiInfo);
        s.on("DyRepay/cancel", (req, st) -> {
            User u = st.user(req);
            if (u == null) return Replies.fail(NO_USER);
            JSONObject plan = Ledger.find(u.list(PLANS), "id", req.param("wid"));
            if (plan == null || !"4".equals(plan.getString("pipe"))) return Replies.fail("还款计划不存在");
            if (!"1".equals(plan.getString("status"))) return Replies.fail("该计划已结束");
            stop(u, plan);
            return Replies.ok("");
        });
        s.on("Repayment/plan", (req, st) -> walletList(req, st, true));
        s.on("Repayment/done", (req, st) -> walletList(req, st, false));
        s.on("Repayment/unfreeze", (req, st) -> unfreeze(req, st, "1", "id", req.text("cardid")));
        s.on("Ysb/unfreeze", (req, st) -> unfreeze(req, st, "3", "token", req.text("repaycardtoken")));
        s.on("Ysb/ysbPayList", (req, st) -> {
            User u = st.user(req);
            if (u == null) return Replies.fail(NO_USER);
            JSONObject card = planCard(req, u, "3");
            if (card == null) return Replies.fail(NO_CARD);
            boolean waiting = "1".equals(req.text("type"));
            JSONArray list = new JSONArray();
            for (JSONObject item : items(u, "3", card, waiting ? "1" : null))
                if (waiting == "0".equals(item.getString("pay_status"))) list.add(item);
            return Replies.ok(list);
        });
        s.on("Ysb/ysbRepayList", (req, st) -> {
            User u = st.user(req);
            if (u == null) return Replies.fail(NO_USER);
            for (JSONObject plan : u.list(PLANS)) {
                if (!"3".equals(plan.getString("pipe"))) continue;
                for (JSONObject item : rows(plan)) {
                    if (!item.getString("id").equals(req.param("ysb_pay_id"))) continue;
                    JSONObject pay = new JSONObject(true);
                    for (String k : new String[]{"id", "orderno", "amount", "plan_time", "result_msg"}) pay.put(k, item.get(k));
                    JSONObject info = new JSONObject(true);
                    info.put("pay_info", pay);
                    info.put("first_info", item.getJSONObject("repay"));
                    return Replies.ok(info);
                }
            }
            return Replies.fail("还款计划不存在");
        });
        s.on("Order/type", (req, st) -> {
            JSONArray types = new JSONArray();
            types.add(Platform.item("1", "name", "消费", "value", "1"));
            types.add(Platform.item("2", "name", "还款", "value", "2"));
            JSONObject info = new JSONObject(true);
            info.put("type", types);
            return Replies.ok(info);
        });
        s.on("Order/index", RaiseRoutes::orders);
        s.on("Order/info", (req, st) -> {
            for (User u : st.usersById.values()) {
                JSONObject o = Ledger.find(u.list(ORDERS), "id", req.param("id"));
                if (o == null) continue;
                JSONObject info = new JSONObject(true);
                info.put("order_type", o.get("type"));
                info.put("add_time", o.get("time"));
                for (String k : new String[]{"money", "order_no", "bank_num", "loanno", "fee_money", "deal_info"}) info.put(k, o.get(k));
                return Replies.ok(info);
            }
            return Replies.fail("账单不存在");
        });
    }

    /**
     * Checks a plan form (LuoDi's asks for more) and keeps the plan it describes as the card's preview
     * on the pipe; only {@link #previewConfirm} schedules it.
     */
    private static Object previewMoney(Request req, State st, String pipe) {
        User u = st.user(req);
        if (u == null) return Replies.fail(NO_USER);
        JSONObject card = planCard(req, u, pipe);
        if (card == null) return Replies.fail(NO_CARD);
        String confirm = "1".equals(pipe) ? "bind_confirm" : "3".equals(pipe) ? "ysb_auth" : "is_confirm";
        if (!"1".equals(card.getString(confirm))) return Replies.fail("该卡尚未完成通道授权");
        if (busy(card, pipe)) return Replies.fail(BUSY);
        if (!req.text("money").matches("\\d+(\\.\\d{1,2})?") || new BigDecimal(req.text("money")).signum() <= 0)
            return Replies.fail("请输入不超过两位小数点的有效还款金额");
        List<Calendar> starts = dates(req.text("start")), ends = dates(req.text("end"));
        if (starts == null || ends == null) return Replies.fail("请设置开始日期和结束日期");
        Calendar today = day(Calendar.getInstance());
        Calendar first = starts.get(0), last = ends.get(ends.size() - 1);
        if (first.before(today)) return Replies.fail("开始日期不能早于今天");
        if (last.before(first)) return Replies.fail("结束日期不能早于开始日期");
        // wallet: two consumptions before each repayment; Ysb: two repayments a day
        int repayNum = "3".equals(pipe) ? 2 : 1, payNum = "1".equals(pipe) ? 2 : 1;
        if ("4".equals(pipe)) {
            String type = req.text("type");
            repayNum = number(req.text("repay_num"));
            payNum = "2".equals(type) ? number(req.text("pay_num")) : 1;
            if (!type.equals("1") && !type.equals("2")) return Replies.fail("请选择还款模式");
            if (repayNum < 1 || repayNum > ("2".equals(type) ? 2 : 6)) return Replies.fail("每日还款笔数有误");
            if (payNum < 1 || ("2".equals(type) && payNum != 2 && payNum != 3)) return Replies.fail("每笔消费次数有误");
            if (number(req.text("mcc_class_id")) < 11 || number(req.text("mcc_class_id")) > 18) return Replies.fail("请设置消费行业类型");
            if (!inProvince(req.text("city_name"), req.text("province_name"))) return Replies.fail("请选择当前所在城市");
            if (coordinate(req.text("latitude")) == 0 && coordinate(req.text("longitude")) == 0)
                return Replies.fail("定位失败，无法新增还款计划...");
        }
        List<Calendar> days = new ArrayList<>();
        for (Calendar d = (Calendar) first.clone(); !d.after(last); d.add(Calendar.DAY_OF_MONTH, 1)) days.add((Calendar) d.clone());
        JSONObject plan = plan(u, card, pipe, req.text("money"), days, repayNum, payNum);
        u.list(PREVIEWS).remove(preview(u, card, pipe));
        u.list(PREVIEWS).add(plan);
        JSONObject info = new JSONObject(true);
        info.put("w_id", plan.getString("id"));
        info.put("money", plan.getString("money"));
        info.put("count", String.valueOf(plan.getJSONArray("items").size()));
        return Replies.ok(info);
    }

    /** The card's previewed plan as rows of the preview page: a row an item (Ysb: a day's two items). */
    private static Object previewList(Request req, State st, String pipe) {
        User u = st.user(req);
        if (u == null) return Replies.fail(NO_USER);
        JSONObject card = planCard(req, u, pipe);
        JSONObject plan = card == null ? null : preview(u, card, pipe);
        if (plan == null) return Replies.fail(NO_PREVIEW);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        List<JSONObject> items = rows(plan);
        JSONArray list = new JSONArray();
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = items.get(i);
            JSONObject row = Platform.item(item.getString("id"), "pipe_type", pipe, "cardid", card.getString("id"));
            if ("3".equals(pipe)) {
                JSONObject second = i + 1 < items.size() ? items.get(++i) : null;
                BigDecimal money = new BigDecimal(item.getString("amount")), fee = new BigDecimal(item.getString("fee"));
                if (second != null) {
                    money = money.add(new BigDecimal(second.getString("amount")));
                    fee = fee.add(new BigDecimal(second.getString("fee")));
                    row.put("second_money", second.getString("amount"));
                }
                row.put("time", f.format(new Date(item.getLongValue("plan_time") * 1000)));
                row.put("first_money", item.getString("amount"));
                row.put("money", money.toPlainString());
                row.put("repayment_money", money.toPlainString());
                row.put("fee_money", fee.toPlainString());
            } else {
                BigDecimal fee = BigDecimal.ZERO;
                int payNum = 0;
                for (String step : new String[]{"first", "second", "third", "repayment"}) {
                    if (!item.containsKey(step + "_money")) continue;
                    fee = fee.add(new BigDecimal(item.getString(step + "_fee_money")));
                    if (!"repayment".equals(step)) payNum++;
                }
                row.put("time", f.format(new Date(item.getLongValue("first_time") * 1000)));
                row.put("repayment_time", f.format(new Date(item.getLongValue("repayment_time") * 1000)));
                row.put("money", item.getString("money"));
                row.put("first_money", item.getString("first_money"));
                row.put("second_money", item.getString("second_money"));
                row.put("three_money", item.getString("third_money"));
                row.put("repayment_money", item.getString("repayment_money"));
                row.put("fee_money", fee.toPlainString());
                row.put("pipe_num", payNum);
            }
            list.add(row);
        }
        JSONObject info = new JSONObject(true);
        info.put("list", list);
        return Replies.ok(info);
    }

    /** Schedules the card's previewed plan; the card is then busy until the plan ends. */
    private static Object previewConfirm(Request req, State st, String pipe) {
        User u = st.user(req);
        if (u == null) return Replies.fail(NO_USER);
        JSONObject card = planCard(req, u, pipe);
        JSONObject plan = card == null ? null : preview(u, card, pipe);
        if (plan == null) return Replies.fail(NO_PREVIEW);
        if (busy(card, pipe)) return Replies.fail(BUSY);
        u.list(PREVIEWS).remove(plan);
        schedule(u, card, plan);
        return Replies.ok(Platform.item(plan.getString("id"), "money", plan.getString("money")), "还款计划提交成功");
    }

    /** The card a plan request names: Ysb by its token (deduct and repay the same card), the others by id. */
    private static JSONObject planCard(Request req, User u, String pipe) {
        if (!"3".equals(pipe)) return Ledger.find(u.list(Ledger.CARDS), "id", req.param("cardid"));
        if (!req.text("deductcardtoken").equals(req.text("repaycardtoken"))) return null;
        return Ledger.find(u.list(Ledger.CARDS), "token", req.param("repaycardtoken"));
    }

    private static JSONObject preview(User u, JSONObject card, String pipe) {
        for (JSONObject p : u.list(PREVIEWS))
            if (pipe.equals(p.getString("pipe")) && card.getString("id").equals(p.getString("card_id"))) return p;
        return null;
    }

    private static boolean busy(JSONObject card, String pipe) {
        return "1".equals(card.getString(busyField(pipe)));
    }

    /** The card's field that is "1" while a plan of the pipe runs. */
    private static String busyField(String pipe) {
        return "4".equals(pipe) ? "repayment_status" : "is_plant";
    }

    /** Test-only: a running plan of one item a day from tomorrow, scheduled without the form and its preview. */
    public static JSONObject plan(User u, JSONObject card, String pipe, String money, int count) {
        List<Calendar> days = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            Calendar d = day(Calendar.getInstance());
            d.add(Calendar.DAY_OF_MONTH, i);
            days.add(d);
        }
        return schedule(u, card, plan(u, card, pipe, money, days, 1, "1".equals(pipe) ? 2 : 1));
    }

    private static JSONObject schedule(User u, JSONObject card, JSONObject plan) {
        u.list(PLANS).add(0, plan);
        card.put(busyField(plan.getString("pipe")), "1");
        return plan;
    }

    /** Splits the money over days x perDay items of payNum consumptions and one repayment each. */
    static JSONObject plan(User u, JSONObject card, String pipe, String money, List<Calendar> days, int perDay, int payNum) {
        JSONObject plan = Platform.item(Ledger.id(), "pipe", pipe, "card_id", card.getString("id"), "status", "1",
                "money", money, "add_time", Ledger.now());
        JSONArray items = new JSONArray();
        BigDecimal total = new BigDecimal(money);
        int n = days.size() * perDay;
        BigDecimal each = total.divide(new BigDecimal(n), 2, BigDecimal.ROUND_DOWN);
        for (int i = 0; i < n; i++) {
            BigDecimal amount = i == n - 1 ? total.subtract(each.multiply(new BigDecimal(n - 1))) : each;
            Calendar at = (Calendar) days.get(i / perDay).clone();
            at.set(Calendar.HOUR_OF_DAY, 9 + 2 * (i % perDay));
            items.add(item(u, card, pipe, amount, at.getTimeInMillis() / 1000, payNum));
        }
        plan.put("items", items);
        return plan;
    }

    private static JSONObject item(User u, JSONObject card, String pipe, BigDecimal amount, long at, int payNum) {
        String id = Ledger.id();
        String fee = amount.multiply(RATE).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        String repayAt = String.valueOf(at + 3600);
        if ("3".equals(pipe)) {
            JSONObject repay = Platform.item(Ledger.id(), "repayamount", amount.toPlainString(), "repayorderno", "",
                    "fee", fee, "repaytime", repayAt, "result_msg", "");
            JSONObject o = Platform.item(id, "orderno", "", "amount", amount.toPlainString(), "pay_status", "0",
                    "plan_time", String.valueOf(at), "fee", fee, "is_freeze", "0", "add_time", Ledger.now(),
                    "member_id", u.id, "deductcardtoken", card.getString("token"),
                    "repaycardtoken", card.getString("token"), "result_msg", "");
            o.put("repay", repay);
            return o;
        }
        JSONObject o = Platform.item(id, "uid", u.id, "bank_id", card.getString("id"), "status", "0",
                "money", amount.toPlainString(), "add_time", Ledger.now(), "is_freeze", "0");
        BigDecimal part = amount.divide(new BigDecimal(payNum), 2, BigDecimal.ROUND_DOWN);
        String[] steps = {"first", "second", "third"};
        for (int j = 0; j < payNum; j++) {
            BigDecimal m = j == payNum - 1 ? amount.subtract(part.multiply(new BigDecimal(payNum - 1))) : part;
            step(o, steps[j], String.valueOf(at + 600 * j), m.toPlainString(),
                    m.multiply(RATE).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        }
        step(o, "repayment", repayAt, amount.toPlainString(), "1.00");
        if ("4".equals(pipe)) o.put("repayment_no", "");
        return o;
    }

    private static void step(JSONObject o, String step, String time, String money, String fee) {
        o.put(step + "_time", time);
        o.put(step + "_money", money);
        o.put(step + "_fee_money", fee);
        o.put(step + "_order_no", "");
        o.put(step + "_loanno", "");
        o.put(step + "_deal_info", "");
    }

    /**
     * Test-only: the server's clock runs every waiting item of the plan (consumptions, then the
     * repayment), writes them to the bills and ends the plan.
     */
    public static void execute(User u, JSONObject plan) {
        String pipe = plan.getString("pipe");
        JSONObject card = Ledger.find(u.list(Ledger.CARDS), "id", plan.getString("card_id"));
        String num = card.getString("bank_num");
        String last4 = num.substring(Math.max(0, num.length() - 4));
        for (JSONObject item : rows(plan)) {
            if ("3".equals(pipe)) {
                if (!"0".equals(item.getString("pay_status"))) continue;
                item.put("pay_status", "1");
                item.put("orderno", order(u, "1", item.getString("plan_time"), item.getString("amount"), last4,
                        item.getString("fee"), "消费成功", card).getString("order_no"));
                item.put("result_msg", "消费成功");
                JSONObject repay = item.getJSONObject("repay");
                repay.put("repayorderno", order(u, "2", repay.getString("repaytime"), repay.getString("repayamount"),
                        last4, repay.getString("fee"), "还款成功", card).getString("order_no"));
                repay.put("result_msg", "还款成功");
                continue;
            }
            if (!"0".equals(item.getString("status"))) continue;
            for (String step : new String[]{"first", "second", "third", "repayment"}) {
                if (!item.containsKey(step + "_money")) continue;
                boolean repay = "repayment".equals(step);
                JSONObject o = order(u, repay ? "2" : "1", item.getString(step + "_time"), item.getString(step + "_money"),
                        last4, item.getString(step + "_fee_money"), repay ? "还款成功" : "消费成功", card);
                item.put(step + "_order_no", o.getString("order_no"));
                item.put(step + "_loanno", o.getString("loanno"));
                item.put(step + "_deal_info", o.getString("deal_info"));
            }
            if ("4".equals(pipe)) item.put("repayment_no", item.getString("repayment_loanno"));
            item.put("status", "4".equals(pipe) ? "9" : "3");
        }
        plan.put("status", "2");
        card.put(busyField(pipe), "0");
    }

    private static JSONObject order(User u, String type, String time, String money, String last4, String fee,
                                    String deal, JSONObject card) {
        String id = Ledger.id();
        JSONObject o = Platform.item(id, "type", type, "time", time, "money", money, "bank_num", last4,
                "order_no", "NO" + time + id, "loanno", "LS" + time + id, "fee_money", fee, "deal_info", deal,
                "card_id", card.getString("id"));
        u.list(ORDERS).add(0, o);
        return o;
    }

    /** Ends a running plan: its waiting items are dropped (LuoDi marks them 11 手动终止) and the card is free. */
    private static void stop(User u, JSONObject plan) {
        String pipe = plan.getString("pipe");
        for (JSONObject item : rows(plan)) {
            if ("4".equals(pipe) && "0".equals(item.getString("status"))) item.put("status", "11");
            else item.put("is_freeze", "1");
        }
        plan.put("status", "3");
        JSONObject card = Ledger.find(u.list(Ledger.CARDS), "id", plan.getString("card_id"));
        card.put(busyField(pipe), "0");
    }

    private static Object unfreeze(Request req, State st, String pipe, String field, String value) {
        User u = st.user(req);
        if (u == null) return Replies.fail(NO_USER);
        JSONObject card = Ledger.find(u.list(Ledger.CARDS), field, value);
        if (card == null || ("3".equals(pipe) && !value.equals(req.text("deductcardtoken")))) return Replies.fail(NO_CARD);
        JSONObject plan = running(u, pipe, card);
        if (plan == null) return Replies.fail("当前没有可解冻的还款计划");
        stop(u, plan);
        return Replies.ok("");
    }

    private static Object walletList(Request req, State st, boolean running) {
        User u = st.user(req);
        if (u == null) return Replies.fail(NO_USER);
        JSONObject card = Ledger.find(u.list(Ledger.CARDS), "id", req.param("cardid"));
        if (card == null) return Replies.fail(NO_CARD);
        JSONArray list = new JSONArray();
        for (JSONObject item : items(u, "1", card, running ? "1" : null))
            if (running || "3".equals(item.getString("status"))) list.add(item);
        // this service answers its list under "message" (Repayment/plan and Repayment/done read it there)
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        JSONObject o = new JSONObject(true);
        o.put("status", "9999");
        o.put("message", data);
        return o.toJSONString();
    }

    private static Object luoDiList(Request req, State st, boolean running) {
        User u = st.user(req);
        if (u == null) return Replies.fail(NO_USER);
        JSONObject card = Ledger.find(u.list(Ledger.CARDS), "id", req.param("cardid"));
        if (card == null) return Replies.fail(NO_CARD);
        JSONObject info = new JSONObject(true);
        JSONArray list = new JSONArray();
        String wid = "";
        for (JSONObject plan : u.list(PLANS)) {
            if (!"4".equals(plan.getString("pipe")) || !card.getString("id").equals(plan.getString("card_id"))) continue;
            if (running != "1".equals(plan.getString("status"))) continue;
            for (JSONObject item : rows(plan))
                if (running || !"0".equals(item.getString("status"))) list.add(item);
            if (wid.isEmpty()) wid = plan.getString("id");
        }
        info.put("w_id", wid);
        info.put("list", list);
        return Replies.ok(info);
    }

    private static Object luoDiInfo(Request req, State st) {
        User u = st.user(req);
        if (u == null) return Replies.fail(NO_USER);
        for (JSONObject plan : u.list(PLANS)) {
            if (!"4".equals(plan.getString("pipe")) || !plan.getString("card_id").equals(req.text("cardid"))) continue;
            for (JSONObject item : rows(plan)) {
                if (!item.getString("id").equals(req.param("id"))) continue;
                JSONObject info = new JSONObject(true);
                info.put("w_id", plan.getString("id"));
                JSONArray list = new JSONArray();
                list.add(item);
                info.put("list", list);
                return Replies.ok(info);
            }
        }
        return Replies.fail("还款计划不存在");
    }

    /** Items of the card's plans on the pipe; status "1" keeps only the running plan's. */
    private static List<JSONObject> items(User u, String pipe, JSONObject card, String status) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject plan : u.list(PLANS)) {
            if (!pipe.equals(plan.getString("pipe")) || !card.getString("id").equals(plan.getString("card_id"))) continue;
            if (status != null && !status.equals(plan.getString("status"))) continue;
            out.addAll(rows(plan));
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static List<JSONObject> rows(JSONObject plan) {
        return (List<JSONObject>) (List<?>) plan.getJSONArray("items");
    }

    private static JSONObject running(User u, String pipe, JSONObject card) {
        for (JSONObject plan : u.list(PLANS))
            if (pipe.equals(plan.getString("pipe")) && card.getString("id").equals(plan.getString("card_id"))
                    && "1".equals(plan.getString("status"))) return plan;
        return null;
    }

    /** Bills by month, newest first, 10 a page; type "" is all. */
    private static Object orders(Request req, State st) {
        User u = st.user(req);
        if (u == null) return Replies.fail(NO_USER);
        String type = req.text("type");
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject o : u.list(ORDERS)) if (type.isEmpty() || type.equals(o.getString("type"))) all.add(o);
        all.sort((a, b) -> Long.compare(b.getLongValue("time"), a.getLongValue("time")));
        int page = Math.max(1, number(req.text("page"))), pages = Math.max(1, (all.size() + 9) / 10);
        JSONArray months = new JSONArray();
        JSONObject group = null;
        SimpleDateFormat f = new SimpleDateFormat("yyyy年MM月", Locale.CHINA);
        for (JSONObject o : all.subList(Math.min(all.size(), (page - 1) * 10), Math.min(all.size(), page * 10))) {
            String month = f.format(new Date(o.getLongValue("time") * 1000));
            if (group == null || !month.equals(group.getString("month"))) {
                group = new JSONObject(true);
                group.put("month", month);
                group.put("order", new JSONArray());
                months.add(group);
            }
            JSONObject row = new JSONObject(true);
            for (String k : new String[]{"id", "type", "time", "money", "bank_num"}) row.put(k, o.get(k));
            group.getJSONArray("order").add(row);
        }
        JSONObject info = new JSONObject(true);
        info.put("now_page", page);
        info.put("all_page", pages);
        info.put("list", months);
        return Replies.ok(info);
    }

    /** Comma-separated yyyy-MM-dd, sorted; null when empty or malformed. */
    private static List<Calendar> dates(String text) {
        if (text.trim().isEmpty()) return null;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        f.setLenient(false);
        List<Calendar> out = new ArrayList<>();
        try {
            for (String s : text.split(",")) {
                Calendar c = Calendar.getInstance();
                c.setTime(f.parse(s.trim()));
                out.add(c);
            }
        } catch (ParseException e) {
            return null;
        }
        out.sort(null);
        return out;
    }

    private static Calendar day(Calendar c) {
        Calendar d = (Calendar) c.clone();
        d.set(Calendar.HOUR_OF_DAY, 0);
        d.set(Calendar.MINUTE, 0);
        d.set(Calendar.SECOND, 0);
        d.set(Calendar.MILLISECOND, 0);
        return d;
    }

    private static boolean inProvince(String city, String province) {
        String pid = null;
        for (String[] a : CoreRoutes.AREAS) if ("0".equals(a[2]) && a[1].equals(province)) pid = a[0];
        for (String[] a : CoreRoutes.AREAS) if (a[2].equals(pid) && a[1].equals(city)) return true;
        return false;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static double coordinate(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
