/*
 * Shows the message centre. onCreate inflates the layout, wires the title bar's back button to
 * finish, and sets up the IRecyclerView with pull-to-refresh, load-more and a slide-in animation
 * wrapper around PushMsgAdapter. The adapter receives listData itself, so both read the same list.
 * Paging compares mPageNo with the page count dataPage. onResume reloads the stored alias into
 * dataNa, resets to page 1 and calls initDataNetInfo, which returns at once when no alias is
 * stored.
 */
package jpush.example;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.recycler.adapters.AnimationAdapter;
import com.dratanor.credit.card.applib.recycler.adapters.SlideInLeftAnimationAdapter;
import com.dratanor.credit.card.applib.recycler.refreshi.IRecyclerView;
import com.dratanor.credit.card.applib.recycler.refreshi.OnLoadMoreListener;
import com.dratanor.credit.card.applib.recycler.refreshi.OnRefreshListener;
import com.dratanor.credit.card.applib.recycler.refreshi.widget.footer.LoadMoreFooterView;
import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心
 */
public class PushMsgActivity extends DyBaseActivity {
	private PushMsgAdapter mAdapter;
	private List<PushMsgBean> listData = new ArrayList<>();
	DyTitleText title;
	protected IRecyclerView mRecycler;
	private LoadMoreFooterView loadMoreFooterView;
	/**
	 * The current page is 1-based and is reset to 1 on every refresh and every resume.
	 */
	private int mPageNo = 1;
	//默认分页数
	private int dataPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		whereId = 2;
		setContentView(R.layout.activity_push_msg);
		title = (DyTitleText) findViewById(R.id.title_bar);
		title.setTxtTitleName("消息中心");
		//点击事件监听
		title.setClickTitleListener(new DyTitleClick() {
			@Override
			public void onClick(View view) {
				if (view.getId() == R.id.title_bar_back) {
					finish();
				}
			}
		});
		mRecycler = (IRecyclerView) findViewById(R.id.msg_list_ir);
		recyclerSet(mRecycler);
	}

	/**
	 * 设置上下拉刷新
	 *
	 * @param vRecycler
	 */
	private void recyclerSet(IRecyclerView vRecycler) {
		//设置布局样式
		vRecycler.setLayoutManager(new GridLayoutManager(this, 1));
		//获取加载更多footer
		loadMoreFooterView = (LoadMoreFooterView) vRecycler.getLoadMoreFooterView();
		vRecycler.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh hides the load-more footer so that an old LOADING or THE_END state does
				// not linger. The spinner stops after a fixed 1000 ms, not when data arrives.
				loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mRecycler.setRefreshing(false);
					}
				}, 1000);
				mPageNo = 1;
				initDataNetInfo();
			}
		});

		vRecycler.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
				// Load-more only advances while mPageNo is below dataPage. With the default
				// dataPage of 1, the first pull goes straight to THE_END without fetching.
				if (mPageNo < dataPage) {
					mPageNo = mPageNo + 1;
					initDataNetInfo();
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
						}
					}, 1000);
				} else {
					loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
				}
			}
		});
		// 设置Adapter,将上拉刷新，下拉加载，SlideIn事件设置进去
		mAdapter = new PushMsgAdapter(this, listData);
		// The wrapper slides rows in from the left over 500 ms, using an OvershootInterpolator
		// with tension 0.5. setIAdapter receives the wrapper, not mAdapter.
		AnimationAdapter animatorAdapter = new SlideInLeftAnimationAdapter(mAdapter);
		animatorAdapter.setFirstOnly(true);
		animatorAdapter.setDuration(500);
		animatorAdapter.setInterpolator(new OvershootInterpolator(.5f));
		vRecycler.setIAdapter(animatorAdapter);
		//设置是否可以上拉加载
		vRecycler.setLoadMoreEnabled(true);
		//设置是否可以下拉刷新
		vRecycler.setRefreshEnabled(true);
	}

	/**
	 * Holds the alias stored under pushAlias; while it is null or empty, nothing is fetched.
	 */
	private String dataNa;

	@Override
	protected void onResume() {
		super.onResume();
		// The alias is read on every resume rather than once in onCreate, so a value saved while
		// the activity was hidden is picked up. The same string also becomes the title bar's back
		// text.
		dataNa = SharePreferenceUtil.getInstance(mContext).getString("pushAlias");
		title.setTxtTitleBack(dataNa);
		mPageNo = 1;
		initDataNetInfo();
	}

	/**
	 * TextUtils.isEmpty treats null and "" alike, so both cases return immediately.
	 */
	private void initDataNetInfo() {
		if (TextUtils.isEmpty(dataNa))
			return;

	}
}
