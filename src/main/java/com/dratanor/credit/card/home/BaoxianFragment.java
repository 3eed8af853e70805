/*
 * Insurance menu page: a title bar with a back action and two rows, each of which opens a new
 * ActivityHome for one insurer tab. It loads nothing from the network, so its content is the
 * layout alone.
 */
package com.dratanor.credit.card.home;

import android.view.View;
import android.widget.LinearLayout;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBasePager;
import com.dratanor.credit.card.util.OpenStartUtil;

public class BaoxianFragment extends DyBasePager {


    private LinearLayout pinganLL;
    private LinearLayout zhonganLL;

    @Override
    protected int onCreateViewId() {
        return R.layout.baoxian_first;
    }

    @Override
    protected View titleBarSet() {
        DyTitleText dyTitleText = new DyTitleText(mContext);
        dyTitleText.setTxtTitleName("保险");
        dyTitleText.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                // Only the back button is handled. If a listener is set, it decides what happens;
                // ActivityHome, for one, treats any operate call as a back press. With no
                // listener, the activity finishes directly.
                if (view.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "0");
                    } else {
                        getActivity().finish();
                    }
                }
            }
        });
        return dyTitleText;
    }

    @Override
    protected void onCreateViewContent(View view) {

        // The casts assume both ids are LinearLayouts in baoxian_first. If an id is missing, the
        // field stays null and the setOnClickListener calls below throw.
        pinganLL = (LinearLayout)view.findViewById(R.id.pingan_ll);
        zhonganLL = (LinearLayout)view.findViewById(R.id.zhongan_ll);
        pinganLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This label must match the string that ActivityHome.dyPagesAddIndex compares
                // against, or the new activity finds no page.
                OpenStartUtil.start(getActivity(),ActivityHome.class,"中国平安保险");
            }
        });

        zhonganLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenStartUtil.start(getActivity(),ActivityHome.class,"众安保险");
            }
        });

    }

    @Override
    protected void fromNetGetData() {

    }
}
