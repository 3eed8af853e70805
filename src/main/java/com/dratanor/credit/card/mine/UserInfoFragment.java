/*
 * Shows the signed-in user's profile and lets them change the avatar, gender and nickname.
 * fromNetGetData reads the stored uId into dataUid and then fetches the profile, which fills the
 * views; the update requests also send dataUid, so it must be read before any update. Avatar
 * changes run as a chain: tapping the head image or its label opens a camera/album menu, and
 * PhoneCameraUtil asks for permissions or starts the picker. onRequestPermissionsResult and
 * onActivityResult hand control back to it, and listenerPic receives the file path that
 * initDataNetChange uploads. Gender is updated through the same method, while nickname editing
 * opens a separate screen.
 */
package com.dratanor.credit.card.mine;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.util.PhoneCameraUtil;
import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.applib.util.StringSubUtil;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.util.glide.GlideCircleImageView;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBasePager;
import com.dratanor.credit.card.util.OnOperateListener;
import com.dratanor.credit.card.util.OpenStartUtil;

import java.io.File;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class UserInfoFragment extends DyBasePager implements View.OnClickListener{
    /**
     * Set once the server avatar has been drawn, so later profile fetches do not draw over it;
     * reset to false each time the view is built.
     */
    private boolean isLoadHead;
    private ImageView imgHead;
    private TextView txtName, txtCardId, txtTell,txtNic,txtSex;
    /**
     * dataUid comes from preferences in fromNetGetData; imgFilePath holds the last image path
     * reported by listenerPic and is what the avatar upload sends.
     */
    private String dataUid,imgFilePath;
    /**
     * Created lazily on the first avatar tap, which is why onActivityResult checks it for null.
     */
    private PhoneCameraUtil cameraUtil;

    @Override
    protected View titleBarSet() {
        DyTitleText titleText = new DyTitleText(mContext);
        titleText.setTxtTitleName("基本资料");
        titleText.setClickTitleListener(new DyTitleClick() {
            @Override public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.title_bar_back:
                        // A host that set pageClickListener handles back itself through operate(0,
                        // "0"); otherwise the hosting activity is closed.
                        if (pageClickListener != null) {
                            pageClickListener.operate(0, "0");
                        } else {
                            getActivity().finish();
                        }
                        break;
                }
            }
        });
        return titleText;
    }

    @Override protected int onCreateViewId() {
        getArguments();
        return R.layout.mine_user_info;
    }

    @Override protected void onCreateViewContent(View v) {
        imgHead = (ImageView) v.findViewById(R.id.mine_img_head);
        v.findViewById(R.id.mine_head_txt).setOnClickListener(this);
        txtName = (TextView) v.findViewById(R.id.mine_txt_name);
        txtCardId = (TextView) v.findViewById(R.id.mine_txt_card);
        txtTell = (TextView) v.findViewById(R.id.mine_txt_tell);
        txtNic = (TextView) v.findViewById(R.id.mine_txt_nc);
        txtSex = (TextView) v.findViewById(R.id.mine_txt_sex);
        imgHead.setOnClickListener(this);
        txtNic.setOnClickListener(this);
        txtSex.setOnClickListener(this);

        // Reset with each new view so the next profile fetch loads the server avatar into the new
        // ImageView.
        isLoadHead = false;
    }

    @Override
    protected void fromNetGetData() {
        // The stored uId is read before the fetch because both initDataNet and initDataNetChange
        // post it as userid.
        dataUid = SharePreferenceUtil.getInstance(getActivity()).getString("uId");
        initDataNet();
    }

    // 点击监听
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_img_head:
            case R.id.mine_head_txt:   // 选择照片
                if (cameraUtil == null) {
                    cameraUtil = new PhoneCameraUtil(mContext, getActivity());
                }

                WinMenuCameraDialog winMenuCamera = new WinMenuCameraDialog(getActivity());
                winMenuCamera.setOnOperateListener(new OnOperateListener() {
                    @Override
                    public void operate(int type, String content, String operateTag) {
                        // The menu reports the chosen row by its text: "拍摄" goes to the camera
                        // path with its permission check, and "相册" goes to the album picker; any
                        // other text does nothing.
                        if (TextUtils.equals("拍摄", content)) {
                            cameraUtil.getImageCameraPermission();
                        } else if (TextUtils.equals("相册", content)) {
                            cameraUtil.getImagePicture();
                        }
                    }
                });
                winMenuCamera.show();
                break;
            case R.id.mine_txt_nc:
                Bundle bundle = new Bundle();
                // The current nickname goes under the "nickName" key, the same key
                // UserNicknameFragment reads to fill its hint.
                bundle.putString("tab", "修改昵称");
                bundle.putString("nickName",txtNic.getText().toString());
                OpenStartUtil.start(getActivity(), ActivityMind.class, bundle);
                break;
            case R.id.mine_txt_sex:
                WinMenuGenderDialog genderDialog = new WinMenuGenderDialog(getActivity());
                genderDialog.setOnOperateListener(new OnOperateListener() {
                    @Override
                    public void operate(int type, String content, String operateTag) {
                        // The tag must be set before the request because initDataNetChange reads
                        // the sex value from it; the label changes at once, without waiting for
                        // the server reply.
                        txtSex.setTag(operateTag);
                        initDataNetChange("性别");
                        txtSex.setText(content);
                    }
                });
                genderDialog.show();
                break;

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When a code is granted, the matching PhoneCameraUtil call is repeated; a denial only
        // shows a toast.
        switch (requestCode) {
            // 相册
            case 2:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    cameraUtil.getImagePicture();
                } else {
                    Toast.makeText(mContext, "很遗憾你把相册权限禁用了", Toast.LENGTH_SHORT).show();
                }
                break;
            // 相机
            case 10:
            case 11:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    cameraUtil.getImageCameraPermission();
                } else {
                    Toast.makeText(mContext, "很遗憾你把相机权限禁用了。", Toast.LENGTH_SHORT).show();
                }
                break;
            // 相机及存储
            case 12:
                // Code 12 covers two permissions, so both the first and the second result must be
                // granted before the camera call is retried.
                boolean isTrueSave = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && isTrueSave) {
                    cameraUtil.getImageCameraPermission();
                } else {
                    Toast.makeText(mContext, "很遗憾你把相机权限禁用了。",Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1：拍照返回，3：相册返回
        if ((resultCode == Activity.RESULT_OK) && (requestCode == 1)) {
            if (cameraUtil != null) {
                cameraUtil.getPhonePicCamera(data, listenerPic);
            }
        } else if ((resultCode == Activity.RESULT_OK) && (requestCode == 3)) {
            if (cameraUtil != null) {
                cameraUtil.getPhonePicAlbum(data, listenerPic);
            }
        }
    }

    /**
     * Receives the image outcome from PhoneCameraUtil: type 1 with a non-empty result is a file
     * path and starts the upload, and anything else is treated as a message and shown as a toast.
     */
    private PhoneCameraUtil.PhonePicListener listenerPic = new PhoneCameraUtil.PhonePicListener() {
        @Override public void instruct(int type, String result) {
            if (type == 1 && !TextUtils.isEmpty(result)) {
                // 返回的是图片路径
                imgFilePath = result;
                initDataNetChange("头像");
            } else {
                ToastUtils.showToast(mContext, result);
            }
        }
    };

    // 获取网络数据
    private void initDataNet() {
        String httpUrl = "https://sys.cardapp.example/index.php/Api/Account/info.html";
        RequestParams params = new RequestParams(httpUrl);
        params.addBodyParameter("userid", dataUid);
        new DyXUtilsUtil(mContext).setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onLoadState(int type, String info) {
                // Only states above 2 end the loading view and show info; lower states pass
                // silently.
                if (type > 2) {
                    showViewLoading(false);
                    ToastUtils.showToast(mContext,info);
                }
            }

            @Override public void onSuccess(String json, String info) {
                showViewLoading(false);
                try {
                    // The profile sits under info.money; if either object is missing,
                    // getJSONObject throws, the catch logs it, and no view is changed.
                    JSONObject jsonObject = new JSONObject(json).getJSONObject("info").getJSONObject("money");
                    // The avatar is drawn once per view as a circle, with R.mipmap.tx as both
                    // placeholder and error image, and it is requested at 900 by 900.
                    if (!isLoadHead){
                        // 加载图片
                        Glide.with(mContext).load(jsonObject.optString("avatar"))
                                .bitmapTransform(new GlideCircleImageView(mContext))
                                .placeholder(R.mipmap.tx)
                                .error(R.mipmap.tx)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .override(900,900)
                                .into(imgHead);

                        isLoadHead = true;
                    }
                    // 判断是否实名
                    if (TextUtils.equals("1",jsonObject.optString("is_confirm"))) {
                        // Reached only when is_confirm is "1", and the ID number is masked by
                        // idEncode; any other value, a missing one included, shows "未实名" and
                        // clears the ID.
                        txtName.setText(txtNull(jsonObject.optString("realname")));
                        txtCardId.setText(StringSubUtil.idEncode(txtNull(jsonObject.optString("idcard"))));
                    } else {
                        txtName.setText("未实名");
                        txtCardId.setText("");
                    }

                    // Phone and nickname pass through txtNull first; then a sex code of "1" shows
                    // 男, "2" shows 女, and any other value, empty included, shows 保密.
                    txtTell.setText(StringSubUtil.changStrPass(txtNull(jsonObject.optString("phone"))));
                    txtNic.setText(txtNull(jsonObject.optString("nickname")));
                    // 性别
                    if (TextUtils.equals("1",jsonObject.optString("sex"))){
                        txtSex.setText("男");
                    }else if (TextUtils.equals("2",jsonObject.optString("sex"))){
                        txtSex.setText("女");
                    }else {
                        txtSex.setText("保密");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 更新用户信息
    private void initDataNetChange(final String reType) {
        String httpUrl ;
        RequestParams params = new RequestParams();
        // reType picks the endpoint and body: "性别" sends the tag set by the gender dialog, "头像"
        // uploads imgFilePath as a file and stops early when no path is set, and any other value
        // sends nothing.
        if (TextUtils.equals("性别",reType)) {
            httpUrl = "https://sys.cardapp.example/index.php/Api/Account/sex.html";
            params.setUri(httpUrl);
            params.addBodyParameter("sex",txtSex.getTag().toString());
        }else if (TextUtils.equals("头像",reType)){
            if (TextUtils.isEmpty(imgFilePath)){return;}
            httpUrl = "https://sys.cardapp.example/index.php/Api/Account/avatar.html";
            params.setUri(httpUrl);
            params.addBodyParameter("avatar", new File(imgFilePath));
        } else {
            return;
        }
        params.addBodyParameter("userid", dataUid);
        new DyXUtilsUtil(mContext).setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onLoadState(int type, String info) {
                if (type > 2) {
                    showViewLoading(false);
                    ToastUtils.showToast(mContext,info);
                }
            }

            @Override public void onSuccess(String json, String info) {
                showViewLoading(false);
                try {
                    // Any success callback counts as saved; the reply body is not inspected.
                    ToastUtils.showToast(mContext,"修改成功");
                    // After an avatar upload, the local file is drawn right away and its path
                    // stored as uHeadPath, so the screen shows it without refetching; once
                    // isLoadHead is set, a later profile fetch does not replace it.
                    if (TextUtils.equals("头像",reType)){
                        // 加载图片
                        Glide.with(mContext).load(imgFilePath)
                                .bitmapTransform(new GlideCircleImageView(mContext))
                                .placeholder(R.mipmap.tx)
                                .error(R.mipmap.tx)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .override(900,900)
                                .into(imgHead);
                        SharePreferenceUtil.getInstance(mContext).saveToSP("uHeadPath", imgFilePath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Turns empty text and the literal "null", which optString returns for a JSON null, into an
     * empty string; for example, a nickname value of null displays as blank.
     */
    private String txtNull(String strData) {
        if (TextUtils.isEmpty(strData) || TextUtils.equals("null", strData)) {
            return "";
        } else {
            return strData;
        }
    }
}
