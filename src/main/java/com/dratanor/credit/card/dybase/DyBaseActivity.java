/*
 * Base activity that registers a local receiver for the "exitApp" action in onCreate and removes
 * it in onDestroy, so a screen built on it can be closed from anywhere in the process. The
 * receiver compares the broadcast's goWhere extra with whereId and whereStart, which subclasses
 * may change. A subclass that calls setBroadcastInterface takes over two of the codes. It also
 * offers a status bar colour helper and a swipe-back switch that subclasses can override.
 */
package com.dratanor.credit.card.dybase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.dyinterface.BroadcastInterface;
import com.dratanor.credit.card.applib.util.StatusBarUtil;

/**
 * @dy base activity
 * Closes on the "exitApp" broadcast by the same rules as DyBaseActivityVp; a screen that set a
 * BroadcastInterface gets the logout and account-error codes (1001, 10011) handed on instead.
 */
public abstract class DyBaseActivity extends AppCompatActivity {
    /**
     * Simple name of the runtime subclass, not of this base class.
     */
    protected final String TAG = getClass().getSimpleName();
    protected Context mContext;
    protected int whereStart = 12202134; //最初运行的位置
    protected int whereId = 0; //当前根据退出
    /**
     * Held until replaced; nothing here clears it, so it stays set for the life of the activity.
     */
    private BroadcastInterface broadcastInterface;

    private final BroadcastReceiver exitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!TextUtils.equals(intent.getAction(), "exitApp")) return;
            // A missing goWhere reads as 0, which matches the default whereId and so finishes the
            // activity.
            int goWhere = intent.getIntExtra("goWhere", 0);
            // Checked first, so a subclass whose whereId is 1001 finishes on that code instead of
            // handing it on.
            if (goWhere == whereId) finish();
            else if (goWhere == 12202134) {
                // Finishes only while whereStart still holds its default; a subclass that changed
                // it ignores this code.
                if (12202134 == whereStart) finish();
            } else if (goWhere == 1001 || goWhere == 10011) {
                if (broadcastInterface != null)
                    broadcastInterface.receiveMesssage(intent.getStringExtra("message"), goWhere);
                else finish();
            } else if (goWhere == 1) finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Registered on the local manager, so only broadcasts sent through LocalBroadcastManager
        // in this process reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(exitReceiver, new IntentFilter("exitApp"));
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; without it the manager would keep a reference
        // to this activity after it is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(exitReceiver);
        super.onDestroy();
    }

    /**
     * 状态栏设为应用主色
     */
    protected void setSystemStateBar() {
        // Uses colorPrimaryDark unchanged, without the darkening that DyBaseActivityVp applies.
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.colorPrimaryDark));
    }

    /**
     * 是否支持滑动返回
     */
    protected boolean isSupportSwipeBack() {
        // Default true; subclasses override it to turn swipe-back off.
        return true;
    }

    public void setBroadcastInterface(BroadcastInterface broadcastInterface) {
        this.broadcastInterface = broadcastInterface;
    }
}
