/*
 * Address form page for exchanging a mall item: it collects name, phone, detailed address and a
 * city chosen on another page, and holds requests for goods detail, address submission and
 * purchase. Tapping the city field asks the host (operate 31) to open the picker, and the host
 * hands the picked city back through setDataAddress. The goods-detail request stores the item name
 * as a tag on the name field. The purchase request reads that tag to build the success text it
 * sends with operate 33.
 */
package com.dratanor.credit.card.score;

import android.os.Bundle;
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
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.applib.widget.SweetAlertDialog;
import com.dratanor.credit.card.dybase.DyBasePager;
import com.dratanor.credit.card.util.OpenStartUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 积分商城兑换地址
 */
public class ExchangeFragment extends DyBasePager {
    private EditText edtAdr;
    private EditText edtName;
    private EditText edtPhone;
    private TextView txtCity;
    private String dataCity;

    /**
     * Stores the city and shows it at once if the view already exists; otherwise only dataCity
     * keeps it.
     */
    public void setDataAddress(String city) {
        this.dataCity = city;
        if (txtCity != null) {
            txtCity.setText(city);
        }
    }

    @Override
    protected View titleBarSet() {
        DyTitleText dyTitleMain = new DyTitleText(mContext);
        dyTitleMain.setTxtTitleName("填写地址");
        dyTitleMain.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                // Only the back button is handled. With a host listener it sends operate(0, ""),
                // which falls into ActivityScore's go-back branch; without a listener the activity
                // finishes.
                if (view.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "");
                    } else {
                        getActivity().finish();
                    }
                }
            }
        });
        return dyTitleMain;
    }

    @Override
    protected int onCreateViewId() {
        Bundle bundle = getArguments();

        return R.layout.score_exchange;
    }

    @Override
    protected void onCreateViewContent(View contentView) {
        edtName = (EditText) contentView.findViewById(R.id.score_edt_name);
        txtCity = (TextView) contentView.findViewById(R.id.score_edt_city);
        edtPhone = (EditText) contentView.findViewById(R.id.score_edt_tell);
        edtAdr = (EditText) contentView.findViewById(R.id.score_edt_adr);
        txtCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code 31 makes ActivityScore push its city picker, and the chosen city comes back
                // via setDataAddress.
                if (pageClickListener != null) {
                    pageClickListener.operate(31, "selectCity");
                }
            }
        });


        Button btn_ok = (Button) contentView.findViewById(R.id.score_btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm returns a result bundle with empty province and city strings and code
                // 1231 through OpenStartUtil.
                Bundle backBundle = new Bundle();
                backBundle.putString("province", "");
                backBundle.putString("city", "");
                OpenStartUtil.setResult(getActivity(), backBundle, 1231);
            }
        });
    }


    @Override
    protected void fromNetGetData() {

    }

    /**
     * 检查输入项的合法性
     *
     * @return true ok ,error false
     */
    private boolean checkInputEdit() {
        // The checks stop at the first failure and show a type 3 dialog: name, then phone
        // presence, then phone format, then address. The format check is given the untrimmed phone
        // text.
        if (TextUtils.isEmpty(edtName.getText().toString().trim())) {
            showDialogInfo("请输入姓名", 3);
            return false;
        } else if (TextUtils.isEmpty(edtPhone.getText().toString().trim())) {
            showDialogInfo("请输入联系方式", 3);
            return false;
        } else if (!(StringCheckUtil.isMobileNO(edtPhone.getText().toString()))) {
            showDialogInfo("电话号码有误,请核对", 3);
            return false;
        } else if (TextUtils.isEmpty(edtAdr.getText().toString().trim())) {
            showDialogInfo("请输入详细地址", 3);
            return false;
        }

        return true;
    }

    /**
     * Same one-button dialog as in ActivityScore: type selects the dialog style and confirm only
     * dismisses it.
     */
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

    /**
     * ##获取商品详细信息
     * 方式：GET
     * 参数：商品id：id ；
     */
    private void initDataNetGoods(String idGoods) {
        Map<String, Object> tempMap = new HashMap<String, Object>();
        tempMap.put("id", idGoods);
        // The name from the detail JSON is kept as the tag of edtName rather than shown, so
        // initDataNetBuy can add it to its success text. Logging is off for this request.
        DyXUtilsUtil.getInstance(getActivity()).setLog(false).requestGet("https://api.example/index.php/Api//market/detail", tempMap, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String methodName) {
                try {
                    // The result is parsed only when methodName is "1"; parse errors are
                    // swallowed, leaving the tag unchanged.
                    if (TextUtils.equals("1", methodName)) {
                        JSONObject tempJson = new JSONObject(result);
                        if (edtName != null) {
                            edtName.setTag(tempJson.optString("name"));
                        }
                    }
                } catch (Exception e) {

                }

            }

            // Loading is hidden for every state and shown again only for state 1. States above 2
            // show the message as a toast.
            @Override
            public void onLoadState(int where, String message) {
                showViewLoading(false);
                if (where == 1) {
                    showViewLoading(true);
                } else if (where > 2) {
                    ToastUtils.showToast(mContext, message);
                }
            }
        });

    }

    /**
     * 地址编辑，保存提交页面数据
     */
    private void initDataNetLocal(boolean isEdit) {
        Map<String, Object> tempMap = new HashMap<String, Object>();
        String uid = SharePreferenceUtil.getInstance(mContext).getString("uId");
        // Without a stored uId nothing is sent.
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        tempMap.put("uid", uid);
        // When isEdit is false the detailed address text is added; when true only uid is sent.
        if (!isEdit) {
            String name = edtName.getText().toString();
            String adr = edtAdr.getText().toString();
            tempMap.put("address", adr);
        }
        DyXUtilsUtil.getInstance(getActivity()).setLog(true).requestGet("https://api.example/index.php/Api//market/addressinfo", tempMap, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String methodName) {
                // The raw response body is shown as a toast, without parsing.
                ToastUtils.showToast(mContext, result);
            }

            @Override
            public void onLoadState(int where, String message) {
                // Same loading and toast handling as the goods-detail request.
                showViewLoading(false);
                if (where == 1) {
                    showViewLoading(true);
                } else if (where > 2) {
                    ToastUtils.showToast(mContext, message);
                }
            }
        });

    }

    /**
     * Posts a purchase with uid, goods id, size as style and the address text, and returns early
     * when no uId is stored.
     */
    private void initDataNetBuy(String idGoods, String size) {
        String uid = SharePreferenceUtil.getInstance(mContext).getString("uId");
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        RequestParams params = new RequestParams("https://api.example/index.php/Api//market/buyGood");
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("id", idGoods);
        params.addBodyParameter("style", size);
        params.addBodyParameter("address", edtAdr.getText().toString());

        // Loading is shown before the post and hidden again in onSuccess, onError, onCancelled and
        // onFinished.
        showViewLoading(true);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    showViewLoading(false);
                    JSONObject tempJson = new JSONObject(result);
                    int code = tempJson.optInt("code");
                    // Code 1 means success: the item name from edtName's tag, or an empty string,
                    // follows a newline and is sent as operate(33). ActivityScore then goes back
                    // and shows it in a dialog.
                    if (code == 1) {
                        String goodsName = "";
                        if (edtName != null && edtName.getTag() != null) {
                            goodsName = edtName.getTag().toString();
                        }
                        if (pageClickListener != null) {
                            pageClickListener.operate(33, "兑换成功\n" + goodsName);
                        }

                    } else {
                        // On failure the message is read from content.message, falling back to a
                        // top-level message. If that is also missing, the outer catch shows the
                        // generic network text.
                        try {
                            JSONObject jsonContent = tempJson.getJSONObject("content");
                            showDialogInfo(jsonContent.getString("message"),1);
                        } catch (Exception e) {
                            showDialogInfo(tempJson.getString("message"),1);
                        }
                    }
                } catch (Exception e) {
                    showDialogInfo("网络故障101", 1);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showViewLoading(false);
                // The message is prefixed with the exception's hash code.
                showDialogInfo(ex.hashCode() + "请检查网络连接！！", 1);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                showViewLoading(false);
            }

            @Override
            public void onFinished() {
                showViewLoading(false);
            }
        });
    }
}
