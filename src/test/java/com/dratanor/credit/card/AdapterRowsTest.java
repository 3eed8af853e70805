/*
 * Binds one data row through each of four adapters and checks the texts the row shows. bound
 * creates a holder inside a fresh FrameLayout, binds position 0 into it, and returns every
 * visible, non-empty text of the row, as collected by AppTestBase.texts. The push-message case
 * fills its bean and expects the title, the content and an unread label for is_read "0". The three
 * other adapters get beans with no fields set and must still show the fixed texts their rows
 * supply.
 */
package com.dratanor.credit.card;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.dratanor.credit.card.mine.adapter.LogListAdapter;
import com.dratanor.credit.card.mine.adapter.RecordListAdapter;
import com.dratanor.credit.card.mine.adapter.ScoreDetailAdapter;
import com.dratanor.credit.card.mine.bean.ArticleModelBean;
import com.dratanor.credit.card.mine.bean.ScoreRuleBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import jpush.example.PushMsgAdapter;
import jpush.example.PushMsgBean;

import static org.junit.Assert.assertTrue;

/** Adapters with one data row bind it into a row layout of their own, not the empty placeholder. */
@RunWith(RobolectricTestRunner.class)
public class AdapterRowsTest {

    private static <H extends RecyclerView.ViewHolder> String bound(RecyclerView.Adapter<H> adapter) {
        // The view type is taken from position 0, so the holder matches the one the adapter picks
        // for its single row.
        H holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        return AppTestBase.texts(holder.itemView).toString();
    }

    @Test
    public void dataRowsShowTheirTexts() {
        PushMsgBean msg = new PushMsgBean();
        msg.title = "还款提醒";
        msg.is_read = "0";
        msg.add_time = "1500000000";
        msg.content = "您的信用卡明日到期";
        String push = bound(new PushMsgAdapter(RuntimeEnvironment.getApplication(), Collections.singletonList(msg)));
        assertTrue(push, push.contains("还款提醒") && push.contains("未读") && push.contains("您的信用卡明日到期"));

        ArticleModelBean article = new ArticleModelBean();
        assertTrue(bound(new LogListAdapter(RuntimeEnvironment.getApplication(), Collections.singletonList(article))).contains("李四"));
        assertTrue(bound(new RecordListAdapter(RuntimeEnvironment.getApplication(), Collections.singletonList(article))).contains("2017-12-12 12-12"));
        assertTrue(bound(new ScoreDetailAdapter(RuntimeEnvironment.getApplication(), Collections.singletonList(new ScoreRuleBean()))).contains("访问别人空间"));
    }
}
