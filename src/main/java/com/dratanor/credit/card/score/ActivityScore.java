/*
 * Hosts the points screens in one pager activity: the "tab" extra picks the first page in
 * dyPagesAddIndex, and fragments call back through operate(where, data) to push child pages or go
 * back. Several fragments are held in fields so that operate, activity results, permission results
 * and the address callback reach the same instances. Back navigation returns straight to the first
 * pager item rather than stepping back one page at a time.
 */
package com.dratanor.credit.card.score;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.dratanor.credit.card.applib.widget.SweetAlertDialog;
import com.dratanor.credit.card.dybase.DyBaseActivityVp;

/**
 * 积分相关界面
 */
public class ActivityScore extends DyBaseActivityVp {
    private MallFragment fmMall;
    private GoodsDetailFragment fragmentDetail;

    private RecordLogFragment fmLog;
    private LocalCityFragment fmLocalCity;

    private ExchangeFragment fmExchange;

    private ExchangeOkFragment fmSuccess;//积分兑换成功

    private String dataTab;

    @Override
    protected void getExtras() {
        // Sets the inherited whereId to 2 and keeps the tab extra that dyPagesAddIndex matches
        // against.
        whereId = 2;
        dataTab = getIntent().getStringExtra("tab");
    }

    @Override
    protected Fragment dyPagesAddIndex() {
        // The tab is compared with fixed labels. The mall, record log, rule and exchange-record
        // pages are built fresh on each call, the detail and address pages only once, and an
        // unknown or missing tab returns null.
        if (TextUtils.equals("积分商城", dataTab)) {
            fmMall = new MallFragment();
            fmMall.setPageClickListener(this);
            return fmMall;
        }
        if (TextUtils.equals("积分GoodsDetail", dataTab)) {
            if (fragmentDetail == null) {
                fragmentDetail = new GoodsDetailFragment();
                fragmentDetail.setPageClickListener(this);
                fragmentDetail.setArguments(getIntent().getExtras());
            }
            return fragmentDetail;
        }
        if (TextUtils.equals("积分明细", dataTab)) {
            fmLog = new RecordLogFragment();
            fmLog.setPageClickListener(this);
            return fmLog;
        }
        if (TextUtils.equals("积分规则", dataTab)) {
            RuleScoreFragment frag = new RuleScoreFragment();
            frag.setPageClickListener(this);
            frag.setArguments(getIntent().getExtras());
            return frag;
        }
        if (TextUtils.equals("积分兑换记录", dataTab)) {
            RecordConvertFragment frag = new RecordConvertFragment();
            frag.setPageClickListener(this);
            frag.setArguments(getIntent().getExtras());
            return frag;
        }

        if (TextUtils.equals("兑换地址", dataTab)) {
            if (fmExchange == null) {
                fmExchange = new ExchangeFragment();
                fmExchange.setPageClickListener(this);
                fmExchange.setArguments(getIntent().getExtras());
            }
            return fmExchange;
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        // With a pager, any item after the first goes back to item 0 without animation, and item 0
        // finishes the activity; operate relies on this to leave child pages.
        if (bViewPager != null) {
            if (bViewPager.getCurrentItem() > 0) {
                bViewPager.setCurrentItem(0, false);
            } else finish();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public void operate(int where, String data) {
        // Code 1 opens the record log, 31 the city picker and 1001 the success page, and 33 goes
        // back with a dialog. Every other code, including data "index", just goes back.
        if (where == 1) {//兑换记录
            if (fmLog == null) {
                fmLog = new RecordLogFragment();
                fmLog.setPageClickListener(this);
            }
            dyPagesAddChild(fmLog, data);
        } else if (where == 31) {//地址选择页
            if (fmLocalCity == null) {
                fmLocalCity = new LocalCityFragment();
                fmLocalCity.setPageClickListener(this);
                // The listener is registered once with the picker. On a pick it goes back first
                // and then passes the first address string to the exchange page; it does nothing
                // if that page was never built.
                fmLocalCity.setOnAddressListener(new OnAddressListener() {

                    @Override
                    public void operate(int p, String add, String add1) {
                        if (fmExchange != null) {
                            onBackPressed();
                            fmExchange.setDataAddress(add);
                        }
                    }
                });
            }
            dyPagesAddChild(fmLocalCity, data);
        } else if (where == 1001) {
            if (fmSuccess == null) {
                fmSuccess = new ExchangeOkFragment();
                fmSuccess.setPageClickListener(this);
            }
            super.dyPagesAddChild(fmSuccess, "success");
        } else if (where == 33) {//兑换成功返回首页
            onBackPressed();
            // Shows data, such as the exchange page's success text, in a type 2 dialog, then calls
            // the mall fragment's onResume directly.
            showDialogInfo(data, 2);
            if (fmMall != null) {
                fmMall.onResume();
            }
        } else if (TextUtils.equals(data, "index")) {
            onBackPressed();
        } else {
            onBackPressed();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the cached detail and exchange fragments receive results, each forwarded after the
        // base handling.
        if (fragmentDetail != null) {
            fragmentDetail.onActivityResult(requestCode, resultCode, data);
        }
        if (fmExchange != null) {
            fmExchange.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go only to the mall fragment.
        if (fmMall != null) {
            fmMall.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void showDialogInfo(String info, int type) {
        new SweetAlertDialog(mContext, type).setTitleText("提示").setContentText(info)
                .setConfirmText(" 确定 ").showCancelButton(false)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                })
                .show();
    }
}
