package standin;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A registered user of the stand-in: password, the account fields the app reads (Account/index
 * "info"), and named lists (cards, withdrawals, messages...) the route files keep.
 */
public class User {
    public final String id;
    public String phone;
    public String pass;
    public final JSONObject info = new JSONObject(true);
    private final Map<String, List<JSONObject>> lists = new HashMap<>();

    User(String id, String phone, String pass, String area) {
        this.id = id;
        this.phone = phone;
        this.pass = pass;
        long now = System.currentTimeMillis() / 1000;
        info.put("id", id);
        info.put("phone", phone);
        info.put("nickname", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
        info.put("sys_code", "S" + id);
        info.put("area", area);
        info.put("realname", "");
        info.put("idcard", "");
        info.put("is_confirm", "0");
        info.put("is_pay", "0");
        info.put("is_vip", "0");
        info.put("account_money", "0.00");
        info.put("coupon_money", "0.00");
        info.put("points", "0");
        info.put("freeze_award_points", "0");
        info.put("new_msg", "0");
        info.put("member_cash", "2");
        info.put("cash_bank", "0");
        info.put("add_time", String.valueOf(now));
        info.put("login_time", String.valueOf(now));
    }

    public String get(String field) {
        return info.getString(field);
    }

    public List<JSONObject> list(String name) {
        List<JSONObject> l = lists.get(name);
        if (l == null) {
            l = new ArrayList<>();
            lists.put(name, l);
        }
        return l;
    }
}
