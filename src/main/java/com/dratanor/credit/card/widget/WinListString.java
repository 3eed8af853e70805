/*
 * Shows a list of strings in a bottom-styled dialog and reports which row was tapped through an
 * OnOperateListener. The constructor inflates the layout, builds the RecyclerView and its adapter
 * over one shared list, and wraps the view in a cancellable Dialog. setData refills that same list
 * in place and notifies the adapter. Tapping a row dismisses the dialog and then calls the
 * listener with the row position and its text; the cancel view only dismisses.
 */
package com.dratanor.credit.card.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.util.OnOperateListener;

import java.util.ArrayList;
import java.util.List;

public class WinListString {
	
	private Context mContext;
	private Dialog mDialog;
	private OnOperateListener mSelectListener;
	private RecyclerView recyclerView;
	NameAdapter mAdapter;
	private List<String> mData;
	private int mDataPi;
	private int mDataType;
	
	public void setSelectListener(OnOperateListener listener){
		mSelectListener=listener;
	}
	
	public WinListString(Context context){
		// With a null context nothing is built, so mDialog stays null and show() does nothing.
		if(context!=null){
			mContext=context;
			View v=LayoutInflater.from(mContext).inflate(R.layout.win_list_string, null);
			initViewContent(v);
			
			mDialog=new Dialog(mContext, R.style.Dialog_Dy_bottom);
			mDialog.setCancelable(true);
			mDialog.setContentView(v);
			mDialog.setCanceledOnTouchOutside(true);
		}
	}
	
	public void show(boolean isShow)
	{
		if(mDialog!=null){
			if(isShow)
			{
				mDialog.show();
			}else
			{
				mDialog.dismiss();
			}
		}
	}
	
	private void initViewContent(View rootView) {
		recyclerView =(RecyclerView)rootView.findViewById(R.id.recycler_view);
		// A one-column grid lays the rows out as a plain vertical list.
		recyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
		// This runs from the constructor before any setData call, so the list is created here. The
		// adapter keeps this same instance.
		if(mData==null)
		{
			mData = new ArrayList<String>();
		}
		mAdapter =new NameAdapter(mData);
		recyclerView.setAdapter(mAdapter);
		rootView.findViewById(R.id.text_qx).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show(false);
			}
		});
	}
	
	public void setData(List<String> data,int type) {
		// The list is refilled in place because the adapter holds a reference to mData; assigning
		// a new list would leave the adapter showing the old rows. The type argument is not used.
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
		NameAdapter(List<String> fruitList) {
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
					// The dialog is dismissed before the listener runs. For the rows
					// ["A","B","C"], tapping the third row calls operate(2, "", "C").
					show(false);
					if(mSelectListener!=null)
					{
						mSelectListener.operate(position, "", list.get(position));
					}
				}
			});
		}

		@Override
		public int getItemCount() {
			// A null list counts as empty, giving zero rows.
			return list != null ? list.size() : 0;
		}
	}
	
}
