/*
 * Shows a fixed rate page. The back button in the title bar either reports "finish" to a pager
 * listener or closes the host activity. The first three text rows get fixed channel text, and the
 * rate row stays blank unless the application has a user bean.
 */
package com.dratanor.credit.card.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dratanor.credit.card.DyApplication;
import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBasePager;

import java.util.HashMap;

import org.json.JSONObject;

public class MineRateFragment extends DyBasePager {
    private TextView txtName, txtK1, txtK2, txtK3, txtK4;

    /**
     * Back is the only click handled here. If a page listener is set, closing is passed to it as
     * operate(0, "finish"), so the host decides how to leave. Without a listener, the fragment
     * closes its own activity.
     */
    @Override
    protected View titleBarSet() {
        DyTitleText titleText = new DyTitleText(mContext);
        titleText.setTxtTitleName("我的费率");
        titleText.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "finish");
                    } else {
                        getActivity().finish();
                    }
                }
            }
        });
        return titleText;
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.mine_rate;
    }

    @Override
    protected void onCreateViewContent(View rootView) {
        // The layout has five text items, but only the first three receive text below. txtK3 and
        // txtK4 keep whatever the layout gives them.
        txtName = (TextView) rootView.findViewById(R.id.item_txt1);
        txtK1 = (TextView) rootView.findViewById(R.id.item_txt2);
        txtK2 = (TextView) rootView.findViewById(R.id.item_txt3);
        txtK3 = (TextView) rootView.findViewById(R.id.item_txt4);
        txtK4 = (TextView) rootView.findViewById(R.id.item_txt5);

        // The empty default applies when DyApplication.appUserBean is null. In that case the rate
        // row shows nothing instead of the fixed rate string.
        String rateText = "";
        if (DyApplication.appUserBean != null) {
            rateText = "0.79%+1元/笔";
        }
        txtName.setText("银联还款通道");
        txtK1.setText("D0交易");
        txtK2.setText(rateText);
    }

    private void initNetData() {
        HashMap<String, Object> params = new HashMap<>();
        DyXUtilsUtil net = DyXUtilsUtil.getInstance(getActivity());
        net.setLog(false).requestGet("https://sys.credit-app.example/index.php/Api//Article/introduce", params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String state) {
                showViewLoading(false);
                try {
                    if (TextUtils.equals("1", state)) {
                        JSONObject json = new JSONObject(result);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadState(int num, String message) {
                // Only load states above 2 stop the loading view and show the message as a toast.
                // Lower states leave the loading view as it is.
                if (num > 2) {
                    showViewLoading(false);
                    ToastUtils.showToast(mContext, message);
                }
            }
        });
    }

    @Override
    protected void fromNetGetData() {

    }
}
