/*
 * Shows a form that adds a credit card, or edits one when the arguments carry a cardId, and sends
 * it to the server. fromNetGetData loads the user's name and ID, and in edit mode
 * onCreateViewContent also loads the card's stored fields. The bank, validity and two monthly-day
 * pickers each put display text on a TextView and the value to send in its tag, and
 * initDataNetSave reads those tags. Sending a code stores the server's code in dataCode and starts
 * mTimer; checkInputInfo(1) must match that code before the save request goes out.
 */
package com.dratanor.credit.card.money_sk;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.applib.util.StringCheckUtil;
import com.dratanor.credit.card.applib.util.StringSubUtil;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBasePager;
import com.dratanor.credit.card.main.WinAreaCityPop;
import com.dratanor.credit.card.main.bean.WinAreaBean;
import com.dratanor.credit.card.raise.WinEnableDateDialog;
import com.dratanor.credit.card.util.OnOperateListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 添加信用卡; 参数带 cardId 时为该卡的修改资料
 */
public class SkCardAddCreditFragment extends DyBasePager implements View.OnClickListener {

	private TextView edtReal;
	private TextView edtId;
	private EditText edtCard;
	private TextView txtBank;
	private EditText edtCVN;
	private TextView txtEffective;
	private TextView txtOrder;
	private TextView txtBack;
	private EditText edtCode;
	private EditText edtPhone;
	private TextView txtSend;
	private Button btnTrue;

	/**
	 * Pickers are created on first click and then reused, so each listener is set only once.
	 */
	private WinEnableDateDialog winDate;
	private WinAreaCityPop winDate1;
	private WinAreaCityPop winDate2;

	/**
	 * dataCode holds the code from the sms reply and is compared in checkInputInfo; dataTell is
	 * the trimmed phone from the last check and is what initDataCode sends.
	 */
	private String dataCode;
	private String dataTell;
	private String dataUid;
	/**
	 * Null means add mode; otherwise it selects the edit title, the card load and the edit
	 * endpoint.
	 */
	private String dataCardId;

	/**
	 * listDateA is filled once with 31 day entries and shared by the statement and repayment
	 * pickers; listBankType caches the bank list so the bank request runs only while the list is
	 * empty.
	 */
	private List<WinAreaBean> listDateA = new ArrayList<WinAreaBean>();
	private List<WinAreaBean> listBankType = new ArrayList<WinAreaBean>();
	private WinAreaCityPop winBankType;

	@Override
	protected View titleBarSet() {
		// dataCardId is set here; the title, onCreateViewContent and initDataNetSave all branch on
		// it.
		dataCardId = getArguments() == null ? null : getArguments().getString("cardId");
		DyTitleText title = new DyTitleText(mContext);
		title.setTxtTitleName(dataCardId == null ? "添加信用卡" : "修改资料");
		title.setClickTitleListener(new DyTitleClick() {
			@Override
			public void onClick(View view) {
				if (view.getId() == R.id.title_bar_back) {
					// A host that set pageClickListener decides how to close; otherwise the
					// activity itself is finished.
					if (pageClickListener != null) {
						pageClickListener.operate(0, "finish");
					} else {
						getActivity().finish();
					}
				}
			}
		});
		return title;
	}

	@Override
	protected int onCreateViewId() {
		return R.layout.raise_add_card;
	}

	@Override
	protected void onCreateViewContent(View view) {
		txtBank = (TextView) view.findViewById(R.id.card_bank);
		txtEffective = (TextView) view.findViewById(R.id.edt_time);
		txtBack = (TextView) view.findViewById(R.id.edt_back);
		txtOrder = (TextView) view.findViewById(R.id.edt_order);
		txtSend = (TextView) view.findViewById(R.id.txt_send_code);
		btnTrue = (Button) view.findViewById(R.id.raise_btn_ok);

		edtReal = (TextView) view.findViewById(R.id.edt_real_name);
		edtId = (TextView) view.findViewById(R.id.edt_real_id);
		edtCard = (EditText) view.findViewById(R.id.edt_card_no);
		edtCVN = (EditText) view.findViewById(R.id.edt_card_cvn);
		edtCode = (EditText) view.findViewById(R.id.edt_code);
		edtPhone = (EditText) view.findViewById(R.id.edt_phone);

		txtBank.setOnClickListener(this);
		txtEffective.setOnClickListener(this);
		txtBack.setOnClickListener(this);
		txtOrder.setOnClickListener(this);
		txtSend.setOnClickListener(this);
		btnTrue.setOnClickListener(this);
		// Only edit mode prefills the card fields.
		if (dataCardId != null) {
			initDataNetCard();
		}
	}

	@Override
	protected void fromNetGetData() {
		// dataUid is sent by both the user request and the save request.
		dataUid = SharePreferenceUtil.getInstance(mContext).getString(
				"uId");
		initDataNetUser();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.card_bank:
			// 银行列表
			initDataNetBank("");
			break;
		case R.id.edt_time:
			// 有效期
			if (winDate == null) {
				winDate = new WinEnableDateDialog(getActivity());
				winDate.setOnOperateListener(new OnOperateListener() {
					@Override
					public void operate(int flag, String txt, String val) {
						// Flag 1 is a valid choice: the text shows year and month and the tag
						// joins them. For example, val 25 and txt 08 give 25年08月 and tag 2508, the
						// four-digit form initDataNetCard also parses. Any other flag shows txt as
						// a message.
						if (flag == 1) {
							txtEffective.setText(val + "年" + txt + "月");
							txtEffective.setTag(val + txt);
						} else {
							ToastUtils.showToast(mContext, txt);
						}
					}
				});
			}
			winDate.show();
			break;
		case R.id.edt_order:
			if (listDateA.isEmpty()) {
				// Ids 1 to 31 with names 每月1日 to 每月31日; the repayment picker uses the same list.
				for (int i = 1; i < 32; i++) {
					WinAreaBean bean = new WinAreaBean();
					bean.setId("" + i);
					bean.setName("每月" + i + "日");
					listDateA.add(bean);
				}
			}
			if (winDate1 == null) {
				winDate1 = new WinAreaCityPop(getActivity());
				winDate1.setOnSelectListener(new OnOperateListener() {
					@Override
					public void operate(int flag, String txt, String val) {
						// The text is shown, and the tag holds the day number sent as statement.
						txtOrder.setText(txt);
						txtOrder.setTag(val);
					}
				});
			}
			winDate1.setData(listDateA, 0);
			winDate1.show();
			break;
		case R.id.edt_back:
			if (listDateA.isEmpty()) {
				for (int i = 1; i < 32; i++) {
					WinAreaBean bean = new WinAreaBean();
					bean.setId("" + i);
					bean.setName("每月" + i + "日");
					listDateA.add(bean);
				}
			}
			if (winDate2 == null) {
				winDate2 = new WinAreaCityPop(getActivity());
				winDate2.setOnSelectListener(new OnOperateListener() {
					@Override
					public void operate(int flag, String txt, String val) {
						// The tag holds the day number sent as repayment.
						txtBack.setText(txt);
						txtBack.setTag(val);
					}
				});
			}
			winDate2.setData(listDateA, 0);
			winDate2.show();
			break;
		case R.id.txt_send_code:
			// Flag 0 checks every field except the code, so a code is requested only for a
			// complete form.
			if (checkInputInfo(0)) {
				initDataCode();
			}
			break;
		case R.id.raise_btn_ok:
			if (checkInputInfo(1)) {
				initDataNetSave();
			}
			break;
		}
	}

	/**
	 * Checks fields in form order and stops at the first failure with a toast, returning false.
	 * True needs every check to pass and, for flag 1, the typed code to equal dataCode. It also
	 * refreshes dataTell, which initDataCode then sends.
	 */
	private boolean checkInputInfo(int flag) {
		dataTell = edtPhone.getText().toString().trim();
		if (TextUtils.isEmpty(edtReal.getText().toString().trim())) {
			ToastUtils.showToast(mContext, "请输入用户名");
		} else if (TextUtils.isEmpty(txtBank.getText().toString())) {
			ToastUtils.showToast(mContext, "请选择银行");
		} else if (txtBank.getTag() == null
				|| TextUtils.isEmpty(txtBank.getTag().toString())) {
			ToastUtils.showToast(mContext, "银行信息丢失,请重新选择");
			txtBank.setText("");
		} else if (TextUtils.isEmpty(edtCard.getText().toString().trim())) {
			ToastUtils.showToast(mContext, "请输入银行卡号");
		} else if (TextUtils.isEmpty(edtCVN.getText().toString().trim())) {
			ToastUtils.showToast(mContext, "请输入银行卡背面cvn2后三位");
		} else if (TextUtils.isEmpty(txtEffective.getText().toString())) {
			ToastUtils.showToast(mContext, "请选择有效期");
		} else if (TextUtils.isEmpty(txtOrder.getText().toString())) {
			ToastUtils.showToast(mContext, "请选择账单日");
		} else if (TextUtils.isEmpty(txtBack.getText().toString())) {
			ToastUtils.showToast(mContext, "请选择还款日");
		} else if (TextUtils.isEmpty(dataTell)) {
			ToastUtils.showToast(mContext, "请输入手机号码");
		} else if (!StringCheckUtil.isMobileNO(dataTell)) {
			ToastUtils.showToast(mContext, "手机号码有误，请核对");
		} else if (flag == 1) {
			String code = edtCode.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				ToastUtils.showToast(mContext, "请输入验证码");
			} else if (TextUtils.equals(code, dataCode)) {
				return true;
			} else {
				ToastUtils.showToast(mContext, "验证码错误，请核对");
			}
		} else {
			return true;
		}
		return false;
	}

	// 获取用户信息
	private void initDataNetUser() {
		RequestParams params = new RequestParams(
				"https://sys.cardapp.example/index.php/Api/CreditCard/member.html");
		params.addBodyParameter("userid", dataUid);
		new DyXUtilsUtil(mContext).setLog(false).requestPost(params,
				new DyXUtilsListener() {
					@Override
					public void onSuccess(String result, String extraMsg) {
						try {
							JSONObject json = new JSONObject(result)
									.getJSONObject("info");
							// txtNull turns missing values into empty text, and the id goes
							// through idEncode before display.
							String name = txtNull(json.optString("realname"));
							String id = txtNull(json.optString("idcard"));
							edtReal.setText(name);
							edtId.setText(StringSubUtil.idEncode(id));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onLoadState(int loaded, String extraMsg) {
						// Hides the loader on every state and shows it again only for state 1;
						// states above 2 show extraMsg as a toast.
						showViewLoading(false);
						if (loaded == 1) {
							showViewLoading(true);
						} else if (loaded > 2) {
							ToastUtils.showToast(mContext, extraMsg);
						}
					}
				});
	}

	// 修改资料: 该卡现在的资料, 只在页面建立时读取, 返回页面时不覆盖已改的内容
	private void initDataNetCard() {
		RequestParams params = new RequestParams(
				"https://sys.cardapp.example/index.php/Api/CreditCard/info.html");
		params.addBodyParameter("userid", SharePreferenceUtil.getInstance(mContext).getString("uId"));
		params.addParameter("cardid", dataCardId);
		new DyXUtilsUtil(mContext).setLog(false).requestPost(params,
				new DyXUtilsListener() {
					@Override
					public void onSuccess(String result, String extraMsg) {
						try {
							JSONObject json = new JSONObject(result).getJSONObject("info");
							txtBank.setText(txtNull(json.optString("bank_name")));
							// Setting the bank tag from bank_number lets checkInputInfo accept the
							// bank without a new pick.
							txtBank.setTag(txtNull(json.optString("bank_number")));
							edtCard.setText(txtNull(json.optString("bank_num")));
							edtPhone.setText(txtNull(json.optString("phone")));
							String date = txtNull(json.optString("validity"));// YYMM
							// Only a four-digit value fills validity, split after two digits; for
							// example, 2508 shows 25年08月 and matches the tag the date picker sets.
							if (date.length() == 4) {
								txtEffective.setText(date.substring(0, 2) + "年" + date.substring(2) + "月");
								txtEffective.setTag(date);
							}
							txtOrder.setText("每月" + json.optString("statement_date") + "日");
							// Day tags are set as the pickers set them, so save sends them
							// unchanged.
							txtOrder.setTag(json.optString("statement_date"));
							txtBack.setText("每月" + json.optString("repayment_date") + "日");
							txtBack.setTag(json.optString("repayment_date"));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onLoadState(int loaded, String extraMsg) {
						if (loaded > 2) {
							ToastUtils.showToast(mContext, extraMsg);
						}
					}
				});
	}

	/**
	 * Returns empty text for empty input or the literal text null, and otherwise returns the input
	 * unchanged.
	 */
	private String txtNull(String text) {
		if (TextUtils.isEmpty(text) || TextUtils.equals("null", text)) {
			return "";
		}
		return text;
	}

	// 获取银行列表
	private void initDataNetBank(String netBankType) {
		// Requests the list only when a non-empty type is passed or nothing is cached; otherwise
		// it shows the picker.
		if (!TextUtils.isEmpty(netBankType) || listBankType.size() < 1) {
			RequestParams params = new RequestParams(
					"https://sys.cardapp.example/index.php/Api/Realname/bank.html");
			new DyXUtilsUtil(mContext).setLog(false).requestPost(params,
					new DyXUtilsListener() {
						@Override
						public void onSuccess(String result, String extraMsg) {
							showViewLoading(false);
							// The list is cleared before refilling so a repeated reply does not
							// duplicate banks.
							listBankType.clear();
							try {
								JSONObject jsonO = new JSONObject(result);
								JSONArray jsonA = jsonO.getJSONArray("info");
								for (int i = 0; i < jsonA.length(); i++) {
									WinAreaBean bean = new WinAreaBean();
									bean.setId(jsonA.getJSONObject(i)
											.optString("number"));
									bean.setName(jsonA.getJSONObject(i)
											.optString("name"));
									listBankType.add(bean);
								}
								// Once the list has entries, this call takes the else branch and
								// opens the picker.
								initDataNetBank("");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onLoadState(int loaded, String extraMsg) {
							if (loaded > 2) {
								showViewLoading(false);
								ToastUtils.showToast(mContext, extraMsg);
							}
						}
					});
		} else {
			if (winBankType == null) {
				winBankType = new WinAreaCityPop(getActivity());
				winBankType.setOnSelectListener(new OnOperateListener() {
					@Override
					public void operate(int flag, String txt, String val) {
						// The name is shown, and the bank number is kept in the tag and sent as
						// bank_number.
						txtBank.setText(txt);
						txtBank.setTag(val);
					}
				});
			}
			winBankType.setData(listBankType, 0);
			winBankType.show();
		}
	}

	// 获取验证码
	private void initDataCode() {
		RequestParams params = new RequestParams(
				"https://sys.cardapp.example/index.php/Api/CreditCard/sms.html");
		params.addBodyParameter("phone", dataTell);
		new DyXUtilsUtil(mContext).setLog(false).requestPost(params,
				new DyXUtilsListener() {
					@Override
					public void onSuccess(String result, String extraMsg) {
						showViewLoading(false);
						try {
							JSONObject jsonO = new JSONObject(result)
									.getJSONObject("info");
							dataCode = jsonO.optString("code");
							// The send text stays disabled until mTimer finishes, so no second
							// code can be requested during the countdown.
							txtSend.setEnabled(false);
							ToastUtils.showToast(mContext, "短信验证码已发送，请注意查收");
							mTimer.start();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onLoadState(int loaded, String extraMsg) {
						if (loaded > 2) {
							showViewLoading(false);
							ToastUtils.showToast(mContext, extraMsg);
						}
					}
				});
	}

	/**
	 * Counts 60 s in 1 s steps; for example, 59000 ms left shows 59秒. onFinish re-enables the send
	 * text and restores its label.
	 */
	CountDownTimer mTimer = new CountDownTimer(60000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			txtSend.setText(millisUntilFinished / 1000 + "秒");
		}

		@Override
		public void onFinish() {
			txtSend.setEnabled(true);
			txtSend.setText("获取验证码");
		}
	};

	// 提交信用卡信息
	private void initDataNetSave() {
		// dataCardId picks edit over add, and only edit sends cardid.
		RequestParams params = new RequestParams(dataCardId == null
				? "https://sys.cardapp.example/index.php/Api/CreditCard/add.html"
				: "https://sys.cardapp.example/index.php/Api/CreditCard/edit.html");
		params.addBodyParameter("userid", dataUid);
		if (dataCardId != null) {
			params.addParameter("cardid", dataCardId);
		}
		params.addParameter("bank_num", edtCard.getText().toString());
		params.addBodyParameter("bank_name", txtBank.getText().toString());
		// Tags, not display texts, supply the values sent for bank, date and both days;
		// checkInputInfo has already ensured the bank tag exists.
		params.addBodyParameter("bank_number", txtBank.getTag().toString());
		params.addParameter("cvn2", edtCVN.getText().toString());
		params.addParameter("date", txtEffective.getTag().toString());
		params.addParameter("phone", edtPhone.getText().toString());
		params.addParameter("statement", txtOrder.getTag().toString());
		params.addParameter("repayment", txtBack.getTag().toString());

		new DyXUtilsUtil(mContext).setLog(false).requestPost(params,
				new DyXUtilsListener() {
					@Override
					public void onSuccess(String result, String extraMsg) {
						showViewLoading(false);
						try {
							ToastUtils.showToast(mContext, "提交成功！");
							// Finishes the activity directly, even when a pageClickListener is
							// set.
							getActivity().finish();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onLoadState(int loaded, String extraMsg) {
						if (loaded > 2) {
							showViewLoading(false);
							ToastUtils.showToast(mContext, extraMsg);
						}
					}
				});
	}
}
