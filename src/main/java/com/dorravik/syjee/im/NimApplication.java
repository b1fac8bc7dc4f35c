/*
 * Sets up the process-wide libraries when the app starts: the NIM UI kit with the app's own
 * user-info provider, then the file downloader. It also holds a static member list that screens
 * share.
 */
package com.dorravik.syjee.im;

import android.app.Application;

import com.dorravik.syjee.im.main.model.Member;
import com.liulishuo.filedownloader.FileDownloader;
import com.netease.nim.uikit.api.NimUIKit;

import java.util.ArrayList;
import java.util.List;

public class NimApplication extends Application {

    /**
     * 通讯录中选中部门的成员（OrgListActivity2 设置，MemberListActivity 读取）
     */
    public static List<Member> memberList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();

        // The UI kit is initialized here, before any activity runs, because Preferences and the
        // user-info lookups both go through NimUIKit.
        NimUIKit.init(this, new NimUserInfoProvider());
        FileDownloader.setup(this);
    }
}
