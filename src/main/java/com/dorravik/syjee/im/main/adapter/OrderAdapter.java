/*
 * Lists orders in a RecyclerView, showing each order's title, status and creation date. The
 * constructor's list is used directly as the backing list, and addAllData appends to it while
 * repAllData replaces its contents; both redraw all rows. Each row has two actions: one opens the
 * order's detail screen by order id, and one starts a chat with the order's service account.
 */
package com.dorravik.syjee.im.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorravik.syjee.im.R;
import com.dorravik.syjee.im.main.activity.OrderDetailActivity;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.img.OrderData;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter {

	private List<OrderData> list=new ArrayList<>() ;
	Context mContxt;

	public OrderAdapter(Context context, List<OrderData> data) {
		mContxt=context;
		// The caller's list object itself is kept, so the adapter and the caller change the same
		// list.
		list=data;
	}


	public void addAllData(List<OrderData> data)
	{
		list.addAll(data);
		notifyDataSetChanged();
	}


	/**
	 * Empties the shared list and refills it, then refreshes every row.
	 */
	public void repAllData(List<OrderData> data)
	{
		list.clear();
		list.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item, parent, false);
		return new MyViewHolder(viewItem);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		MyViewHolder mHoder = (MyViewHolder) holder;

		OrderData orderData = list.get(position);

		mHoder.orderNameTv.setText(orderData.getOrder_title());
		mHoder.orderStatusTv.setText(orderData.getOrder_name_status());

		mHoder.orderDateTv.setText(orderData.getOrder_create_date());
		// The order id travels in the view's tag, so the click handler acts on the order the
		// recycled row currently shows.
		mHoder.detailTv.setTag(orderData.getOrder_id());
		mHoder.detailTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String orderId=view.getTag().toString();
				OrderDetailActivity.start(mContxt, orderId);
			}
		});

		// The service account is stored the same way, and a tap on this view opens a one-to-one
		// chat with that account.
		mHoder.kfTv.setTag(orderData.getKf_acount());
		mHoder.kfTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String kfAccount=view.getTag().toString();
				NimUIKit.startP2PSession(mContxt, kfAccount);
			}
		});



	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {


		public TextView orderNameTv;
		public TextView kfTv;
		public TextView detailTv;
		public TextView orderStatusTv;
		public TextView orderDateTv;

		public MyViewHolder(View itemView) {
			super(itemView);

			orderNameTv=itemView.findViewById(R.id.order_name);
			kfTv=itemView.findViewById(R.id.kf);
			detailTv=itemView.findViewById(R.id.detail);
			orderStatusTv=itemView.findViewById(R.id.order_status);
			orderDateTv=itemView.findViewById(R.id.order_date);


		}
	}

}
