/*
 * Hosts two card-list pages, credit cards and savings cards, in a ViewPager linked to an
 * XTabLayout under a title bar. Each page is a CardListFragment that receives its tab title as the
 * "type" argument. The pager adapter serves pages from listPages and tab labels from mTitles by
 * the same index. onResume reads a stored id and calls initNetData, which posts dataName as "scid"
 * only when it is non-empty. setTextStyle renders three strings as one text with per-part styles.
 */
package com.dratanor.credit.card.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的卡片 Fragment
 */

public class CardFragment extends Fragment {

    int hyHead, hyScroll;

    private XTabLayout mTabLayout;
    private ViewPager mViewPage;
    private String[] mTitles = null;
    private List<Fragment> listPages = new ArrayList<>();

    private String dataName;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the framework attaches the returned view to the container
        // itself.
        return inflater.inflate(R.layout.mine_card, container, false);
    }

    @Override
    public void onViewCreated(View root, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        DyTitleText titleTxt = (DyTitleText) root.findViewById(R.id.title_bar);
        titleTxt.setTxtTitleName("我的卡片");
        titleTxt.setClickTitleListener(new DyTitleClick() {

            @Override
            public void onClick(View view) {
                // Any click reported by the title bar finishes the activity; no view id is checked
                // here.
                getActivity().finish();
            }
        });
        mTabLayout = (XTabLayout) root.findViewById(R.id.tab_x);
        mViewPage = (ViewPager) root.findViewById(R.id.vp_lock);
        // Keeps pages within two of the current one alive; with only two pages, both stay loaded
        // while switching tabs.
        mViewPage.setOffscreenPageLimit(2);
        // Cleared before adding, so recreating the view on the same fragment instance does not
        // stack duplicate pages.
        listPages.clear();
        // mTitles and listPages must keep the same length and order, because getPageTitle indexes
        // mTitles with the pager position.
        mTitles = new String[]{"我的信用卡", "我的储蓄卡"};

        CardListFragment credit = new CardListFragment();
        // Each page receives its tab title as its "type" argument.
        credit.setArguments(initBundle("我的信用卡"));
        listPages.add(credit);

        CardListFragment saving = new CardListFragment();
        saving.setArguments(initBundle("我的储蓄卡"));
        listPages.add(saving);

        mTabLayout.setxTabDisplayNum(2);//设置标签宽度
        mTabLayout.setTabMode(0);
        mTabLayout.setTabGravity(1);

        // Uses the child fragment manager because the pages are nested inside this fragment.
        FragmentPagerAdapter mFragPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {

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
        mViewPage.setAdapter(mFragPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPage);
        //默认选中第一个
        mViewPage.setCurrentItem(0, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read from the "uId" preference key each time the fragment resumes, before initNetData
        // runs.
        dataName = SharePreferenceUtil.getInstance(getActivity()).getString("uId");
        initNetData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private Bundle initBundle(String str) {
        Bundle bd = new Bundle();
        bd.putString("type", str);
        return bd;
    }

    private void initNetData() {
        dataName = "";
        // The request is sent only when dataName is non-empty at this check.
        if (TextUtils.isEmpty(dataName)) {
            return;
        }
        Map<String, Object> mapLogin = new HashMap<>();
        mapLogin.put("scid", dataName);
        DyXUtilsUtil.getInstance(getActivity()).setLog(false).requestPost("https://sys.app.example/index.php/Api/m=MemberApi&c=Store&a=getMoreStoreList", mapLogin, new DyXUtilsListener() {

            @Override
            public void onSuccess(String result, String code) {
                try {
                    if (TextUtils.equals("1", code)) {
                        JSONObject jsObj = new JSONObject(result);
                    }
                } catch (Exception e) {
                    // Any exception while handling the response is reported to the user as a toast
                    // instead of being rethrown.
                    ToastUtils.showToast(getActivity(), "网络故障p1");
                }
            }

            @Override
            public void onLoadState(int loadType, String msgs) {

            }
        });
    }

    private void setTextStyle(TextView textView, String one, String two, String three) {
        // Example: one "¥", two "100", three ".00" gives spans [0,1) in style_text_white_14, [1,4)
        // in style_text_white_23 and [4,7) in style_text_white_14.
        String strAll = one + two + three;
        //创建spannable with the string:
        SpannableString spannable = new SpannableString(strAll);
        //set color:
        spannable.setSpan(new TextAppearanceSpan(getActivity(), R.style.style_text_white_14), 0, one.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new TextAppearanceSpan(getActivity(), R.style.style_text_white_23), one.length(), (one + two).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The last span is EXCLUSIVE_INCLUSIVE, so text inserted at the very end also takes the
        // third style, while the first two spans do not grow at their ends.
        spannable.setSpan(new TextAppearanceSpan(getActivity(), R.style.style_text_white_14), (one + two).length(), strAll.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(spannable);
    }
}
