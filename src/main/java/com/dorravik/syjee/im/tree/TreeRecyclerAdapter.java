/*
 * Turns a flat node list into the rows a RecyclerView shows. setNodes copies the input, and
 * buildTree links and orders the copy into mAllNodes. filterVisibleNodes then derives mNodes, the
 * shown rows. Each expand or collapse flips one node's flag, rebuilds mNodes from mAllNodes and
 * refreshes the whole list, so mNodes is always replaced rather than edited in place.
 */
package com.dorravik.syjee.im.tree;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A RecyclerView adapter over a flat Node list. The nodes are linked into a tree by id and pId
 * (a node whose pId matches no node's id is a root); the list shows the nodes whose ancestors are
 * all expanded. Nodes above the default expand level start expanded. A tap on a row expands or
 * collapses that node, then the OnTreeNodeClickListener gets the node and its position.
 * Subclasses create the rows and bind each node in onBindViewHolder(Node, holder, position).
 */
public abstract class TreeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected RecyclerView mTree;
    protected Context mContext;

    /** All nodes, in tree order (each node before its children). */
    protected List<Node> mAllNodes = new ArrayList<>();

    /** The nodes shown now. */
    protected List<Node> mNodes = new ArrayList<>();

    /** Icons of nodes with children: expanded and collapsed; -1 for none. */
    protected int iconExpand = -1;
    protected int iconNoExpand = -1;

    private OnTreeNodeClickListener onTreeNodeClickListener;

    /**
     * Same as the full constructor with both icons set to -1, so no row gets an expand icon.
     */
    public TreeRecyclerAdapter(RecyclerView mTree, Context context, List<Node> datas, int defaultExpandLevel) {
        this(mTree, context, datas, defaultExpandLevel, -1, -1);
    }

    public TreeRecyclerAdapter(RecyclerView mTree, Context context, List<Node> datas, int defaultExpandLevel,
                               int iconExpand, int iconNoExpand) {
        this.mTree = mTree;
        this.mContext = context;
        this.iconExpand = iconExpand;
        this.iconNoExpand = iconNoExpand;
        // Runs inside the constructor before any view is attached, so no notify call is needed
        // here.
        setNodes(datas, defaultExpandLevel);
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
        this.onTreeNodeClickListener = onTreeNodeClickListener;
    }

    /** Replaces all nodes with the given list (the list is copied, not kept). */
    public void addDataAll(List<Node> datas, int defaultExpandLevel) {
        setNodes(datas, defaultExpandLevel);
        notifyDataSetChanged();
    }

    /** All nodes, shown or not. */
    public List<Node> getAllNodes() {
        return mAllNodes;
    }

    /** Expands or collapses the shown node at position; leaves stay as they are. */
    public void expandOrCollapse(int position) {
        // position indexes mNodes, the shown list, not mAllNodes.
        Node node = mNodes.get(position);
        if (node.isLeaf()) {
            return;
        }
        // Only this node's flag changes and its descendants keep theirs, so expanding it again
        // shows them as they were left.
        node.setExpand(!node.isExpand());
        setIcon(node);
        // Rebuilt from all nodes. A collapse hides every descendant, because each one now has this
        // node as an ancestor that is not expanded.
        mNodes = filterVisibleNodes(mAllNodes);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Node node = mNodes.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not when the row was bound, because
                // mNodes may have been rebuilt in between.
                int pos = holder.getAdapterPosition();
                // Read before expandOrCollapse replaces mNodes. pos is still the clicked node's
                // index afterwards, because a toggle only adds or removes descendants, and those
                // sit after it in tree order.
                Node clicked = mNodes.get(pos);
                expandOrCollapse(pos);
                if (onTreeNodeClickListener != null) {
                    onTreeNodeClickListener.onClick(clicked, pos);
                }
            }
        });
        onBindViewHolder(node, holder, position);
    }

    public abstract void onBindViewHolder(Node node, RecyclerView.ViewHolder holder, int position);

    @Override
    public int getItemCount() {
        return mNodes.size();
    }

    private void setNodes(List<Node> datas, int defaultExpandLevel) {
        // copy first: the caller may pass the very list the adapter was built over
        List<Node> nodes = new ArrayList<>(datas);
        mAllNodes.clear();
        mAllNodes.addAll(buildTree(nodes));
        for (Node node : mAllNodes) {
            // Levels start at 0. With defaultExpandLevel 1 the roots start expanded and every
            // deeper node starts collapsed, so the roots and their direct children show. With 0
            // only the roots show.
            node.setExpand(node.getLevel() < defaultExpandLevel);
            setIcon(node);
        }
        mNodes = filterVisibleNodes(mAllNodes);
    }

    /** Links the nodes by id and pId and returns them in tree order, with levels set. */
    private static List<Node> buildTree(List<Node> nodes) {
        // With duplicate ids the later node overwrites the earlier one in the map, so every child
        // naming that id attaches to the later node.
        Map<Object, Node> byId = new HashMap<>();
        for (Node node : nodes) {
            // Clears links left by an earlier build, so a node passed to setNodes again keeps no
            // stale parent or children.
            node.setParent(null);
            node.setChildren(new ArrayList<Node>());
            byId.put(node.getId(), node);
        }
        List<Node> roots = new ArrayList<>();
        for (Node node : nodes) {
            // A pId that equals no node's id gives no parent, and the node becomes a root. For
            // example, ids A and B, with B.pId = A and A.pId naming no node, give root A with
            // child B.
            Node parent = byId.get(node.getpId());
            if (parent == null) {
                roots.add(node);
            } else {
                node.setParent(parent);
                parent.getChildren().add(node);
            }
        }
        List<Node> result = new ArrayList<>();
        // Roots keep their input order. Nodes in a pId cycle all have a parent, so none of them
        // becomes a root and none of them reaches the result.
        for (Node root : roots) {
            // Each subtree is added depth-first right after its root, so every node comes before
            // its children.
            addWithChildren(root, 0, result);
        }
        return result;
    }

    private static void addWithChildren(Node node, int level, List<Node> result) {
        node.setLevel(level);
        result.add(node);
        for (Node child : node.getChildren()) {
            addWithChildren(child, level + 1, result);
        }
    }

    private static List<Node> filterVisibleNodes(List<Node> nodes) {
        List<Node> result = new ArrayList<>();
        for (Node node : nodes) {
            // isParentExpand already returns true for a root; checking isRoot first only skips
            // that call.
            if (node.isRoot() || node.isParentExpand()) {
                result.add(node);
            }
        }
        return result;
    }

    private void setIcon(Node node) {
        if (node.isLeaf()) {
            node.setIcon(-1);
        } else {
            // Only nodes with children get an icon, chosen by their expand state. For example,
            // with iconExpand and iconNoExpand both at -1, every node ends up with -1.
            node.setIcon(node.isExpand() ? iconExpand : iconNoExpand);
        }
    }
}
