/*
 * Shows the user's orders in three tabs. onCreate builds one fragment each for all, in-progress
 * and completed orders. It then hands them, with their tab titles, to the SlidingTabLayout, which
 * binds them to the ViewPager through this activity.
 */
package com.dorravik.syjee.im.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dorravik.syjee.im.R;
import com.dorravik.syjee.im.main.fragment.OrderAllFragment;
import com.dorravik.syjee.im.main.fragment.OrderDoingFragment;
import com.dorravik.syjee.im.main.fragment.OrderDoneFragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.netease.nim.uikit.common.activity.UI;

import java.util.ArrayList;

public class OrderListActivity extends UI {

    public final static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, OrderListActivity.class);
        context.startActivity(intent);
    }

    private SlidingTabLayout slidingTabLayout;

    private ViewPager mViewPager;

    private ArrayList<Fragment> mFragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.order_list_activity);

        findViewById(R.id.actionbar_home).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });

        ((TextView) findViewById(R.id.actionbar_title)).setText("我的订单");

        slidingTabLayout = findViewById(R.id.stl_main);

        mViewPager = findViewById(R.id.vp_main);

        mFragments = new ArrayList<>();

        mFragments.add(new OrderAllFragment());
        mFragments.add(new OrderDoingFragment());

        mFragments.add(new OrderDoneFragment());

        // Titles are matched to mFragments by position, so adding or reordering a tab means
        // changing both lists together.
        slidingTabLayout.setViewPager(mViewPager,new String[]{"全部订单","制作中订单","已完成订单"},this,mFragments);

    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
