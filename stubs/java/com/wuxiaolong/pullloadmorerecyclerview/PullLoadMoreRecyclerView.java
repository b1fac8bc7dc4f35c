// Stands in for WuXiaolong's PullLoadMoreRecyclerView (com.wuxiaolong.pullloadmorerecyclerview): a
// RecyclerView inside the support library's SwipeRefreshLayout, with pull-to-refresh and
// load-more-at-the-end callbacks.
package com.wuxiaolong.pullloadmorerecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class PullLoadMoreRecyclerView extends LinearLayout {

    public interface PullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    private final SwipeRefreshLayout mSwipeRefreshLayout;
    private final RecyclerView mRecyclerView;
    private PullLoadMoreListener mListener;
    /** True from a refresh or load-more until setPullLoadMoreCompleted. */
    private boolean mLoading = false;

    public PullLoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The library's view also shows a loading footer under the list during load-more. This one
        // builds only the SwipeRefreshLayout and the RecyclerView, so a load-more shows nothing.
        mSwipeRefreshLayout = new SwipeRefreshLayout(context);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mSwipeRefreshLayout.addView(mRecyclerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mSwipeRefreshLayout, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull by the user: the spinner is already showing.
                mLoading = true;
                if (mListener != null) {
                    mListener.onRefresh();
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only a real scroll towards the end counts, not the zero scroll a layout reports.
                if (dy <= 0 && dx <= 0) {
                    return;
                }
                if (mLoading || mListener == null) {
                    return;
                }
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if (!(lm instanceof LinearLayoutManager) || adapter == null) {
                    return;
                }
                int count = adapter.getItemCount();
                if (count > 0 && ((LinearLayoutManager) lm).findLastVisibleItemPosition() == count - 1) {
                    mLoading = true;
                    mListener.onLoadMore();
                }
            }
        });
    }

    /** One column, vertical. */
    public void setLinearLayout() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    /** A vertical grid of spanCount columns. */
    public void setGridLayout(int spanCount) {
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setOnPullLoadMoreListener(PullLoadMoreListener listener) {
        mListener = listener;
    }

    /** Shows the spinner and calls onRefresh. */
    public void refresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        mLoading = true;
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    /** Ends a refresh or load-more: hides the spinner and lets the next load-more fire. */
    public void setPullLoadMoreCompleted() {
        mLoading = false;
        mSwipeRefreshLayout.setRefreshing(false);
    }
}
