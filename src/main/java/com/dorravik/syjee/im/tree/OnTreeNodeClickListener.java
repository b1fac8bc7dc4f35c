package com.dorravik.syjee.im.tree;

/**
 * Function: 点击接口
 *
 */
public interface OnTreeNodeClickListener {
    /**
     * 回调点击事件
     * @param item 节点
     * @param position 所点击的列表位置
     */
    void onClick(Node item, int position);
}
