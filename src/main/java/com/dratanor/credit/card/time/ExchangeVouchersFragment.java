/*
 * Lets the user turn a points balance into a voucher amount. The balance arrives as the "points"
 * argument in onCreateViewId, and onCreateViewContent shows it, so that method must run first. The
 * user id is read from preferences in fromNetGetData. As the amount is typed, a watcher shows its
 * cost at 1000 points per unit. The OK button checks the balance and then calls initDataNet, which
 * posts the user id and amount; on success it shows a toast and closes the host activity.
 */
package com.dratanor.credit.card.time;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.util.EditCashierInputFilter;
import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBasePager;

import org.xutils.http.RequestParams;

public class ExchangeVouchersFragment extends DyBasePager {
    private EditText edtCount;
    private TextView txtScore, txtScoreUse;
    TextView txtHint;
    /**
     * dataPoints holds the balance as text and is parsed again on every click. dataUid stays null
     * until fromNetGetData runs.
     */
    private String dataPoints, dataUid;

    @Override
    protected View titleBarSet() {
        DyTitleText titleText = new DyTitleText(mContext);
        titleText.setTxtTitleName("兑换代金券");
        titleText.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                // Only the back button is handled. A host that registered pageClickListener gets
                // operate(0, "0") and decides what to do; without one the activity closes.
                if (v.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "0");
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
        // Without arguments dataPoints stays null, so the balance view shows nothing and the click
        // check fails inside its catch.
        if (getArguments() != null) {
            dataPoints = getArguments().getString("points");
        }
        return R.layout.time_exchange_vouchers;
    }

    @Override
    protected void onCreateViewContent(View view) {
        edtCount = (EditText) view.findViewById(R.id.score_edt_e1);
        InputFilter[] filters = {new EditCashierInputFilter()};
        // setFilters replaces any filters set on the view before, so this filter is the only one
        // on the entry.
        edtCount.setFilters(filters);
        txtScore = (TextView) view.findViewById(R.id.score_txt_num);
        txtScoreUse = (TextView) view.findViewById(R.id.score_edt_e2);
        txtHint = (TextView) view.findViewById(R.id.score_txt_hint);
        Button btnOk = (Button) view.findViewById(R.id.score_btn_ok);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed before the empty check, so an entry of spaces counts as
                // empty.
                String moneyCount = edtCount.getText().toString().trim();
                if (TextUtils.isEmpty(moneyCount)) {
                    ToastUtils.showToast(mContext, "请输入金额");
                    return;
                }
                try {
                    // The balance must cover the cost: with 5000 points, 5 costs 5000 and passes,
                    // while 6 fails. A non-numeric entry or balance lands in the catch with no
                    // message to the user.
                    if (Integer.parseInt(dataPoints) >= Integer.parseInt(moneyCount) * 1000) {
                        initDataNet();
                    } else {
                        ToastUtils.showToast(getActivity(), "积分不足");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        txtScore.setText(dataPoints);
        txtHint.setText("说明：1000积分可兑换1元代金券。");
        // The cost reads "0" until the first edit triggers the watcher.
        txtScoreUse.setText("0");
        edtCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // Typing 7 shows "7000". A cleared or non-numeric entry throws here, and the
                    // last cost stays on screen.
                    int count = Integer.parseInt(editable.toString());
                    txtScoreUse.setText(count * 1000 + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void fromNetGetData() {
        // Only the stored user id is read here; no request is made.
        dataUid = SharePreferenceUtil.getInstance(mContext).getString("uId");
    }

    private void initDataNet() {
        RequestParams params = new RequestParams("https://sys.vouchers.example/index.php/Api/Coupon/exchange.html");
        params.addParameter("userid", dataUid);
        // The amount is read from the entry again at send time, untrimmed, instead of using the
        // value checked on click.
        params.addParameter("money", edtCount.getText().toString());

        new DyXUtilsUtil(mContext).setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String code) {
                // The toast comes before finish. Any exception is only printed, and the screen
                // then stays open.
                try {
                    ToastUtils.showToast(mContext, "兑换成功");
                    getActivity().finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadState(int state, String result) {
                // Any state first hides the loading view; state 1 shows it again, and states above
                // 2 pass the message to a toast.
                showViewLoading(false);
                if (state == 1) {
                    showViewLoading(true);
                } else if (state > 2) {
                    ToastUtils.showToast(mContext, result);
                }
            }
        });
    }
}
