/*
 * Shows a chat with one account. start puts the account in the intent, and onCreate turns it into
 * sessionId. onCreate then sets the toolbar title from the user-info provider, loads the session's
 * stored messages into messages, and shows them through MessageAdapter. Sending builds a text
 * message, hands it to the message service and appends it to the same list at once. messages is
 * therefore the one list that loading and sending both change and that the adapter reads.
 */
package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The chat with one account: its name as the title, the session's messages, and a text field with
 * a send button.
 */
public class P2PMessageActivity extends UI {
    public static final String EXTRA_ACCOUNT = "account";

    private String sessionId;
    private ListView messageListView;
    private EditText editText;
    private final List<IMMessage> messages = new ArrayList<>();
    private MessageAdapter adapter;

    public static void start(Context context, String account) {
        Intent intent = new Intent(context, P2PMessageActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, account);
        // Starting an activity from a context that is not an activity, such as the application
        // context, needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_message_activity);
        sessionId = getIntent().getStringExtra(EXTRA_ACCOUNT);
        // A missing extra becomes "", so sessionId is never null in the later calls.
        if (sessionId == null) {
            sessionId = "";
        }

        ToolBarOptions options = new NimToolBarOptions();
        // Set before setToolBar, which copies titleString into the activity title.
        options.titleString = getDisplayName(sessionId);
        setToolBar(R.id.message_toolbar, options);

        messageListView = findView(R.id.message_list_view);
        // The empty view shows while the adapter has no messages.
        messageListView.setEmptyView(findView(R.id.message_empty));
        adapter = new MessageAdapter();
        messageListView.setAdapter(adapter);
        editText = findView(R.id.message_edit_text);
        Button sendButton = findView(R.id.message_send_button);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });

        loadMessages();
    }

    /**
     * The name the user-info provider knows for the account, else the account itself.
     */
    private static String getDisplayName(String account) {
        // Needs a provider stored by NimUIKit.init. When the provider returns no UserInfo, the raw
        // account is used as the name.
        UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(account);
        return userInfo != null ? userInfo.getName() : account;
    }

    public String getSessionId() {
        return sessionId;
    }

    private void loadMessages() {
        // Clearing first means a second load replaces the list instead of duplicating it.
        messages.clear();
        List<IMMessage> list = NIMClient.getService(MsgService.class).queryMessageList(sessionId);
        // A null result from the service is treated as no messages.
        if (list != null) {
            messages.addAll(list);
        }
        adapter.notifyDataSetChanged();
        scrollToBottom();
    }

    /**
     * Sends the typed text as a text message and shows it; an empty text sends nothing.
     */
    private void sendText() {
        String text = editText.getText().toString();
        // Text that is only whitespace counts as empty. Any other text is sent untrimmed, spaces
        // included.
        if (StringUtil.isEmpty(text.trim())) {
            return;
        }
        IMMessage message = MessageBuilder.createTextMessage(sessionId, text);
        NIMClient.getService(MsgService.class).sendMessage(message);
        // Appended locally right after the send call rather than reloaded, so the message shows at
        // once.
        messages.add(message);
        adapter.notifyDataSetChanged();
        editText.setText("");
        scrollToBottom();
    }

    private void scrollToBottom() {
        if (!messages.isEmpty()) {
            // Selecting the last index scrolls to the newest message. This is skipped for an empty
            // list, where that index would be -1.
            messageListView.setSelection(messages.size() - 1);
        }
    }

    private class MessageAdapter extends BaseAdapter {
        /**
         * Shows month, day and 24-hour time, without the year.
         */
        private final SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public IMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids change whenever the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Rows are recycled: an earlier inflated view is reused, and only its two texts are
            // set again.
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nim_message_item, parent, false);
            }
            IMMessage message = getItem(position);
            ((TextView) view.findViewById(R.id.message_item_time)).setText(format.format(new Date(message.getTime())));
            ((TextView) view.findViewById(R.id.message_item_content)).setText(message.getContent());
            return view;
        }
    }
}
