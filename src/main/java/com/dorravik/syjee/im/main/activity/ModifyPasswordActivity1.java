/*
 * Password change screen with the same validation, request and reply handling as
 * ModifyPasswordActivity. Leaving it through the toolbar home button or Back signs the user out
 * and opens the login screen. The account type and id are read from Preferences under
 * "accounttype" and "accountid" instead of from UserPreferences. Only a successful change writes
 * "oneflag" as "2", and it then closes the screen without signing out.
 */
package com.dorravik.syjee.im.main.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dorravik.syjee.im.R;
import com.dorravik.syjee.im.config.preference.Preferences;
import com.dorravik.syjee.im.login.LoginActivity;
import com.dorravik.syjee.im.login.LogoutHelper;
import com.netease.nim.uikit.business.preference.UserPreferences;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import java.io.IOException;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ModifyPasswordActivity1 extends UI {

    @ViewInject(id = R.id.actionbar_title)
    TextView mBarTitle;

    EditText old_password,
            password,
            password_;

    Button okBtn;

    ImageView mBarHome;
    String loginName;
    String adult_id = null;
    String adult_password = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_password_setting);
        FinalActivity.initInjectedView(this);

        mBarTitle.setText("修改密码");
        myHandler = new MyHandler();

        mBarHome = findViewById(R.id.actionbar_home);
        mBarHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Overwrites the saved user token with an empty string, runs LogoutHelper.logout,
                // starts LoginActivity and logs out of the NIM AuthService before finishing, so
                // the user has to sign in again.
                Preferences.saveUserToken("");
                LogoutHelper.logout();
                LoginActivity.start(ModifyPasswordActivity1.this);
                NIMClient.getService(AuthService.class).logout();
                finish();
            }
        });
        old_password = findViewById(R.id.old_password);
        password = findViewById(R.id.password);
        password_ = findViewById(R.id.password_);
        okBtn = findViewById(R.id.ok);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });


    }

    @Override
    public void onBackPressed() {
        // Back runs the same sign-out sequence as the home button, after super.onBackPressed.
        super.onBackPressed();
        Preferences.saveUserToken("");
        LogoutHelper.logout();
        LoginActivity.start(ModifyPasswordActivity1.this);
        NIMClient.getService(AuthService.class).logout();
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The first empty or mismatching trimmed field shows its hint and returns false. For example,
     * old "x", new "ab" and confirm "ab " pass.
     */
    private boolean checkEdit() {
        boolean valid = true;
        String odlPwd = old_password.getText().toString().trim();
        String pwdMd5 = "";
        if (odlPwd != null && !"".equals(odlPwd)) {
            pwdMd5 = odlPwd;
        }
        if ("".equals(pwdMd5.trim())) {
            Toast.makeText(this, R.string.old_password_hint, Toast.LENGTH_LONG).show();
        } else if ("".equals(password.getText().toString().trim())) {
            Toast.makeText(this, R.string.new_password_hint, Toast.LENGTH_LONG).show();
        } else if (!password_.getText().toString().trim().equals(password.getText().toString().trim())) {
            Toast.makeText(this, R.string.repassword_hint, Toast.LENGTH_LONG).show();
        } else {
            return valid;
        }
        return false;
    }

    MyHandler myHandler;

    /**
     * Sends the trimmed old and new passwords. The account fields come from Preferences, while the
     * server URL still comes from UserPreferences.
     */
    public void submit() {
        if (checkEdit()) {
            String odlPwd = old_password.getText().toString().trim();
            String newPwd = password.getText().toString().trim();

            String accountType = Preferences.getString( "accounttype");
            String accountId = Preferences.getString( "accountid");

            OkHttpClient client = new OkHttpClient();
            FormBody.Builder formBody = new FormBody.Builder();
            formBody.add("event_code", "accountPsw");// 传递键值对参数
            formBody.add("account_type", accountType);
            formBody.add("account_id", accountId);
            formBody.add("password", odlPwd);
            formBody.add("new_password", newPwd);

            Request request = new Request.Builder().url(UserPreferences.getServerUrl()).post(formBody.build()).build();
            Call call = client.newCall(request);
            // Runs on an OkHttp worker thread. Network errors, non-2xx replies and server answers
            // all become a message to myHandler, which is handled on the main thread.
            call.enqueue(new Callback() {
                int code;

                @Override
                public void onFailure(Call call, IOException e) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = "操作失败";
                    myHandler.sendMessage(msg);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String message = response.body().string();
                        JSONObject jsonObj = JSONObject.parseObject(message);
                        code = jsonObj.getIntValue("code");
                        // Code 1 is success with a fixed text. Any other code forwards the
                        // server's msg as the error.
                        if (code == 1) {
                            String msg = jsonObj.getString("msg");

                            Message msg2 = new Message();
                            msg2.what = 2;
                            msg2.obj = "修改成功";
                            myHandler.sendMessage(msg2);
                        } else {
                            String msg = jsonObj.getString("msg");

                            Message msg2 = new Message();
                            msg2.what = 1;
                            msg2.obj = msg;
                            myHandler.sendMessage(msg2);
                        }
                    } else {
                        // A non-2xx reply closes the body and falls through to the generic failure
                        // message.
                        response.close();
                        onFailure(call, new IOException("HTTP " + response.code()));
                    }
                }
            });
        }
    }

    /**
     * what 1 only shows the error so the user can retry. what 2 writes "oneflag", shows the
     * success text and finishes without the sign-out that home and Back perform.
     */
    class MyHandler extends Handler {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;

            if (what == 1) {
                ToastHelper.showToast(ModifyPasswordActivity1.this, msg.obj.toString());
            } else if (what == 2) {
                Preferences.saveString("oneflag", "2");
                ToastHelper.showToast(ModifyPasswordActivity1.this, msg.obj.toString());
                finish();
            }

        }
    }


    /**
     * Unlike the home button listener set in onCreate, this only finishes and does not sign out.
     */
    public void onClickHome(View v) {
        finish();
    }
}
