/*
 * Renders each visible tree node in one row layout. The base TreeRecyclerAdapter passes the node
 * to onBindViewHolder, which does three things: binds the check box to the node's checked flag,
 * shows the expand icon only for non-leaf nodes that carry one, and indents the row by the node's
 * level. Parts of the shared row layout that this plain list does not use are hidden once per
 * holder.
 */
package com.dorravik.syjee.im.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravik.syjee.im.R;
import com.dorravik.syjee.im.tree.Node;
import com.dorravik.syjee.im.tree.TreeRecyclerAdapter;

import java.util.List;

/**
 * Plain tree rows: a check box that ticks the node, the expanded or collapsed icon for nodes with
 * children, and the name, indented by level.
 */
public class SimpleTreeRecyclerAdapter extends TreeRecyclerAdapter {

    /** Left padding per tree level, in pixels. */
    private static final int INDENT_PER_LEVEL = 30;

    public SimpleTreeRecyclerAdapter(RecyclerView mTree, Context context, List<Node> datas, int defaultExpandLevel) {
        super(mTree, context, datas, defaultExpandLevel);
    }

    public SimpleTreeRecyclerAdapter(RecyclerView mTree, Context context, List<Node> datas, int defaultExpandLevel,
                                     int iconExpand, int iconNoExpand) {
        super(mTree, context, datas, defaultExpandLevel, iconExpand, iconNoExpand);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.treelist_item, parent, false);
        return new MyHoder(view);
    }

    @Override
    public void onBindViewHolder(final Node node, RecyclerView.ViewHolder holder, int position) {
        final MyHoder viewHolder = (MyHoder) holder;

        // Each bind installs a listener that captures the current node, so a recycled row writes
        // to the node it now shows and not to the previous one.
        viewHolder.cb.setOnClickListener(null);
        viewHolder.cb.setChecked(node.isChecked());
        viewHolder.cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                node.setChecked(viewHolder.cb.isChecked());
            }
        });

        // INVISIBLE keeps the icon's space, so leaf names line up with their siblings. An icon id
        // of 0 or less means no icon.
        if (node.isLeaf() || node.getIcon() <= 0) {
            viewHolder.icon.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.icon.setImageResource(node.getIcon());
        }

        viewHolder.label.setText(node.getName());

        View itemView = viewHolder.itemView;
        // Only the left padding changes, e.g. level 2 gives 60 px. The other paddings are kept
        // from the layout.
        itemView.setPadding(node.getLevel() * INDENT_PER_LEVEL, itemView.getPaddingTop(),
                itemView.getPaddingRight(), itemView.getPaddingBottom());
    }

    class MyHoder extends RecyclerView.ViewHolder {

        public CheckBox cb;
        public ImageView icon;
        public TextView label;

        public MyHoder(View itemView) {
            super(itemView);
            cb = itemView.findViewById(R.id.cb_select_tree);
            icon = itemView.findViewById(R.id.id_treenode_icon);
            label = itemView.findViewById(R.id.id_treenode_label);
            // The row layout may lack these views, so hide skips nulls.
            hide(itemView.findViewById(R.id.job));
            hide(itemView.findViewById(R.id.companyicon));
            hide(itemView.findViewById(R.id.headicon));
            hide(itemView.findViewById(R.id.right));
        }

        private void hide(View view) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }
}
