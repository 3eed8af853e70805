/*
 * Builds small referral trees of users and checks how the 会员管理 pages count and list them. member()
 * attaches a user under an inviter through pid and can mark it confirmed and VIP, so each test's
 * tree decides the expected numbers. The counts come from Spread/myfriend and
 * Spread/myfriend_count, and the filtered list comes from Spread/myfriends, paged with loadMore.
 */
package com.dratanor.credit.card.mine1;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dratanor.credit.card.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.Request;
import standin.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MembersTest extends Mine1Base {

    /**
     * Sets pid to the inviter's id. A confirmed member also gets a real name built from the last
     * four digits, because substring(7) drops the first seven: 13700000010 gives 会员0010.
     */
    private User member(String phone, User inviter, boolean confirmed, boolean vip) {
        User m = user(phone, "123456");
        m.info.put("pid", inviter.id);
        if (confirmed) {
            m.info.put("realname", "会员" + phone.substring(7));
            st.markConfirmed(phone);
        }
        if (vip) m.info.put("is_vip", "1");
        return m;
    }

    @Test
    public void memberPageCountsReferralsAndShowsTheSuperior() {
        User boss = user("13900000009", "123456");
        User u = signedIn("13800000001");
        u.info.put("pid", boss.id);
        User d = member("13700000001", u, true, false);
        member("13700000002", u, false, true);
        member("13700000003", d, false, false);
        Activity a = mine("会员管理");
        idleUntilSent("Spread/myfriend", 1);
        List<String> t = texts(a.getWindow().getDecorView());
        assertTrue(t.toString(), t.containsAll(Arrays.asList("当前等级:普通会员", "未实名")));
        // d is confirmed and plain, 13700000002 is VIP, and 13700000003 sits under d. So the plain
        // column is 1 direct and 1 indirect, and the VIP column is 1 direct and 0 indirect; each
        // count is the text right after its heading.
        int p = t.indexOf("普通会员"), v = t.indexOf("VIP会员");
        assertEquals(Arrays.asList("直推1人", "间推1人", "直推1人", "间推0人"), Arrays.asList(t.get(p + 1), t.get(p + 2), t.get(v + 1), t.get(v + 2)));

        // vip_mLay3 opens the superior page. boss has no real name, so it shows 未实名 above its
        // phone.
        a.findViewById(R.id.vip_mLay3).performClick();
        Activity s = follow(a);
        List<String> sup = texts(s.getWindow().getDecorView());
        assertTrue(sup.toString(), sup.contains("未实名\n13900000009") && sup.contains("普通会员"));

        a.findViewById(R.id.vip_mLay1).performClick();
        Intent i = shadowOf(a).peekNextStartedActivity();
        assertEquals("普通会员", i.getStringExtra("tab"));
        assertEquals("member", i.getStringExtra("type"));
    }

    @Test
    public void superiorPageWithoutSuperior() {
        signedIn("13800000001");
        Activity a = mine("会员管理");
        idleUntilSent("Spread/myfriend", 1);
        a.findViewById(R.id.vip_mLay3).performClick();
        List<String> sup = texts(follow(a).getWindow().getDecorView());
        assertTrue(sup.toString(), sup.contains("您没有上级") && !sup.contains("普通会员"));
    }

    @Test
    public void countsByVerificationOpenTheFilteredList() {
        User u = signedIn("13800000001");
        // i runs from 10 to 20, giving eleven confirmed direct members, 13700000010 to
        // 13700000020.
        for (int i = 10; i < 21; i++) member("137000000" + i, u, true, false);
        member("13700000030", u, false, false);
        User d = member("13700000031", u, false, true);
        member("13700000032", d, false, false);
        Activity a = start(com.dratanor.credit.card.mine.ActivityMind.class, new Intent().putExtra("tab", "普通会员").putExtra("type", "member"));
        idleUntilSent("Spread/myfriend_count", 1);
        assertEquals("member", st.sentTo("Spread/myfriend_count").get(0).param("type"));
        List<String> t = texts(a.getWindow().getDecorView());
        // With type member, the VIP 13700000031 is left out, so the direct counts are 11
        // confirmed, 1 unconfirmed and 12 in all. The single indirect member is 13700000032, under
        // it.
        assertEquals("11人", t.get(t.indexOf("直推·已实名认证") + 1));
        assertEquals("1人", t.get(t.indexOf("直推·未实名认证") + 1));
        assertEquals("12人", t.get(t.indexOf("直推·全部用户") + 1));
        assertEquals("1人", t.get(t.indexOf("间推·全部用户") + 1));

        a.findViewById(R.id.vip_mLay1).performClick();
        Activity l = follow(a);
        idleUntilSent("Spread/myfriends", 1);
        Request r = st.sentTo("Spread/myfriends").get(0);
        assertEquals(Arrays.asList("0", "1", "2"), Arrays.asList(r.param("is_vip"), r.param("direct"), r.param("status")));
        RecyclerView list = (RecyclerView) l.findViewById(R.id.base_recycler);
        // The first page holds ten confirmed rows, and the eleventh arrives with the second
        // Spread/myfriends request. No unconfirmed row appears in this filtered list.
        assertEquals(10, Collections.frequency(rows(list), "（已实名）"));
        loadMore(list);
        idleUntilSent("Spread/myfriends", 2);
        List<String> rows = rows(list);
        assertEquals(11, Collections.frequency(rows, "（已实名）"));
        assertTrue(rows.containsAll(Arrays.asList("会员0010", "137****0010", "普通会员")) && !rows.contains("（未实名）"));
    }
}
