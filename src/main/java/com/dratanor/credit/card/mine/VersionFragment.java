/*
 * Shows the installed and newest version names from MainActivity.myApkinfo and downloads the newer
 * APK when the button is pressed and the new version code is higher. check_update offers a second
 * path: it reads version info from the server into beanVer and shows an upgrade dialog whose
 * confirm button downloads beanVer's URL. Both paths call initDownloadDialog before downloadApk
 * because the download callbacks dismiss and update whichever ProgressDialog the dialog field
 * holds. downLoadCancel is reset when each progress dialog is built and set by its cancel button.
 * The completion callbacks read it to decide whether to launch the installer or show an error
 * toast.
 */
package com.dratanor.credit.card.mine;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dratanor.credit.card.MainActivity;
import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBasePager;
import com.dratanor.credit.card.mine.bean.VersionBean;

import java.io.File;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 版本信息
 */
public class VersionFragment extends DyBasePager implements View.OnClickListener {
    private TextView txtV1, txtV2;
    private Button btnUp;
    /**
     * Rebuilt by each initDownloadDialog call; the download callbacks act on the instance stored
     * here when they run.
     */
    private ProgressDialog dialog;
    /**
     * The cancel button does not stop the request; this flag only changes what onSuccess and
     * onError do when it ends.
     */
    private boolean downLoadCancel = false;
    String nowName;
    /**
     * Stays 0 if the package lookup below fails, so any positive server version_code counts as
     * newer.
     */
    private int nowCode;
    private VersionBean beanVer;

    @Override
    protected int onCreateViewId() {
        return R.layout.mine_version;
    }

    @Override
    protected View titleBarSet() {
        DyTitleText v = new DyTitleText(mContext);
        v.setTxtTitleName("版本信息");
        v.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) pageClickListener.operate(0, "0");
                    else getActivity().finish();
                }
            }
        });
        return v;
    }

    @Override
    protected void onCreateViewContent(View rootView) {
        txtV1 = (TextView) rootView.findViewById(R.id.txt_version0);
        txtV2 = (TextView) rootView.findViewById(R.id.txt_version1);
        btnUp = (Button) rootView.findViewById(R.id.btn_update);
        // 取出当前版本号
        try {
            PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            nowCode = pi.versionCode;
            nowName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        txtV1.setText(MainActivity.myApkinfo.getOldVersionName());
        txtV2.setText(MainActivity.myApkinfo.getNewVersionName());

        btnUp.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_update) {
            // Version codes are compared, not names; for example old code 5 and new code 6 start a
            // download, while equal codes show the up-to-date toast.
            if (MainActivity.myApkinfo.getNewVersionCode() > MainActivity.myApkinfo.getOldVersionCode()) {
                // The dialog must exist before downloadApk starts, since its callbacks dismiss it
                // and set its progress.
                initDownloadDialog();
                downloadApk(MainActivity.myApkinfo.getDownLoadUrl());
            } else {
                ToastUtils.showToast(mContext, "已经是最新版本啦~");
            }
        }
    }

    @Override
    protected void fromNetGetData() {
    }

    /**
     * 对比版本信息
     */
    private void check_update() {
        RequestParams params = new RequestParams("https://api.example/index.php/Api/Version/index.html");
        new DyXUtilsUtil(mContext).setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String msg) {
                try {
                    // optString yields an empty string for missing keys, so absent fields become
                    // "" rather than failing.
                    JSONObject ro = new JSONObject(result).getJSONObject("info");
                    beanVer = new VersionBean();
                    beanVer.setId(ro.optString("id"));
                    beanVer.setVersion_code(ro.optString("version_code"));
                    beanVer.setSize(ro.optString("size"));
                    beanVer.setUrl(ro.optString("url"));
                    beanVer.setVersion_name(ro.optString("version_name"));
                    beanVer.setApk_name(ro.optString("apk_name"));
                    beanVer.setRemark(ro.optString("remark"));
                    beanVer.setAdd_time(ro.optString("add_time"));

                    // An empty or non-numeric version_code makes parseInt throw, which the catch
                    // below swallows, so no dialog appears; a server code of 12 against nowCode 10
                    // shows it.
                    if (Integer.parseInt(beanVer.getVersion_code()) > nowCode) {
                        showAlertDialog("", "", beanVer.getVersion_name(), beanVer.getRemark());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadState(int what, String error) {
            }
        });
    }

    /**
     * 升级提示对话框
     */
    public void showAlertDialog(String title, String strBody, String version, String remark) {
        // The title and body texts are fixed in the layout setup below; only version and remark
        // come from the arguments.
        final Dialog dialog = new Dialog(mContext);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(mContext).inflate(R.layout.upgrade_dialog_1, null);
        TextView t1 = (TextView) view.findViewById(R.id.txt_up1);
        TextView t2 = (TextView) view.findViewById(R.id.txt_up2);
        TextView t3 = (TextView) view.findViewById(R.id.txt_up3);
        t1.setText("升级新版本");
        t2.setText(" ");
        t3.setText("现检测到您有新版本V" + version + "，其中有" + remark + "，请立即更新，享受新功能带给您的体验！");

        view.findViewById(R.id.txt_up_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        view.findViewById(R.id.txt_up_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prompt is closed before the progress dialog opens, so only one dialog is on
                // screen during the download.
                dialog.cancel();
                initDownloadDialog();
                downloadApk(beanVer.getUrl());
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Download apk
     */
    public void downloadApk(String apkUrl) {
        RequestParams params = new RequestParams(apkUrl);
        // The file is saved under the "hebeiNM" directory of external storage.
        params.setSaveFilePath(Environment.getExternalStorageDirectory() + "/hebeiNM/");
        params.setAutoRename(true);
        params.setCacheMaxAge(0);
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {
                // The progress dialog is dismissed on every completion; the cancel flag only
                // decides whether the installer is launched.
                dialog.dismiss();
                if (!downLoadCancel) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // NEW_TASK lets the installer activity start in its own task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    //兼容版本
                    if (Build.VERSION.SDK_INT >= 24) {
                        Uri contentUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileProvider", result);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } else {
                        intent.setDataAndType(Uri.fromFile(result), "application/vnd.android.package-archive");
                    }
                    startActivity(intent);

                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failure after the user cancelled gives no toast.
                dialog.dismiss();
                if (!downLoadCancel) {
                    ToastUtils.showToast(mContext, "下载失败，请稍后重试");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                Log.i("appdebug", "current：" + current + "，total：" + total);
                // Example: current 512 of total 2048 gives rate 0.25 and progress 25 on the 0–100
                // scale set in initDownloadDialog.
                float rate = (float) current / total;
                float pressDouble = rate * 100;
                Log.i("appdebug", "progress=" + pressDouble);
                dialog.setProgress((int) pressDouble);
            }
        });
    }

    /**
     * init downloadDialog
     */
    @SuppressWarnings("deprecation")
    private void initDownloadDialog() {
        // Each call replaces the previous instance in the field.
        dialog = new ProgressDialog(mContext);
        //设置进度条风格，风格为长形
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // With back-press and outside-touch cancelling off, the dialog closes only through its
        // cancel button or the download callbacks.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        //设置ProgressDialog标题
        dialog.setTitle("下载进度");
        //设置ProgressDialog最大进度
        dialog.setMax(100);
        //设置ProgressDialog的取消按钮
        dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "取消",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        //点击取消，标记下载已取消
                        downLoadCancel = true;
                        // The flag is set before dismissing so the later onSuccess or onError
                        // skips the installer or toast.
                        dialog.dismiss();
                    }
                });
        //设置ProgressDialog信息
        dialog.setMessage("正在下载，请稍后...");

        // Cleared here so a cancellation of an earlier download does not suppress this one's
        // result.
        downLoadCancel = false;
        //显示ProgressDialog
        dialog.show();

    }
}
