/*
 * Shows a static page with two tappable blocks, each opening a fixed web address in
 * WebAgentActivity under the title "保险详情". The layout comes from onCreateViewId and the blocks are
 * wired in onCreateViewContent. Nothing is loaded from the network, so fromNetGetData is empty.
 */
package com.dratanor.credit.card.home;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBasePager;
import com.dratanor.credit.card.main.WebAgentActivity;
import com.dratanor.credit.card.util.OpenStartUtil;

/**
 * 平安贷款
 */

public class PingAnDKFragment extends DyBasePager {

    @Override
    protected View titleBarSet() {
        DyTitleText txtTitle = new DyTitleText(mContext);
        txtTitle.setTxtTitleName("平安贷款");
        txtTitle.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                int viewId = view.getId();
                if (viewId == R.id.title_bar_back){
                    // 返回
                    if (pageClickListener!= null){
                        pageClickListener.operate(0,"0");
                    }else {
                        getActivity().finish();
                    }
                }

            }
        });

        return txtTitle;
    }

    /**
     * Both blocks must exist in daikuan_first, or the listener setup below fails.
     */
    private LinearLayout pinganLL,zhonganLL;
    @Override
    protected void onCreateViewContent(View view) {
        pinganLL = (LinearLayout) view.findViewById(R.id.pingan_ll);
        zhonganLL = (LinearLayout) view.findViewById(R.id.zhongan_ll);

        pinganLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both blocks pass the same title and differ only in the address they open.
                jumpActivityWeb("保险详情","https://caap.pingan.com.cn/web/activity/phdkb.html?yqdtrends=CXX-PAKEJIQDLM-DSP-SWTZ15228238245968&WT.mc_id=CXX-WXPANAPAKJ-SWTZ-M0018ILN&_from=swtz-yxx-yqd-348");
            }
        });
        zhonganLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpActivityWeb("保险详情","https://www.10100000.com/m/daikuan/iloan/2.0ap/index.html?utm_source=wxhnwxxobn--m&utm_medium=cp1&utm_campaign=m0111--iln&utm_content=m-XB878&WT.mc_id=CXX-WXHNWXXOBN-XB878CSM-M0111ILN&");
            }
        });
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.daikuan_first;
    }

    /**
     * Puts the address under loadUrl and the title under titleName, then starts WebAgentActivity
     * with that bundle.
     */
    private void jumpActivityWeb(String tab,String url){
        Bundle bundle = new Bundle();
        bundle.putString("loadUrl",url);
        bundle.putString("titleName",tab);
        OpenStartUtil.start(getActivity(), WebAgentActivity.class,bundle);
    }


    /**
     * This page has no data to fetch.
     */
    @Override
    protected void fromNetGetData() {
    }
}
