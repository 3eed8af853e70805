package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Stand-in routes of the home area (ActivityHome pages, the card pack). Every channel lists all of
 * the user's {@link Ledger#CARDS}; what a channel knows of a card is kept on it: pipe 1 (CreditCard)
 * bind_confirm, set once the card is verified by SMS; pipe 3 (Ysb) ysb_auth, set by the first small
 * authorised repayment; pipe 4 (DyRepay) is_confirm, set by its authorisation. Each list answers
 * its channel's flag as is_confirm.
 */
final class HomeRoutes {
    private static final String NO_USER = "用户不存在，请重新登录";
    private static final String NO_CARD = "信用卡不存在";
    private static final String[] CARD_FIELDS = {"id", "token", "bank_name", "bank_number", "bank_num", "realname", "phone",
            "validity", "money", "statement_date", "repayment_date", "is_plant", "repayment_status"};

    private HomeRoutes() {
    }

    static void register(StandInServer s) {
        s.on("Index/extension", (req, st) -> CoreRoutes.content("<h3>会员裂变</h3><p>邀请好友注册并购买使用权，直接推荐每人奖励"
                + param("vip_use_direct_money") + "元，间接推荐每人奖励" + param("vip_use_indirect_money") + "元。</p>"));
        s.on("Index/profit", (req, st) -> CoreRoutes.content("<h3>收益说明</h3><p>VIP会员可得直接推荐会员还款额"
                + percent("vip_vip_direct_rate") + "、间接推荐会员还款额" + percent("vip_vip_indirect_rate") + "的分润。</p>"));
        s.on("Index/upgrade", (req, st) -> CoreRoutes.content("<h3>升级说明</h3><p>升级VIP会员需支付" + param("vip_money")
                + "元，一次升级，终身有效。</p>"));
        s.on("Index/vip_interests", (req, st) -> CoreRoutes.content("<h3>VIP会员权益</h3><p>推荐奖励"
                + param("vip_use_direct_money") + "元/人起，并享受推荐会员的还款分润。</p>"));
        s.on("Spread/info", (req, st) -> {
            User u = st.user(req);
            if (u == null) return Replies.fail(NO_USER);
            String code = u.get("sys_code");
            String url = Platform.HOST + "/share/register.html?code=" + code;
            String qr = "/uploads/qr" + u.id + ".png";
            st.uploads.put(qr, qrPng(url));
            JSONObject info = Platform.item(u.id, "url", url, "code", code, "qrcode", Platform.HOST + qr,
                    "title", "邀请您注册", "content", "注册时填写邀请码" + code + "，一起智能还款");
            return Replies.ok(info);
        });
        s.on("Spread/sendsms", (req, st) -> {
            if (!CoreRoutes.phoneOk(req.text("phone"))) return Replies.fail("手机号码有误");
            if (req.blank("content")) return Replies.fail("短信内容不能为空");
            return Replies.ok("");
        });
        s.on("Notice/index", (req, st) -> {
            JSONArray list = new JSONArray();
            for (JSONObject a : Platform.articles(st))
                list.add(Platform.item(a.getString("id"), "title", a.getString("title"),
                        "description", a.getString("description"), "time", a.getString("time")));
            return Replies.ok(Replies.page(req, list, "article"));
        });
        s.on("Notice/material", (req, st) -> Replies.ok(Replies.page(req, materials(st), "list")));
        s.on("Use/vip_alipay", (req, st) -> {
            User u = st.user(req);
            if (u == null) return Replies.fail(NO_USER);
            if ("1".equals(u.get("is_vip"))) return Replies.fail("您已经是Vip会员");
            if (!"1".equals(u.get("is_pay"))) return Replies.fail("请先购买使用权");
            if (!"1".equals(req.text("pay_type"))) return Replies.fail("支付方式有误");
            return Replies.ok("out_trade_no=V" + u.id + Ledger.now() + "&total_amount=" + param("vip_money")
                    + "&subject=升级VIP会员");
        });

        s.on("CreditCard/pass_select", (req, st) -> {
            if (st.user(req) == null) return Replies.fail(NO_USER);
            JSONArray list = new JSONArray();
            for (String type : new String[]{"1", "3", "4"}) list.add(Platform.item(type, "type", type, "show", "1"));
            JSONObject info = new JSONObject(true);
            info.put("list", list);
            return Replies.ok(info);
        });
        s.on("CreditCard/index", (req, st) -> cards(req, st, "bind_confirm"));
        s.on("Ysb/cardlist", (req, st) -> cards(req, st, "ysb_auth"));
        s.on("DyRepay/cardlist", (req, st) -> cards(req, st, "is_confirm"));
        s.on("CreditCard/info", (req, st) -> {
            JSONObject card = card(st.user(req), req.param("cardid"));
            return card == null ? Replies.fail(NO_CARD) : Replies.ok(view(card, "bind_confirm"));
        });
        s.on("CreditCard/dodel", (req, st) -> delete(st.user(req), "id", req.param("cardid")));
        s.on("Ysb/unbindCard", (req, st) -> delete(st.user(req), "token", req.param("token")));
        s.on("DyRepay/unbindcard", (req, st) -> delete(st.user(req), "id", req.param("cardid")));
        s.on("CreditCard/member", (req, st) -> {
            User u = st.user(req);
            if (u == null) return Replies.fail(NO_USER);
            return Replies.ok(Platform.item(u.id, "realname", u.get("realname"), "idcard", u.get("idcard")));
        });

        // pipe 1: verification by SMS
        s.on("CreditCard/bind_sms", (req, st) -> {
            JSONObject card = card(st.user(req), "id", req.param("cardid"));
            if (card == null) return Replies.fail(NO_CARD);
            if ("1".equals(card.getString("bind_confirm"))) return Replies.fail("该卡已完成验证");
            st.newSmsCode(card.getString("phone"));
            card.put("bind_apply_code", "BA" + card.getString("id") + Ledger.now());
            return ok("短信验证码已发送", "bind_apply_code", card.getString("bind_apply_code"));
        });
        s.on("CreditCard/bind_sub", (req, st) -> {
            JSONObject card = card(st.user(req), "id", req.param("cardid"));
            if (card == null) return Replies.fail(NO_CARD);
            if (req.blank("bind_apply_code") || !req.text("bind_apply_code").equals(card.getString("bind_apply_code")))
                return Replies.fail("请先获取短信验证码");
            if (!req.text("sms_code").equals(st.smsCodes.get(card.getString("phone")))) return Replies.fail("短信验证码错误");
            st.smsCodes.remove(card.getString("phone"));
            card.remove("bind_apply_code");
            card.put("bind_confirm", "1");
            return ok("信用卡验证成功");
        });

        // pipe 3: channel account, card binding page, first small authorised repayment
        s.on("Ysb/registerAccount", (req, st) -> {
            User u = st.user(req);
            if (u == null) return Replies.fail(NO_USER);
            if (!"1".equals(u.get("is_confirm"))) return Replies.fail("请先完成实名认证");
            if (!req.text("realname").equals(u.get("realname")) || !req.text("idcard").equals(u.get("idcard")))
                return Replies.fail("实名信息不一致");
            u.info.put("ysb_account", "1");
            return Replies.ok("");
        });
        s.on("Ysb/queryInfo", (req, st) -> {
            User u = st.user(req);
            if (u == null) return Replies.fail(NO_USER);
            return "1".equals(u.get("ysb_account")) ? Replies.ok("") : Replies.fail("尚未开通通道账户");
        });
        s.on("Ysb/h5Bind", (req, st) -> {
            User u = st.user(req);
            if (u == null) return Replies.fail(NO_USER);
            if (!"1".equals(u.get("is_confirm"))) return Replies.fail("请先完成实名认证");
            return CoreRoutes.content("<h3>信用卡绑定</h3><p>持卡人：" + u.get("realname") + "</p>");
        });
        s.on("Ysb/queryBatch", (req, st) -> {
            JSONObject card = card(st.user(req), "token", req.param("deductcardtoken"));
            if (card == null || !req.text("deductcardtoken").equals(req.text("repaycardtoken"))) return Replies.fail(NO_CARD);
            return "1".equals(card.getString("ysb_auth")) ? ok("已授权") : Replies.fail("无授权记录");
        });
        s.on("Ysb/h5AppPayOne", (req, st) -> {
            JSONObject card = card(st.user(req), "token", req.param("deductcardtoken"));
            if (card == null || !req.text("deductcardtoken").equals(req.text("repaycardtoken"))) return Replies.fail(NO_CARD);
            card.put("ysb_auth", "1");
            return CoreRoutes.content("<p>授权还款已提交，尾号" + last4(card) + "的信用卡将在几分钟内完成认证。</p>");
        });

        // pipe 4: channel account, authorisation by an SMS page
        s.on("DyRepay/card_info", (req, st) -> {
            User u = st.user(req);
            if (u == null) return Replies.fail(NO_USER);
            if (!"1".equals(u.get("is_confirm"))) return Replies.fail("请先完成实名认证");
            if (u.get("dy_userno") == null) u.info.put("dy_userno", "DY" + u.id);
            return Replies.ok(Platform.item(u.id, "dy_userno", u.get("dy_userno")));
        });
        s.on("DyRepay/auth", (req, st) -> {
            JSONObject card = card(st.user(req), "id", req.param("cardid"));
            if (card == null) return Replies.fail(NO_CARD);
            String page = "";
            if (!"1".equals(card.getString("is_confirm"))) {
                card.put("dy_card_id", "DC" + card.getString("id") + Ledger.now());
                card.put("dy_bank_code", card.getString("bank_num").substring(0, 6));
                page = "<form method=\"post\"><p>尾号" + last4(card) + "的信用卡短信授权</p>"
                        + "<input name=\"sms_code\" placeholder=\"短信验证码\"/><button>授权</button></form>";
            }
            JSONObject info = new JSONObject(true);
            info.put("htmlPageData", page);
            info.put("bank_code", card.getString("dy_bank_code"));
            info.put("card_id", card.getString("dy_card_id"));
            return Replies.ok(info);
        });
        s.on("DyRepay/accredit_success", (req, st) -> {
            JSONObject card = card(st.user(req), "id", req.param("cardid"));
            if (card == null) return Replies.fail(NO_CARD);
            if (req.blank("card_id") || !req.text("card_id").equals(card.getString("dy_card_id"))
                    || !req.text("bank_code").equals(card.getString("dy_bank_code")))
                return Replies.fail("授权信息有误，请重新授权");
            card.put("is_confirm", "1");
            return ok("通道授权成功");
        });
    }

    /** The operator's share material (Notice/material): id, title, content, time, image (URLs). */
    @SuppressWarnings("unchecked")
    private static List<JSONObject> materials(State st) {
        List<JSONObject> l = (List<JSONObject>) st.data.get("materials");
        if (l == null) {
            l = new ArrayList<>();
            JSONObject m = Platform.item("1", "title", "信用卡智能还款", "content", "还款不用愁，一张卡也能轻松周转。",
                    "time", Ledger.now());
            JSONArray images = new JSONArray();
            images.add(Platform.HOST + "/uploads/material1a.png");
            images.add(Platform.HOST + "/uploads/material1b.png");
            m.put("image", images);
            l.add(m);
            st.data.put("materials", l);
        }
        return l;
    }

    private static String param(String name) {
        return Platform.parameters().getString(name);
    }

    /** Rates are kept in ten-thousandths, as the calculator reads them. */
    private static String percent(String name) {
        return new java.math.BigDecimal(param(name)).movePointLeft(2).toPlainString() + "%";
    }

    private static String last4(JSONObject card) {
        String num = card.getString("bank_num");
        return num.substring(Math.max(0, num.length() - 4));
    }

    /** A success whose message (and root fields) the screen reads. */
    private static String ok(String message, String... kv) {
        JSONObject o = new JSONObject(true);
        o.put("status", "9999");
        o.put("message", message);
        for (int i = 0; i + 1 < kv.length; i += 2) o.put(kv[i], kv[i + 1]);
        return o.toJSONString();
    }

    private static JSONObject card(User u, String field, String value) {
        return u == null ? null : Ledger.find(u.list(Ledger.CARDS), field, value);
    }

    /** The card by its id, or by its Ysb token (what the pipe 3 card pack calls its card id). */
    static JSONObject card(User u, String idOrToken) {
        JSONObject card = card(u, "id", idOrToken);
        return card != null ? card : card(u, "token", idOrToken);
    }

    /** The card as a channel lists it, with that channel's confirmation as is_confirm. */
    private static JSONObject view(JSONObject card, String confirm) {
        JSONObject o = new JSONObject(true);
        for (String k : CARD_FIELDS) o.put(k, card.getString(k));
        String v = card.getString("validity"); // kept MMYY; the card pages read YYMM, as the add form sends it
        if (v != null && v.length() == 4) o.put("validity", v.substring(2) + v.substring(0, 2));
        o.put("is_confirm", "1".equals(card.getString(confirm)) ? "1" : "0");
        return o;
    }

    private static String cards(Request req, State st, String confirm) {
        User u = st.user(req);
        if (u == null) return Replies.fail(NO_USER);
        JSONArray list = new JSONArray();
        for (JSONObject c : u.list(Ledger.CARDS)) list.add(view(c, confirm));
        return Replies.ok(list);
    }

    private static String delete(User u, String field, String value) {
        if (u == null) return Replies.fail(NO_USER);
        JSONObject card = card(u, field, value);
        if (card == null) return Replies.fail(NO_CARD);
        if ("1".equals(card.getString("is_plant")) || "1".equals(card.getString("repayment_status")))
            return Replies.fail("该卡有未执行完的还款计划，暂时无法删除");
        u.list(Ledger.CARDS).remove(card);
        return Replies.ok("");
    }

    /** The invite link as a QR picture (PNG). */
    private static byte[] qrPng(String text) {
        try {
            BitMatrix m = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
            for (int y = 0; y < m.getHeight(); y++)
                for (int x = 0; x < m.getWidth(); x++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
