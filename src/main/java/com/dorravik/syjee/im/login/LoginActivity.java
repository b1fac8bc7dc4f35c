/*
 * Launch screen that skips straight to the main screen when a token is saved. Otherwise it
 * collects an account and password, posts them to the server and stores the returned identity. The
 * network call runs on OkHttp's thread and reports back through MyHandler on the main thread:
 * message code 1 carries an error text and code 2 the parsed success object. Only onLoginDone, on
 * the main thread, writes preferences and opens the main screen.
 */
package com.dorravik.syjee.im.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.dorravik.syjee.im.R;
import com.dorravik.syjee.im.config.preference.Preferences;
import com.dorravik.syjee.im.main.activity.MainActivity;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.preference.UserPreferences;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 登录页（启动页）
 */
public class LoginActivity extends UI {

    EditText accountEdit;
    EditText passwordEdit;
    Button loginBtn;
    MyHandler myHandler;

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // 退出登录时清掉原来的任务栈（主页面等）
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 上次登录过：直接进入主页面
        if (!TextUtils.isEmpty(Preferences.getUserToken())) {
            MainActivity.start(this);
            finish();
            return;
        }

        setContentView(R.layout.activity_login);
        // The handler is created on the main thread, so it delivers messages there and the network
        // callbacks can reach the views through it.
        myHandler = new MyHandler();
        accountEdit = findViewById(R.id.login_account);
        passwordEdit = findViewById(R.id.login_password);
        loginBtn = findViewById(R.id.login_btn);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        String account = accountEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastHelper.showToast(this, "请输入账号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastHelper.showToast(this, "请输入密码");
            return;
        }
        // The button is disabled to block duplicate submits. Only the error path (message 1)
        // enables it again; on success the screen closes.
        loginBtn.setEnabled(false);

        OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBody = new FormBody.Builder();
        // The server picks the operation from event_code. The fields go as a form-encoded POST to
        // the URL stored in UserPreferences.
        formBody.add("event_code", "accountLogin");
        formBody.add("account_name", account);
        formBody.add("password", password);
        Request request = new Request.Builder()
                .url(UserPreferences.getServerUrl())
                .post(formBody.build())
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError("登录失败，请检查网络");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status is reported without reading the body.
                if (!response.isSuccessful()) {
                    sendError("登录失败，服务器异常");
                    return;
                }
                String message = response.body().string();
                JSONObject jsonObj;
                try {
                    // Text that fails to parse and a body that parses to null both end in the same
                    // server-error message.
                    jsonObj = JSONObject.parseObject(message);
                } catch (Exception e) {
                    jsonObj = null;
                }
                if (jsonObj == null) {
                    sendError("登录失败，服务器异常");
                } else if (jsonObj.getIntValue("code") == 1) {
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = jsonObj;
                    myHandler.sendMessage(msg);
                } else {
                    String msg1 = jsonObj.getString("msg");
                    sendError(TextUtils.isEmpty(msg1) ? "登录失败" : msg1);
                }
            }
        });
    }

    /**
     * Called from OkHttp's thread. The toast and the button change happen later, in handleMessage
     * on the main thread.
     */
    private void sendError(String text) {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = text;
        myHandler.sendMessage(msg);
    }

    /**
     * 保存登录结果，进入主页面
     */
    private void onLoginDone(JSONObject info) {
        String accountId = info.getString("account_id");
        String accountType = info.getString("account_type");
        String accountName = info.getString("account_name");
        // Falls back to the typed account when the server sends no name.
        if (TextUtils.isEmpty(accountName)) {
            accountName = accountEdit.getText().toString().trim();
        }

        // The same values go to two stores under different key spellings (accountType vs
        // accounttype, accountId vs accountid). Readers use one or the other: MainActivity reads
        // accountType from UserPreferences and oneflag from Preferences.
        UserPreferences.saveString("accountType", accountType);
        UserPreferences.saveString("accountId", accountId);
        UserPreferences.saveString("accountname", accountName);

        Preferences.saveString("accounttype", accountType);
        Preferences.saveString("accountid", accountId);
        Preferences.saveString("companyId", info.getString("company_id"));
        Preferences.saveString("oneflag", info.getString("oneflag"));

        // The chat account and token come from wy_account and wy_token. Saving the token is what
        // makes the next launch skip the login form.
        NimUIKit.setAccount(info.getString("wy_account"));
        Preferences.saveUserToken(info.getString("wy_token"));

        MainActivity.start(this);
        finish();
    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops results that arrive after the screen has started closing.
            if (isFinishing()) {
                return;
            }
            if (msg.what == 1) {
                loginBtn.setEnabled(true);
                ToastHelper.showToast(LoginActivity.this, msg.obj.toString());
            } else if (msg.what == 2) {
                onLoginDone((JSONObject) msg.obj);
            }
        }
    }
}
