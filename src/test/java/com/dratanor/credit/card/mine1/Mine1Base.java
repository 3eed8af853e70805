/*
 * Opens account pages by tab, lays views out so that RecyclerView rows get bound, and pages lists,
 * for the tests in this package.
 */
package com.dratanor.credit.card.mine1;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.dratanor.credit.card.AppTestBase;
import com.dratanor.credit.card.DyApplication;
import com.dratanor.credit.card.mine.ActivityMine;
import com.dratanor.credit.card.mine.bean.AccountBean;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.User;

/** Opens the account pages the way the app's own code does. */
abstract class Mine1Base extends AppTestBase {

    /** As OpenStartUtil.start(act, ActivityMine.class, tab) from the 我的 page. */
    Activity mine(String tab) {
        return start(ActivityMine.class, new Intent(RuntimeEnvironment.getApplication(), ActivityMine.class).putExtra("tab", tab));
    }

    /** The account the 我的 page loaded (Account/index), as the pages reached from it find it. */
    void loadedAccount(User u) {
        // Round-trips the user's info through its JSON text into an AccountBean.Info and puts it
        // where pages opened from 我的 read the account.
        DyApplication.appUserBean = JSONObject.parseObject(u.info.toJSONString(), AccountBean.Info.class);
    }

    /** The texts of a list's rows after it has been laid out. */
    static List<String> rows(RecyclerView list) {
        // Rows are bound only during layout, so reading texts before laying out would miss them.
        tall(list.getRootView());
        return texts(list);
    }

    /** Lays the window out tall enough for every row to be bound. */
    static View tall(View root) {
        // EXACTLY specs of 1080 by 9600 force that size whatever the views ask for, and the large
        // height keeps rows bound that would otherwise be off screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(9600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 9600);
        return root;
    }

    /** Scrolls to the end of the list and lets it ask for the next page. */
    void loadMore(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
        // scrollToPosition jumps without a scroll gesture, so the idle state is delivered by hand
        // after settling.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }
}
