/*
 * Shows a repayment plan that the server has previewed for one card and lets the user confirm it.
 * planParams picks the endpoint set for the card's pipe type and is also used by AddPlanFragment,
 * which sends preview_money first. This page then fetches preview_list into listModel and sums the
 * rows with BigDecimal for a confirm dialog, and on "ok" it sends preview_confirm. The confirm
 * reply opens a hint dialog: closing it finishes the activity after success, or returns the host
 * to "index" after failure.
 */
package com.dratanor.credit.card.raise;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBasePager;
import com.dratanor.credit.card.raise.adapter.AddPlan2Adapter;
import com.dratanor.credit.card.raise.bean.PlanBackBean;
import com.dratanor.credit.card.util.OnOperateListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 计划预览 (通道1/3/4): 服务端预览的计划, 确认执行后提交
 */
public class AddPlan2Fragment extends DyBasePager {

    /**
     * cardId and pipeType come from the arguments in onCreateViewId; dataUid is read in
     * fromNetGetData before any request is sent.
     */
    private String dataUid, dataCardId, pipeType;
    private List<PlanBackBean> listModel = new ArrayList<>();
    private AddPlan2Adapter mAdapter;

    /**
     * 通道的计划接口: 1 Repayment、3 Ysb (扣款卡与还款卡同为该卡)、4 DyRepay
     */
    static RequestParams planParams(String pipeType, String action, String uid, String cardId) {
        // pipeType is matched with contains, and "3" is tested before "4", so "34" takes the Ysb
        // branch; pipeType must not be null. For example, action "preview_list" with pipeType "1"
        // builds the Repayment path with userid and cardid.
        RequestParams params;
        if (pipeType.contains("3")) {
            params = new RequestParams("https://sys.service.example/index.php/Api/Ysb/" + action + ".html");
            params.addBodyParameter("member_id", uid);
            // The Ysb branch sends the card id as both the deduct and the repay card token and
            // returns early, so it never adds userid or cardid.
            params.addParameter("deductcardtoken", cardId);
            params.addParameter("repaycardtoken", cardId);
            return params;
        } else if (pipeType.contains("4")) {
            params = new RequestParams("https://api.example/index.php/Api/DyRepay/" + action + ".html");
        } else {
            params = new RequestParams("https://sys.service.example/index.php/Api/Repayment/" + action + ".html");
        }
        params.addBodyParameter("userid", uid);
        params.addParameter("cardid", cardId);
        return params;
    }

    @Override
    protected View titleBarSet() {
        DyTitleText titleBar = new DyTitleText(mContext);
        titleBar.showStatusBarHeight(true);
        titleBar.setTxtTitleName("计划预览");
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.title_bar_back && pageClickListener != null) {
                    pageClickListener.operate(0, "index");
                }
            }
        });
        return titleBar;
    }

    @Override
    protected int onCreateViewId() {
        // Arguments are read here because this runs before onCreateViewContent and fromNetGetData,
        // which both rely on them.
        if (getArguments() != null) {
            dataCardId = getArguments().getString("cardId");
            pipeType = getArguments().getString("pipeType");
        }
        return R.layout.raise_add_plan2;
    }

    @Override
    protected void onCreateViewContent(View view) {
        RecyclerView recycler = (RecyclerView) view.findViewById(R.id.raise_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter reads listModel directly, so the list is cleared and refilled rather than
        // replaced.
        recycler.setAdapter(mAdapter = new AddPlan2Adapter(getActivity(), listModel));
        view.findViewById(R.id.raise_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirm();
            }
        });
    }

    @Override
    protected void fromNetGetData() {
        dataUid = SharePreferenceUtil.getInstance(mContext).getString("uId");
        getPreview();
    }

    //预览的计划
    void getPreview() {
        showViewLoading(true);
        new DyXUtilsUtil(mContext).setLog(false).requestPost(planParams(pipeType, "preview_list", dataUid, dataCardId),
                new DyXUtilsListener() {
                    @Override
                    public void onSuccess(String result, String t) {
                        showViewLoading(false);
                        listModel.clear();
                        // Reads the rows from info.list, and fastjson maps each element to
                        // PlanBackBean. Clearing first means a repeated preview does not double
                        // the rows.
                        listModel.addAll(JSONObject.parseObject(result).getJSONObject("info").getJSONArray("list")
                                .toJavaList(PlanBackBean.class));
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onLoadState(int index, String t) {
                        if (index > 2) {
                            showViewLoading(false);
                            ToastUtils.showToast(mContext, t);
                        }
                    }
                });
    }

    //计划总额、还款总额、消费总额、手续费
    private void showConfirm() {
        // Two rows with money 100 and 200.50 give a plan total of 300.50. On a pipe other than 3,
        // a row with first 30, second 40 and three empty adds 70 to consume. Empty or "null"
        // values count as zero through money().
        BigDecimal plan = BigDecimal.ZERO, repay = BigDecimal.ZERO, consume = BigDecimal.ZERO, fee = BigDecimal.ZERO;
        for (PlanBackBean bean : listModel) {
            plan = plan.add(money(bean.getMoney()));
            repay = repay.add(money(bean.getRepayment_money()));
            fee = fee.add(money(bean.getFee_money()));
            // 通道3 每行为两笔还款, 每笔还款前消费同额
            consume = consume.add(pipeType.contains("3") ? money(bean.getRepayment_money())
                    : money(bean.getFirst_money()).add(money(bean.getSecond_money())).add(money(bean.getThree_money())));
        }
        WinPlanConfirmDialog dialog = new WinPlanConfirmDialog(mContext);
        // toPlainString writes the totals without exponent notation, so 1E+2 is shown as 100.
        dialog.setOrderNo(plan.toPlainString(), repay.toPlainString(), consume.toPlainString(), fee.toPlainString());
        dialog.setOnOperateListener(new OnOperateListener() {
            @Override
            public void operate(int position, String action, String data) {
                if (TextUtils.equals("ok", action)) {
                    commitPlan();
                }
            }
        });
        dialog.show();
    }

    private static BigDecimal money(String text) {
        // Empty text and the literal "null" become zero. Any other text must be a valid decimal,
        // or the BigDecimal constructor throws NumberFormatException.
        return TextUtils.isEmpty(text) || TextUtils.equals("null", text) ? BigDecimal.ZERO : new BigDecimal(text);
    }

    //确认执行: 成功回到卡包, 失败回到计划设置
    private void commitPlan() {
        showViewLoading(true);
        new DyXUtilsUtil(mContext).setLog(false).requestPost(planParams(pipeType, "preview_confirm", dataUid, dataCardId),
                new DyXUtilsListener() {
                    @Override
                    public void onSuccess(String result, String t) {
                        showViewLoading(false);
                        // The server's message is shown with type 1 and the success icon.
                        showHint(JSONObject.parseObject(result).getString("message"), true);
                    }

                    @Override
                    public void onLoadState(int index, String t) {
                        if (index > 2) {
                            showViewLoading(false);
                            // Failure codes above 2 show the message with type 2 and the failure
                            // icon.
                            showHint(t, false);
                        }
                    }
                });
    }

    private void showHint(String msg, final boolean added) {
        WinPlanHintDialog hint = new WinPlanHintDialog(mContext);
        hint.setOnOperateListener(new OnOperateListener() {
            @Override
            public void operate(int position, String action, String data) {
                // added decides where closing leads: success finishes the activity, and failure
                // returns to the plan-setting page through the host.
                if (added) {
                    getActivity().finish();
                } else if (pageClickListener != null) {
                    pageClickListener.operate(0, "index");
                }
            }
        });
        hint.showHint(msg, added ? 1 : 2, added ? R.mipmap.raise_hint_ok : R.mipmap.raise_hint_no);
    }
}
