/*
 * Initialises xUtils in Application.onCreate, which runs before any activity or service, so
 * requests such as CheckService's find it ready.
 */
package com.dratanor.credit.card;

import android.app.Application;

import com.dratanor.credit.card.mine.bean.AccountBean;

import org.xutils.x;

public class DyApplication extends Application {
    /**
     * The signed-in user's account, as the last Account/index reply gave it; null when logged out.
     */
    public static AccountBean.Info appUserBean;

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
    }
}
