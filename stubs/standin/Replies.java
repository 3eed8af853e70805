package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Replies in the app's convention: status "9999" is success and carries "info"; any other status
 * carries the "message" the app shows.
 */
public final class Replies {
    private Replies() {
    }

    public static String ok(Object info) {
        return ok(info, "成功");
    }

    public static String ok(Object info, String message) {
        JSONObject o = new JSONObject(true);
        o.put("status", "9999");
        o.put("message", message);
        o.put("info", info);
        return o.toJSONString();
    }

    public static String fail(String message) {
        return fail("0", message);
    }

    public static String fail(String status, String message) {
        JSONObject o = new JSONObject(true);
        o.put("status", status);
        o.put("message", message);
        return o.toJSONString();
    }

    /** One page (the request's "page", 10 rows, none past the end): now_page, all_page and the rows under key. */
    public static JSONObject page(Request req, List<?> all, String key) {
        int size = 10;
        int page = req.text("page").matches("[1-9]\\d{0,5}") ? Integer.parseInt(req.text("page")) : 1;
        JSONObject info = new JSONObject(true);
        info.put("now_page", String.valueOf(page));
        info.put("all_page", String.valueOf(Math.max(1, (all.size() + size - 1) / size)));
        info.put(key, new JSONArray(new ArrayList<Object>(
                all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size)))));
        return info;
    }
}
