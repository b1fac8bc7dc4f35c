/*
 * Inflates the nim_order layout as its view and, once the activity is created, calls initAdapter,
 * whose body is empty, so no data is bound.
 */
package com.netease.nim.uikit.business.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.fragment.TFragment;

public class OrderFragment extends TFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.nim_order, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initAdapter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private void initAdapter() {

    }
}
