/*
 * Shows an invite screen: it fetches the user's share link, invite code, QR image address, title
 * and text, shows the code in a hint, and offers a share menu. The fetched values sit in fields
 * that the invite click copies into JPushShareUtil's static share fields before a platform share
 * starts, so a share carries data only after getNetData has succeeded. The SMS option runs as a
 * chain of callbacks. getContactsPermission asks for contacts and SMS permissions; the granted
 * path or onRequestPermissionsResult opens the contact picker; onActivityResult reads the picked
 * contact through getPhoneContacts; and shareMessage texts the code and link to that number.
 */
package com.dratanor.credit.card.home;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.SmsManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBasePager;
import com.dratanor.credit.card.raise.WinMenuShareDialog;
import com.dratanor.credit.card.util.JPushShareUtil;
import com.dratanor.credit.card.util.OnOperateListener;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 分享好友
 */

public class ShareFriendFragment extends DyBasePager {
    DyTitleText titleBar;

    private String dataUid;
    /**
     * Holds the code already prefixed with the invite label, as built in getNetData; the SMS text
     * uses it as is.
     */
    private String dataCode;

    /**
     * Filled by getNetData and read at click time; they stay null until the request succeeds.
     */
    private String dataContent;
    private String dataUrl;
    private String dataTitle;
    private String dataQrCode;


    private TextView txtHint;

    @Override
    protected int onCreateViewId() {
        return R.layout.home_share_py;
    }

    @Override
    protected void onCreateViewContent(View view) {
        titleBar = (DyTitleText) view.findViewById(R.id.share_title);
        titleBar.setTitleBg(0);
        titleBar.setTxtTitleName("分享注册");
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "0");
                    } else {
                        getActivity().finish();
                    }
                }
            }
        });

        txtHint = (TextView) view.findViewById(R.id.share_txt_hint);

        View.OnClickListener ls = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The share fields are static on JPushShareUtil, so they are reassigned on every
                // click to carry this screen's latest values.
                JPushShareUtil.share_url = dataUrl; //分享的链接
                JPushShareUtil.share_text = dataContent; //内容
                JPushShareUtil.share_title = dataTitle; //标题
                JPushShareUtil.share_imageurl = dataQrCode; //分享到各平台的图标地址，分享Url则必采用网络图标地址
                JPushShareUtil.share_imageurl_1 = dataQrCode;

                // The dialog and its listener are built on the first click and reused afterwards.
                if (winShare == null) {
                    winShare = new WinMenuShareDialog(getActivity());
                    winShare.setOnOperateListener(new OnOperateListener() {
                        @Override
                        public void operate(int type, String strType, String msg) {
                            // Each menu label maps to a platform name passed to shareOperate with
                            // 3, and outcomes come back through handler as toast text. The SMS
                            // entry starts the permission and contact-picker chain instead.
                            if (TextUtils.equals("腾讯微博", strType)) {
                                new JPushShareUtil(getActivity(), handler).shareOperate("WechatFavorite", 3);
                            } else if (TextUtils.equals("SinaWeibo", strType)) { //新浪微博
                                new JPushShareUtil(getActivity(), handler).shareOperate("SinaWeibo", 3);
                            } else if (TextUtils.equals("QZone", strType)) {  //QQ空间
                                new JPushShareUtil(getActivity(), handler).shareOperate("QZone", 3);
                            } else if (TextUtils.equals("QQ", strType)) {
                                new JPushShareUtil(getActivity(), handler).shareOperate("QQ", 3);
                            } else if (TextUtils.equals("朋友圈", strType)) {
                                new JPushShareUtil(getActivity(), handler).shareOperate("WechatMoments", 3);
                            } else if (TextUtils.equals("短信", strType)) {
                                getContactsPermission();
                            } else if (TextUtils.equals("微信", strType)) {
                                new JPushShareUtil(getActivity(), handler).shareOperate("Wechat", 3);
                            }


                        }
                    });
                }
                winShare.show();


            }
        };
        view.findViewById(R.id.layout_invite).setOnClickListener(ls);
    }

    @Override
    protected void fromNetGetData() {
        dataUid = SharePreferenceUtil.getInstance(getActivity()).getString("uId");

        getNetData();
    }

    /**
     * Created lazily by the invite click listener.
     */
    WinMenuShareDialog winShare;

    private void getNetData() {
        String urlStr = "https://api.cardapp.example/index.php/Api/Spread/info.html";
        RequestParams params = new RequestParams(urlStr);
        params.addBodyParameter("userid", dataUid);

        new DyXUtilsUtil(mContext).setLog(true).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String tag) {
                showViewLoading(false);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The values sit under an "info" object; if it is missing, getJSONObject
                    // throws, the catch swallows it, and the fields and hint keep their earlier
                    // values.
                    jsonObject = jsonObject.getJSONObject("info");
                    dataUrl = jsonObject.optString("url");
                    // Example: code "A12" gives the label followed by A12, while an empty or
                    // "null" code leaves just the label.
                    dataCode = "邀请码" + txtNull(jsonObject.optString("code"));
                    dataQrCode = jsonObject.optString("qrcode");  //二维码
                    dataTitle = jsonObject.optString("title");
                    dataContent = jsonObject.optString("content");

                    txtHint.setText("温馨提示:好友注册时需填写您的系统编号哦\n" + dataCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onLoadState(int curr, String strMsg) {
                // Only load states above 2 hide the loading view and show strMsg as a toast.
                if (curr > 2) {
                    showViewLoading(false);
                    ToastUtils.showToast(mContext, strMsg);
                }
            }
        });
    }

    /**
     * Maps empty text or the literal text "null" to an empty string and returns anything else
     * unchanged.
     */
    private String txtNull(String txt) {
        String myTxt;
        if (TextUtils.isEmpty(txt) || TextUtils.equals("null", txt)) {
            myTxt = "";
        } else {
            myTxt = txt;
        }
        return myTxt;
    }

    /**
     * Joins str1 and str2 and styles the two parts separately. Example: "ab" and "cde" give
     * "abcde", with the first style on 0–2 and the second on 2–5. The second span is inclusive at
     * its end, so text added later at the end takes the second style.
     */
    private void setTextStyle(TextView textView, String str1, String str2) {
        String content = str1 + str2;
        int num = str1.length();
        int num1 = content.length();
        SpannableString string = new SpannableString(content);
        //设置第一段字体颜色 和 大小
        TextAppearanceSpan s4 = new TextAppearanceSpan(getActivity(), R.style.style_text_black14);
        string.setSpan(s4, 0, num, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置第二段字体颜色 和 大小
        TextAppearanceSpan s5 = new TextAppearanceSpan(getActivity(), R.style.style_text_gray13);
        string.setSpan(s5, num, num1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(string);
    }


    /**
     * Receives share outcomes from JPushShareUtil; msg.obj must be a String, since it is cast and
     * shown as a toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String strMsg = (String) msg.obj;
            Toast.makeText(getActivity(), strMsg, Toast.LENGTH_SHORT).show();

        }
    };

    /**
     * Distinct codes let onActivityResult and onRequestPermissionsResult each pick out their own
     * results.
     */
    private static final int REQUEST_CODE_CONTACT = 101;
    private static final int REQUEST_PERMISSION_CODE = 102;

    public void getContactsPermission() {

        // Runtime permission checks apply only from API level M; below it the picker opens at
        // once, because permissions are granted at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasReadContactPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS); //读取联系人

            int sendSms = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.SEND_SMS); //发送短信


            // Only the missing permissions are requested, so the result carries one or two
            // entries. After a request the method returns and onRequestPermissionsResult continues
            // the flow; with both permissions already granted the picker opens directly.
            if (hasReadContactPermission != PackageManager.PERMISSION_GRANTED) {
                if (sendSms != PackageManager.PERMISSION_GRANTED) {  //权限列表 权限1，权限2，//请求码
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.SEND_SMS}, REQUEST_PERMISSION_CODE);
                } else {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_PERMISSION_CODE);
                }
                return;
            } else {
                if (sendSms != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.SEND_SMS}, REQUEST_PERMISSION_CODE);
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent, REQUEST_CODE_CONTACT);
                }
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, REQUEST_CODE_CONTACT);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CODE) {
            // The length checks match the one- and two-permission requests and run before
            // grantResults is indexed, so an empty result from a cancelled dialog falls through to
            // the toast. Example: only SMS was missing and is granted, giving length 1 and opening
            // the picker.
            if (permissions.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, REQUEST_CODE_CONTACT);
            } else if (permissions.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, REQUEST_CODE_CONTACT);
            } else {

                //用户，禁止了读取联系人权限，进行一定的提示
                ToastUtils.showToast(mContext,"您禁止了所需权限，无法进行短信分享，如有需要请到手机权限处修改！");

            }

        }

    }

    /**
     * Sends two separate SMS messages to the number: first the invite text that includes the code,
     * then the link on its own.
     */
    private void shareMessage(String number, String code, String url) {
        String urlStr = "https://api.cardapp.example/index.php/Api/Spread/sendsms.html";
        RequestParams params = new RequestParams(urlStr);
        params.addBodyParameter("phone", number);

        String dcStr = "快来注册优小巷吧，" + code + "，注册链接：";
        params.addBodyParameter("content", dcStr + url);
        SmsManager smsManager;
        smsManager = SmsManager.getDefault();

        // The sent and delivery intents are null, so no outcome is reported back and the toast
        // below appears without confirming delivery.
        smsManager.sendTextMessage(number, null, dcStr, null, null);
        smsManager.sendTextMessage(number, null, url, null, null);

        ToastUtils.showToast(mContext, "短信已发送！");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful pick from this screen's contact picker is handled; a cancelled pick or
        // null data does nothing.
        if (requestCode == REQUEST_CODE_CONTACT && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                String name;
                String phone;

                String[] contact = getPhoneContacts(uri);
                // A null result means the contact could not be read or has no phone number, and
                // then no message is sent.
                if (contact != null) {
                    name = contact[0];
                    phone = contact[1];
                    shareMessage(phone, dataCode, dataUrl);
                }

            }

        }

    }


    /**
     * Returns the picked contact's display name and first phone number, or null if either query
     * yields no cursor or the contact has no number. It reads the first row of the picked contact
     * URI and takes its _ID. It then queries phone rows whose CONTACT_ID equals that id and keeps
     * the first number. Every return path closes each cursor it opened.
     */
    private String[] getPhoneContacts(Uri uri) {
        String[] contact = new String[2];
        //得到ContentResolver对象
        ContentResolver cr = getActivity().getContentResolver();
        //取得电话本中开始一项的光标
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            //取得联系人姓名
            int nameFieldColumnIndex = cursor.getColumnIndexOrThrow(Phone.DISPLAY_NAME);
            Log.i("test", "num=" + nameFieldColumnIndex);
            contact[0] = cursor.getString(nameFieldColumnIndex);
            Log.i("test", "name=" + cursor.getString(nameFieldColumnIndex));
            String ContactId = cursor.getString(cursor.getColumnIndexOrThrow(android.provider.ContactsContract.Contacts._ID));
            Log.i("test", "ContactId=" + ContactId);
            //取得电话号码
            Cursor phone = cr.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + "=" + ContactId, null, null);
            if (phone != null) {
                // contact without any phone number
                if (!phone.moveToFirst()) {
                    phone.close();
                    cursor.close();
                    return null;
                }
                int phoneFieldColumnIndex = phone.getColumnIndexOrThrow(Phone.NUMBER);
                Log.i("test", "phoneNum=" + phoneFieldColumnIndex);
                contact[1] = phone.getString(phoneFieldColumnIndex);
                Log.i("test", "phone=" + contact[1]);
                phone.close();
                cursor.close();
            } else {
                cursor.close();
                return null;
            }

        } else {
            return null;
        }
        return contact;
    }

}
