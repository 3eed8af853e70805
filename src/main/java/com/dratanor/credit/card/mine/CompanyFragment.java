/*
 * Builds the "about us" screen, with a collapsing app bar and pull-to-refresh above a four-tab
 * pager of company pages. onViewCreated wires it all in order: the title bar, the refresh layout,
 * an app bar offset listener that toggles the refresh layout, then the pager pages and tabs. The
 * pages get this fragment as their click listener, and operate() reacts to code 0 by expanding the
 * app bar. onResume and the refresh gesture both call initNetData, which holds a POST request
 * built from dataName.
 */
package com.dratanor.credit.card.mine;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.applib.xtablayout.XTabLayout;
import com.dratanor.credit.card.dybase.DyPagerClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 关于我们
 */

public class CompanyFragment extends Fragment implements DyPagerClickListener{

    /**
     * Enabled only while the app bar is within 3 px of fully expanded, so pulling down does not
     * compete with collapsing the bar.
     */
    private SwipeRefreshLayout swipeV4;
    private XTabLayout mTabLayout;
    private ViewPager mViewPage;

    /**
     * Tab labels in the same order as listPages. getPageTitle indexes this array by page position,
     * so both must keep the same length and order.
     */
    private String[] mTitles = null;
    /**
     * A field, so it outlives the fragment's view. onViewCreated clears it before adding pages, so
     * recreating the view does not append a second set.
     */
    private List<Fragment> listPages = new ArrayList<>();

    private String dataName;
    private AppBarLayout appBarLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mine_company, container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Back press on the title bar finishes the host activity, which needs the fragment to be
        // attached when clicked.
        DyTitleText titleText = (DyTitleText) view.findViewById(R.id.title_bar);
        titleText.setTxtTitleName("关于我们");
        titleText.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        swipeV4 = (SwipeRefreshLayout) view.findViewById(R.id.swipe_v4refresh);
        // swipeRefresh reads colors through getActivity(), so it must run while attached, as it
        // does here in onViewCreated.
        swipeRefresh();

        appBarLayout = (AppBarLayout) view.findViewById(R.id.bar_layout);
        // verticalOffset is 0 when the bar is fully expanded and grows negative as it collapses.
        // For example, -2 keeps refresh enabled, -5 disables it but leaves a running spinner, and
        // -12 disables it and also stops the spinner.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset < -10) {
                    swipeV4.setRefreshing(false);
                }
                if (verticalOffset >= -3) {
                    swipeV4.setEnabled(true);
                } else {
                    swipeV4.setEnabled(false);
                }
            }
        });

        mTabLayout = (XTabLayout) view.findViewById(R.id.tab_x);
        mViewPage = (ViewPager) view.findViewById(R.id.vp_lock);
        // With four pages, a limit of 4 keeps every page alive while switching tabs.
        mViewPage.setOffscreenPageLimit(4);
        listPages.clear();

        mTitles = new String[]{
                "公司介绍",
                "官方资质",
                "操作手册",
                "联系我们",
        };
        ComDescriptionFragment comDesFragment;

        ComCertificateFragment certificateFragment;

        ComDescriptionFragment manualFragment;

        ComTellFragment tellFragment;

        // Each page receives its label under "type" and this fragment as its click listener, which
        // routes its callbacks to operate().
        comDesFragment = new ComDescriptionFragment();
        comDesFragment.setArguments(initBundle("公司介绍"));
        comDesFragment.setPageClickListener(this);
        listPages.add(comDesFragment);

        certificateFragment = new ComCertificateFragment();
        certificateFragment.setArguments(initBundle("官方资质"));
        certificateFragment.setPageClickListener(this);
        listPages.add(certificateFragment);

        manualFragment = new ComDescriptionFragment();
        manualFragment.setArguments(initBundle("操作手册"));
        manualFragment.setPageClickListener(this);
        listPages.add(manualFragment);

        tellFragment = new ComTellFragment();
        tellFragment.setArguments(initBundle("联系我们"));
        tellFragment.setPageClickListener(this);
        listPages.add(tellFragment);

        mTabLayout.setxTabDisplayNum(4);
        mTabLayout.setTabMode(0);
        mTabLayout.setTabGravity(1);
        // getItem returns the prebuilt instances from listPages rather than creating fragments.
        // Child fragments are managed by the child fragment manager.
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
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
                return mTitles[position];
            }
        };
        mViewPage.setAdapter(pagerAdapter);
        mTabLayout.setupWithViewPager(mViewPage);
        // Opens the first tab without a scroll animation.
        mViewPage.setCurrentItem(0,false);
    }
    /**
     * The operate() code that expands the app bar.
     */
    private static final int case0 = 0;
    /**
     * Wraps one label under the "type" key for a page's arguments.
     */
    private Bundle initBundle(String str) {
        Bundle bundle = new Bundle();
        bundle.putString("type", str);
        return bundle;
    }

    /**
     * Only code 0 acts, expanding the app bar with animation. Other codes and msg are ignored.
     */
    @Override
    public void operate(int code, String msg) {
        if (code == case0) {
            appBarLayout.setExpanded(true, true);
        }
    }


    /**
     * Sets the three spinner colors from the theme resources and installs the refresh handler.
     */
    private void swipeRefresh() {
        swipeV4.setColorSchemeColors(getActivity().getResources().getColor(R.color.colorPrimary),
                getActivity().getResources().getColor(R.color.colorPrimaryDark),
                getActivity().getResources().getColor(R.color.colorAccent));
        swipeV4.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The Handler is created on the main thread, so the runnable runs there. The
                // spinner is hidden 700 ms after the pull, independent of any request result.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeV4.setRefreshing(false);
                    }
                }, 700);
                initNetData();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reads the stored "uId" on every resume before calling initNetData.
        this.dataName = SharePreferenceUtil.getInstance(getActivity()).getString("uId");
        initNetData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    private void initNetData() {
        this.dataName = "";
        if (TextUtils.isEmpty(dataName)) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // The request body carries the value of dataName under the "scid" key.
        map.put("scid", dataName);

        DyXUtilsUtil.getInstance(getActivity()).setLog(false).requestPost("https://api.example/index.php/Api/m=MemberApi&c=Store&a=getMoreStoreList", map, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String Tag) {
                try {
                    // The body is parsed as JSON only when the callback tag is "1".
                    if (TextUtils.equals("1", Tag)) {
                        JSONObject jsonAll = new JSONObject(result);
                    }
                } catch (Exception e) {
                    // Any exception while parsing shows a network-failure toast.
                    ToastUtils.showToast(getActivity(), "网络故障p1");
                }
            }
            @Override
            public void onLoadState(int state, String msg) {}
		});
    }


    /**
     * Concatenates three strings and styles each range. For example, "ab", "123" and "x" give
     * spans [0,2) in the 14 style, [2,5) in the 23 style and [5,6) in the 14 style. The last span
     * is exclusive-inclusive, so text appended at the end keeps the 14 style.
     */
    private void setTextStyle(TextView txtTip, String str1, String str2, String str3) {
        String txtAll = str1+str2+str3;
        SpannableString spanText = new SpannableString(txtAll);//创建span对象
        spanText.setSpan(new TextAppearanceSpan(getActivity(), R.style.style_text_white_14), 0, str1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new TextAppearanceSpan(getActivity(), R.style.style_text_white_23), str1.length(), (str1+str2).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new TextAppearanceSpan(getActivity(), R.style.style_text_white_14), (str1+str2).length(), txtAll.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        txtTip.setText(spanText);
    }
}
