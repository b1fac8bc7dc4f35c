/*
 * Shows a member list in a vertical RecyclerView under a title taken from the "bm" intent extra,
 * with a home button that closes the screen.
 */
package com.dorravik.syjee.im.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorravik.syjee.im.NimApplication;
import com.dorravik.syjee.im.R;
import com.dorravik.syjee.im.main.adapter.MemberListAdapter;
import com.dorravik.syjee.im.tree.Node;
import com.netease.nim.uikit.common.activity.UI;

import java.util.ArrayList;
import java.util.List;

public class MemberListActivity extends UI {
    private RecyclerView recyclerView;
    private MemberListAdapter myAdapter;
    private LinearLayoutManager linearLayoutManager;
    protected List<Node> mDatas = new ArrayList<Node>();

    /**
     * The bm string is only shown as the title. The members come from NimApplication.memberList,
     * not from the intent.
     */
    public static final void start(Context context, String bm) {
        Intent intent = new Intent();
        intent.setClass(context, MemberListActivity.class);
        intent.putExtra("bm", bm);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memeber_list_activity);
        findViewById(R.id.actionbar_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView titleTv = findViewById(R.id.actionbar_title);
        titleTv.setText(getIntent().getStringExtra("bm"));
        recyclerView = findViewById(R.id.recycler_view);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter gets the static NimApplication.memberList, which this activity never fills
        // or changes, so the rows are whatever that list already holds.
        myAdapter = new MemberListAdapter(this, NimApplication.memberList);
        recyclerView.setAdapter(myAdapter);
    }
}
