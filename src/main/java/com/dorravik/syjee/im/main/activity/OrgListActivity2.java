/*
 * Loads the organisation tree from the server and shows it as an expandable contact list.
 * `getOrgData` posts a form built from stored account values. The OkHttp callback flattens the
 * nested orgs and members into `mDatas` through `paraseOrgData` and `paraseMemberData`, then
 * signals `UIHandler` to hand the list to `OrgRecyclerAdapter` on the main thread. Taps use the
 * `Node` type and bean to open a one-to-one chat. They use `map` to open `MemberListActivity` for
 * orgs that have members but no sub-orgs.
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
import com.dorravik.syjee.im.NimApplication;
import com.dorravik.syjee.im.R;
import com.dorravik.syjee.im.config.preference.Preferences;
import com.dorravik.syjee.im.main.adapter.OrgRecyclerAdapter;
import com.dorravik.syjee.im.main.model.Member;
import com.dorravik.syjee.im.main.model.OrgData;
import com.dorravik.syjee.im.tree.Node;
import com.dorravik.syjee.im.tree.OnTreeNodeClickListener;
import com.netease.nim.uikit.business.preference.UserPreferences;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OrgListActivity2 extends UI {
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Flat list in pre-order, filled on the network callback thread and then passed to the
     * adapter. The adapter is also constructed over this same list instance.
     */
    protected List<Node>  mDatas = new ArrayList<Node>();
    private OrgRecyclerAdapter myAdapter;
    UIHandler uiHandler;
    /**
     * Keyed by node id, holding the member list of each org that has members but no sub-orgs; the
     * click listener uses it to decide whether a tap opens the member list.
     */
    HashMap<String,List<Member>> map = new HashMap<>();

    public static final void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, OrgListActivity2.class);
        context.startActivity(intent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.org_data_activity);
        findViewById(R.id.actionbar_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv = findViewById(R.id.actionbar_title);
        tv.setText("通讯录");
        // Created here in onCreate, so its messages are handled on the main thread.
        uiHandler = new UIHandler();
        recyclerView = findViewById(R.id.recycler_view);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        myAdapter = new OrgRecyclerAdapter(recyclerView, this,
                mDatas, 1);
        recyclerView.setAdapter(myAdapter);
        myAdapter.setOnTreeNodeClickListener(new OnTreeNodeClickListener() {
            @Override
            public void onClick(Node node, int position) {
                String Id = node.getId().toString();
                // Member nodes are the ones paraseMemberData marks with type "3"; their bean is a
                // Member whose chat account opens the session.
                if (node != null && node.getType().equals("3") && node.bean != null) {
                    Member member = (Member) node.bean;
                    NimUIKit.startP2PSession(OrgListActivity2.this,member.getWy_account());
                }
                // Only leaf orgs with members are in map, so tapping an org that has sub-orgs
                // opens nothing. The members travel through the static NimApplication.memberList,
                // which must be set before the activity starts.
                if (map.containsKey(Id)){
                    NimApplication.memberList = map.get(Id);
                    MemberListActivity.start(OrgListActivity2.this,node.getName());
                    return;
                }

            }
        });

        getOrgData();
    }

    public void getOrgData() {
        // Account type, account id and company id come from Preferences and are sent unchanged
        // with the fixed event code.
        final String accountType = Preferences.getString("accounttype");
        String accountId = Preferences.getString("accountid");
        String companyId = Preferences.getString("companyId");
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBody = new FormBody.Builder();
        formBody.add("event_code", "findOrgAllSelect");
        formBody.add("account_id", accountId);
        formBody.add("account_type", accountType);
        formBody.add("company_id",companyId);
        Request request = new Request.Builder().url(UserPreferences.getServerUrl()).post(formBody.build()).build();
        final Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastHelper.showToast(OrgListActivity2.this, "获取失败");
            }

            // Holds the "code" field of the parsed reply; only 1 rebuilds the tree, any other
            // value ends with no toast and no update.
            int code;
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx reply is closed and routed into onFailure, so HTTP errors and
                // transport errors give the same toast.
                if (response.isSuccessful()) {
                    String message = response.body().string();
                    JSONObject jsonObj = JSONObject.parseObject(message);
                    code = jsonObj.getIntValue("code");
                    String data = jsonObj.getString("org_dt");
                    List<OrgData> argData = JSONObject.parseArray(data,OrgData.class);
                    if (code == 1){
                        // Top-level orgs get parent id "0", which starts every id path.
                        paraseOrgData(argData,"0");
                        // An empty message tells the main-thread handler to push mDatas into the
                        // adapter, since OkHttp runs this callback off the main thread.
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
     * Recursive pre-order walk: each org is added, then its sub-org subtree, then its members, so
     * children always follow their parent. Ids chain the parent path: root "0" and org 12 give
     * "0_12", its sub-org 5 gives "0_12_5", and member 7 there gives "0_12_5_7". Null or empty
     * input adds nothing.
     */
    public void paraseOrgData(List<OrgData> argData,String pId){
         if (argData != null && argData.size() > 0){
             for (int i = 0;i < argData.size();i++){
                 OrgData org = argData.get(i);
                 Node itemData = new Node();
                 itemData.bean = org;
                 itemData.setpId(pId);
                 // The server's flag becomes the node type; members always use "3".
                 itemData.setType(org.getFlag());
                 itemData.setId(pId + '_' + org.getOrg_id());
                 itemData.setIcon(R.drawable.nim_avatar_default);
                 itemData.setName(org.getOrg_name());
                 mDatas.add(itemData);
                 // Orgs with sub-orgs add their own members after the sub-org subtree but do not
                 // register them in map.
                 if (org.getOrg_dt() != null && org.getOrg_dt().size() > 0){
                     paraseOrgData(org.getOrg_dt(),(String) itemData.getId());
                     if (org.getMembers() != null && org.getMembers().size() > 0){
                          paraseMemberData(org.getMembers(),(String) itemData.getId());
                     }
                 } else {
                     // Leaf orgs store their member list in map under their own id before their
                     // member nodes are added.
                     if (org.getMembers() != null && org.getMembers().size() > 0){
                         if (org.getMembers() != null && org.getMembers().size() > 0){
                             map.put((String) itemData.getId(),org.getMembers());
                             paraseMemberData(org.getMembers(),(String) itemData.getId());
                         }
                     }
                 }

             }
         }
    }
    /**
     * Every member becomes a leaf node of type "3" under pId, keeping the Member as bean for the
     * click handler. memberData must be non-null, which both callers check.
     */
    public void  paraseMemberData(List<Member> memberData,String pId){
        for (int i = 0; i < memberData.size(); i++){
            Member member = memberData.get(i);
            Node itemData = new Node();
            itemData.bean = member;
            itemData.setpId(pId);
            itemData.setType("3");
            itemData.setId(pId + '_' + member.getMember_id());
            itemData.setIcon(R.drawable.nim_avatar_default);
            itemData.setName(member.getMember_name());
            mDatas.add(itemData);
        }
    }

    class UIHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Hands the whole flat list to the adapter, with the same 1 that was passed to its
            // constructor.
            myAdapter.addDataAll(mDatas,1);
        }
    }

    /**
     * Joins the names of checked nodes with commas and drops the trailing one, so "A,B," becomes
     * "A,B"; with nothing checked no toast appears.
     */
    public void clickShow(View v) {
        StringBuilder sb = new StringBuilder();
        List<Node> alls = myAdapter.getAllNodes();
        for (int i = 0; i < alls.size(); i++) {
            if (alls.get(i).isChecked()) {
                sb.append(alls.get(i).getName() + ",");
            }

        }
        String strNodesName = sb.toString();
        if (!TextUtils.isEmpty(strNodesName)) {
            ToastHelper.showToast(this, strNodesName.substring(0, strNodesName.length() - 1));
        }
    }
}
