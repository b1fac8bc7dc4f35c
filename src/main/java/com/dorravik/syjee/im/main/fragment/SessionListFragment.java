/*
 * Recent-conversations tab. It copies the SDK's recent contact list into items, shows it through
 * SessionAdapter with an empty hint when there is nothing, and opens a one-to-one chat on tap. The
 * list is rebuilt during the one-time onInit and again on every resume. Tapping the tab again
 * scrolls to the top.
 */
package com.dorravik.syjee.im.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorravik.syjee.im.R;
import com.dorravik.syjee.im.main.model.MainTab;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 会话标签：最近联系人，最新的在前，点击进入聊天
 */
public class SessionListFragment extends MainTabFragment {

    private ListView listView;
    private TextView emptyTv;
    private SessionAdapter sessionAdapter;
    private final List<RecentContact> items = new ArrayList<>();

    public SessionListFragment() {
        // Ties the fragment to the container id from the RECENT_CONTACTS tab entry.
        setContainerId(MainTab.RECENT_CONTACTS.fragmentId);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onCurrent();
    }

    @Override
    protected void onInit() {
        listView = getView().findViewById(R.id.session_list_view);
        emptyTv = getView().findViewById(R.id.session_list_empty);
        sessionAdapter = new SessionAdapter();
        listView.setAdapter(sessionAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row is treated as a one-to-one chat, keyed by the contact id.
                NimUIKit.startP2PSession(getActivity(), items.get(position).getContactId());
            }
        });
        // This is the first fill; later fills come from onResume.
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * 重新读取最近会话
     */
    public void refresh() {
        // Before onInit the views and adapter do not exist yet, so an early call does nothing.
        if (sessionAdapter == null) {
            return;
        }
        // The list is cleared first so a refresh replaces it rather than appending. A null result
        // leaves it empty, and the empty hint is shown.
        items.clear();
        // 最新的在前（服务已按此排序）
        List<RecentContact> recents = NIMClient.getService(MsgService.class).queryRecentContacts();
        if (recents != null) {
            items.addAll(recents);
        }
        sessionAdapter.notifyDataSetChanged();
        emptyTv.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCurrentTabClicked() {
        if (listView != null) {
            // Jumps to the first row, which is the newest conversation.
            listView.setSelection(0);
        }
    }

    class SessionAdapter extends BaseAdapter {
        /**
         * Shows month-day and 24-hour time without the year. One formatter serves every row, since
         * getView runs on the main thread.
         */
        private final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused, and every field is rewritten below, so nothing from the previous
            // contact remains.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.session_item, parent, false);
            }
            HeadImageView headImg = convertView.findViewById(R.id.session_item_head);
            TextView nameTv = convertView.findViewById(R.id.session_item_name);
            TextView contentTv = convertView.findViewById(R.id.session_item_content);
            TextView timeTv = convertView.findViewById(R.id.session_item_time);

            RecentContact recent = items.get(position);
            String account = recent.getContactId();
            // The provider only knows the logged-in account, so other contacts show their raw id
            // and get null as avatar.
            UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(account);
            nameTv.setText(userInfo != null ? userInfo.getName() : account);
            headImg.loadAvatar(userInfo != null ? userInfo.getAvatar() : null);
            contentTv.setText(recent.getContent());
            // A time of 0 or less is shown as blank.
            timeTv.setText(recent.getTime() > 0 ? timeFormat.format(new Date(recent.getTime())) : "");
            return convertView;
        }
    }
}
