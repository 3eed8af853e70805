/*
 * Shows a paged list of money-flow records for the user id stored under "uId", filtered by record
 * type and an optional date range. When the list is set up and the type maps are still empty, the
 * type request fills typeAry (display name to server value) and typeKeyName (the reverse), then
 * issues the first list request. The filter buttons set checkType through typeAry, and the two
 * date fields open a picker that stores checkDate1 and checkDate2. The confirm button resets to
 * page 1 and reloads. Each list response replaces the page counters, pull-to-refresh restarts at
 * page 1, and load-more advances one page while pages remain.
 */
package com.dratanor.credit.card.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.pickerview.TimePickerView;
import com.dratanor.credit.card.applib.recycler.refreshi.IRecyclerView;
import com.dratanor.credit.card.applib.recycler.refreshi.OnLoadMoreListener;
import com.dratanor.credit.card.applib.recycler.refreshi.OnRefreshListener;
import com.dratanor.credit.card.applib.recycler.refreshi.widget.footer.LoadMoreFooterView;
import com.dratanor.credit.card.applib.util.DateFormat;
import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBasePager;
import com.dratanor.credit.card.mine.adapter.VouchersAdapter;
import com.dratanor.credit.card.mine.bean.VouchersBean;
import com.dratanor.credit.card.util.OnOperateListener;
import com.dratanor.credit.card.util.OpenStartUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 资金流水
 */
public class MoneyBillFragment extends DyBasePager implements View.OnClickListener {
    DyTitleText titleBar;
    private IRecyclerView mRecycler;
    private LoadMoreFooterView loadMoreFooterView;
    private VouchersAdapter mAdapter;
    private List<VouchersBean> listData = new ArrayList<>();
    /**
     * mPageNo is the page last requested. dataPage is the server's "all_page" total. Both are
     * overwritten by every list response, and load-more only requests another page while mPageNo
     * is below dataPage.
     */
    private int mPageNo = 1, dataPage = 1;
    /**
     * Read from shared preferences in recyclerSet, before any list request is made, and sent as
     * the "userid" parameter.
     */
    private String dataUid;
    /**
     * The filter panel. It is hidden when the view is created, shown by the title bar's edit
     * button, and hidden again by the cancel and confirm buttons.
     */
    private View viewWin;
    private Button btnAll, btnYj, btnFr, btnSq, btnCg, btnSb;
    private TextView txtDate1, txtDate2;
    private TimePickerView pvTime;
    /**
     * Both stay null until a date is picked in the picker callback. They are sent as start_time
     * and end_time on every list request.
     */
    private String checkDate1, checkDate2;
    /**
     * Records which date field opened the picker. The select callback uses it to decide whether
     * the start or end date is written.
     */
    private boolean checkIsD1;

    /**
     * typeAry maps a type's display name to its server value, and typeKeyName maps the value back
     * to the name. initDateNetType clears and refills both together.
     */
    private Map<String, String> typeAry = new HashMap<>();
    private Map<String, String> typeKeyName = new HashMap<>();
    /**
     * Sent as the "type" parameter. It stays "0" until a filter button finds a non-empty value for
     * its name in typeAry.
     */
    private String checkType = "0";

    @Override
    protected View titleBarSet() {
        titleBar = new DyTitleText(mContext);
        titleBar.setTxtTitleName("资金流水");
        // Turns on the right-hand edit item, which acts as the filter toggle. Its icon changes
        // while the panel is open and changes back when the panel closes.
        titleBar.setShowIcon(true, true, false);
        titleBar.setTxtTitleEdtR(R.mipmap.ic_jt_white_v, "筛选");
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "finish");
                    } else {
                        getActivity().finish();
                    }

                } else if (view.getId() == R.id.title_bar_edt) {
                    // The panel only exists after onCreateViewContent has run. A tap before then
                    // does nothing.
                    if (viewWin != null) {
                        viewWin.setVisibility(View.VISIBLE);
                        titleBar.setTxtTitleEdtR(R.mipmap.hsjt, "筛选");
                    }
                }
            }
        });
        return titleBar;
    }

    @Override
    protected int onCreateViewId() {
        Bundle bundle = getArguments();
        return R.layout.mine_money_bill;
    }

    @Override
    protected void onCreateViewContent(View rootView) {
        mRecycler = (IRecyclerView) rootView.findViewById(R.id.mBill_recycler);
        // This must run before the buttons are wired. It creates mAdapter, which the confirm
        // branch of onClick later notifies.
        recyclerSet(mRecycler);

        viewWin = rootView.findViewById(R.id.mine_win_bill);
        viewWin.setVisibility(View.GONE);
        Button btn = (Button) rootView.findViewById(R.id.mBill_no);
        btn.setOnClickListener(this);
        rootView.findViewById(R.id.mBill_ok).setOnClickListener(this);

        btnAll = (Button) rootView.findViewById(R.id.mBill_btn_all);
        btnAll.setOnClickListener(this);
        btnYj = (Button) rootView.findViewById(R.id.mBill_btn_yj);
        btnYj.setOnClickListener(this);
        btnFr = (Button) rootView.findViewById(R.id.mBill_btn_fr);
        btnFr.setOnClickListener(this);
        btnSq = (Button) rootView.findViewById(R.id.mBill_btn_sq);
        btnSq.setOnClickListener(this);
        btnCg = (Button) rootView.findViewById(R.id.mBill_btn_cg);
        btnCg.setOnClickListener(this);
        btnSb = (Button) rootView.findViewById(R.id.mBill_btn_sb);
        btnSb.setOnClickListener(this);
        txtDate1 = (TextView) rootView.findViewById(R.id.mBill_time1);
        txtDate1.setOnClickListener(this);
        txtDate2 = (TextView) rootView.findViewById(R.id.mBill_time2);
        txtDate2.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mBill_btn_all:
                // setBtnBg greys all six buttons and then highlights only "全部" itself. Every other
                // case must therefore re-highlight its own button after the call, not before.
                setBtnBg("全部");
                break;
            case R.id.mBill_btn_yj:
                setBtnBg("佣金流水");
                btnYj.setBackgroundResource(R.drawable.bg_select_line_red_dark);
                btnYj.setTextColor(Color.parseColor("#c9282d"));
                break;
            case R.id.mBill_btn_fr:
                setBtnBg("分润流水");
                btnFr.setBackgroundResource(R.drawable.bg_select_line_red_dark);
                btnFr.setTextColor(Color.parseColor("#c9282d"));
                break;
            case R.id.mBill_btn_sq:
                setBtnBg("提现申请");
                btnSq.setBackgroundResource(R.drawable.bg_select_line_red_dark);
                btnSq.setTextColor(Color.parseColor("#c9282d"));
                break;
            case R.id.mBill_btn_cg:
                setBtnBg("提现成功");
                btnCg.setBackgroundResource(R.drawable.bg_select_line_red_dark);
                btnCg.setTextColor(Color.parseColor("#c9282d"));
                break;
            case R.id.mBill_btn_sb:
                setBtnBg("提现失败");
                btnSb.setBackgroundResource(R.drawable.bg_select_line_red_dark);
                btnSb.setTextColor(Color.parseColor("#c9282d"));
                break;

            case R.id.mBill_no:
                viewWin.setVisibility(View.GONE);
                titleBar.setTxtTitleEdtR(R.mipmap.ic_jt_white_v, "筛选");
                break;
            case R.id.mBill_ok:
                viewWin.setVisibility(View.GONE);
                titleBar.setTxtTitleEdtR(R.mipmap.ic_jt_white_v, "筛选");
                // Resetting to page 1 and clearing the list first makes results for the new filter
                // replace the old rows rather than add to them.
                mPageNo = 1;
                listData.clear();
                mAdapter.notifyDataSetChanged();
                getMoneyInfo();
                break;
            case R.id.mBill_time1:
                checkIsD1 = true;
                // With no end date picked yet, the picker is built with type 0, which ignores this
                // string and offers the last five years up to today.
                String limitDate = "1900-01-01";
                boolean newTime = false;
                // The end date's tag is set only by the picker callback. When it exists, type 1
                // caps this picker at that end date.
                if (txtDate2 != null && txtDate2.getTag() != null) {
                    newTime = true;
                    limitDate = txtDate2.getTag().toString();
                }
                initTimePicker(txtDate1, limitDate, newTime ? 1 : 0);
                pvTime.show(txtDate2);

                break;
            case R.id.mBill_time2:
                checkIsD1 = false;
                // The default is only used with type 0, which ignores it. Once a start date has
                // been picked, type 2 offers dates from that start date up to today.
                limitDate = "2018-01-01";
                newTime = false;
                if (txtDate1 != null && txtDate1.getTag() != null) {
                    newTime = true;
                    limitDate = txtDate1.getTag().toString();
                }
                initTimePicker(txtDate2, limitDate, newTime ? 2 : 0);
                pvTime.show(txtDate2);

                break;
        }
    }

    private void setBtnBg(String names) {
        btnAll.setBackgroundResource(R.drawable.bg_select_solid_grey);
        btnYj.setBackgroundResource(R.drawable.bg_select_solid_grey);
        btnFr.setBackgroundResource(R.drawable.bg_select_solid_grey);
        btnSq.setBackgroundResource(R.drawable.bg_select_solid_grey);
        btnCg.setBackgroundResource(R.drawable.bg_select_solid_grey);
        btnSb.setBackgroundResource(R.drawable.bg_select_solid_grey);

        btnAll.setTextColor(Color.parseColor("#545454"));
        btnYj.setTextColor(Color.parseColor("#545454"));
        btnFr.setTextColor(Color.parseColor("#545454"));
        btnSq.setTextColor(Color.parseColor("#545454"));
        btnCg.setTextColor(Color.parseColor("#545454"));
        btnSb.setTextColor(Color.parseColor("#545454"));

        // Maps the button label to its server value. For example, if the type response held name
        // "佣金流水" with value "5", checkType becomes "5"; a missing or empty value falls back to
        // "0". Because txtNull stores a blank value as " ", such an entry is not empty and passes
        // through as " ".
        checkType = TextUtils.isEmpty(typeAry.get(names)) ? "0" : typeAry.get(names);

        if (TextUtils.equals(names, "全部")) {
            btnAll.setBackgroundResource(R.drawable.bg_select_line_red_dark);
            btnAll.setTextColor(Color.parseColor("#c9282d"));
        }
    }

    private void recyclerSet(IRecyclerView irecycler) {
        // A grid with a span count of 1 lays the records out as a single-column list.
        irecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        loadMoreFooterView = (LoadMoreFooterView) irecycler.getLoadMoreFooterView();
        irecycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh spinner is stopped after a fixed 1000 ms, whether or not the
                // response has arrived. The page is reset to 1 so that getMoneyInfo clears the
                // list before filling it.
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRecycler.setRefreshing(false);
                    }
                }, 1000);
                mPageNo = 1;
                getMoneyInfo();
            }
        });
        irecycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                // Example: with mPageNo 2 and dataPage 3, page 3 is requested. With both at 3, the
                // footer shows the end text instead. The footer is hidden right after the request
                // is sent, without waiting for its result.
                if (mPageNo < dataPage) {
                    mPageNo++;
                    getMoneyInfo();
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                } else {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END, "----已加载全部数据----");
                }
            }
        });

        mAdapter = new VouchersAdapter(getActivity(), listData);
        mAdapter.setAdapterListener(new OnOperateListener() {
            @Override
            public void operate(int position, String tag, String action) {

                if (TextUtils.equals("detail", tag)) {
                    Bundle bb = new Bundle();
                    bb.putString("tab", "资金流水详情");
                    // Passes the record id and its resolved type name, taken from the row the
                    // adapter reports, to the detail activity.
                    bb.putString("dataId", listData.get(position).getId());
                    bb.putString("type", listData.get(position).getDesc());
                    OpenStartUtil.start(getActivity(), ActivityMind.class, bb);
                }
            }
        });
        irecycler.setIAdapter(mAdapter);
        irecycler.setLoadMoreEnabled(true);

        // Reading the id here guarantees it is set before the first list request, which only
        // starts from this method's type request.
        dataUid = SharePreferenceUtil.getInstance(mContext).getString("uId");

        // Types are fetched only while the map is empty. The first list load happens only when
        // that type request succeeds, because its success handler calls getMoneyInfo.
        if (typeAry != null && typeAry.isEmpty()) {
            initDateNetType();
        }
    }

    private void getMoneyInfo() {
        String url = "https://sys.credit-app.example/index.php/Api/Money/index";
        RequestParams params = new RequestParams(url);
        params.addParameter("userid", dataUid);
        params.addParameter("type", checkType);
        params.addParameter("page", mPageNo);
        params.addParameter("start_time", checkDate1);
        params.addParameter("end_time", checkDate2);
        DyXUtilsUtil net = new DyXUtilsUtil(mContext);
        net.setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String code) {
                showViewLoading(false);
                try {
                    // On page 1 the old rows are dropped before parsing, so a refresh or a new
                    // filter replaces the list. Later pages add to it.
                    if (mPageNo == 1) {
                        listData.clear();
                    }
                    JSONObject json = new JSONObject(result).getJSONObject("info");
                    // The server's page numbers replace the local ones. If "now_page" or
                    // "all_page" is missing, optInt gives 0, and a dataPage of 0 stops further
                    // load-more requests.
                    mPageNo = json.optInt("now_page");
                    dataPage = json.optInt("all_page");
                    JSONArray array = json.getJSONArray("list");

                    for (int i = 0; i < array.length(); i++) {
                        json = array.getJSONObject(i);
                        VouchersBean data = new VouchersBean();
                        data.setId(json.optString("id"));
                        if (!TextUtils.isEmpty(txtNull(json.optString("type")))) {
                            // The record's server type value is turned back into its display name
                            // through typeKeyName. A value not present in the map gives null.
                            data.setDesc(typeKeyName.get(json.optString("type")));
                        } else {
                            data.setDesc("");
                        }
                        data.setTime(json.optString("time"));
                        // The amount is stored in the bean's name field.
                        data.setName(json.optString("money"));
                        listData.add(data);
                    }
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onLoadState(int num, String message) {
                if (num > 2) {
                    showViewLoading(false);
                    ToastUtils.showToast(mContext, message);
                }
            }
        });
    }

    /**
     * 获取流转分类
     */
    private void initDateNetType() {
        RequestParams params = new RequestParams("https://sys.credit-app.example/index.php/Api/Money/type.html");
        DyXUtilsUtil net = new DyXUtilsUtil(mContext);
        net.setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String code) {
                showViewLoading(false);
                try {
                    JSONObject json = new JSONObject(result).getJSONObject("info");
                    JSONArray array = json.getJSONArray("type");

                    // Both maps are cleared together so that a repeated fetch replaces the old
                    // entries. If names or values repeat within one response, the later entry wins
                    // in the map keyed by them.
                    typeAry.clear();
                    typeKeyName.clear();
                    for (int i = 0; i < array.length(); i++) {
                        json = array.getJSONObject(i);
                        String typeName = txtNull(json.optString("name"));
                        String typeValue = txtNull(json.optString("value"));
                        // Empty or literal "null" strings have already become a single space
                        // through txtNull, so such entries are keyed by " ".
                        typeAry.put(typeName, typeValue);
                        typeKeyName.put(typeValue, typeName);
                    }
                    // The first list request is sent only after the types have arrived, so each
                    // record's type value can be turned into a name.
                    getMoneyInfo();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadState(int num, String message) {
                if (num > 2) {
                    showViewLoading(false);
                    ToastUtils.showToast(mContext, message);
                }
            }
        });
    }

    private String txtNull(String txt) {
        // Returns a single space, not an empty string, for empty input or the text "null". For
        // example, "null" becomes " ", while "abc" is returned as it is.
        return (TextUtils.isEmpty(txt) || TextUtils.equals("null", txt)) ? " " : txt;
    }

    /**
     * 时间选择器
     * type 1-以结束日期作为最大时间，2-以开始日期作为最小时间
     */
    private void initTimePicker(final TextView viewName, String upTime, final int type) {
        Calendar nowT = Calendar.getInstance();
        int nowY = nowT.get(Calendar.YEAR);    //获取年月日
        int nowM = nowT.get(Calendar.MONTH);
        int nowD = nowT.get(Calendar.DAY_OF_MONTH);

        // 时间选择器
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // The date string is read by fixed positions: characters 0–4, 5–7 and 8–10. For example,
        // "2018-03-15" gives 2018, 3 and 15. The month has 1 subtracted because Calendar months
        // start at 0, so the earliest selectable date is 15 March 2018 and the latest is today.
        if (type == 2 && !TextUtils.isEmpty(upTime)) {
            endDate.set(nowY, nowM, nowD);
            int D1 = nowY, D2 = nowM, D3 = nowD;
            try {
                D1 = Integer.parseInt(upTime.substring(0, 4));
                D2 = Integer.parseInt(upTime.substring(5, 7));
                D3 = Integer.parseInt(upTime.substring(8, 10));
            } catch (Exception e) {
                e.printStackTrace();
            }
            startDate.set(D1, D2 - 1, D3);
        } else if (type == 1 && !TextUtils.isEmpty(upTime)) {
            int D1 = nowY, D2 = nowM, D3 = nowD;
            try {
                D1 = Integer.parseInt(upTime.substring(0, 4));
                D2 = Integer.parseInt(upTime.substring(5, 7));
                D3 = Integer.parseInt(upTime.substring(8, 10));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Example: an end date of "2018-03-15" gives a range from 2013-03-15 to 2018-03-15,
            // that is, the five years ending on the picked end date.
            startDate.set(D1 - 5, D2 - 1, D3);
            endDate.set(D1, D2 - 1, D3);
        } else {
            // With type 0, the range runs from five years before today up to today.
            startDate.set(nowY - 5, nowM, nowD);
            endDate.set(nowY, nowM, nowD);
        }
        pvTime = new TimePickerView.Builder(mContext, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String dataT = DateFormat.init().format24dd(date.getTime());
                // For the start date, the callback writes into the view it was given (txtDate1).
                // For the end date, it writes into txtDate2 directly. The tag is set in both cases
                // so the other field's picker can limit its range.
                if (checkIsD1) {
                    viewName.setText(dataT);
                    viewName.setTag(dataT);
                    checkDate1 = dataT;
                } else {
                    txtDate2.setText(dataT);
                    txtDate2.setTag(dataT);
                    checkDate2 = dataT;
                }

            }
        }).setType(new boolean[]{true, true, true, false, false, false})//分别对应年月日时分秒
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)   //分割线颜色
                .setContentSize(21)    //字体大小
                .setDate(nowT)   //当前选中时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setDecorView(null)
                .build();
    }

    @Override
    protected void fromNetGetData() {

    }
}
