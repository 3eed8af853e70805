/*
 * Shows login and registration as two tabbed pages in a ViewPager, under a title bar whose click
 * closes the screen. listPages, fmLogin and fmRegister are shared by the pager adapter and the
 * listeners. After registration, the register page's callback puts the phone into the login page
 * and jumps back to it. Selecting the register tab asks that page to show its location dialog.
 * Permission results are passed on to the register page, and back on the register tab returns to
 * login first.
 */
package com.dratanor.credit.card.login;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.applib.xtablayout.XTabLayout;
import com.dratanor.credit.card.dybase.DyBaseActivity;
import com.dratanor.credit.card.dybase.DyPagerClickListener;
import com.dratanor.credit.card.login.pager.LoginFragment;
import com.dratanor.credit.card.login.pager.RegisterFragment;
import com.dratanor.credit.card.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends DyBaseActivity {

    private XTabLayout mTabLayout;
    private ViewPager mViewPage;
    private AppBarLayout appBarLayout;
    private String dataTab;
    private RegisterFragment fmRegister;
    private LoginFragment fmLogin;
    private List<Fragment> listPages = new ArrayList<>();
    private String[] mTitles = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        whereId = 2;
        setContentView(R.layout.login_activity);
        Utils.setStatusTextColor(false, this);

        DyTitleText titleView = (DyTitleText) findViewById(R.id.title_bar);

        titleView.setTxtTitleName("");
        titleView.setTitleBg(0);

        titleView.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        appBarLayout = (AppBarLayout) findViewById(R.id.bar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            }
        });

        mTabLayout = (XTabLayout) findViewById(R.id.tab_x);
        mViewPage = (ViewPager) findViewById(R.id.vp_lock);
        // A limit of 4 exceeds the two pages, so neither page is torn down while the other is
        // shown.
        mViewPage.setOffscreenPageLimit(4);
        // Cleared before filling so the list holds exactly two pages in tab order, login at 0 and
        // register at 1; mTitles must follow the same order.
        listPages.clear();
        mTitles = new String[]{"登录", "注册"};
        if (fmLogin == null) {
            fmLogin = new LoginFragment();
        }
        listPages.add(fmLogin);


        // Called by the register page with a phone value; the code argument is ignored, and the
        // pager always returns to the login tab.
        final DyPagerClickListener registerListener = new DyPagerClickListener() {
            @Override
            public void operate(int code, String phone) {
                if (fmLogin != null) {
                    fmLogin.setPhonePw(phone);
                }
                mViewPage.setCurrentItem(0, false);
            }
        };
        if (fmRegister == null) {
            fmRegister = new RegisterFragment();
            fmRegister.setPageClickListener(registerListener);
        }
        listPages.add(fmRegister);

        mTabLayout.setxTabDisplayNum(2);
        mTabLayout.setTabMode(0);
        mTabLayout.setTabGravity(1);

        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return listPages.size();
            }

            @Override
            public Fragment getItem(int position) {
                return listPages.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                // Restored fragments replace the new copies so the fields point at the attached ones.
                listPages.set(position, fragment);
                if (fragment instanceof LoginFragment) {
                    fmLogin = (LoginFragment) fragment;
                } else if (fragment instanceof RegisterFragment) {
                    fmRegister = (RegisterFragment) fragment;
                    // A restored RegisterFragment is not the instance given the listener above, so
                    // the listener is attached again here.
                    fmRegister.setPageClickListener(registerListener);
                }
                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Indexes mTitles directly, so it needs one entry per page in listPages.
                return mTitles[position];
            }
        };
        mViewPage.setAdapter(adapter);
        mViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Fires on every switch to the register tab, whether by swipe or by tab tap.
                if (position == 1 && fmRegister != null) {
                    fmRegister.showLocationDialog();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        // Ties the tabs to the pager after the adapter is set, so the tab labels come from
        // getPageTitle.
        mTabLayout.setupWithViewPager(mViewPage);

        // Opens on the login tab.
        mViewPage.setCurrentItem(0, false);


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (fmRegister != null) {
            // The result is also handed to the register page when that page exists.
            fmRegister.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        if (mViewPage != null) {
            // From the register tab, back returns to login without animation instead of closing.
            if (mViewPage.getCurrentItem() > 0) {
                mViewPage.setCurrentItem(0, false);
            } else {
                finish();
            }
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After the activity's own teardown, the login page's onDestroy is called directly.
        if (fmLogin != null) {
            fmLogin.onDestroy();
        }
    }
}
