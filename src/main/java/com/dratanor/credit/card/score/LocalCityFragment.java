/*
 * A three-level province, city and area picker that uses one RecyclerView per level. Choosing a
 * province or a city hides that level's list, stores the choice in a field and retitles the page;
 * choosing an area keeps its list visible. backCity walks these steps back one level at a time and
 * leaves the page only when nothing is chosen. The OK button appears once a city is chosen and
 * reports through OnAddressListener. The lists are filled with generated sample entries, and
 * fromNetGetData is empty.
 */
package com.dratanor.credit.card.score;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBasePager;
import com.dratanor.credit.card.score.adapter.LocalCityAdapter;
import com.dratanor.credit.card.util.OnOperateListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 选择省份、城市、地区
 */
public class LocalCityFragment extends DyBasePager {

    private RecyclerView recycler1, recycler2, recycler3;

    /**
     * Back the three adapters; each holds the display strings for one level.
     */
    private List<String> mList1 = new ArrayList<>();
    private List<String> mList2 = new ArrayList<>();
    private List<String> mList3 = new ArrayList<>();

    private LocalCityAdapter mAdapter1, mAdapter2, mAdapter3;

    private TextView txtTitle, txtDesc;
    private Button btnOk;
    private DyTitleText titleBar;


    /** 当前选择的省份、城市、地区 */
    private String dataProvince,dataCity,dataArea,dataType;

    /**
     * Set by the host before the OK button is used; a null listener makes the OK click do nothing.
     */
    private OnAddressListener onAddressListener;

    @Override
    protected int onCreateViewId() {
        return R.layout.score_local_city;
    }

    @Override
    protected View titleBarSet() {
        // Built once and reused on later calls, so a title set during selection is not reset to
        // the province prompt.
        if (titleBar == null) {
            titleBar = new DyTitleText(mContext);
            titleBar.setTxtTitleName("选择省份");
            titleBar.setClickTitleListener(new DyTitleClick() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.title_bar_back){
                        backCity();
                    }
                }
            });
        }
        return titleBar;
    }

    public void backCity() {
        // The check runs from the deepest level up: with a city chosen it re-shows the city list
        // and clears the city. Only when neither province nor city is set does back leave the
        // page.
        if (!TextUtils.isEmpty(dataCity)) {
            // Only the city list comes back; the area list and dataArea are left as they are.
            recycler2.setVisibility(View.VISIBLE);//城市显示
            dataCity = "";
            if (titleBar != null) {
                titleBar.setTxtTitleName("选择城市");
            }
            if (btnOk != null) {
                // OK stays hidden until a city is chosen again.
                btnOk.setVisibility(View.GONE);
            }
        } else if (!TextUtils.isEmpty(dataProvince)) {
            recycler1.setVisibility(View.VISIBLE);//省份显示
            dataProvince = "";
            if (titleBar != null) {
                titleBar.setTxtTitleName("选择省份");
            }
            if (btnOk != null) {
                btnOk.setVisibility(View.GONE);
            }
        } else {
            // With no selection left, back leaves the picker: the host gets operate id 0 with
            // "index", or the activity finishes.
            if (pageClickListener != null) {//回到主页
                pageClickListener.operate(0,"index");
            } else {
                getActivity().finish();
            }
        }
    }

    public void setOnAddressListener(OnAddressListener onAddressListener) {
        this.onAddressListener = onAddressListener;
    }

    @Override
    protected void onCreateViewContent(View view) {
        /*** 省份 */
        mList1.clear();
        // Five sample entries per level, for example 省份0 to 省份4.
        for (int i = 0; i < 5; i++) {
            mList1.add("省份" + i);
            mList2.add("城市" + i);
            mList3.add("地区" + i);
        }
        mAdapter1 = new LocalCityAdapter(mContext, mList1);
        recycler1 = (RecyclerView) view.findViewById(R.id.score_rc1);
        // A GridLayoutManager with a span count of 1 lays the entries out as a single column.
        recycler1.setLayoutManager(new GridLayoutManager(mContext,1));
        recycler1.setAdapter(mAdapter1);
        /** 市区 */
        mAdapter2 = new LocalCityAdapter(mContext, mList2);
        recycler2 = (RecyclerView) view.findViewById(R.id.score_rc2);
        recycler2.setLayoutManager(new GridLayoutManager(mContext,1));
        recycler2.setAdapter(mAdapter2);
        /** 地区 */
        mAdapter3 = new LocalCityAdapter(mContext, mList3);
        recycler3 = (RecyclerView) view.findViewById(R.id.score_rc3);
        recycler3.setLayoutManager(new GridLayoutManager(mContext,1));
        recycler3.setAdapter(mAdapter3);
        /** 选择 */
        mAdapter1.setAdapterListener(new OnOperateListener() {
            @Override
            public void operate(int index,String dataStr1,String dataStr2) {
                // dataStr1 from the adapter is the chosen entry's text, kept as the province for
                // backCity.
                recycler1.setVisibility(View.GONE);//省份关闭
                dataProvince = dataStr1;
                if (titleBar != null) {
                    titleBar.setTxtTitleName("选择城市");
                }
                if(btnOk != null) {
                    btnOk.setVisibility(View.GONE);
                }
            }
        });
        mAdapter2.setAdapterListener(new OnOperateListener() {
            @Override
            public void operate(int index,String dataStr1,String dataStr2) {
                // Picking a city hides its list and shows OK, so OK can be pressed before any area
                // is picked.
                recycler2.setVisibility(View.GONE);//城市关闭
                dataCity = dataStr1;
                if (titleBar != null) {
                    titleBar.setTxtTitleName("选择地区");
                }
                if(btnOk != null) {
                    btnOk.setVisibility(View.VISIBLE);
                }
            }
        });
        mAdapter3.setAdapterListener(new OnOperateListener() {
            @Override
            public void operate(int index,String dataStr1,String dataStr2) {
                //地区-不关闭
                dataArea = dataStr1;
                // The area list stays open, so a later tap overwrites dataArea with the newer
                // choice.
                if (titleBar != null) {
                    titleBar.setTxtTitleName("选择地区");
                }
                if(btnOk != null) {
                    btnOk.setVisibility(View.VISIBLE);
                }
            }
        });

        // btnOk is found only after the adapter listeners are set; they check it for null because
        // they read it when a row is tapped.
        btnOk = (Button) view.findViewById(R.id.score_btn_adr);
        btnOk.setVisibility(View.GONE);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAddressListener!= null) {
                    // Reports operate id 1 to the host, with a fixed text as the address.
                    onAddressListener.operate(1,"山东金娜天气","");
                }
            }
        });
    }
    /** 数据初始化 */
    private void initData() {
        //拿到用户id
        String uId = SharePreferenceUtil.getInstance(mContext).getString("uId");
        Map<String, Object> params = new HashMap<>();
        params.put("member_id", uId);

        // Same member request as on the exchange-success page: a success code parses the body, any
        // other code shows the body as a toast, and the loading view follows the load state.
        new DyXUtilsUtil(mContext).setLog(false).requestPost("https://sys.cardapp.example/index.php/Api/m=MemberApi&c=Recommend&a=index", params,
                new DyXUtilsListener() {
                    @Override
                    public void onSuccess(String str, String errorNo) {
                        try {
                            if (TextUtils.equals("1", errorNo)) {
                                JSONObject result = new JSONObject(str);
                                String imgResource = result.optString("pic");

                            } else {
                                ToastUtils.showToast(mContext, str);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onLoadState(int loadState, String msg) {
                        // Loading is hidden on every state change and shown again only for state
                        // 1; states above 2 toast msg.
                        showViewLoading(false);
                        if (loadState == 1) {
                            showViewLoading(true);
                        } else if (loadState > 2) {
                            ToastUtils.showToast(mContext, msg);
                        }
                    }
                });
    }

    @Override
    protected void fromNetGetData() {
    }
}
