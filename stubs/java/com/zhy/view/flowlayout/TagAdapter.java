// Stands in for hongyang's TagAdapter (com.zhy.view.flowlayout): hands TagFlowLayout one view per
// item of a list, and carries the positions to draw selected.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {

    /** Kept by reference: a later notifyDataChanged shows what the list then holds. May be null. */
    private final List<T> mTagDatas;
    private final Set<Integer> mSelected = new HashSet<>();
    private TagFlowLayout mLayout;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    /** The number of tags; 0 while the list is null. */
    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    /** Makes the view of one tag. The layout makes it clickable and sets its selected state. */
    public abstract View getView(FlowLayout parent, int position, T t);

    /** Draws exactly these positions selected (in the layout showing this adapter). */
    public void setSelectedList(Set<Integer> positions) {
        // hongyang's TagAdapter also has a varargs setSelectedList(int...) and
        // onSelected/unSelected callbacks; this one has only the Set form and no callbacks.
        mSelected.clear();
        if (positions != null) {
            mSelected.addAll(positions);
        }
        if (mLayout != null) {
            mLayout.onSelectedListChanged(this, mSelected);
        }
    }

    /** The layout rebuilds its tag views from the list. */
    public void notifyDataChanged() {
        if (mLayout != null) {
            mLayout.onDataChanged(this);
        }
    }

    Set<Integer> getSelectedList() {
        return mSelected;
    }

    void attach(TagFlowLayout layout) {
        mLayout = layout;
    }
}
