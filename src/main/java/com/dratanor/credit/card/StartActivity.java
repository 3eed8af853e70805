/*
 * Shows a splash view and, once a one-second animation ends, opens either the main screen or a
 * guide screen, depending on whether the stored version code matches the installed one. On
 * creation it sends a local "exitApp" broadcast and registers a receiver for screen events. When
 * the screen turns off, a 60-second countdown starts and sends "exitApp" again when it ends;
 * turning the screen on cancels it. The receiver registered in onCreate is unregistered in
 * onDestroy.
 */
package com.dratanor.credit.card;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.dybase.DyBaseActivity;
import com.dratanor.credit.card.util.OpenStartUtil;

public class StartActivity extends DyBaseActivity  {

    View view;
    private int mVersion;
    private AlphaAnimation start_anima;
    private BroadcastReceiver mBatInfoReceiver;

    /**
     * Set true on screen-off and false on screen-on; onFinish checks it so the exit broadcast is
     * sent only while the screen is still off.
     */
    private boolean isEnableClose;

    /**
     * 息屏后关闭应用的计时
     */
    private CountDownTimer mTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Only logs; with a 60 000 ms total and 1 000 ms interval this runs about once per
            // second, printing values such as 59000, 58000 and so on.
            Log.d(TAG, "screen off" + millisUntilFinished);

        }

        @Override
        public void onFinish() {
            // Reached after 60 seconds with no screen-on in between; sends the same "exitApp"
            // action and "goWhere" extra that onCreate sends.
            if (isEnableClose) {
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent()
                        .setAction("exitApp").putExtra("goWhere", 12202134));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // whereId and whereStart are inherited from DyBaseActivity and are assigned before the
        // layout is inflated.
        whereId = 0;
        whereStart = 12202133;
        setContentView(R.layout.activity_start);
        view = findViewById(R.id.wel_img);
        // Sends "exitApp" with the "goWhere" extra as soon as this activity starts; any exception
        // is only printed, so startup continues.
        try {
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent()
                    .setAction("exitApp").putExtra("goWhere", 12202134));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Screen-on cancels the countdown, screen-off starts it, and unlock and
        // close-system-dialogs are only logged.
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction("android.intent.action.SCREEN_ON");
        filter.addAction("android.intent.action.USER_PRESENT");
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

        mBatInfoReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d(TAG, "onReceive");
                String action = intent.getAction();
                if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    if (mTimer != null) {
                        isEnableClose = false;
                        mTimer.cancel();
                    }
                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    Log.d(TAG, "screen off");
                    if (mTimer != null) {
                        isEnableClose = true;
                        mTimer.start();
                    }
                } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                    Log.d(TAG, "screen unlock");
                } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                    Log.i(TAG, " receive Intent.ACTION_CLOSE_SYSTEM_DIALOGS");
                }
            }
        };
        Log.d(TAG, "registerReceiver");
        // Registered on this activity, so onDestroy must unregister it with the same receiver
        // object.
        registerReceiver(mBatInfoReceiver, filter);

    }

    @Override
    protected boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this activity replays the delay and redirects
        // again.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBatInfoReceiver);
    }

    private void initData() {
        // Alpha goes from 1.0 to 1.0, so the view stays fully visible; the animation only gives a
        // one-second delay whose end calls redirectToActivity.
        start_anima = new AlphaAnimation(1.0f, 1.0f);
        start_anima.setDuration(1 * 1000);
        view.startAnimation(start_anima);
        start_anima.setAnimationListener(new AlphaAnimation.AnimationListener() {

            public void onAnimationStart(Animation animation) {

            }

            public void onAnimationRepeat(Animation animation) {

            }

            public void onAnimationEnd(Animation animation) {
                redirectToActivity();

            }
        });
        start_anima.start();

    }

    private void redirectToActivity() {
        try {
            // Example: stored 5 and installed 5 opens MainActivity; installed 6 opens
            // GuideActivity with "version" set to 6.
            mVersion = SharePreferenceUtil.getInstance(this).getInt("versionCode");
            int nowVersion = StartActivity.this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
            if (nowVersion == mVersion) {
                OpenStartUtil.start(this, MainActivity.class);
            } else {
                Bundle bundle1 = new Bundle();
                bundle1.putInt("version", nowVersion);
                OpenStartUtil.start(this, GuideActivity.class, bundle1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            OpenStartUtil.start(this, MainActivity.class);
        }

    }
}
