/*
 * Hosts one WebAgentFragment whose page URL is chosen from the intent's loadUrl extra. The key
 * agree gives a fixed site page, isBind builds a purchase URL from further extras, and any other
 * value is loaded as the URL itself. The titleName extra is passed to the fragment alongside the
 * URL.
 */
package com.dratanor.credit.card.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.dratanor.credit.card.dybase.DyBaseActivityVp;

public class WebAgentActivity extends DyBaseActivityVp {

    /**
     * Holds the last fragment built so that onDestroy can reach it.
     */
    private WebAgentFragment fragmentAg;

    @Override
    protected void getExtras() {
        whereId = 2;
        dataKey = getIntent().getStringExtra("loadUrl");
        titleName = getIntent().getStringExtra("titleName");
    }
    /**
     * dataKey may be a mode key or a full URL, depending on the caller.
     */
    private String dataKey,titleName;

    @Override
    protected Fragment dyPagesAddIndex() {
        if (TextUtils.equals(dataKey,"agree")) {
            return initFragment("bind", "https://sys.host.example/");
        } else if (TextUtils.equals(dataKey,"isBind")) {
            String userId = getIntent().getStringExtra("userId");
            String id = getIntent().getStringExtra("id");
            String number = getIntent().getStringExtra("number");
            String red = getIntent().getStringExtra("red");
            // Example: userId "7", id "3", number "100" and an empty red give the query
            // uid=7&bid=3&invest_money=100; a non-empty red appends hbid.
            String loadUrl = "https://sys.host.example/index.php/Api/?uid=" + userId;
            loadUrl += "&bid=" + id + "&invest_money=" + number;
            if(!TextUtils.isEmpty(red)){
                loadUrl += "&hbid=" + red;
            }
            return initFragment("buy", loadUrl);
        }
        // Any other key, including null, is handed to the fragment as the URL.
        return initFragment("bind",dataKey);
    }

    private Fragment initFragment(String type, String loadUrl) {
        fragmentAg = new WebAgentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("loadUrl", loadUrl);
        bundle.putString("titleName", titleName);
        fragmentAg.setArguments(bundle);
        return fragmentAg;
    }

    private void openFragment(String tag) {
        FragmentTransaction tran = getSupportFragmentManager()
                .beginTransaction();
        tran.commit();
    }

    @Override
    public void operate(int type, String tag) {

    }

    @Override
    protected void onDestroy() {
        if(fragmentAg != null){
            fragmentAg.onDestroy();
        }
        super.onDestroy();
    }
}
