/*
 * Runs one account check per start command. It reads the stored "uId", posts it as "userid"
 * through DyXUtilsUtil, and turns a load state of 5 into a local "exitApp" broadcast for receivers
 * inside the app.
 */
package com.dratanor.credit.card;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.util.SharePreferenceUtil;

import org.xutils.http.RequestParams;

/**
 * 账号检测: while the main screen runs, checks once that the stored user is still accepted; a
 * refusal goes to the screens as "exitApp" 10011 with the server's message.
 */
public class CheckService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, not bound, so returning null gives bindService callers no
        // interface.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String userId = SharePreferenceUtil.getInstance(this).getString("uId");
        // With no stored id no request is made, and this start does nothing.
        if (!TextUtils.isEmpty(userId)) {
            RequestParams params = new RequestParams("https://sys.example/index.php/Api/Account/index");
            params.addBodyParameter("userid", userId);
            new DyXUtilsUtil(this).requestPost(params, new DyXUtilsListener() {
                // The reply body is not used, so a success changes nothing.
                @Override
                public void onSuccess(String result, String page) {
                }

                @Override
                public void onLoadState(int code, String data) {
                    // Any other state is ignored, so only 5 ends the session.
                    if (code == 5) {
                        LocalBroadcastManager.getInstance(CheckService.this).sendBroadcast(new Intent("exitApp")
                                .putExtra("goWhere", 10011).putExtra("message", data));
                    }
                }
            });
        }
        // If the process is killed, the system does not restart the service, so the check is not
        // repeated.
        return START_NOT_STICKY;
    }
}
