/*
 * Collects a total repayment amount plus start and end dates for a card and asks the server to
 * preview a plan. onCreateViewId reads the card id, repayment day and pipe type from the
 * arguments. The view wires the date pickers, the two buttons and the agreement radio, and
 * fromNetGetData loads the notice text. Only the visible submit button runs addCardPayPlan, which
 * checks the inputs in order and sends preview_money through AddPlan2Fragment.planParams; on
 * success it asks the host with operate(31, pipeType) to move on to the preview page.
 */
package com.dratanor.credit.card.raise;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBasePager;

import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 新增还款计划 (通道1 钱包、通道3 Ysb): 还款金额与起止日期, 预览成功后到计划预览页确认
 */
public class AddPlanFragment extends DyBasePager implements View.OnClickListener {

    /**
     * dateHkr is the repayment day handed to the calendar dialog. dataUid is set in
     * fromNetGetData, so submitting relies on that step having run.
     */
    private String dataUid, dataCardId, dateHkr, pipeType;

    private EditText edtMoney;
    private TextView txtDateStart, txtDateEnd;
    private TextView txtDesc;
    /**
     * The agree radio decides which one of the two is visible; the wait button only shows a
     * reminder toast.
     */
    private Button btnTrue, btnWait;//只能选择同意 使用此功能 才能提交

    @Override
    protected View titleBarSet() {
        DyTitleText txt = new DyTitleText(mContext);
        txt.showStatusBarHeight(true);
        txt.setTxtTitleName("新增还款计划");
        txt.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "finish");
                    } else {
                        getActivity().finish();
                    }
                }
            }
        });
        return txt;
    }

    @Override
    protected int onCreateViewId() {
        if (getArguments() != null) {
            dataCardId = getArguments().getString("cardId");
            dateHkr = getArguments().getString("hkr");
            pipeType = getArguments().getString("pipeType");
        }
        return R.layout.raise_add_plan;
    }

    @Override
    protected void onCreateViewContent(View view) {
        edtMoney = (EditText) view.findViewById(R.id.raise_edt_money);
        txtDateStart = (TextView) view.findViewById(R.id.raise_start_date);
        txtDateEnd = (TextView) view.findViewById(R.id.raise_end_date);
        txtDesc = (TextView) view.findViewById(R.id.txt_desc_hint);
        String con = "请认真阅读《用户须知》，选择“我已阅读”即代表您已理解并同意此项内容。";
        SpannableString msp = new SpannableString(con);
        // start is the index of 《用户须知》, and the span covers its 6 characters, so only that title
        // is coloured.
        int start = con.indexOf("《用户须知》");
        msp.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.system_prompt)), start,
                start + "《用户须知》".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ((TextView) view.findViewById(R.id.txt_desc_hint2)).setText(msp);

        txtDateStart.setOnClickListener(this);
        txtDateEnd.setOnClickListener(this);
        btnTrue = (Button) view.findViewById(R.id.raise_btn_ok);
        btnWait = (Button) view.findViewById(R.id.raise_btn_wait);
        btnTrue.setOnClickListener(this);
        btnWait.setOnClickListener(this);
        ((RadioButton) view.findViewById(R.id.agree_rb)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the radio swaps the buttons, so submit can be reached only after
                // agreeing.
                btnTrue.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                btnWait.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    protected void fromNetGetData() {
        dataUid = SharePreferenceUtil.getInstance(mContext).getString("uId");
        getPromptInfo();//获取用户须知提示
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.raise_btn_ok:
                addCardPayPlan();
                break;
            case R.id.raise_btn_wait:
                ToastUtils.showToast(mContext, "请先阅读并勾选用户须知！");
                break;
            case R.id.raise_start_date:
            case R.id.raise_end_date:
                // Both date fields share this branch. The clicked view is kept so the dialog's
                // choice goes back to the field that opened it.
                final TextView txtDate = (TextView) v;
                WinCalendarDialog winDialog = new WinCalendarDialog(getActivity());
                winDialog.setOnOperateListener(new WinCalendarDialog.WinCalendarListener() {
                    @Override
                    public void operate(int type, String dayNum, List<String> date) {
                        // Selected dates are joined with commas, so a list holding "a" and "b"
                        // becomes "a,b", which is later sent as is.
                        txtDate.setText(TextUtils.join(",", date));
                    }
                });
                // The card's repayment day from the arguments is passed to the dialog.
                winDialog.show(true, dateHkr);
                break;
        }
    }

    private void getPromptInfo() {
        RequestParams params = new RequestParams("https://server.example/index.php/Api/index/outnote.html");
        new DyXUtilsUtil(mContext).setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String t) {
                try {
                    // A reply without info throws, and the catch leaves the notice text unchanged.
                    txtDesc.setText("* 用户须知: " + new JSONObject(result).getJSONObject("info").optString("outnote"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadState(int index, String t) {
                // Errors with codes above 2 are toasted; this request shows no loader.
                if (index > 2) ToastUtils.showToast(mContext, t);
            }
        });
    }

    private void addCardPayPlan() {
        String money = edtMoney.getText().toString().trim();
        // Rejects empty text, and text that neither helper in AddPlanLuoDiFragment accepts.
        if (money.isEmpty() || !(AddPlanLuoDiFragment.isNumeric(money) || AddPlanLuoDiFragment.isMoney(money))) {
            ToastUtils.showToast(mContext, "请输入不超过两位小数点的有效还款金额");
            return;
        }
        String dateStart = txtDateStart.getText().toString().trim();
        if (TextUtils.isEmpty(dateStart)) {
            ToastUtils.showToast(mContext, "请设置开始日期");
            return;
        }
        String dateEnd = txtDateEnd.getText().toString().trim();
        if (TextUtils.isEmpty(dateEnd)) {
            ToastUtils.showToast(mContext, "请设置结束日期");
            return;
        }
        // Uses the same endpoint choice as the preview page, so preview_money, preview_list and
        // preview_confirm reach the same service for a given pipe type.
        RequestParams params = AddPlan2Fragment.planParams(pipeType, "preview_money", dataUid, dataCardId);
        params.addParameter("money", money);//总金额
        params.addParameter("start", dateStart);
        params.addParameter("end", dateEnd);
        new DyXUtilsUtil(mContext).setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String t) {
                if (pageClickListener != null) {
                    // The reply body is not read; on success the host is told to open the preview
                    // page for this pipe type.
                    pageClickListener.operate(31, pipeType);
                }
            }

            @Override
            public void onLoadState(int index, String t) {
                if (index > 2) ToastUtils.showToast(mContext, t);
            }
        });
    }
}
