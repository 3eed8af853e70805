/*
 * Shows the guide layout. Its one button records the version passed in, opens MainActivity and
 * finishes, so Back from the main screen does not return here.
 */
package com.dratanor.credit.card;

import android.os.Bundle;
import android.view.View;

import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.dybase.DyBaseActivity;
import com.dratanor.credit.card.util.OpenStartUtil;

/**
 * 引导页: shown on a first run or after an update; remembers the version so the next start goes
 * straight to the main screen.
 */
public class GuideActivity extends DyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.guide_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value comes from the "version" extra; when the starter sent none, 0 is
                // stored under "versionCode".
                SharePreferenceUtil.getInstance(mContext).saveToSP("versionCode", getIntent().getIntExtra("version", 0));
                OpenStartUtil.start(mContext, MainActivity.class);
                finish();
            }
        });
    }
}
