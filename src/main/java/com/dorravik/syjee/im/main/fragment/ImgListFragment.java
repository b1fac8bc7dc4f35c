/*
 * Hosts the image tab: it places an ImgFragment into R.id.img_fragment, then loads the model-type
 * and style-type lists from the server and hands them to that child. onInit creates the child and
 * registers this class as its click callback. onActivityCreated builds MyHandler first and only
 * then fires the two POST requests, because both callbacks post their error text to it. Lists that
 * load successfully go to the child straight from the OkHttp callback, while every failure becomes
 * a what=1 message that MyHandler shows as a toast. A SHARE_PIC click from the child opens
 * PicActivity.
 */
package com.dorravik.syjee.im.main.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.dorravik.syjee.im.R;
import com.dorravik.syjee.im.config.preference.Preferences;
import com.dorravik.syjee.im.main.activity.PicActivity;
import com.dorravik.syjee.im.main.model.MainTab;
import com.netease.nim.uikit.business.preference.UserPreferences;
import com.netease.nim.uikit.OnclickCallBack;
import com.netease.nim.uikit.business.img.ImgFragment;
import com.netease.nim.uikit.business.img.ModelTypeData;
import com.netease.nim.uikit.business.img.StyleTypeData;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.impl.NimUIKitImpl;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImgListFragment extends MainTabFragment implements OnclickCallBack{

    private ImgFragment fragment;
    MyHandler myHandler;

    public ImgListFragment() {
        // Ties this tab to the container id that MainTab.IMG declares, before any lifecycle call
        // runs.
        setContainerId(MainTab.IMG.fragmentId);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onCurrent();
        // MyHandler must exist before getAllModelType and getAllStyleType run, because their
        // failure paths call myHandler.sendMessage; creating it here binds it to the main thread's
        // looper, so its toasts appear on the UI thread.
        myHandler = new MyHandler();
        getAllModelType();
        getAllStyleType();
    }

    @Override
    protected void onInit() {
        addImgFragment();
    }

    private void addImgFragment() {
        fragment = new ImgFragment();
        fragment.setContainerId(R.id.img_fragment);
        UI activity = (UI) getActivity();
        // Keeps the instance that addFragment returns rather than the one just built, and sets the
        // callback on that returned instance.
        fragment = (ImgFragment) activity.addFragment(fragment);
        fragment.setOnClickCallBack(this);
    }


    @Override
    public void onCurrentTabClicked() {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取所有模板类型
     */
    public void getAllModelType(){
        // Account type and id are read from the app Preferences and sent as form fields; the
        // server address comes from UserPreferences.
        String accountType = Preferences.getString("accounttype");
        String accountId= Preferences.getString("accountid");
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBody = new FormBody.Builder();//创建表单请求体
        formBody.add("event_code", "modelAllSelect");
        formBody.add("account_id", accountId);
        formBody.add("account_type", accountType);
        formBody.add("type", "1");
        Request request = new Request.Builder()
                .url(UserPreferences.getServerUrl())
                .post(formBody.build())
                .build();//创建Request 对象
        // enqueue runs the request asynchronously, so both callback methods run on an OkHttp
        // worker thread, not the UI thread; error text is therefore routed through myHandler.
        client.newCall(request).enqueue(new Callback(){
            int code;
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = "获取分类服务器异常";
                myHandler.sendMessage(msg);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException{
                if (response.isSuccessful()) {
                    String message = response.body().string();
                    final JSONObject jsonObj = JSONObject.parseObject(message);
                    code = jsonObj.getIntValue("code");
                    // The array is parsed before code is checked; it reaches initModelType only
                    // when code is 1 and the parse returned a non-null list, otherwise the
                    // server's msg text is toasted.
                    String data = jsonObj.getString("model_type_dt");
                    List<ModelTypeData> modelData = JSONObject.parseArray(data, ModelTypeData.class);
                    if (code == 1) {
                        if (modelData != null) {
                            fragment.initModelType(modelData);
                        }
                    } else {
                        String msg1 = jsonObj.getString("msg");
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = msg1;
                        myHandler.sendMessage(msg);
                    }
                } else {
                    // A non-2xx reply is closed and then handled as a transport failure, so for
                    // example a 500 ends in the same fixed toast text as a dropped connection.
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                }
            }
        });
    }

    /**
     * 获取所有样式类型
     */
    public void getAllStyleType(){
        String accountType = Preferences.getString("accounttype");
        String accountId= Preferences.getString("accountid");
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBody = new FormBody.Builder();//创建表单请求体
        formBody.add("event_code", "findStyleData");
        formBody.add("account_id", accountId);
        formBody.add("account_type", accountType);
        Request request = new Request.Builder()
                .url(UserPreferences.getServerUrl())
                .post(formBody.build())
                .build();//创建Request 对象
        // Same flow as getAllModelType but with no type field; it reads style_type_dt into
        // StyleTypeData and passes it to initStyleType.
        client.newCall(request).enqueue(new Callback(){
            int code;
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = "获取样式服务器异常";
                myHandler.sendMessage(msg);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException{
                if (response.isSuccessful()) {
                    String message = response.body().string();
                    final JSONObject jsonObj = JSONObject.parseObject(message);
                    code = jsonObj.getIntValue("code");
                    String data = jsonObj.getString("style_type_dt");
                    List<StyleTypeData> styleData = JSONObject.parseArray(data, StyleTypeData.class);
                    if (code == 1) {
                        if (styleData != null) {
                            fragment.initStyleType(styleData);
                        }
                    } else {
                        String msg1 = jsonObj.getString("msg");
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = msg1;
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
    public void onClick(int event) {
        // Only SHARE_PIC is acted on; this fragment is registered as NimUIKitImpl's click callback
        // before PicActivity is started.
        if(event==SHARE_PIC){
            NimUIKitImpl.setOnclickCallBack(this);
            PicActivity.start(getContext());
        }
    }

    @Override
    public void onClickStr(int event, String str) {

    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 1 is the only what code posted to this handler, and msg.obj carries the text to
            // toast.
            if (msg.what == 1) {
                ToastHelper.showToast(ImgListFragment.this.getActivity(), msg.obj.toString());
            }
        }
    }
}
