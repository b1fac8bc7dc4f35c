/*
 * Draws an organisation tree of Node items on top of TreeRecyclerAdapter. Each node's type string
 * picks the row style: "1" is a company row, "2" is a department row, and anything else is treated
 * as a member whose bean is a Member. Member rows load a circle-cropped avatar and open the user's
 * profile when the avatar is tapped. Department rows whose first child is a member show a child
 * count, and the others show an arrow.
 */
package com.dorravik.syjee.im.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravik.syjee.im.R;
import com.dorravik.syjee.im.contact.activity.UserProfileActivity;
import com.dorravik.syjee.im.main.model.Member;
import com.dorravik.syjee.im.tree.Node;
import com.dorravik.syjee.im.tree.TreeRecyclerAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;

import java.util.List;

public class OrgRecyclerAdapter extends TreeRecyclerAdapter {

	/**
	 * These options are shared by every member row. They crop avatars to a circle and use the
	 * default avatar as both placeholder and error image.
	 */
	RequestOptions requestOptions;

	public OrgRecyclerAdapter(RecyclerView mTree, Context context, List<Node> datas, int defaultExpandLevel)
			{
		super(mTree, context, datas, defaultExpandLevel);

		requestOptions = new RequestOptions();
		// This assignment replaces the plain instance made on the line above.
		requestOptions = RequestOptions.circleCropTransform()
				.error(R.drawable.nim_avatar_default)
				.placeholder(R.drawable.nim_avatar_default);
	}

	public OrgRecyclerAdapter(RecyclerView mTree, Context context, List<Node> datas, int defaultExpandLevel, int iconExpand, int iconNoExpand) {
		super(mTree, context, datas, defaultExpandLevel, iconExpand, iconNoExpand);

		requestOptions = new RequestOptions();
		requestOptions = RequestOptions.circleCropTransform()
				.error(R.drawable.nim_avatar_default)
				.placeholder(R.drawable.nim_avatar_default);

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The row is inflated with no parent, so the layout parameters of the item root are not
		// applied from a parent.
		return new MyHoder(View.inflate(mContext, R.layout.treelist_item, null));
	}

			@Override
			public void onBindViewHolder(Node node, RecyclerView.ViewHolder holder, int position) {//你可以继承这个类实现任意的你需要的东西
				MyHoder viewHolder = (MyHoder) holder;
				// The selection checkbox is hidden on every row type.
				viewHolder.cb.setVisibility(View.GONE);

				viewHolder.label.setText(node.getName());

				Object flag = node.getType();

				// The type is compared through toString(), so a non-String type whose text is "1"
				// or "2" also matches.
				if (flag != null && "1".equals(flag.toString())) {
					viewHolder.label.setTextColor(Color.rgb(30, 30, 30));
					viewHolder.companyicon.setVisibility(View.VISIBLE);
					viewHolder.headicon.setVisibility(View.GONE);
					viewHolder.job.setVisibility(View.GONE);
					viewHolder.right.setVisibility(View.INVISIBLE);
					viewHolder.companyicon.setImageResource(R.drawable.company_icon);

				} else if (flag != null && "2".equals(flag.toString())) {
					viewHolder.companyicon.setVisibility(View.INVISIBLE);
					viewHolder.headicon.setVisibility(View.GONE);
					viewHolder.job.setVisibility(View.GONE);

					if(node.getChildren()!=null && node.getChildren().size()>0) {

						// Only the first child decides the style. For example, a department named
						// Sales with 4 member children shows "Sales(4)" and no arrow.
						Node child = node.getChildren().get(0);

						// a department whose children are members shows the member count
						if (child.getType().equals("3")) {
							viewHolder.right.setVisibility(View.INVISIBLE);
							viewHolder.label.setText(node.getName()+"("+node.getChildren().size()+")");
						} else {
							// The arrow appears for departments whose first child is not a member,
							// and for departments with no children at all.
							viewHolder.right.setVisibility(View.VISIBLE);
						}
					}
					else
					{
						viewHolder.right.setVisibility(View.VISIBLE);
					}
					viewHolder.label.setTextColor(Color.rgb(90, 90, 90));
				} else {
					viewHolder.companyicon.setVisibility(View.INVISIBLE);
					viewHolder.job.setVisibility(View.VISIBLE);
					viewHolder.headicon.setVisibility(View.VISIBLE);
					viewHolder.right.setVisibility(View.INVISIBLE);
					viewHolder.label.setTextColor(Color.rgb(51, 51, 51));

					// Any node that is neither "1" nor "2", including one with a null type, is
					// cast to Member here, so its bean must be a Member.
					Member member=(Member)node.bean;

					viewHolder.label.setText(member.getMember_name());
					viewHolder.job.setText(member.getMember_job());


					Glide
							.with(mContext)
							.load(member.getMember_headerimage())
							.apply(requestOptions)
							.into(viewHolder.headicon);

					// The account is tagged under R.id.img, and the click reads it back from the
					// tag, so recycled rows open the member they currently show.
					viewHolder.headicon.setTag(R.id.img,member.getWy_account());
					viewHolder.headicon.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {

							String wyAccount=view.getTag(R.id.img).toString();
							UserProfileActivity.start(mContext,wyAccount);
						}
					});

				}
			}

	class MyHoder extends RecyclerView.ViewHolder {

		public CheckBox cb;
		public TextView label;
		public TextView job;
		public ImageView companyicon;
		public CircleImageView headicon;
		public ImageView right;

		public MyHoder(View itemView) {
			super(itemView);
			cb = itemView.findViewById(R.id.cb_select_tree);
			label = itemView.findViewById(R.id.id_treenode_label);
			job = itemView.findViewById(R.id.job);
			companyicon = itemView.findViewById(R.id.companyicon);
			headicon = itemView.findViewById(R.id.headicon);
			right = itemView.findViewById(R.id.right);
		}
	}
}
