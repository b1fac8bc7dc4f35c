/*
 * Loads the company's organisation tree and shows it as an expandable contact list. onCreate sets
 * up the RecyclerView with a SimpleTreeRecyclerAdapter over mDatas and then calls getOrgData,
 * which posts a form request. The callback flattens the nested org JSON into Node entries in
 * mDatas through paraseOrgData and paraseMemberData, then signals UIHandler, which passes the list
 * to the adapter on the main thread. mDatas is shared between the background callback and the
 * adapter.
 */
package com.dorravik.syjee.im.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorravik.syjee.im.R;
import com.dorravik.syjee.im.config.preference.Preferences;
import com.dorravik.syjee.im.main.adapter.SimpleTreeRecyclerAdapter;
import com.dorravik.syjee.im.main.model.Member;
import com.dorravik.syjee.im.main.model.OrgData;
import com.dorravik.syjee.im.tree.Node;
import com.dorravik.syjee.im.tree.TreeRecyclerAdapter;
import com.netease.nim.uikit.business.preference.UserPreferences;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OrgListActivity extends UI {

    private RecyclerView recyclerView;

    private LinearLayoutManager linearLayoutManager;

    private TreeRecyclerAdapter myAdapter;

    UIHandler uiHandler;



    public final static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, OrgListActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.org_list_activity);
        findViewById(R.id.actionbar_home).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
        ((TextView) findViewById(R.id.actionbar_title)).setText("通讯录");

        uiHandler = new UIHandler();

        recyclerView = findViewById(R.id.recycler_view);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // mDatas is already an empty list here: although it is declared further down, field
        // initializers run when the activity is constructed, before onCreate.
        myAdapter = new SimpleTreeRecyclerAdapter(recyclerView,OrgListActivity.this,mDatas,1, R.drawable.tree_ex,R.drawable.tree_ec);
        recyclerView.setAdapter(myAdapter);

        getOrgData();

    }

    public void getOrgData() {

        // These values come from the app's Preferences under the lowercase keys "accounttype" and
        // "accountid", not from UserPreferences.
        String accountType = Preferences.getString("accounttype");
        String accountId = Preferences.getString("accountid");
        String companyId = Preferences.getString("companyId");


        OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBody = new FormBody.Builder();
        formBody.add("event_code", "findOrgAllSelect");
        formBody.add("account_id", accountId);
        formBody.add("account_type", accountType);
        formBody.add("company_id", companyId);

        Request request = new Request.Builder()
                .url(UserPreferences.getServerUrl())
                .post(formBody.build())
                .build();

        client.newCall(request).enqueue(new okhttp3.Callback() {
            int code;

            @Override
            public void onFailure(Call call, IOException e) {
                ToastHelper.showToast(OrgListActivity.this, "获取失败");
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (response.isSuccessful()) {
                    final String message = response.body().string();
                    JSONObject jsonObj = JSONObject.parseObject(message);
                    code = jsonObj.getIntValue("code");
                    String data = jsonObj.getString("org_dt");
                    // The org list is parsed before the code check. Only code 1 builds nodes and
                    // triggers a refresh.
                    List<OrgData> argData = JSONObject.parseArray(data,OrgData.class);
                    if (code == 1) {

                        // Top-level orgs get the parent id "0".
                        paraseOrgData(argData,"0");

                        // The message number carries no meaning; UIHandler reacts the same way to
                        // any message.
                        uiHandler.sendEmptyMessage(0);

                    }

                } else {
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                }
            }
        });
    }

    /**
     * The flattened tree in depth-first order: each org is followed directly by its own subtree.
     */
    protected List<Node> mDatas = new ArrayList<>();

    /**
     * Recursively turns orgs into type 0 nodes whose id is the parent id, "_", and the org id. For
     * example, org 5 under "0" becomes "0_5", its child org 7 becomes "0_5_7", and member 9 of org
     * 7 becomes "0_5_7_9". An org with child orgs contributes only those; its members are added
     * only when it has none. A null or empty list adds nothing, and every call appends to mDatas.
     */
    public void paraseOrgData(List<OrgData> argData,String pId){

        if(argData != null && argData.size()>0) {

            for (int i = 0; i < argData.size(); i++) {
                OrgData org = argData.get(i);

                Node itemData = new Node();
                itemData.bean = org;
                itemData.setpId(pId);
                itemData.setType(0);
                itemData.setId(pId+"_"+ org.getOrg_id());

                itemData.setIcon(R.drawable.nim_avatar_default);

                itemData.setName(org.getOrg_name());

                mDatas.add(itemData);

                if(org.getOrg_dt() != null && org.getOrg_dt().size()>0){
                    paraseOrgData(org.getOrg_dt(),(String)itemData.getId());
                } else if( org.getMembers() != null && org.getMembers().size()>0 ){
                    paraseMemberData(org.getMembers(),(String)itemData.getId());
                }

            }


        }
    }

    /**
     * Appends each member as a leaf node of type 1 under the given parent id. Its id follows the
     * same "parent_member" pattern.
     */
    public void paraseMemberData(List<Member> memberData,String pId){

        if(memberData != null && memberData.size()>0) {

            for (int i = 0; i < memberData.size(); i++) {
                Member member = memberData.get(i);

                Node itemData = new Node();
                itemData.bean = member;
                itemData.setpId(pId);
                itemData.setType(1);
                itemData.setId(pId+"_"+ member.getMember_id());

                itemData.setIcon(R.drawable.nim_avatar_default);
                itemData.setName(member.getMember_name());

                mDatas.add(itemData);

            }


    }
    }

    /**
     * Joins the names of all checked nodes with commas and drops the trailing comma, so "A,B,"
     * becomes "A,B". Nothing is shown when no node is checked.
     */
    public void clickShow(View v) {
        StringBuilder sb = new StringBuilder();
        List<Node> allNodes = myAdapter.getAllNodes();
        for (int i = 0; i < allNodes.size(); i++) {
            if (allNodes.get(i).isChecked() ) {
                sb.append(allNodes.get(i).getName() + ",");
            }
        }
        String strNodesName = sb.toString();
        if (!TextUtils.isEmpty(strNodesName)) {
            ToastHelper.showToast(this, strNodesName.substring(0, strNodesName.length() - 1));
        }
    }

    /**
     * Ignores the message contents and passes the whole mDatas list to the adapter, running on the
     * main thread.
     */
    class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            myAdapter.addDataAll(mDatas, 1);
        }
    }


}
