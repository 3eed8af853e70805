/*
 * Hosts the ranking screen: a header of summary figures, four tabbed ListSignItemFragment pages in
 * a ViewPager, and a pull-to-refresh wrapper. onViewCreated builds the pages, giving each its tab
 * title under "type" and this fragment as its click listener; a page calling operate(0, ...)
 * re-expands the app bar. An app bar offset listener ties collapsing to refresh, so a pull can
 * start only while the bar is almost fully expanded. On the first onResume after the views exist,
 * initNetData fills the header, and a tag on txtSrc1 keeps later resumes from repeating it.
 */
package com.dratanor.credit.card.time;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.xtablayout.XTabLayout;
import com.dratanor.credit.card.dybase.DyPagerClickListener;
import com.dratanor.credit.card.home.ActivityHome;
import com.dratanor.credit.card.util.OpenStartUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ListSignFragment extends Fragment implements View.OnClickListener, DyPagerClickListener {
    int hyHead, hyScroll;
    private AppBarLayout appBarLayout;
    private TextView txtRanking_w, txtRanking_r, txtSrc1, txtSrc2, txtSrc3, txtSrc4;
    private Button btnCount;
    private String[] mTitles = null;
    private XTabLayout mTabLayout;
    private ViewPager mViewPage;
    /**
     * Pages are kept here and served by index through the pager adapter; the list is cleared
     * before filling so a recreated view does not append a second set.
     */
    private List<Fragment> listPages = new ArrayList<>();
    private SwipeRefreshLayout swipeV4;
    private String dataName;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.time_list_sign, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView txtTitle = (TextView) view.findViewById(R.id.time_title_txt);
        txtTitle.setText("排行榜");
        ImageView imgBack = (ImageView) view.findViewById(R.id.time_img_back);
        TextView txtTitle2 = (TextView) view.findViewById(R.id.time_title_txt2);
        txtTitle2.setText("奖励规则");
        imgBack.setOnClickListener(this);
        txtTitle2.setOnClickListener(this);

        swipeV4 = (SwipeRefreshLayout) view.findViewById(R.id.swipe_v4refresh);
        // swipeV4 must be assigned before swipeRefresh, which sets colors and the listener on it.
        swipeRefresh();
        appBarLayout = (AppBarLayout) view.findViewById(R.id.bar_layout);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The offset is 0 when the bar is fully expanded and grows more negative as it
                // collapses. At -2 refresh is enabled; at -5 it is disabled; at -12 it is disabled
                // and any running spinner is stopped.
                if (i < -10) {
                    swipeV4.setRefreshing(false);
                }
                if (i >= -3) {
                    swipeV4.setEnabled(true);
                } else {
                    swipeV4.setEnabled(false);
                }
            }
        });

        txtRanking_w = (TextView) view.findViewById(R.id.time_ranking_w);
        txtRanking_r = (TextView) view.findViewById(R.id.time_ranking_r);
        txtSrc1 = (TextView) view.findViewById(R.id.time_txt_src1);
        txtSrc2 = (TextView) view.findViewById(R.id.time_txt_src2);
        txtSrc3 = (TextView) view.findViewById(R.id.time_txt_src3);
        txtSrc4 = (TextView) view.findViewById(R.id.time_txt_src4);
        btnCount = (Button) view.findViewById(R.id.time_btn_desc);
        mTabLayout = (XTabLayout) view.findViewById(R.id.tab_x);

        mViewPage = (ViewPager) view.findViewById(R.id.vp_lock);
        // A limit of 4 keeps up to four pages on each side alive, so with four pages none is
        // destroyed when tabs change.
        mViewPage.setOffscreenPageLimit(4);
        listPages.clear();
        // Titles share index with listPages, and getPageTitle reads them by the same position.
        mTitles = new String[]{"今日排行", "本月排行", "总排行", "奖励排行"};
        ListSignItemFragment fm = new ListSignItemFragment();
        // Each page learns which ranking it shows from the "type" argument, the tab title it sits
        // under.
        fm.setArguments(initBundle(mTitles[0]));
        fm.setPageClickListener(this);
        listPages.add(fm);
        fm = new ListSignItemFragment();
        fm.setArguments(initBundle(mTitles[1]));
        fm.setPageClickListener(this);
        listPages.add(fm);
        fm = new ListSignItemFragment();
        fm.setArguments(initBundle(mTitles[2]));
        fm.setPageClickListener(this);
        listPages.add(fm);
        fm = new ListSignItemFragment();
        fm.setArguments(initBundle(mTitles[3]));
        fm.setPageClickListener(this);
        listPages.add(fm);

        mTabLayout.setxTabDisplayNum(4);
        //设置tab模式
        mTabLayout.setTabMode(0);
        mTabLayout.setTabGravity(1);

        // The child fragment manager is used because the pages are nested inside this fragment.
        FragmentPagerAdapter pageAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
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
        mViewPage.setAdapter(pageAdapter);
        // Tabs are created from the adapter's page titles, so the adapter must be set first.
        mTabLayout.setupWithViewPager(mViewPage);
        // Page 0 is selected without scroll animation.
        mViewPage.setCurrentItem(0, false);
    }

    @Override
    public void operate(int type, String from) {
        // Only type 0 is acted on; expanding the bar with animation brings the offset back near 0,
        // which enables refresh again.
        if (type == 0) {
            appBarLayout.setExpanded(true, true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.time_img_back:
                getActivity().finish();
                break;
            case R.id.time_title_txt2:
                OpenStartUtil.start(getActivity(), ActivityHome.class, "奖励规则");
                break;
        }
    }

    private void swipeRefresh() {
        swipeV4.setColorSchemeColors(
                getActivity().getResources().getColor(R.color.colorPrimary),
                getActivity().getResources().getColor(R.color.colorPrimaryDark),
                getActivity().getResources().getColor(R.color.colorAccent));
        swipeV4.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull only shows the spinner and hides it after 700 ms; nothing is reloaded
                // here.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeV4.setRefreshing(false);
                    }
                }, 700);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user id is read from preferences again on every resume.
        dataName = SharePreferenceUtil.getInstance(getActivity()).getString("uId");
        // The null check covers a resume before the views exist. Once the tag is set, later
        // resumes skip the header fill.
        if (txtSrc1 != null && txtSrc1.getTag() == null) {
            initNetData();
            txtSrc1.setTag(1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private Bundle initBundle(String content) {
        Bundle bundle = new Bundle();
        bundle.putString("type", content);
        return bundle;
    }

    /**
     * 获取数据
     */
    private void initNetData() {
        // The header gets fixed figures, each part styled by the setTextStyle overloads below.
        txtRanking_w.setText("198");
        txtRanking_r.setText("198");
        setTextStyle(txtSrc1, "2", "天\n连续签到");
        setTextStyle(txtSrc2, "Lv.", "12", "\n签到等级");
        setTextStyle(txtSrc3, "2", "\n积分奖励");
        setTextStyle(txtSrc4, "2", "天\n总天数");
        btnCount.setText("今日已签到199人");

        dataName = "";
        if (TextUtils.isEmpty(dataName)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("scid", dataName);

        DyXUtilsUtil httpUtil = DyXUtilsUtil.getInstance(getActivity());
        httpUtil.setLog(false).requestPost("https://sys.vouchers.example/index.php/Api/m=MemberApi&c=Store&a=getMoreStoreList", params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String resultCode) {
                try {
                    // Only a result code of "1" is parsed; a JSON failure shows a toast instead.
                    if (TextUtils.equals("1", resultCode)) {
                        JSONObject json = new JSONObject(result);
                        parseJSONBot(json);
                    }
                } catch (Exception e) {
                    ToastUtils.showToast(getActivity(), "网络故障p1");
                }
            }

            @Override
            public void onLoadState(int index, String result) {
            }
        });
    }

    /**
     * For ("Lv.", "12", "\n签到等级"), "Lv." takes 0 to 3 at the small style, "12" takes 3 to 5 at the
     * large style, and the rest runs to the end at the small style. The last span is
     * end-inclusive, so text added at the end keeps that style.
     */
    private void setTextStyle(TextView textView, String first, String src1, String src2) {
        String src = first + src1 + src2;
        SpannableString ss = new SpannableString(src);
        ss.setSpan(new TextAppearanceSpan(getActivity(), R.style.style_text_white_14), 0, first.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(getActivity(), R.style.style_text_white_23), first.length(), (first + src1).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(getActivity(), R.style.style_text_white_14), (first + src1).length(), src.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(ss);
    }

    /**
     * For ("2", "天\n连续签到"), the "2" at 0 to 1 gets the large style and the rest gets the small
     * style up to the end.
     */
    private void setTextStyle(TextView textView, String src1, String src2) {
        String src = src1 + src2;
        SpannableString ss = new SpannableString(src);
        ss.setSpan(new TextAppearanceSpan(getActivity(), R.style.style_text_white_23), 0, src1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(getActivity(), R.style.style_text_white_14), src1.length(), src.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(ss);
    }

    /**
     * 解析
     */
    private void parseJSONBot(JSONObject body) {
        try {
            // getJSONArray throws when "list" is missing or not an array; the exception is caught
            // here and only printed.
            body.getJSONArray("list");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
