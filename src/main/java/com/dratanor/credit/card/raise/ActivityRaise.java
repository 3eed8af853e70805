/*
 * Hosts the repayment screens in a pager. The "tab" intent extra picks the first page, and plan
 * detail, bill detail and plan preview are pushed as child pages when a page reports back. The
 * activity is the listener of every page it builds. Any action it does not recognise falls through
 * to back navigation, which returns to the first page or closes the screen.
 */
package com.dratanor.credit.card.raise;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.dratanor.credit.card.dybase.DyBaseActivityVp;
import com.dratanor.credit.card.dybase.DyBasePager;
import com.dratanor.credit.card.dybase.DyBaseRecyclerPager;
import com.dratanor.credit.card.money_sk.SkCardAddCreditFragment;
import com.dratanor.credit.card.raise.bean.CardsPayBean;
import com.dratanor.credit.card.util.Utils;

/**
 * 描    述：还款 (tab 选页面; 还款计划列表/已执行计划/修改资料 后缀为通道 pipeType)
 */
public class ActivityRaise extends DyBaseActivityVp implements ClickItemListener {
    private String dataTab;
    private PlanDetailFragment fmPlanDetail;
    private OrderDetailFragment fmOrderDetail;
    private AddPlan2Fragment fmPlanPreview;

    @Override
    protected void getExtras() {
        whereId = 2;
        dataTab = getIntent().getStringExtra("tab");
        statusBarDy = 1;
        Utils.setStatusTextColor(false, this);
    }

    @Override
    protected Fragment dyPagesAddIndex() {
        // A missing tab is treated as empty, which matches no branch and ends in finish().
        String tab = dataTab == null ? "" : dataTab;
        if (TextUtils.equals("账单", tab)) {
            return page(new OrderMoneyFragment());
        } else if (TextUtils.equals("newBackPlan", tab)) {
            return page(new AddPlanFragment());
        } else if (TextUtils.equals("newBackPlanLuoDi", tab)) {
            return page(new AddPlanLuoDiFragment());
        } else if (TextUtils.equals("添加信用卡", tab) || tab.startsWith("修改资料")) {
            return page(new SkCardAddCreditFragment());
        } else if (TextUtils.equals("银生宝计划详情", tab)) {
            return page(new PlanDetailYSBFragment());
        } else if (TextUtils.equals("落地计划详情", tab)) {
            return page(new PlanDetailLuoDiFragment());
        } else if (tab.startsWith("还款计划列表")) {
            // The text after the prefix is the pipe type: "还款计划列表3" gives "3" and opens
            // PlanYSBFragment. "1" is tested first, so a suffix holding both 1 and 3 opens the
            // type-1 page.
            String pipe = tab.substring("还款计划列表".length());
            if (pipe.contains("1")) {
                PlanRemFragment fragment = new PlanRemFragment();
                fragment.setClickItemListener(this);
                return page(fragment);
            } else if (pipe.contains("3")) {
                return page(new PlanYSBFragment());
            } else if (pipe.contains("4")) {
                return page(new PlanLuoDiFragment());
            }
        } else if (tab.startsWith("已执行计划")) {
            String pipe = tab.substring("已执行计划".length());
            if (pipe.contains("1")) {
                PlanFinishFragment fragment = new PlanFinishFragment();
                fragment.setClickItemListener(this);
                return page(fragment);
            } else if (pipe.contains("3")) {
                return page(new PlanFinishYSBFragment());
            } else if (pipe.contains("4")) {
                return page(new PlanFinishLuoDiFragment());
            }
        }
        // No tab or pipe type matched, so the activity closes. An empty Fragment is still returned
        // so the caller gets a non-null page.
        finish();
        return new Fragment();
    }

    /**
     * Makes this activity the click listener of either base pager type and passes the intent's
     * extras as arguments, so each page reads cardId, pipeType and the like from them.
     */
    private Fragment page(Fragment fragment) {
        if (fragment instanceof DyBasePager) {
            ((DyBasePager) fragment).setPageClickListener(this);
        } else if (fragment instanceof DyBaseRecyclerPager) {
            ((DyBaseRecyclerPager) fragment).setPageClickListener(this);
        }
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }

    /**
     * 计划列表 item → 计划详情子页
     */
    @Override
    public void itemDetail(int position, String cardId, CardsPayBean bean) {
        // The detail page is created once and reused. Each call adds it again and then loads the
        // chosen plan into it.
        if (fmPlanDetail == null) {
            fmPlanDetail = new PlanDetailFragment();
            fmPlanDetail.setPageClickListener(this);
        }
        super.dyPagesAddChild(fmPlanDetail, "planDetail");
        fmPlanDetail.setPlanBean(position, cardId, bean);
    }

    @Override
    public void onBackPressed() {
        // Back from any later page jumps straight to page 0 without animation; only back on page 0
        // closes the activity.
        if (bViewPager != null) {
            if (bViewPager.getCurrentItem() > 0) {
                bViewPager.setCurrentItem(0, false);
            } else {
                finish();
            }
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public void operate(int flag, String json) {
        // Any flag other than 301 or 31, such as the 0 sent by a title-bar back button, acts as a
        // back press.
        if (flag == 301) {//账单详情
            if (fmOrderDetail == null) {
                fmOrderDetail = new OrderDetailFragment();
                fmOrderDetail.setPageClickListener(this);
            }
            super.dyPagesAddChild(fmOrderDetail, "orderDetail");
            fmOrderDetail.setDataId(json);
        } else if (flag == 31) {//计划预览
            if (fmPlanPreview == null) {
                // On first use the page is built through page(), so it reads cardId and pipeType
                // from the intent extras; json is ignored. A reused page reloads its preview
                // before it is shown again.
                fmPlanPreview = (AddPlan2Fragment) page(new AddPlan2Fragment());
            } else {
                fmPlanPreview.getPreview();
            }
            super.dyPagesAddChild(fmPlanPreview, "planPreview");
        } else {
            onBackPressed();
        }
    }
}
