/*
 * Hosts the "me" tab: onInit places a MeFragment into R.id.me_fragment and registers this class as
 * its click callback. onClick turns the child's event codes into navigation, an external web page
 * or a full logout.
 */
package com.dorravik.syjee.im.main.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dorravik.syjee.im.R;
import com.dorravik.syjee.im.config.preference.Preferences;
import com.dorravik.syjee.im.login.LoginActivity;
import com.dorravik.syjee.im.login.LogoutHelper;
import com.dorravik.syjee.im.main.activity.ModifyPasswordActivity;
import com.dorravik.syjee.im.main.activity.OrderListActivity;
import com.dorravik.syjee.im.main.activity.SettingsActivity;
import com.dorravik.syjee.im.main.model.MainTab;
import com.netease.nim.uikit.OnclickCallBack;
import com.netease.nim.uikit.business.me.MeFragment;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

public class MeListFragment extends MainTabFragment implements OnclickCallBack {

    public MeFragment fragment;

    public MeListFragment() {
        setContainerId(MainTab.ME.fragmentId);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onCurrent();
    }

    @Override
    protected void onInit() {
        addMeFragment();
    }

    private void addMeFragment() {
        fragment = new MeFragment();
        fragment.setContainerId(R.id.me_fragment);
        UI activity = (UI) getActivity();
        // The callback is set on the instance that addFragment returns, which is also the instance
        // this field then holds.
        fragment = (MeFragment) activity.addFragment(fragment);
        fragment.setOnClickCallBack(this);
    }


    @Override
    public void onCurrentTabClicked() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(int event) {
        // Only the five event codes tested here do anything; any other value falls through
        // silently.
        if(event==SETTING){
            Intent settIntent = new Intent(getContext(), SettingsActivity.class);
            startActivity(settIntent);
        }else if(event==ABOUT){
            // ABOUT passes a fixed web address to whatever activity handles ACTION_VIEW, usually a
            // browser.
            Uri uri = Uri.parse("http://www.service.example");
            Intent intent  = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }else if(event==MODIFY_PWD){
            Intent  modifyPwdIntent = new Intent(getContext(), ModifyPasswordActivity.class);
            startActivity(modifyPwdIntent);
        }else if(event==LOGOUT){//退出登录
            // Logout clears the stored user token, runs LogoutHelper, opens LoginActivity, signs
            // out of the NIM AuthService and finishes the host activity last, so the main screen
            // closes only after the login screen has been started.
            Preferences.saveUserToken("");
            LogoutHelper.logout();
            LoginActivity.start(getContext());
            NIMClient.getService(AuthService.class).logout();
            getActivity().finish();
        }else if(event == ORDER_LIST){
            OrderListActivity.start(getContext());
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClickStr(int event, String str) {

    }
}
