/*
 * Shows six referral counts for one member type: direct and indirect, each split into verified,
 * unverified and all. The type comes from the "type" argument, read in onCreateViewId and
 * defaulting to "member", and it is sent with the user id in a single POST whose response fills
 * the six count views. Each of the six rows opens the list screen with a bundle whose member, type
 * and desc values VipUserAllFragment turns into its filters and title. titleBarSet also reads
 * memberType, so its title reflects the argument only if onCreateViewId has already run.
 */
package com.dratanor.credit.card.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBasePager;
import com.dratanor.credit.card.mine.bean.MemberTwoBean;
import com.dratanor.credit.card.util.OpenStartUtil;

import org.xutils.http.RequestParams;

public class VipUserFragment extends DyBasePager implements View.OnClickListener {

    /**
     * "member" or "vip". It becomes null if the arguments lack "type", which gives the fallback
     * title and sends a null type.
     */
    private String memberType = "member";   //普通会员 vip会员

    private TextView txtCount1;
    private TextView txtCount2;
    private TextView txtCount3;
    private TextView txtCount4;
    private TextView txtCount5;
    private TextView txtCount6;

    private String dataUid;   //查询

    @Override
    protected View titleBarSet() {
        DyTitleText titleText = new DyTitleText(mContext);
        if (TextUtils.equals("vip", memberType)) {
            titleText.setTxtTitleName("vip会员");
        } else if (TextUtils.equals("member", memberType)) {
            titleText.setTxtTitleName("普通会员");
        } else {
            titleText.setTxtTitleName("会员管理");
        }
        titleText.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.title_bar_back) {
                    // With a host listener set, back calls operate(0, "0") so the host can react,
                    // instead of finishing the activity.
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

        if (getArguments() != null) {
            memberType = getArguments().getString("type");   //vip member
        }

        return R.layout.mine_vip_user;
    }

    @Override
    protected void onCreateViewContent(View base_view) {
        base_view.findViewById(R.id.vip_mLay1).setOnClickListener(this);
        base_view.findViewById(R.id.vip_mLay2).setOnClickListener(this);
        base_view.findViewById(R.id.vip_mLay3).setOnClickListener(this);
        base_view.findViewById(R.id.vip_mLay4).setOnClickListener(this);
        base_view.findViewById(R.id.vip_mLay5).setOnClickListener(this);
        base_view.findViewById(R.id.vip_mLay6).setOnClickListener(this);

        //赋值
        txtCount1 = (TextView) base_view.findViewById(R.id.vip_mTxt_count1);
        txtCount2 = (TextView) base_view.findViewById(R.id.vip_mTxt_count2);
        txtCount3 = (TextView) base_view.findViewById(R.id.vip_mTxt_count3);

        txtCount4 = (TextView) base_view.findViewById(R.id.vip_mTxt_count4);
        txtCount5 = (TextView) base_view.findViewById(R.id.vip_mTxt_count5);
        txtCount6 = (TextView) base_view.findViewById(R.id.vip_mTxt_count6);

    }


    @Override
    public void onClick(View v) {

        Bundle bundle = new Bundle();
        // Rows 1–3 send "直接" (direct=1 in the list request) and rows 4–6 send "间接" (direct=2).
        // Within each group the desc values map to status 2, 3 and 1, so each count here matches
        // one list filter.
        bundle.putString("tab", "VipListAll");

        switch (v.getId()) {

            case R.id.vip_mLay1:
                bundle.putString("member", memberType);   //VIP 普通
                bundle.putString("type", "直接");    //直接 间接
                bundle.putString("desc", "已实名认证");   //已实名  未实名  全部用户
                break;
            case R.id.vip_mLay2:
                bundle.putString("member", memberType);   //VIP 普通
                bundle.putString("type", "直接");    //直接 间接
                bundle.putString("desc", "未实名认证");   //已实名  未实名  全部用户
                break;
            case R.id.vip_mLay3:
                bundle.putString("member", memberType);   //VIP 普通
                bundle.putString("type", "直接");    //直接 间接
                bundle.putString("desc", "全部用户");   //已实名  未实名  全部用户
                break;

            case R.id.vip_mLay4:
                bundle.putString("member", memberType);   //VIP 普通
                bundle.putString("type", "间接");    //直接 间接
                bundle.putString("desc", "已实名认证");   //已实名  未实名 全部用户
                break;
            case R.id.vip_mLay5:
                bundle.putString("member", memberType);   //VIP 普通
                bundle.putString("type", "间接");    //直接 间接
                bundle.putString("desc", "未实名认证");   //已实名  未实名  全部用户
                break;
            case R.id.vip_mLay6:
                bundle.putString("member", memberType);   //VIP 普通
                bundle.putString("type", "间接");    //直接 间接
                bundle.putString("desc", "全部用户");   //已实名  未实名  全部用户
                break;
        }
        OpenStartUtil.start(getActivity(), ActivityMind.class, bundle);
    }

    @Override
    protected void fromNetGetData() {
        dataUid = SharePreferenceUtil.getInstance(getActivity()).getString("uId");
        getMemberData();
    }

    //网络请求------------------------------------------------------------
    public void getMemberData() {

        //type      普通会员：member，vip会员：vip
        //userid    用户ID

        RequestParams params = new RequestParams();
        params.setUri("https://sys.app.example/index.php/Api/Spread/myfriend_count.html");
        params.addBodyParameter("userid", dataUid);
        // The type value is the member type itself, not a numeric code. The list request instead
        // maps it to is_vip 0 or 1.
        params.addBodyParameter("type", memberType);   //vip普通

        new DyXUtilsUtil(mContext).setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String content) {

                showViewLoading(false);

                // The parsed bean feeds the six views in layout order. Rows 1–3 show the direct
                // counts (verified, unverified, total) and rows 4–6 the indirect counts, each
                // followed by the "人" suffix.
                MemberTwoBean bean = JSONObject.parseObject(result, MemberTwoBean.class);

                //赋值
                txtCount1.setText(bean.getInfo().getDirect_ysm_count() + "人");
                txtCount2.setText(bean.getInfo().getDirect_wsm_count() + "人");
                txtCount3.setText(bean.getInfo().getDirect_count() + "人");

                txtCount4.setText(bean.getInfo().getIndirect_ysm_count() + "人");
                txtCount5.setText(bean.getInfo().getIndirect_wsm_count() + "人");
                txtCount6.setText(bean.getInfo().getIndirect_count() + "人");
            }

            @Override
            public void onLoadState(int state, String desc) {

                // Only states above 2 hide the loading view and toast desc. Lower states leave the
                // counts unchanged.
                if (state > 2) {
                    showViewLoading(false);
                    ToastUtils.showToast(mContext, desc);
                }
            }
        });
    }

}
