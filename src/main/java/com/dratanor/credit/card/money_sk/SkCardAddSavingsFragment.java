/*
 * Reuses the whole bind-card form of BankNewFragment and overrides only the title bar, which shows
 * 添加储蓄卡. Its back button sends operate(0, "finish") to the host, or finishes the activity when no
 * host listener is set.
 */
package com.dratanor.credit.card.money_sk;

import android.view.View;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.mine.safe.BankNewFragment;

/**
 * 添加储蓄卡: 与绑定银行卡同一表单 (Realname/bank, Cash/sms, Cash/bind)
 */
public class SkCardAddSavingsFragment extends BankNewFragment {
    /**
     * The form fields and the request steps all come from BankNewFragment; only the title text and
     * the back action differ here.
     */
    @Override
    protected View titleBarSet() {
        DyTitleText titleBar = new DyTitleText(mContext);
        titleBar.setTxtTitleName("添加储蓄卡");
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "finish");
                    } else
                        getActivity().finish();
                }
            }
        });
        return titleBar;
    }
}
