/*
 * Shows a list of members, each with an avatar, name and job, in a RecyclerView. The list passed
 * to the constructor becomes the adapter's own backing list, and addAllData and repAllData change
 * that same list and then redraw every row. Tapping the avatar opens the member's profile, and
 * tapping the row opens a one-to-one chat. Both use the member's wy_account, which is stored on
 * the views as tags.
 */
package com.dorravik.syjee.im.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorravik.syjee.im.R;
import com.dorravik.syjee.im.contact.activity.UserProfileActivity;
import com.dorravik.syjee.im.main.model.Member;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;

import java.util.ArrayList;
import java.util.List;

public class MemberListAdapter extends RecyclerView.Adapter {

	/**
	 * The empty list is replaced by the constructor's argument. The caller and the adapter then
	 * share one list object, so outside changes show up after the next notify.
	 */
	private List<Member> list=new ArrayList<>() ;
	Context mContxt;
	RequestOptions requestOptions;


	public MemberListAdapter(Context context, List<Member> data) {
		mContxt=context;
		list=data;

		// The default avatar is shown while an image loads and when loading fails.
		requestOptions = new RequestOptions()
				.error(R.drawable.nim_avatar_default)
				.placeholder(R.drawable.nim_avatar_default);

	}


	/**
	 * Appends to the end of the list and redraws all rows, with no per-item change events.
	 */
	public void addAllData(List<Member> data)
	{
		list.addAll(data);
		notifyDataSetChanged();
	}


	/**
	 * Clears the list and refills it in place, so the list object shared with the caller stays the
	 * same.
	 */
	public void repAllData(List<Member> data)
	{
		list.clear();
		list.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.member_item, parent, false);
		return new MyViewHolder(viewItem);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		MyViewHolder mHoder = (MyViewHolder) holder;

		Member memberData = list.get(position);

		Glide
				.with(mContxt)
				.load(memberData.getMember_headerimage())
				.apply(requestOptions)
				.into(mHoder.headImg);
		// The account is stored under the R.id.img key, keeping it apart from the view's plain
		// tag.
		mHoder.headImg.setTag(R.id.img,memberData.getWy_account());
		// The listener reads the account back from the tag, not from the memberData of this bind,
		// so a recycled view always opens the profile of the member it currently shows.
		mHoder.headImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String wyAccount=view.getTag(R.id.img).toString();
				UserProfileActivity.start(mContxt,wyAccount);
			}
		});
		mHoder.headImg.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});

		mHoder.nameTv.setText(memberData.getMember_name());
		mHoder.jobTv.setText(memberData.getMember_job());

		// The row root uses the plain tag for the same account, and its click starts a chat
		// instead of opening the profile.
		mHoder.rlRoot.setTag(memberData.getWy_account());
		mHoder.rlRoot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String wyAccount=view.getTag().toString();
				NimUIKit.startP2PSession(mContxt, wyAccount);
			}
		});
	}

	@Override
	public int getItemCount() {
		return list.size();
	}



	public class MyViewHolder extends RecyclerView.ViewHolder {


		public HeadImageView headImg;
		public RelativeLayout rlRoot;
		public TextView nameTv;
		public TextView jobTv;

		public MyViewHolder(View itemView) {
			super(itemView);

			headImg=itemView.findViewById(R.id.headimg);
			rlRoot=itemView.findViewById(R.id.rlRoot);
			nameTv=itemView.findViewById(R.id.name);
			jobTv=itemView.findViewById(R.id.job);

		}
	}

}
