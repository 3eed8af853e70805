/*
 * Runs the app's three-tab home screen: a pager that cannot be swiped holds the home, withdrawal
 * and profile fragments, and three radio buttons switch between them, with the second and third
 * tabs opening only when a user id is stored. On start it registers a JPush receiver, starts
 * CheckService and requests location and storage permissions, and a granted storage permission
 * leads to a server version check. A newer version code shows an upgrade dialog whose OK button
 * downloads the package into a progress dialog, checks its package name and signatures against the
 * installed app, then opens the system installer. On each resume the stored phone number is set as
 * the push alias through a Handler.
 */
package com.dratanor.credit.card;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.dratanor.credit.card.applib.dyinterface.BroadcastInterface;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.view.ViewPageLock;
import com.dratanor.credit.card.dybase.DyBaseActivity;
import com.dratanor.credit.card.login.LoginActivity;
import com.dratanor.credit.card.main.MainFragment;
import com.dratanor.credit.card.main.MineFragment;
import com.dratanor.credit.card.main.MoneyFragment;
import com.dratanor.credit.card.util.NotificationUtil;
import com.dratanor.credit.card.util.OnOperateListener;
import com.dratanor.credit.card.util.OpenStartUtil;
import com.dratanor.credit.card.widget.WinConfirmDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import jpush.example.ExampleUtil;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * App主页
 */

public class MainActivity extends DyBaseActivity implements View.OnClickListener {
    private ViewPageLock mViewPage;
    private RadioButton raBtn1;
    private RadioButton raBtn2;
    private RadioButton raBtn3;
    /**
     * Titles indexed by pager position and returned by getPageTitle, so this array must have one
     * entry for each page in listPages.
     */
    String[] mTabTitle = {"首页", "提现", "我的"};
    /**
     * Pages in tab order 0, 1, 2; the indices passed to setCurrentItem in onClick and the receiver
     * callback depend on this order.
     */
    private List<Fragment> listPages = new ArrayList<Fragment>();
    private FragmentPagerAdapter adapterPage;
    private MainFragment fragment1;
    private MoneyFragment fragment2;
    private MineFragment fragment4;
    private boolean checkFlag = true;
    /**
     * Window in milliseconds within which a second back press exits; mTochTime holds the time of
     * the last press that showed the toast, starting at 0.
     */
    private long mWaitTime = 2000;
    private long mTochTime = 0;

    //JPush start
    private MessageReceiver mMessageReceiver;
    /**
     * The only action MessageReceiver reacts to, and the only one added to its filter.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    /**
     * Message code the Handler uses for alias requests, both the first one from setAlias and the
     * delayed retry after a timeout.
     */
    private static final int MSG_SET_ALIAS = 1001;
    public static boolean islogin = false;
    /**
     * Set true in onCreate and cleared the first time onResume shows the notification prompt, so
     * the prompt appears at most once for each instance of this activity.
     */
    private boolean isOpenNotification;

    // 权限请求码
    private static final int CODE_FOR_COARSE_LOCATION = 1;

    private static final int CODE_FOR_WRITE_EXTERNAL = 2;

    private static final int CODE_FOR_TWO = 3;
    /**
     * Download progress dialog, built by initDownloadDialog and updated and dismissed by the
     * callbacks in downloadApk, so initDownloadDialog must run before downloadApk.
     */
    private ProgressDialog dialog;

    public static ApkPlatInfoBean platInfoBean;
    /**
     * Created anew by check_update; holds the installed and server version data and the download
     * URL that the upgrade dialog's OK button reads.
     */
    public static ApkInfo myApkinfo;
    TextToSpeech tts;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        whereId = 1;
        super.setSystemStateBar();
        setContentView(R.layout.activity_main);

        isOpenNotification = true;

        mViewPage = (ViewPageLock) findViewById(R.id.main_vp);
        raBtn1 = (RadioButton) findViewById(R.id.main_tab1);
        raBtn1.setOnClickListener(this);
        raBtn2 = (RadioButton) findViewById(R.id.main_tab2);
        raBtn2.setOnClickListener(this);
        raBtn3 = (RadioButton) findViewById(R.id.main_tab3);
        raBtn3.setOnClickListener(this);
        // Locked so pages change only through the tab buttons and the broadcast callback below.
        mViewPage.setLocked(true);// 设置viewpage不可滑动
        // With three pages a limit of 3 keeps every fragment alive, so switching tabs does not
        // rebuild them.
        mViewPage.setOffscreenPageLimit(3);
        listPages.clear();
        fragment1 = new MainFragment();
        listPages.add(fragment1);
        fragment2 = new MoneyFragment();
        listPages.add(fragment2);
        fragment4 = new MineFragment();
        listPages.add(fragment4);
        // The adapter hands out the fragment instances already held in listPages instead of
        // creating them in getItem.
        adapterPage = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return listPages.size();
            }

            @Override
            public Fragment getItem(int position) {
                return listPages.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTabTitle[position];
            }
        };
        mViewPage.setAdapter(adapterPage);
        // Start on the home page with only the first tab checked.
        mViewPage.setCurrentItem(0, false);
        raBtn1.setChecked(true);

        // Also initialises JPush, because registerMessageReceiver calls init.
        registerMessageReceiver();  // used for receive msg
        startService(new Intent(this, CheckService.class));
        // Either runs check_update at once or leaves it to onRequestPermissionsResult.
        initPermissionView6();

        // Any broadcast delivered through the base class sends the user back to the home tab; code
        // 10011 also opens LoginActivity with the page set to login and the result text as the
        // accounterror extra.
        setBroadcastInterface(new BroadcastInterface() {
            @Override
            public void receiveMesssage(String result, int code) {
                MainActivity.this.raBtn1.setChecked(true);
                MainActivity.this.raBtn2.setChecked(false);
                MainActivity.this.raBtn3.setChecked(false);
                MainActivity.this.mViewPage.setCurrentItem(0, false);
                if (code == 10011) {
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    intent.putExtra("page", "login");
                    intent.putExtra("accounterror", result);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // All three buttons are cleared first so exactly one ends up checked; when the login check
        // fails the home button is checked again and the pager is left on whatever page it was
        // showing.
        raBtn1.setChecked(false);
        raBtn2.setChecked(false);
        raBtn3.setChecked(false);
        switch (v.getId()) {
            case R.id.main_tab1:
                mViewPage.setCurrentItem(0, false);// true有动画效果
                raBtn1.setChecked(true);
                break;
            case R.id.main_tab2:
                // isloginState also starts LoginActivity when no user id is stored.
                if (isloginState()) {
                    mViewPage.setCurrentItem(1, true);// true有动画效果
                    raBtn2.setChecked(true);
                } else {
                    raBtn1.setChecked(true);
                }
                break;
            case R.id.main_tab3:
                if (isloginState()) {
                    mViewPage.setCurrentItem(2, true);// true有动画效果
                    raBtn3.setChecked(true);
                } else {
                    raBtn1.setChecked(true);
                }
                break;
        }
    }

    @Override
    protected boolean isSupportSwipeBack() {
        return false;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume; setAlias returns at once when no phone number is stored, so a user
        // who logs in later gets the alias on a later resume.
        setAlias(SharePreferenceUtil.getInstance(mContext).getString("uPhone"));
        if(isOpenNotification&&!NotificationUtil.isNotificationEnabled(mContext)){
            isOpenNotification = false;
            // The dialog's confirm action opens this app's details page in the system settings,
            // where notifications can be turned on.
            new WinConfirmDialog(mContext).setInfo(R.mipmap.gonggao,1,"通知权限未打开\n是否前去开启?\n开启才能及时获取到通知").setOnOperateListener(new OnOperateListener() {
                @Override
                public void operate(int id, String value, String other) {
                    Intent intent = new Intent();
                    // NEW_TASK is added because the intent is started from a listener callback
                    // rather than directly from the activity's own flow.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // 跳转到应用详情设置页
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.BASE){
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        Uri uri = Uri.fromParts("package", MainActivity.this.getPackageName(), null);
                        intent.setData(uri);
                        MainActivity.this.startActivity(intent);
                    }else if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", MainActivity.this.getPackageName(), null));
                        MainActivity.this.startActivity(intent);
                    }
                }
            }).show();
        }
    }

    @Override
    public void onBackPressed() {

        // Example: a first press at 10000 ms, with mTochTime still 0, gives 10000 >= 2000, so the
        // toast shows and mTochTime becomes 10000; a second press at 11500 gives 1500 < 2000 and
        // sends the exit broadcast.
        long mNowTime = System.currentTimeMillis();
        if ((mNowTime - mTochTime) >= mWaitTime) {

            Toast.makeText(mContext, "再按一次退出系统！", Toast.LENGTH_SHORT).show();
            mTochTime = mNowTime;
        } else {//退出程序
            // Exit is signalled by a local broadcast with action exitApp and goWhere 1 rather than
            // by finishing this activity directly.
            LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
            Intent intent = new Intent();
            intent.setAction("exitApp");
            intent.putExtra("goWhere", 1);
            mLocalBroadcastManager.sendBroadcast(intent);
        }
    }

    /**
     * Registered for MESSAGE_RECEIVED_ACTION alone; any exception while reading the intent is
     * caught and dropped.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    intent.getStringExtra(KEY_MESSAGE);
                    intent.getStringExtra(KEY_EXTRAS);
                }
            } catch (Exception e) {
            }
        }
    }

    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        // Registered on the LocalBroadcastManager from jpush.example, not the support-library one
        // used for exitApp, and onDestroy must unregister from that same instance.
        jpush.example.LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
        init();
    }

    private void init() {
        // 初始化 JPush
        JPushInterface.init(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        // Releases the speech engine if one was created, stops the CheckService started in
        // onCreate and unregisters the receiver before the base class tears down.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        stopService(new Intent(this, CheckService.class));
        if (mMessageReceiver != null) {
            jpush.example.LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        }
        super.onDestroy();
    }

    /**
     * An empty alias is ignored silently, an invalid one only raises a toast, and a valid one is
     * posted to mHandler, which makes the JPush call.
     */
    private void setAlias(String alias) {

        if (TextUtils.isEmpty(alias)) {
            return;
        }
        if (!ExampleUtil.isValidTagAndAlias(alias)) {
            Toast.makeText(mContext, R.string.error_tag_gs_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // 调用 Handler 来异步设置别名
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }

    /**
     * Code 0 is logged as success, 6002 (timeout) reposts the same alias after 1000 * 60 = 60000
     * ms, and any other code is only logged; retries go on for as long as each attempt times out.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i(TAG, logs);
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    // 延迟 60 秒来调用 Handler 设置别名
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }
        }
    };


    /**
     * Created when the activity is constructed on the main thread, so it uses the main looper and
     * the JPush call in handleMessage runs there.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d(TAG, "Set alias in handler.");
                    // The outcome of this call arrives in mAliasCallback, which may post another
                    // MSG_SET_ALIAS.
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
                default:
                    Log.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };

    //获取权限
    private void initPermissionView6() {
        // Below API 23 permissions are granted at install time, so the update check runs
        // immediately. Otherwise: both missing asks for both with CODE_FOR_TWO, only location
        // missing uses CODE_FOR_COARSE_LOCATION, only storage missing uses
        // CODE_FOR_WRITE_EXTERNAL, and both granted goes straight to check_update.
        if (Build.VERSION.SDK_INT >= 23) {
            int permissionCheck = checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION);
            int permissionCheck1 = checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                if (permissionCheck1 != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, CODE_FOR_TWO); //自定义的code
                } else {
                    requestPermissions(new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, CODE_FOR_COARSE_LOCATION); //自定义的code
                }
            } else {
                if (permissionCheck1 != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, CODE_FOR_WRITE_EXTERNAL); //自定义的code
                } else {
                    check_update();
                }

            }
        } else {
            check_update();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each case reads results by position in the order of the request, so for CODE_FOR_TWO
        // index 0 is location and index 1 is storage; only a granted storage permission leads on
        // to check_update.
        switch (requestCode) {
            case CODE_FOR_COARSE_LOCATION:
                if (permissions != null && permissions.length > 0) {
                    if (permissions[0].equals(android.Manifest.permission.ACCESS_COARSE_LOCATION) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    } else {
                        Toast.makeText(getApplicationContext(), "您禁止了定位权限，定位功能将无法正常使用，如有需要，请到手机权限设置处进行修改！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case CODE_FOR_WRITE_EXTERNAL:
                if (permissions != null && permissions.length > 0) {
                    if (permissions[0].equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        check_update();
                    } else {
                        Toast.makeText(getApplicationContext(), "您禁止了存储器访问权限，部分功能将无法正常使用，如有需要，请到手机权限设置处进行修改！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case CODE_FOR_TWO:
                if (permissions != null && permissions.length > 0) {
                    if (permissions[0].equals(android.Manifest.permission.ACCESS_COARSE_LOCATION) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    } else {
                        Toast.makeText(getApplicationContext(), "您禁止了定位权限，定位功能将无法正常使用，如有需要，请到手机权限设置处进行修改！", Toast.LENGTH_SHORT).show();
                    }
                    if (permissions[1].equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        check_update();
                    } else {
                        Toast.makeText(getApplicationContext(), "您禁止了存储器访问权限，部分功能将无法正常使用，如有需要，请到手机权限设置处进行修改！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    //版本检测
    private void check_update() {
        // A fresh ApkInfo is filled with the installed version first so the comparison in
        // onSuccess has both sides; if the package lookup fails the installed fields keep whatever
        // defaults ApkInfo gives them.
        myApkinfo = new ApkInfo();
        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            myApkinfo.setOldVersionCode(packageInfo.versionCode);
            myApkinfo.setOldVersionName(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Posts to the version endpoint; the reply must be JSON with an info object whose
        // version_code holds a decimal integer.
        RequestParams params = new RequestParams("https://sys.creditcard.example/index.php/Api/Version/index.html");

        DyXUtilsUtil dyXUtilsUtil = new DyXUtilsUtil(mContext);
        dyXUtilsUtil.setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String showWhat) {
                try {
                    // A missing info object or a non-numeric version_code throws, and the catch
                    // below means no dialog is shown.
                    JSONObject json = new JSONObject(result);
                    JSONObject jsonobj = json.getJSONObject("info");
                    String id = jsonobj.optString("id");
                    String version_code = jsonobj.optString("version_code");
                    String size = jsonobj.optString("size");
                    String url = jsonobj.optString("url");
                    String version_name = jsonobj.optString("version_name");
                    String apk_name = jsonobj.optString("apk_name");
                    String remark = jsonobj.optString("remark");
                    myApkinfo.setNewVersionName(version_name);
                    myApkinfo.setNewVersionCode(Integer.parseInt(version_code));
                    myApkinfo.setChangeInfo(remark);
                    myApkinfo.setDownLoadUrl(url);
                    // Example: installed code 5 and server "6" gives 5 < 6, so the dialog appears;
                    // a server "5" gives no dialog.
                    if (myApkinfo.getOldVersionCode() < myApkinfo.getNewVersionCode()) {
                        showAlertDialog("", apk_name, version_name, remark);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onLoadState(int state, String showWhat) {
            }
        });
    }

    public void showAlertDialog(String title, String apk_name, String version_name, String remark) {
        // Inside this method the local Dialog named dialog hides the ProgressDialog field, so the
        // cancel listeners refer to this upgrade dialog.
        final Dialog dialog = new Dialog(mContext);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View vv = LayoutInflater.from(mContext).inflate(R.layout.upgrade_dialog_1, null);
        TextView txt_up1 = (TextView) vv.findViewById(R.id.txt_up1);
        TextView txt_up2 = (TextView) vv.findViewById(R.id.txt_up2);
        // The heading is apk_name followed directly by version_name with no separator.
        txt_up1.setText(apk_name + version_name);
        txt_up2.setText(" ");
        TextView txt_up3 = (TextView) vv.findViewById(R.id.txt_up3);
        txt_up3.setText(remark);
        View cancel = vv.findViewById(R.id.txt_up_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        View show = vv.findViewById(R.id.txt_up_ok);
        show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API 26 and above, without permission to install unknown apps, settings are
                // opened and the upgrade dialog stays open so the user can tap OK again after
                // returning.
                if (Build.VERSION.SDK_INT >= 26) {//来自安卓8.0的特性
                    boolean installAllowed = MainActivity.this.getPackageManager().canRequestPackageInstalls();
                    if (!installAllowed) {
                        ToastUtils.showToast(MainActivity.this, "安装应用需要打开未知来源权限，请开启权限");
                        startInstallPermissionSettingActivity();
                        return;
                    }
                }
                // The progress dialog must exist before downloadApk starts, since its callbacks
                // update and dismiss it.
                dialog.cancel();
                initDownloadDialog();
                downloadApk(myApkinfo.getDownLoadUrl());
            }
        });

        dialog.setContentView(vv);
        dialog.show();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        Uri packageURI = Uri.parse("package:" + getPackageName());
        //注意这个是8.0新API
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, 10000);
    }

    public void downloadApk(String downloadUrl) {
        RequestParams params = new RequestParams(downloadUrl);
        params.setSaveFilePath(AppKeyword.filePathApk);
        params.setAutoRename(true);
        // A cache age of 0 keeps the package from being served from the cache.
        params.setCacheMaxAge(0);
        x.http().get(params,
                new Callback.ProgressCallback<File>() {

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // The progress dialog is dismissed on any error, but the toast is skipped
                        // when the user already cancelled.
                        dialog.dismiss();
                        if (!downLoadCancel) {
                            ToastUtils.showToast(MainActivity.this, "下载失败，请稍后重试");
                        }
                    }

                    @Override
                    public void onFinished() {
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isDownloading) {

                        Log.i("updatedebug", "current：" + current + "，total：" + total);
                        // Example: 2500000 of 10000000 bytes gives 25.0, shown as 25 out of the
                        // dialog's maximum of 100.
                        float f = ((float) current / total) * 100;
                        Log.i("updatedebug", "progress=" + f);
                        dialog.setProgress((int) f);
                    }

                    @Override
                    public void onStarted() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // A cancelled download is dismissed and never installed; otherwise the
                        // file must pass the signature check before the installer opens.
                        dialog.dismiss();
                        //下载完成后进行安装
                        if (!downLoadCancel) {
                            if (!isSignedLikeThisApp(file)) {
                                ToastUtils.showToast(MainActivity.this, "安装包校验失败，请稍后重试");
                                return;
                            }
                            Intent install = new Intent(Intent.ACTION_VIEW);
                            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // From Android 7 a file URI cannot be handed to another app, so a
                            // FileProvider content URI is used instead; its authority string must
                            // match a provider declared for this app, and the flag grants the
                            // installer read access.
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                Uri contentUri = FileProvider.getUriForFile(mContext, "com.dratanor.credit.card.fileProvider", file);
                                //添加这一句表示对目标应用临时授权该Uri所代表的文件
                                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                install.setDataAndType(contentUri, "application/vnd.android.package-archive");
                            } else {
                                install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                            }
                            startActivity(install);
                        }
                    }

                    @Override
                    public void onWaiting() {
                    }
                });
    }

    /**
     * Returns true only when the archive can be parsed, both signature arrays are non-empty, the
     * archive's package name equals this app's, and the two arrays are equal element by element in
     * the same order.
     */
    private boolean isSignedLikeThisApp(File file) {
        if (file == null) {
            return false;
        }
        PackageManager pm = getPackageManager();
        try {
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            if (!getPackageName().equals(archive.packageName)) {
                return false;
            }
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // Failing to look up this app's own package counts as a mismatch.
            return false;
        }
    }

    private void initDownloadDialog() {
        // Back and outside touches cannot close this dialog; its Cancel button only sets
        // downLoadCancel and dismisses it, and the download callbacks check that flag to skip the
        // error toast and the install.
        dialog = new ProgressDialog(mContext);
        //设置进度条风格，风格为长形，有刻度的
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        //设置ProgressDialog 标题
        dialog.setTitle("下载进度");
        dialog.setMax(100);
        //设置ProgressDialog 的取消按钮
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                downLoadCancel = true;
                dialog.dismiss();
            }
        });
        //设置ProgressDialog 提示信息
        dialog.setMessage("正在下载，请稍后...");
        // Reset whenever a new dialog is built so that cancelling an earlier download does not
        // suppress this one.
        downLoadCancel = false;
        dialog.show();
    }

    /**
     * Besides answering, this opens LoginActivity whenever no user id is stored, so callers should
     * not open it themselves.
     */
    private boolean isloginState() {
        String userId = SharePreferenceUtil.getInstance(mContext).getString("uId");
        if (TextUtils.isEmpty(userId)) {
            OpenStartUtil.start(this, LoginActivity.class);
            return false;
        }
        return true;
    }

    /**
     * Shared between the progress dialog's Cancel button and the download callbacks.
     */
    private boolean downLoadCancel = false;


}
