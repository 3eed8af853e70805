package standin;

import com.alibaba.fastjson.JSONObject;

/**
 * Replies in the app's convention: status "9999" is success and carries "info"; any other status
 * carries the "message" the app shows.
 */
public final class Replies {
    private Replies() {
    }

    public static String ok(Object info) {
        JSONObject o = new JSONObject(true);
        o.put("status", "9999");
        o.put("message", "成功");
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
}
