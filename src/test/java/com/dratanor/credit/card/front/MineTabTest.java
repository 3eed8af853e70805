/*
 * Checks the 我的 tab: the account summary fields, the realname and purchase status beside their
 * rows, the page each row and header view opens, and logging out. mineTab waits for a fresh
 * Spread/myfriend request as well as the account summary before switching tabs. row scrolls the
 * menu list until the labelled row is laid out, because rows further down are not yet in the view
 * tree.
 */
package com.dratanor.credit.card.front;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dratanor.credit.card.DyApplication;
import com.dratanor.credit.card.MainActivity;
import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.main.MineFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import standin.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MineTabTest extends FrontBase {

    private View mineTab() {
        // Counted before start so the wait needs a fresh request from this main screen.
        int n = st.sentTo("Spread/myfriend").size();
        MainActivity main = mainSignedIn();
        idleUntilSent("Spread/myfriend", n + 1);
        main.findViewById(R.id.main_tab3).performClick();
        return page(main, MineFragment.class);
    }

    /** The menu row with this label, scrolled into view. */
    private static TextView row(View mine, String label) {
        RecyclerView list = (RecyclerView) mine.findViewById(R.id.mine_ir);
        // At most 40 steps of 200 px, stopping once the label is found; the assertion below
        // catches a row that never appears.
        for (int i = 0; i < 40 && find(list, label) == null; i++) list.scrollBy(0, 200);
        TextView v = (TextView) find(list, label);
        assertNotNull(label, v);
        return v;
    }

    /** The status word shown beside a row. */
    private static String status(View mine, String label) {
        // The status text sits in the row's parent layout, beside the label.
        return ((TextView) ((View) row(mine, label).getParent()).findViewById(R.id.mine_item_txt2)).getText().toString();
    }

    @Test
    public void theSummaryShowsTheAccountAndItsChecks() {
        User u = signedIn("13800000001");
        u.info.put("account_money", "120.50");
        u.info.put("coupon_money", "50.00");
        u.info.put("points", "300");
        u.info.put("freeze_award_points", "20");
        u.info.put("nickname", "小王");
        u.info.put("is_vip", "1");
        View mine = mineTab();
        // The phone shows with its middle four digits masked, on the line below the nickname.
        for (String t : new String[]{"账户余额 ¥ 120.50", "代金券 50.00", "可用积分 300", "冻结积分 20", "小王\n138****0001", "VIP会员"})
            assertNotNull(t, find(mine, t));
        assertEquals("未认证", status(mine, "实名认证"));
        assertEquals("未购买", status(mine, "购买使用权"));

        st.markConfirmed("13800000001");
        st.markPaid("13800000001");
        mine = mineTab();
        assertEquals("已认证", status(mine, "实名认证"));
        assertEquals("已购买", status(mine, "购买使用权"));
        row(mine, "实名认证").performClick();
        // Once confirmed and paid, these rows only show a toast and start nothing, as the null
        // next() below shows.
        assertEquals("已实名", toast());
        row(mine, "购买使用权").performClick();
        assertEquals("已购买", toast());
        assertNull(next((MainActivity) mine.getContext()));
    }

    @Test
    public void eachRowAndHeaderOpensItsPage() {
        signedIn("13800000001");
        View mine = mineTab();
        MainActivity main = (MainActivity) mine.getContext();
        List<String> pages = new ArrayList<>();
        for (String r : new String[]{"账户详情", "我的卡片", "我的费率", "资金流水", "会员管理", "实名认证", "购买使用权", "平台公告", "关于我们", "版本信息"}) {
            row(mine, r).performClick();
            pages.add(opened(main));
        }
        assertEquals("[ActivityMine 账户详情, ActivityMine 我的卡片, ActivityMine 我的费率, ActivityMine 资金流水, "
                + "ActivityMine 会员管理, ActivityMine 实名认证, ActivityMine 购买使用权, ActivityMine 平台公告, "
                + "ActivityMine 关于我们, ActivityMine 版本信息]", pages.toString());
        pages.clear();
        ((RecyclerView) mine.findViewById(R.id.mine_ir)).scrollBy(0, -10000);
        for (int id : new int[]{R.id.mine_img_set, R.id.mine_img_msg, R.id.account_money_tx, R.id.mine_img_head,
                R.id.mine_txt_name, R.id.mine_txt_t1, R.id.mine_txt_t2, R.id.mine_txt_t3, R.id.mine_txt_t4}) {
            mine.findViewById(id).performClick();
            pages.add(opened(main).replace("ActivityMine ", ""));
        }
        // The head image and the name both open mingInformation, and t3 and t4 both open 我的积分.
        assertEquals("[设置, mine消息, 账户余额, mingInformation, mingInformation, 我的分润, 我的代金券, 我的积分, 我的积分]", pages.toString());
    }

    @Test
    public void loggingOutClearsTheUserAndOpensTheLogin() {
        signedIn("13800000001");
        View mine = mineTab();
        MainActivity main = (MainActivity) mine.getContext();
        assertNotNull(DyApplication.appUserBean);
        row(mine, "安全退出").performClick();
        assertEquals("确定要退出该账号？", text(dialog(), R.id.lib_sweet_content));
        dialog().findViewById(R.id.lib_sweet_confirm).performClick();
        settle();
        assertNull(DyApplication.appUserBean);
        SharePreferenceUtil sp = SharePreferenceUtil.getInstance(app());
        // Joining both keys checks in one assertion that uId and uPhone are both empty.
        assertEquals("", sp.getString("uId") + sp.getString("uPhone"));
        assertEquals("LoginActivity", opened(main));
        assertTrue(((RadioButton) main.findViewById(R.id.main_tab1)).isChecked());
        // Logging out keeps the main screen open on the first tab, and the mine tab asks for a
        // login again.
        assertFalse(main.isFinishing());
        main.findViewById(R.id.main_tab3).performClick();
        assertEquals("LoginActivity", opened(main));
    }
}
