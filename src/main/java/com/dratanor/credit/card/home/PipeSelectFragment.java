/*
 * Shows up to three payment-channel rows, loaded from the server for the stored user id, plus two
 * fixed bank-list links. fromNetGetData reads the user id and requests the channel list. The
 * response replaces pipeList, and setPipeInfo then shows each row whose entry is flagged. Row n is
 * tied to list entry n-1: its click opens the card-wallet tab of ActivityHome with that entry's
 * type. The bank-list links open ActivityShouKuan with constant url paths and never read pipeList.
 */
package com.dratanor.credit.card.home;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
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
import com.dratanor.credit.card.home.bean.HuanKuanPipeBean;
import com.dratanor.credit.card.money_sk.ActivityShouKuan;
import com.dratanor.credit.card.util.OpenStartUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 多通道 选择
 */

public class PipeSelectFragment extends DyBasePager {

    /**
     * Back only finishes the activity; no listener is consulted.
     */
    @Override
    protected View titleBarSet() {
        DyTitleText txtTitle = new DyTitleText(mContext);
        txtTitle.setTxtTitleName("多通道选择");
        txtTitle.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                int viewId = view.getId();
                if (viewId == R.id.title_bar_back){
                    // 返回
                    getActivity().finish();
                }

            }
        });

        return txtTitle;
    }

    /**
     * Row containers; row n reads pipeList entry n-1 for both visibility and click.
     */
    private LinearLayout pipeL1,pipeL2,pipeL3;
    private TextView pipeTvName1,pipeTvName2,pipeTvName3;
    private TextView pipeTvInfo1,pipeTvInfo2,pipeTvInfo3;
    /**
     * Only two bank-list links exist, and neither depends on the channel data.
     */
    private TextView pipeTvBank1,pipeTvBank2;

    @Override
    protected void onCreateViewContent(View view) {
        pipeL1 = (LinearLayout)view.findViewById(R.id.pay_pipe_ll1);
        pipeTvName1 = (TextView)view.findViewById(R.id.pipe1_name_tv);
        pipeTvInfo1 = (TextView)view.findViewById(R.id.pipe1_decribe_tv);
        pipeTvBank1 = (TextView)view.findViewById(R.id.bank_list_tv1);
        pipeL2 = (LinearLayout)view.findViewById(R.id.pay_pipe_ll2);
        pipeTvName2 = (TextView)view.findViewById(R.id.pipe2_name_tv);
        pipeTvInfo2 = (TextView)view.findViewById(R.id.pipe2_decribe_tv);
        pipeTvBank2 = (TextView)view.findViewById(R.id.bank_list_tv2);
        pipeL3 = (LinearLayout)view.findViewById(R.id.pay_pipe_ll3);
        pipeTvName3 = (TextView)view.findViewById(R.id.pipe3_name_tv);
        pipeTvInfo3 = (TextView)view.findViewById(R.id.pipe3_decribe_tv);

        // The size check makes a click do nothing before data arrives or when the list has fewer
        // entries than this row needs.
        pipeL1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转卡包页面
                if(pipeList.size()>0){
                    Bundle bundle = new Bundle();
                    bundle.putString("tab","卡包");
                    bundle.putString("pipeType",pipeList.get(0).getType());
                    OpenStartUtil.start(getActivity(), ActivityHome.class,bundle);
                }
            }
        });
        pipeL2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转卡包页面
                if(pipeList.size()>1){
                    Bundle bundle = new Bundle();
                    bundle.putString("tab","卡包");
                    bundle.putString("pipeType",pipeList.get(1).getType());
                    OpenStartUtil.start(getActivity(), ActivityHome.class,bundle);
                }
            }
        });
        pipeL3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转卡包页面
                if(pipeList.size()>2){
                    Bundle bundle = new Bundle();
                    bundle.putString("tab","卡包");
                    bundle.putString("pipeType",pipeList.get(2).getType());
                    OpenStartUtil.start(getActivity(), ActivityHome.class,bundle);
                }
            }
        });

        // The url is a constant path, so this link works even before the channel list loads.
        pipeTvBank1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("tab","支持银行列表");
                bundle.putString("url","YsbPay/support_banklist");
                OpenStartUtil.start(getActivity(), ActivityShouKuan.class,bundle);
            }
        });

        pipeTvBank2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("tab","支持银行列表");
                bundle.putString("url","YsbPay/support_banklist_ld");
                OpenStartUtil.start(getActivity(), ActivityShouKuan.class,bundle);
            }
        });

    }

    @Override
    protected int onCreateViewId() {
        return R.layout.fragment_pipe_select;
    }


    @Override
    protected void fromNetGetData() {
        // Unlike a fetch guarded by an empty-list check, this refetches every time fromNetGetData
        // runs.
        dataUid = SharePreferenceUtil.getInstance(mContext).getString("uId");
        getPipeInfo();
    }

    private String dataUid;
    /**
     * Starts empty, so every row click is ignored until the first response.
     */
    private List<HuanKuanPipeBean.InfoBean.ListBean> pipeList = new ArrayList<>();
    private void getPipeInfo(){
        RequestParams params = new RequestParams("https://sys.app-host.example/index.php/Api/CreditCard/pass_select.html");
        // The user id is sent as a body parameter.
        params.addBodyParameter("userid",dataUid);

        showViewLoading(true);
        new DyXUtilsUtil(mContext).setLog(false).requestPost(params,new DyXUtilsListener(){
            @Override
            public void onSuccess(String result, String status) {
                showViewLoading(false);
                // fastjson maps the whole response into the bean. The click listeners read this
                // field when clicked, so they see the list assigned here.
                HuanKuanPipeBean resultBean = JSONObject.parseObject(result,HuanKuanPipeBean.class);
                pipeList.clear();
                pipeList = resultBean.getInfo().getList();
                setPipeInfo();
            }

            @Override
            public void onLoadState(int LOAD_STATE, String param) {
                // States above 2 hide the loading view and toast param; lower states are ignored.
                if (LOAD_STATE > 2){
                    showViewLoading(false);
                    ToastUtils.showToast(mContext,param);
                }
            }
        });
    }

    /**
     * 信息显示
     */
    private void setPipeInfo(){
        // Hiding all rows first means a row stays hidden unless the current list marks it.
        pipeL1.setVisibility(View.GONE);
        pipeL2.setVisibility(View.GONE);
        pipeL3.setVisibility(View.GONE);

        // A row is shown when its entry's show string contains "1" anywhere. Example: two entries
        // with show "1" and "0" leave only row 1 visible, and row 3 stays hidden because the size
        // check fails.
        if(pipeList.size()>0&& pipeList.get(0).getShow().contains("1")){
            pipeL1.setVisibility(View.VISIBLE);
        }
        if(pipeList.size()>1&& pipeList.get(1).getShow().contains("1")){
            pipeL2.setVisibility(View.VISIBLE);
        }
        if(pipeList.size()>2&& pipeList.get(2).getShow().contains("1")){
            pipeL3.setVisibility(View.VISIBLE);
        }
    }
}
