/*
 * Hosts one money-collection page, chosen by the "tab" string extra. getExtras reads that extra
 * first, and dyPagesAddIndex then builds the matching fragment. Each fragment gets the whole
 * intent extras as its arguments and this activity as its page-click listener. Fragments call
 * operate to leave, which goes through onBackPressed. Permission results and request-101 activity
 * results are passed on to the savings-card fragment, if one was built.
 */
package com.dratanor.credit.card.money_sk;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.dratanor.credit.card.applib.widget.SweetAlertDialog;
import com.dratanor.credit.card.dybase.DyBaseActivityVp;
import com.dratanor.credit.card.util.Utils;

public class ActivityShouKuan extends DyBaseActivityVp {
	private String dataTab;//参数  默认头部标题
	private SkCardSavingsFragment fmListSavings;

	@Override
	protected void getExtras() {
		whereId = 2;
		// When the extra is absent this is null. TextUtils.equals tolerates null, so no branch
		// below matches.
		dataTab = getIntent().getStringExtra("tab");
		statusBarDy = 1;//  布局和样式
		Utils.setStatusTextColor(false, ActivityShouKuan.this);
	}
	@Override
	protected Fragment dyPagesAddIndex() {
		if (TextUtils.equals("收款", dataTab)) {
			ShouKuanFragment pipeProduct = new ShouKuanFragment();
			pipeProduct.setPageClickListener(this);
			pipeProduct.setArguments(getIntent().getExtras());
			return pipeProduct;
		}
		if (TextUtils.equals("支持银行列表", dataTab)) {//银行
			BankListFragment pipeProduct = new BankListFragment();
			pipeProduct.setPageClickListener(this);
			pipeProduct.setArguments(getIntent().getExtras());
			return pipeProduct;
		}
		if (TextUtils.equals("选择收款信用卡", dataTab)) {
			SkCardCreditFragment pipeProduct = new SkCardCreditFragment();
			pipeProduct.setPageClickListener(this);
			pipeProduct.setArguments(getIntent().getExtras());
			return pipeProduct;
		}
		if (TextUtils.equals("选择收款储蓄卡", dataTab)) {
			// Kept in a field, unlike the other pages, so later permission and activity results
			// can reach it. It stays null for every other tab, and the forwarding below is then
			// skipped.
			fmListSavings = new SkCardSavingsFragment();
			fmListSavings.setPageClickListener(this);
			fmListSavings.setArguments(getIntent().getExtras());
			return fmListSavings;
		}
		if (TextUtils.equals("添加信用卡", dataTab)) {
			SkCardAddCreditFragment pipeProduct = new SkCardAddCreditFragment();
			pipeProduct.setPageClickListener(this);
			pipeProduct.setArguments(getIntent().getExtras());
			return pipeProduct;
		}
		if (TextUtils.equals("添加储蓄卡", dataTab)) {
			SkCardAddSavingsFragment pipeProduct = new SkCardAddSavingsFragment();
			pipeProduct.setPageClickListener(this);
			pipeProduct.setArguments(getIntent().getExtras());
			return pipeProduct;
		}
		if (TextUtils.equals("收款记录", dataTab)) {
			SkRecordFragment pipeProduct = new SkRecordFragment();
			pipeProduct.setPageClickListener(this);
			pipeProduct.setArguments(getIntent().getExtras());
			return pipeProduct;
		}
		// Reached when the tab is missing or matches none of the known values.
		return null;
	}

	@Override
	public void onBackPressed() {
		//如果有viewPager       并且不是第一页，返回第一页
		if (null != bViewPager) {
			//当前的页码
			if (bViewPager.getCurrentItem() > 0) {
				// A pager that is not on its first page only jumps back to page 0 without
				// animation, and the activity stays open.
				bViewPager.setCurrentItem(0, false);//直接跳到第一页，不做滚动效果
			} else {
				finish();
			}
		} else {
			// With no pager, default back handling runs and finish is called as well.
			super.onBackPressed();
			finish();
		}
	}

	//接口点击回传
	@Override
	public void operate(int p, String str) {
		// Both branches go back, so neither str nor p changes the outcome.
		if (TextUtils.equals(str, "index")) {
			onBackPressed();
		} else {
			onBackPressed();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (fmListSavings != null) {
			fmListSavings.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}


	/**
	 * Builds a prompt with a single confirm button that only dismisses it; type is passed through
	 * as the dialog style.
	 */
	private void showDialogInfo(String info, int type) {
		SweetAlertDialog dialog = new SweetAlertDialog(mContext, type);
		dialog.setTitleText("提示")
				.setContentText(info)
				.setConfirmText(" 确定 ")
				.showCancelButton(false)
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog dialog) {
						dialog.dismiss();
					}
				}).show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (fmListSavings != null) {
			// Only request code 101 is forwarded; every other result stops at the base class.
			if (requestCode == 101) {
				fmListSavings.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
}
