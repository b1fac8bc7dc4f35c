/*
 * Lists available tasks in a two-column pull-to-refresh grid and lets the user claim one or open
 * its details. A refresh posts findTaskList to the server URL, and claiming posts signTask with
 * the task id; account id and type are read from UserPreferences on every request. Both OkHttp
 * callbacks run off the main thread and report back only by sending codes to MyHandler. On the
 * main thread MyHandler stops the spinner and hides the dialog, then either shows an error toast
 * (1), rebinds the adapter (2), or toasts success and refreshes (3).
 */
package com.netease.nim.uikit.business.task;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nim.uikit.OnclickCallBack;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.TaskAdapter;
import com.netease.nim.uikit.business.preference.UserPreferences;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TaskFragment extends TFragment{
    View rootView;
    /**
     * Starts as the list handed to the adapter. A successful load replaces this reference with the
     * parsed list, so the adapter is updated through repAllData rather than through this field.
     */
    private List<TaskData> data = new ArrayList<>();
    LayoutInflater mInflater;
    PullLoadMoreRecyclerView rvTask;
    TaskAdapter taskAdapter;
    MyHandler myHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView= inflater.inflate(R.layout.nim_task, container, false);
        return  rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mInflater= LayoutInflater.from(getActivity());
        myHandler=new MyHandler();
        rvTask=rootView.findViewById(R.id.rv_task);
        // Two columns per row.
        rvTask.setGridLayout(2);
        taskAdapter=new TaskAdapter(getContext(),data);
        rvTask.setAdapter(taskAdapter);
        // One listener serves the whole item. A tap on the gettask view claims the task; any other
        // view first stores taskId and interlinkingId in preferences, so they are in place before
        // the host is asked for the detail screen.
        taskAdapter.itemClick(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                int id= view.getId();
              if(R.id.gettask==id){
                // position indexes taskAdapter.list, so that list must match the rows on screen.
                getTask(taskAdapter.list.get(position).getTask_id());
              }else{
                  UserPreferences.saveString("taskId",taskAdapter.list.get(position).getTask_id());
                  UserPreferences.saveString("interlinkingId",taskAdapter.list.get(position).getInterlinking_id());
                  callBack.onClick(OnclickCallBack.TASK_DETAIL);
              }
            }
        });
        initData();
    }

    /**
     * Stores the host's callback in the inherited field used for TASK_DETAIL.
     */
    @Override
    public void setOnClickCallBack(OnclickCallBack callBack) {
        this.callBack=callBack;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    private void initData() {
       rvTask.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                data.clear();
                getAllTaskData();
            }

            @Override
            public void onLoadMore() {
                // No further page is requested. After 500 ms, message code 0 reaches MyHandler,
                // which matches none of its cases, so it only stops the loading indicator and
                // dismisses any dialog.
                myHandler.sendEmptyMessageDelayed(0, 500);
            }
        });
        // Triggers the first load through the same onRefresh path, which clears the list and
        // fetches.
        rvTask.refresh();
    }

    public void getAllTaskData() {
        String accountType= UserPreferences.getString("accountType");
        String accountId= UserPreferences.getString("accountId");
        // A new client is built for each request, and enqueue makes the call asynchronous, so the
        // method returns before any response arrives.
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBody = new FormBody.Builder();
        formBody.add("event_code", "findTaskList");
        formBody.add("account_id",accountId);
        formBody.add("account_type", accountType);
        Request request = new Request.Builder().url(UserPreferences.getServerUrl()).
                post(formBody.build()).
                build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            int code;
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg= new Message();
                msg.what=1;
                msg.obj="网络异常";
                myHandler.sendMessage(msg);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // The body is read fully as text. Code 1 means success; any other code sends
                    // the server's msg to be shown as an error toast.
                    String message = response.body().string();
                    com.alibaba.fastjson.JSONObject jsonObj = com.alibaba.fastjson.JSONObject.parseObject(message);
                    // getIntValue yields 0 when code is absent, which takes the error branch.
                    code = jsonObj.getIntValue("code");
                    if (code == 1) {
                        String dataSTr= jsonObj.getString("dt");
                        // Assigned before message 2 is sent, so MyHandler binds the new list when
                        // it handles that message.
                        data=com.alibaba.fastjson.JSONObject.parseArray(dataSTr,TaskData.class);
                        Message msg= new Message();
                        msg.what=2;
                        myHandler.sendMessage(msg);
                    }else{
                        String msg1= jsonObj.getString("msg");
                        Message msg= new Message();
                        msg.what=1;
                        msg.obj= msg1;
                        myHandler.sendMessage(msg);
                    }

                } else {
                    response.close();
                    // A non-2xx status is closed and then routed through onFailure, so it shows
                    // the same network-error toast.
                    onFailure(call, new IOException("HTTP " + response.code()));
                }
            }
        });
    }

    public void getTask(String taskId) {
        // A cancelable progress dialog. MyHandler dismisses it for every result code, including
        // list loads.
        DialogMaker.showProgressDialog(getContext(), null, "获取中", true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogMaker.dismissProgressDialog();
            }
        }).setCanceledOnTouchOutside(false);
        String accountType= UserPreferences.getString("accountType");
        String accountId= UserPreferences.getString("accountId");
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBody = new FormBody.Builder();
        formBody.add("event_code", "signTask");
        formBody.add("account_id",accountId);
        formBody.add("account_type", accountType);
        formBody.add("task_id", taskId);
        Request request = new Request.Builder().url(UserPreferences.getServerUrl()).
                post(formBody.build()).
                build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            int code;
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg= new Message();
                msg.what=1;
                msg.obj="网络异常";
                myHandler.sendMessage(msg);

            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String message = response.body().string();
                    com.alibaba.fastjson.JSONObject jsonObj = com.alibaba.fastjson.JSONObject.parseObject(message);
                    code = jsonObj.getIntValue("code");
                    if (code == 1) {
                        Message msg= new Message();
                        // MyHandler answers code 3 with a success toast and a refresh, so the list
                        // is fetched again after the claim.
                        msg.what=3;
                        myHandler.sendMessage(msg);
                    }else{
                        String msg1= jsonObj.getString("msg");
                        Message msg= new Message();
                        msg.what=1;
                        msg.obj= msg1;
                        myHandler.sendMessage(msg);
                    }

                } else {
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                }
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Created in onActivityCreated on the main thread, so handleMessage runs there and may touch
     * views.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
           int what= msg.what;
            // Runs for every code, so both the spinner and any dialog end whatever the outcome.
            rvTask.setPullLoadMoreCompleted();
            DialogMaker.dismissProgressDialog();
            if(what==1){
                // Code 1 always carries a String in obj, either the fixed network text or the
                // server's msg.
                ToastHelper.showToast(getActivity(),msg.obj.toString());
                return;
            }
            if(what==2){
                taskAdapter.repAllData(data);
        }else if(what==3){
            ToastHelper.showToast(getActivity(),"成功领取");
                rvTask.refresh();
            }
    }}

    /**
     * Click contract passed to TaskAdapter: view is the tapped child, and position is its row
     * index.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }



}
