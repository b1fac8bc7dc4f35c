/*
 * Represents one row of a collapsible tree list. The caller fills id, pId, name, type and bean.
 * TreeRecyclerAdapter then links the nodes by setting parent, children and level, and it toggles
 * expanded. isRoot, isLeaf and isParentExpand read those links to decide how a row is drawn and
 * whether it shows at all.
 */
package com.dorravik.syjee.im.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * One node of a tree list. Nodes are linked into a tree by id and pId (the parent's id);
 * TreeRecyclerAdapter sets children, parent and level.
 */
public class Node {

    private Object id;
    private Object pId;
    private String name;
    private Object type;
    /**
     * -1 means no icon. TreeRecyclerAdapter sets it from the expanded state for nodes that have
     * children, and back to -1 for leaves.
     */
    private int icon = -1;

    /** The data the node was built from (an OrgData or a Member in the directory). */
    public Object bean;

    private boolean checked;
    /**
     * Starts empty rather than null, but setChildren may still store null; isLeaf treats null as a
     * leaf as well.
     */
    private List<Node> children = new ArrayList<>();
    private Node parent;
    private int level;
    private boolean expanded;

    public Node() {
    }

    public Object getId() {
        return id;
    }

    public void setId(Object id) {
        this.id = id;
    }

    public Object getpId() {
        return pId;
    }

    public void setpId(Object pId) {
        this.pId = pId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getType() {
        return type;
    }

    public void setType(Object type) {
        this.type = type;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public List<Node> getChildren() {
        return children;
    }

    public void setChildren(List<Node> children) {
        this.children = children;
    }

    public Node getParent() {
        return parent;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isExpand() {
        return expanded;
    }

    public void setExpand(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Stays true until a parent is linked. The adapter never links a parent to a node whose pId
     * matches no node's id.
     */
    public boolean isRoot() {
        return parent == null;
    }

    public boolean isLeaf() {
        return children == null || children.isEmpty();
    }

    /** True when every ancestor is expanded, so the node shows in the list. */
    public boolean isParentExpand() {
        // Walks up to the root. A root has no ancestors, so for a root the loop never runs and the
        // result is true.
        for (Node p = parent; p != null; p = p.getParent()) {
            if (!p.isExpand()) {
                return false;
            }
        }
        return true;
    }
}
