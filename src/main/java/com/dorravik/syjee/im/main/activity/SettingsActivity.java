/*
 * Settings screen drawn as a ListView whose rows list holds the row types in display order:
 * spacers, the account header, and the new-message toggle between lines. The adapter maps each
 * type to its own layout and view type and enables only the header and the toggle. The toggle
 * saves its state straight into UserPreferences, where isNoticeOn reads it back.
 */
package com.dorravik.syjee.im.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dorravik.syjee.im.R;
import com.dorravik.syjee.im.contact.activity.UserProfileActivity;
import com.dorravik.syjee.im.main.model.SettingType;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.preference.UserPreferences;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置：账号信息、新消息通知开关
 */
public class SettingsActivity extends UI {

    /**
     * UserPreferences 中新消息通知的键，"1" 开 "0" 关，未设置时为开
     */
    public static final String KEY_NOTICE_NEW_MSG = "notice_new_msg";

    private ListView listView;
    private final List<Integer> rows = new ArrayList<>();

    /**
     * 新消息通知是否打开
     */
    public static boolean isNoticeOn() {
        // Only an exact "0" turns notices off, so an unset or empty value counts as on.
        return !"0".equals(UserPreferences.getString(KEY_NOTICE_NEW_MSG));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);

        findViewById(R.id.actionbar_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleTv = findViewById(R.id.actionbar_title);
        titleTv.setText("设置");

        // This order is the display order. The click handler and the adapter both look rows up by
        // position.
        rows.add(SettingType.TYPE_SEPERATOR);
        rows.add(SettingType.TYPE_HEAD);
        rows.add(SettingType.TYPE_SEPERATOR);
        rows.add(SettingType.TYPE_LINE);
        rows.add(SettingType.TYPE_TOGGLE);
        rows.add(SettingType.TYPE_LINE);

        listView = findViewById(R.id.settings_list);
        listView.setAdapter(new SettingsAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only header and toggle rows reach this point, because the adapter disables the
                // others.
                int type = rows.get(position);
                if (type == SettingType.TYPE_HEAD) {
                    String account = NimUIKit.getAccount();
                    if (!TextUtils.isEmpty(account)) {
                        UserProfileActivity.start(SettingsActivity.this, account);
                    }
                } else if (type == SettingType.TYPE_TOGGLE) {
                    // A tap anywhere on the row flips the switch. That fires the change listener
                    // set in bindToggle, which saves the new value.
                    CompoundButton toggle = view.findViewById(R.id.settings_item_toggle);
                    toggle.toggle();
                }
            }
        });
    }

    class SettingsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // ListView requires every getItemViewType result to be below this count. Since types
            // start at 1, each type in rows minus one must stay under TYPE_LINE's value.
            return SettingType.TYPE_LINE;
        }

        @Override
        public int getItemViewType(int position) {
            // SettingType 从 1 开始
            return rows.get(position) - 1;
        }

        @Override
        public boolean isEnabled(int position) {
            int type = rows.get(position);
            return type == SettingType.TYPE_HEAD || type == SettingType.TYPE_TOGGLE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = rows.get(position);
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (type == SettingType.TYPE_HEAD) {
                // A recycled view is handed back only for the same view type, so an existing
                // convertView already has the right layout.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.settings_item_head, parent, false);
                }
                bindHead(convertView);
            } else if (type == SettingType.TYPE_TOGGLE) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.settings_item_toggle, parent, false);
                }
                bindToggle(convertView);
            } else if (type == SettingType.TYPE_LINE) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.settings_item_line, parent, false);
                }
            } else {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.settings_item_seperator, parent, false);
                }
            }
            return convertView;
        }

        private void bindHead(View view) {
            HeadImageView headImg = view.findViewById(R.id.settings_head_image);
            TextView nameTv = view.findViewById(R.id.settings_head_name);
            TextView accountTv = view.findViewById(R.id.settings_head_account);

            String account = NimUIKit.getAccount();
            // The name comes from the name saved at login, not from the provider, so it still
            // shows when the provider returns null.
            nameTv.setText(UserPreferences.getString("accountname"));
            // When no account is logged in, the account shows as empty rather than "null".
            accountTv.setText("帐号：" + (account == null ? "" : account));

            UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(account);
            headImg.loadAvatar(userInfo != null ? userInfo.getAvatar() : null);
        }

        private void bindToggle(View view) {
            TextView titleTv = view.findViewById(R.id.settings_item_title);
            CompoundButton toggle = view.findViewById(R.id.settings_item_toggle);
            titleTv.setText("新消息通知");
            // The old listener is removed before setChecked, so rebinding a recycled row does not
            // write the preference.
            toggle.setOnCheckedChangeListener(null);
            toggle.setChecked(isNoticeOn());
            toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Stores "1" or "0", the values isNoticeOn checks.
                    UserPreferences.saveString(KEY_NOTICE_NEW_MSG, isChecked ? "1" : "0");
                }
            });
        }
    }
}
