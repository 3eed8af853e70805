package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The stand-in's memory: users, the SMS codes it sent, what the app sent, and whatever else the
 * route files keep under {@link #data}.
 */
public class State {
    public final Map<String, User> usersByPhone = new LinkedHashMap<>();
    public final Map<String, User> usersById = new HashMap<>();
    /** Last SMS code sent to each phone. */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** Every request, in order. */
    public final List<Request> sent = Collections.synchronizedList(new ArrayList<Request>());
    /** Files the app uploaded, by the path they are served under ("/uploads/..."). */
    public final Map<String, byte[]> uploads = new HashMap<>();
    /** Route files' own data (shared lists such as banners or notices). */
    public final Map<String, Object> data = new HashMap<>();
    private final Random random = new Random();
    private int nextId = 1001;

    public synchronized User register(String phone, String pass, String area) {
        User u = new User(String.valueOf(nextId++), phone, pass, area);
        usersByPhone.put(phone, u);
        usersById.put(u.id, u);
        return u;
    }

    /** The user named by the request's userid (or uid / member_id); null when unknown. */
    public User user(Request r) {
        for (String key : new String[]{"userid", "uid", "member_id", "user_id"}) {
            String id = r.param(key);
            if (id != null) return usersById.get(id);
        }
        return null;
    }

    public String newSmsCode(String phone) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        smsCodes.put(phone, code);
        return code;
    }

    /** Test-only: marks a user's real-name check as passed (no route of the app reaches this). */
    public void markConfirmed(String phone) {
        usersByPhone.get(phone).info.put("is_confirm", "1");
    }

    /** Test-only: marks a user's use right as bought (no route of the app reaches this). */
    public void markPaid(String phone) {
        usersByPhone.get(phone).info.put("is_pay", "1");
    }

    /** Requests sent to one route, in order. */
    public List<Request> sentTo(String path) {
        List<Request> out = new ArrayList<>();
        synchronized (sent) {
            for (Request r : sent) if (r.path.equals(path)) out.add(r);
        }
        return out;
    }
}
