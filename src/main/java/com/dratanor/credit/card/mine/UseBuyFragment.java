/*
 * Fragment page for getting a usage right: the user either activates one with a card number, typed
 * or scanned from a QR code, or goes to online purchase. When data loading starts, fromNetGetData
 * reads the stored user id into dataUid, then fires two independent posts: one fills mercPhone
 * with the agent's phone, the other puts a prompt into txtHint. The activate button posts the
 * number through commitCode. If the field is empty, it shows a dialog that either dials the agent
 * or opens ActivityMind, depending on whether mercPhone has arrived. The scan icon checks camera
 * and storage permissions before starting CaptureActivity, and the scanned text is written back
 * into the number field.
 */
package com.dratanor.credit.card.mine;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;
import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.util.CallPhoneUtils;
import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBasePager;
import com.dratanor.credit.card.mine.bean.BuyPromptBean;
import com.dratanor.credit.card.mine.bean.MercPhoneBean;
import com.dratanor.credit.card.money.WinTxResultDialog;
import com.dratanor.credit.card.util.OnOperateListener;
import com.dratanor.credit.card.util.OpenStartUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;

public class UseBuyFragment extends DyBasePager {
  private EditText edtNo;
  private LinearLayout hideLl;
  private LinearLayout displayLl;
  private Button btnCode;
  private Button btnOnline;
  /**
   * Sent as "userid" in every request; it is null until fromNetGetData has run.
   */
  private String dataUid;
  private TextView txtHint;
  /**
   * Filled asynchronously by getPhoneData; while null or empty the page acts as if there is no
   * local agent.
   */
  private String mercPhone;

  @Override
  protected View titleBarSet() {
    DyTitleText dyTitleText = new DyTitleText(mContext);
    dyTitleText.setTxtTitleName("购买使用权");
    dyTitleText.setClickTitleListener(new DyTitleClick() {
      @Override
      public void onClick(View view) {
        switch (view.getId()) {
          case R.id.title_bar_back:
            // If the hosting activity supplied a listener, it is told with operate 0; otherwise
            // the hosting activity is simply finished.
            if (pageClickListener != null) {
              pageClickListener.operate(0, "0");
            } else {
              getActivity().finish();
            }
            break;
        }
      }
    });
    return dyTitleText;
  }

  @Override protected void onCreateViewContent(View view) {
    edtNo = (EditText) view.findViewById(R.id.edt_num);
    edtNo.setHint("请输入二维码卡号");
    hideLl = (LinearLayout) view.findViewById(R.id.hide_code_ll);
    displayLl = (LinearLayout) view.findViewById(R.id.display_code_ll);
    // Tapping the collapsed row swaps it for the expanded one; nothing here swaps them back.
    hideLl.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        hideLl.setVisibility(View.GONE);
        displayLl.setVisibility(View.VISIBLE);
      }
    });
    txtHint = (TextView) view.findViewById(R.id.txt_hint);
    ImageView imgErCode = (ImageView) view.findViewById(R.id.img_er_code);
    imgErCode.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        getImageCameraPermission();
      }
    });
    //线上购买
    btnOnline = (Button) view.findViewById(R.id.btn_buy2);
    btnOnline.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        checkOnlineState();
      }
    });
    //卡号激活
    btnCode = (Button) view.findViewById(R.id.btn_buy1);
    btnCode.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The number is trimmed, so input made only of spaces counts as empty and opens the dialog
        // instead of posting.
        String num = edtNo.getText().toString().trim();
        if (TextUtils.isEmpty(num)) {
          String phone = "";
          // TextUtils.isEmpty also accepts null, so a tap before the phone request returns takes
          // the no-agent branch.
          if (TextUtils.isEmpty(mercPhone)) {
            phone = "<font size=\"2\" color=\"red\">暂无代理商，可线上购买</font>";
          } else {
            phone = "<font size=\"2\" color=\"#666666\">"
                + "请您联系当地代理商<br>电话</font>"
                + "<font size=\"2\" color=\"#fc990c\">" + TextUtils.htmlEncode(mercPhone) + "</font>";
          }
          final UseBuyWinDialog useBuyWinDialog = new UseBuyWinDialog(getActivity());
          useBuyWinDialog.setOnOperateListener(new OnOperateListener() {
            @Override public void operate(int operate, String why, String data) {
              // mercPhone is read again when the dialog's button is pressed, not when the dialog
              // was built, so the branch follows its value at that moment.
              if (TextUtils.isEmpty(mercPhone)) {
                Bundle bn = new Bundle();
                bn.putString("tab", "在线购买");
                OpenStartUtil.forResult(getActivity(), bn, ActivityMind.class, 11111);
              } else {
                new CallPhoneUtils().callTell(mContext, mercPhone);
              }
            }
          });
          useBuyWinDialog.setInfo(0, 0, phone);
          useBuyWinDialog.show();
        } else {
          commitCode(num);
        }
      }
    });

    //初始化二维码
    ZXingLibrary.initDisplayOpinion(mContext);
  }

  /**
   * 申请相机和存储权限，已授权则打开扫码界面
   */
  public void getImageCameraPermission() {
    // Below API 23 permissions are granted at install time, so scanning opens at once.
    if (Build.VERSION.SDK_INT >= 23) {
      int b1 = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
      int b2 = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
      // The request code records what was missing: 10 means only the camera, 11 only storage, 12
      // both. For example, with camera denied and storage granted, only CAMERA is requested, with
      // code 10.
      if (b1 != PackageManager.PERMISSION_GRANTED || b2 != PackageManager.PERMISSION_GRANTED) {
        if (b2 == PackageManager.PERMISSION_GRANTED) {
          ActivityCompat.requestPermissions(getActivity(), new String[] { Manifest.permission.CAMERA }, 10);
        } else if (b1 == PackageManager.PERMISSION_GRANTED) {
          ActivityCompat.requestPermissions(getActivity(), new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 11);
        } else {
          ActivityCompat.requestPermissions(getActivity(), new String[] {
              Manifest.permission.CAMERA,
              Manifest.permission.WRITE_EXTERNAL_STORAGE
          }, 12);
        }
      } else {//同意了
        openCameraQrCode();
      }
    } else {
      openCameraQrCode();
    }
  }

  @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    switch (requestCode) {
      case 2:
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {//同意了
          openCameraQrCode();
        } else {
          Toast.makeText(mContext, "很遗憾你把相册权限禁用了", Toast.LENGTH_SHORT).show();
        }
        break;
      // Codes 10 and 11 each request a single permission, so grantResults[0] holds its answer.
      case 10:
      case 11:
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {//同意了
          openCameraQrCode();
        } else {
          Toast.makeText(mContext, "很遗憾你把相机权限禁用了。", Toast.LENGTH_SHORT).show();
        }

        break;

      case 12:
        // For code 12 the results follow the order of the request array: index 0 is the camera,
        // index 1 is storage. Both must be granted.
        boolean writePermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
        boolean cameraPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (cameraPermission && writePermission) {
          openCameraQrCode();
        } else {
          Toast.makeText(mContext, "很遗憾你把相机权限禁用了。", Toast.LENGTH_SHORT).show();
        }
        break;
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  /**
   * 开启到二维码界面
   */
  private void openCameraQrCode() {
    // 跳转到扫码界面扫码
    Intent intent = new Intent(mContext, CaptureActivity.class);
    // Code 100 is the one onActivityResult matches to read the scan result.
    startActivityForResult(intent, 100);
  }

  @Override public void onActivityResult(final int requestCode, int resultCode, Intent data) {
    Log.i("test", "111requestCode=" + requestCode + "resultCode=" + resultCode);
    // 处理扫描结果（在界面上显示）
    if (requestCode == 100 && data != null) {
      Bundle bundle = data.getExtras();
      if (bundle == null) {
        return;
      }
      // result_type 1 carries the decoded text, which replaces the field's contents; 2 means
      // decoding failed; any other value is ignored.
      if (bundle.getInt("result_type") == 1) {
        String result = bundle.getString("result_string");
        edtNo.setText(result);
      } else if (bundle.getInt("result_type") == 2) {
        Toast.makeText(mContext, "解析二维码失败", Toast.LENGTH_LONG).show();
      }
    }
    // 11111 is the code used for both ways of opening ActivityMind. A result code of 1 from it
    // closes this page as well.
    if (requestCode == 11111 && resultCode == 1) {
      getActivity().finish();
    }
    // super is called for every request code, including the two handled above.
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override protected void fromNetGetData() {
    dataUid = SharePreferenceUtil.getInstance(mContext).getString("uId");

    // The two posts are independent, and their responses may arrive in either order.
    getPhoneData();
    getPrompt();
  }

  @Override protected int onCreateViewId() {
    return R.layout.mine_use_buy;
  }

  /**
   * 字体设置
   *
   * @param textView
   * @param big
   * @param small
   */
  private void setTextStyle(TextView textView, String big, String small) {
    // The first big.length() characters get the black 14 style and the rest get the gray 13 style.
    // For example, big="12", small="元" gives spans [0,2) and [2,3).
    String str = big + small;
    SpannableString spannableString = new SpannableString(str);
    spannableString.setSpan(new TextAppearanceSpan(getActivity(), R.style.style_text_black14), 0, big.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    // EXCLUSIVE_INCLUSIVE lets text appended at the end take the gray style too.
    spannableString.setSpan(new TextAppearanceSpan(getActivity(), R.style.style_text_gray13), big.length(), str.length(),
        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    textView.setText(spannableString);
  }

  /**
   * 代理商电话
   */
  public void getPhoneData() {
    Map<String, Object> map = new HashMap<>();
    map.put("userid", dataUid);
    new DyXUtilsUtil(mContext).setLog(true)
        .requestPost("https://api.example/index.php/Api/Realname/salesman_phone.html", map, new DyXUtilsListener() {
          @Override public void onSuccess(String result, String msg) {
            // The phone is taken from the response's info object; on success this becomes the
            // value every later mercPhone check uses.
            MercPhoneBean phoneBean = JSONObject.parseObject(result, MercPhoneBean.class);
            mercPhone = phoneBean.getInfo().getPhone();
          }

          @Override public void onLoadState(int state, String info) {
          }
        });
  }

  /**
   * 在线购买提示
   */
  public void getPrompt() {
    Map<String, Object> map = new HashMap<>();
    map.put("userid", dataUid);
    new DyXUtilsUtil(mContext).setLog(true)
        .requestPost("https://api.example/index.php/Api/Index/wenxin_msg.html", map, new DyXUtilsListener() {
          @Override public void onSuccess(String result, String msg) {
            BuyPromptBean promptBean = JSONObject.parseObject(result, BuyPromptBean.class);
            String prompt = promptBean.getInfo().getWenxin_msg();
            // The hint changes only on success; onLoadState ignores every state, so on failure the
            // layout's text stays.
            txtHint.setText(prompt);
          }

          @Override public void onLoadState(int i, String info) {
          }
        });
  }

  /**
   * 线上购买前的判断
   */
  public void checkOnlineState() {
    Map<String, Object> map = new HashMap<>();
    map.put("userid", dataUid);
    new DyXUtilsUtil(mContext).setLog(true)
        .requestPost("https://api.example/index.php/Api/Realname/can_pay.html", map, new DyXUtilsListener() {
          // Any successful response counts as permission to buy; the result body is not inspected
          // before ActivityMind opens with the online tab.
          @Override public void onSuccess(String result, String msg) {
            Bundle bn = new Bundle();
            bn.putString("tab", "在线购买");
            OpenStartUtil.forResult(getActivity(), bn, ActivityMind.class, 11111);
          }

          @Override public void onLoadState(int i, String info) {
            // Only states above 2 carry a message shown to the user; lower states are ignored.
            if (i > 2) {
              showPrompt(info);
            }
          }
        });
  }

  /**
   * Created lazily by showPrompt and kept for the rest of the fragment's life.
   */
  private WinTxResultDialog winHintOpen;

  /**
   * 通知窗口
   *
   * @param prompt
   */
  private void showPrompt(final String prompt) {
    // The dialog and its text are set up only on the first call. Later calls reshow the same
    // dialog, so a new prompt string is not applied.
    if (winHintOpen == null) {
      winHintOpen = new WinTxResultDialog(getActivity(), R.layout.shanglv_mianze_prompt, false);
      winHintOpen.setNoCanceledOnTouchOutside();
      winHintOpen.setOnOperateListener(new OnOperateListener() {
        @Override
        public void operate(int operate, String why, String data) {

        }
      });
      // The dialog's button listener is empty, so pressing it does nothing here.
      winHintOpen.setShowDesc(2, "在线购买提示", prompt);
    }
    winHintOpen.show();
  }

  public void commitCode(String code) {
    // Unlike the other requests, this one builds RequestParams directly and carries both the user
    // id and the entered code.
    RequestParams params = new RequestParams("https://api.example/index.php/Api/UseVip/qrcode.html");
    params.addParameter("userid", dataUid);
    params.addParameter("code", code);

    // Logging is turned off for this request only.
    new DyXUtilsUtil(mContext).setLog(false)
        .requestPost(params, new DyXUtilsListener() {
          // The second argument shadows the method's code parameter inside this callback; neither
          // value is used.
          @Override public void onSuccess(String s, String code) {
            ToastUtils.showToast(mContext, "激活成功！");
            // Activation success closes the hosting activity, which ends the page.
            getActivity().finish();
          }

          @Override public void onLoadState(int state, String info) {
            // As in checkOnlineState, only states above 2 surface the server's message, here as a
            // toast.
            if (state > 2) {
              ToastUtils.showToast(mContext, info);
            }
          }
        });
  }
}
