/*
 * Shows a list of strings in a popup window anchored to the bottom of a given view and reports the
 * tapped row through an OnOperateListener. The window and content view come from PopupWindowBase:
 * this class supplies the layout id, and createContentView wires the RecyclerView and adapter over
 * one shared list. setData refills that list in place. Tapping a row dismisses the popup and then
 * calls the listener with the row position and its text.
 */
package com.dratanor.credit.card.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.widget.PopupWindowBase;
import com.dratanor.credit.card.util.OnOperateListener;

import java.util.ArrayList;
import java.util.List;

public class WinListStringPop extends PopupWindowBase {
	
	private OnOperateListener onSelectListener;
	private RecyclerView recyclerView;
	NameAdapter mAdapter;
	private List<String> mData;
	
	public WinListStringPop(Context context,Activity activity){
		// The window is created before the size is set, and both happen in the constructor, so
		// every instance is ready to show.
		super.createWindowView(context, activity);
		super.setPopuWinSize(0, ViewGroup.LayoutParams.MATCH_PARENT);
	}
	
	@Override
	public void initData() {

	}
	
	public void show(View view)
	{
		// The popup sits at the bottom of the window that holds the anchor view, with no offset.
		// The base class's lightOff is then called after showing.
		showAtLocation(view, Gravity.BOTTOM, 0, 0);
		super.lightOff();
	}
	 
	@Override
	protected void createContentView(View popupView) {
		recyclerView =(RecyclerView)popupView.findViewById(R.id.recycler_view);
		// A one-column grid lays the rows out as a plain vertical list.
		recyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
		// The list is created here when it is still null. The adapter keeps this same instance, so
		// later changes to mData reach the adapter.
		if(mData==null)
		{
			mData = new ArrayList<String>();
		}
		mAdapter =new NameAdapter(mData);
		recyclerView.setAdapter(mAdapter);
		
		// Tapping the popup_view element closes the popup without reporting a selection.
		popupView.findViewById(R.id.popup_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	@Override
	protected int onCreateViewId() {
		return R.layout.popup_win_list;
	}
	
	public void setOnSelectListener(OnOperateListener listener){
		onSelectListener=listener;
	}

	public void setData(List<String> data,int type) {
		// The list is cleared and refilled rather than replaced, so the adapter's reference stays
		// valid. The type argument is not used.
		mData.clear();
		mData.addAll(data);
		
		mAdapter.notifyDataSetChanged();
	}

	class NameViewHolder extends RecyclerView.ViewHolder {
		TextView txtName;
		NameViewHolder(View itemView) {
			super(itemView);
			txtName = (TextView) itemView.findViewById(R.id.item_txt);
		}
	}

	class NameAdapter extends RecyclerView.Adapter<NameViewHolder> {
		List<String> list;
		public NameAdapter(List<String> fruitList) {
			this.list = fruitList;
		}		

		@Override
		public NameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(mContext).inflate(R.layout.item_text_view,null);
			NameViewHolder holder = new NameViewHolder(v);
			return holder;
		}

		@Override
		public void onBindViewHolder(NameViewHolder holder, final int position) {
			holder.txtName.setText(list.get(position));
			holder.txtName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The popup is dismissed first. For the rows ["X","Y"], tapping "Y" then calls
					// operate(1, "", "Y").
					dismiss();
				if(onSelectListener!=null)
					{
						onSelectListener.operate(position, "", list.get(position));
					}
				}
			});
		}

		@Override
		public int getItemCount() {
			return list != null ? list.size() : 0;
		}
	}

}
