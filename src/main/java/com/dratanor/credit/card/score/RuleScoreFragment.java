/*
 * Shows a fixed points-rules page. titleBarSet builds a title bar whose back button finishes the
 * activity, and onCreateViewContent fills the score_rule layout with a set title and rule text.
 * fromNetGetData does nothing, so no request is made when the page loads. initData posts member_id
 * with the stored uid and reports non-success replies and load failures as toasts.
 */
package com.dratanor.credit.card.score;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBasePager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description: 积分规则
 */
public class RuleScoreFragment extends DyBasePager {
    private String dataS;
    private TextView txtTitle;
    private TextView txtDesc;

    /**
     * 标题栏布局
     */
    @Override
    protected View titleBarSet() {
        DyTitleText mTitle = new DyTitleText(mContext);
        mTitle.setTxtTitleName("积分规则");
        mTitle.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.title_bar_back: {
                        getActivity().finish();
                        break;
                    }
                }
            }
        });
        return mTitle;
    }

    @Override
    protected int onCreateViewId() {
        // The base pager inflates this layout; it must contain txt_title and txt_desc, which
        // onCreateViewContent looks up.
        return R.layout.score_rule;
    }

    @Override
    protected void onCreateViewContent(View mViewRoot) {
        txtTitle = (TextView) mViewRoot.findViewById(R.id.txt_title);
        txtDesc = (TextView) mViewRoot.findViewById(R.id.txt_desc);
        txtTitle.setText("积分规则");
        // The rules are joined with newlines so each numbered item starts on its own line.
        txtDesc.setText("(1)用户复合兑换要求后，用户可在规定的时间内登陆积分兑换界面进行兑换。礼品数量有限，兑完为止。" + "\n" +
                "(2)不同产品，已经参加兑换的账号，同时还可以参加竞价兑换，二者不冲突。" + "\n" +
                "(3)本次活动最终解释权归示例平台所有。");
    }

    private void initData() {
        String uId = SharePreferenceUtil.getInstance(mContext).getString("uId");
        Map<String, Object> params = new HashMap<>();
        // The uid is sent exactly as getString returns it, with no empty check like the one in the
        // records page.
        params.put("member_id", uId);
        new DyXUtilsUtil(mContext).setLog(false).requestPost("https://sys.credit-app.example/index.php/Api/m=MemberApi&c=Recommend&a=index", params,
                new DyXUtilsListener() {
                    @Override
                    public void onSuccess(String result, String tag) {
                        try {
                            // Only the tag "1" counts as success; other tags show result as a
                            // toast, and JSON errors are only printed.
                            if (TextUtils.equals("1", tag)) {
                                JSONObject jsonObject = new JSONObject(result);
                                jsonObject.optString("pic");
                            } else {
                                ToastUtils.showToast(mContext, result);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onLoadState(int loadState, String message) {
                        // Every state hides loading first. State 1 shows it again, state 2 leaves
                        // it hidden, and states above 2 also toast the message.
                        showViewLoading(false);
                        if (loadState == 1) {
                            showViewLoading(true);
                        } else if (loadState > 2) {
                            ToastUtils.showToast(mContext, message);
                        }
                    }
                });
    }

    @Override
    protected void fromNetGetData() {
    }
}
