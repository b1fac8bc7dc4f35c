/*
 * Shows a paged list of orders requested with order_status "2", plus four summary figures, in a
 * pull-to-refresh recycler. Refresh and load-more gestures call getAllOrderData, which posts a
 * form to the server URL on an OkHttp worker thread. The callback stores the totals in fields and
 * hands the parsed page to MyHandler, which updates the views and the adapter on the thread that
 * created it. The shared pageno counter drives paging: refresh resets it to 1, load-more
 * increments it, and the handler sets it to -1 once a short page arrives.
 */
package com.dorravik.syjee.im.main.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorravik.syjee.im.R;
import com.dorravik.syjee.im.main.adapter.OrderAdapter;
import com.netease.nim.uikit.business.img.OrderData;
import com.netease.nim.uikit.business.preference.UserPreferences;
import com.netease.nim.uikit.common.ToastHelper;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OrderDoneFragment extends Fragment {

    TextView totalMoneyTv;
    TextView totalCountTv;
    TextView zfMoneyTv;
    TextView qkMoneyTv;
    PullLoadMoreRecyclerView rvOrder;

    /**
     * Given to the adapter when it is built; onRefresh clears it, and the handler later points the
     * field at each page it receives.
     */
    private List<OrderData> data = new ArrayList<>();

    /**
     * Written on the OkHttp callback thread and read in MyHandler; any value left null by a
     * missing JSON key is shown as "0", so a null totalCount displays "0笔".
     */
    String totalMoney;
    String totalCount;
    String zfMoney;
    String qkMoney;

    LayoutInflater mInflater;
    MyHandler myHandler;
    OrderAdapter orderAdapter;
    /**
     * One-based page number sent as pageno, with pageCount rows asked for per page.
     */
    int pageno = 1;
    int pageCount = 20;
    String order_status = "2";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_all, container, false);
        initView(view);
        return view;
    }

    public void initView(View view) {
        totalMoneyTv = view.findViewById(R.id.total_money);
        totalCountTv = view.findViewById(R.id.order_count);
        zfMoneyTv = view.findViewById(R.id.zf_money);
        qkMoneyTv = view.findViewById(R.id.qk_money);
        rvOrder = view.findViewById(R.id.rv_order);
        // Created on the UI thread, so handleMessage also runs there and may touch the views.
        myHandler = new MyHandler();
        rvOrder.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Refresh starts over from page 1, so the handler replaces the adapter's rows
                // instead of appending to them.
                data.clear();
                pageno = 1;
                getAllOrderData();
            }

            @Override
            public void onLoadMore() {
                // After a short page there is nothing left to fetch, so only the loading indicator
                // is stopped.
                if (pageno == -1) {
                    rvOrder.setPullLoadMoreCompleted();
                } else {
                    pageno++;
                    getAllOrderData();
                }
            }
        });
        rvOrder.setLinearLayout();
        orderAdapter = new OrderAdapter(getActivity(), data);
        rvOrder.setAdapter(orderAdapter);
        rvOrder.refresh();
    }

    public void getAllOrderData() {
        String accountType = UserPreferences.getString("accountType");
        String accountId = UserPreferences.getString("accountId");
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBody = new FormBody.Builder();
        formBody.add("event_code", "myNewOrder");
        formBody.add("account_id", accountId);
        formBody.add("account_type", accountType);
        formBody.add("order_status", order_status);
        formBody.add("pageno", String.valueOf(pageno));
        formBody.add("pageCount", String.valueOf(pageCount));
        Request request = new Request.Builder()
                .url(UserPreferences.getServerUrl())
                .post(formBody.build()).build();
        client.newCall(request).enqueue(new Callback() {
            int code;
            // The page this request asks for: the handler replaces the list with page 1.
            final int requested = pageno;

            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = new Message();
                msg.obj = "获取订单服务器异常";
                msg.what = 1;
                myHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String message = response.body().string();
                    JSONObject jsonObj = JSONObject.parseObject(message);
                    code = jsonObj.getIntValue("code");
                    // Only code 1 counts as success; any other code shows the server's msg text as
                    // a toast.
                    if (code == 1) {
                        totalCount = jsonObj.getString("order_total_num");
                        totalMoney = jsonObj.getString("total_money");
                        zfMoney = jsonObj.getString("zf_total_money");
                        qkMoney = jsonObj.getString("qk_total_money");
                        String dataSTr = jsonObj.getString("dt");
                        List<OrderData> list = JSONObject.parseArray(dataSTr, OrderData.class);
                        // arg1 carries the requested page so the handler can tell a refresh from
                        // an append. A null parse result becomes an empty list, so an empty page
                        // gives size 0, which is below 20 and ends paging.
                        myHandler.obtainMessage(2, requested, 0, list != null ? list : new ArrayList<OrderData>()).sendToTarget();
                    } else {
                        String msg1 = jsonObj.getString("msg");
                        Message msg = new Message();
                        msg.obj = msg1;
                        msg.what = 1;
                        myHandler.sendMessage(msg);
                    }
                } else {
                    // A non-2xx response is closed and passed to onFailure, so it shows the same
                    // fixed error toast as a network failure.
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                }
            }
        });
    }


    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every reply, whether success or error, ends the refresh or load-more spinner.
            rvOrder.setPullLoadMoreCompleted();
            int what = msg.what;
            if (what == 1) {
                ToastHelper.showToast(getActivity(), msg.obj.toString());
            } else if (what == 2) {
                totalMoneyTv.setText("￥" + (totalMoney == null ? "0" : totalMoney));
                totalCountTv.setText((totalCount == null ? "0" : totalCount) + "笔");
                zfMoneyTv.setText("￥" + (zfMoney == null ? "0" : zfMoney));
                qkMoneyTv.setText("￥" + (qkMoney == null ? "0" : qkMoney));
                data = (List<OrderData>) msg.obj;
                // Page 1 replaces the adapter's rows and later pages are appended. For example, a
                // second page of 20 rows is added and pageno stays at 2, while a page of 13 rows
                // sets pageno to -1.
                if (msg.arg1 == 1) {
                    orderAdapter.repAllData(data);
                } else {
                    orderAdapter.addAllData(data);
                }
                // -1 marks that there is nothing more to load
                if (data.size() < pageCount) {
                    pageno = -1;
                }
            }
        }
    }
}
