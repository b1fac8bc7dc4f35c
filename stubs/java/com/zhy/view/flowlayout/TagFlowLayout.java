// Stands in for hongyang's TagFlowLayout (com.zhy.view.flowlayout): a FlowLayout of tag views made by
// a TagAdapter, with tap-to-select (drawn with View.setSelected) and a tag click listener.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    /**
     * hongyang's layout wraps each tag in a checkable TagView and also offers getSelectedList and
     * an OnSelectListener. Here the adapter's view is added as it is, and neither exists.
     */
    private TagAdapter<?> mAdapter;
    private OnTagClickListener mOnTagClickListener;
    /** 1: single choice; 0: no selection; below 0: no limit. */
    private int mSelectedMax = -1;
    private final Set<Integer> mSelected = new LinkedHashSet<>();

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public void setMaxSelectCount(int count) {
        mSelectedMax = count;
        if (count >= 0 && mSelected.size() > count) {
            mSelected.clear();
            refreshSelection();
        }
    }

    public void setAdapter(TagAdapter<?> adapter) {
        mAdapter = adapter;
        mSelected.clear();
        if (adapter != null) {
            adapter.attach(this);
            mSelected.addAll(adapter.getSelectedList());
        }
        rebuild();
    }

    void onDataChanged(TagAdapter<?> adapter) {
        if (adapter == mAdapter) {
            rebuild();
        }
    }

    void onSelectedListChanged(TagAdapter<?> adapter, Set<Integer> positions) {
        if (adapter == mAdapter) {
            mSelected.clear();
            mSelected.addAll(positions);
            refreshSelection();
        }
    }

    private void rebuild() {
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        List<Integer> stale = new ArrayList<>();
        for (Integer pos : mSelected) {
            if (pos == null || pos < 0 || pos >= count) {
                stale.add(pos);
            }
        }
        mSelected.removeAll(stale);
        for (int i = 0; i < count; i++) {
            final int position = i;
            View tag = makeTagView(mAdapter, i);
            tag.setSelected(mSelected.contains(i));
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagTapped(v, position);
                }
            });
            addView(tag);
        }
    }

    private <T> View makeTagView(TagAdapter<T> adapter, int position) {
        return adapter.getView(this, position, adapter.getItem(position));
    }

    private void onTagTapped(View view, int position) {
        // With single choice, tapping the tag that is already chosen keeps it chosen here, while
        // hongyang's TagFlowLayout unchecks it.
        if (mSelectedMax == 1) {
            mSelected.clear();
            mSelected.add(position);
        } else if (mSelectedMax != 0) {
            if (mSelected.contains(position)) {
                mSelected.remove(position);
            } else if (mSelectedMax < 0 || mSelected.size() < mSelectedMax) {
                mSelected.add(position);
            }
        }
        refreshSelection();
        if (mOnTagClickListener != null) {
            mOnTagClickListener.onTagClick(view, position, this);
        }
    }

    private void refreshSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(mSelected.contains(i));
        }
    }
}
