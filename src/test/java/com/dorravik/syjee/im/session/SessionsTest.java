/*
 * Checks a one-to-one chat through the NIM client and UIKit: sending text, listing the session on
 * the main screen and reopening it. It also checks the JSON that SnapChatAttachment writes when
 * the attachment is kept and when it is sent.
 */
package com.dorravik.syjee.im.session;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorravik.syjee.im.AppTest;
import com.dorravik.syjee.im.R;
import com.dorravik.syjee.im.main.activity.MainActivity;
import com.dorravik.syjee.im.session.extension.SnapChatAttachment;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SessionsTest extends AppTest {

    private static int shown(P2PMessageActivity chat) {
        return ((ListView) chat.findViewById(R.id.message_list_view)).getAdapter().getCount();
    }

    @Test
    public void aChatSendsTextAndListsItUnderSessions() {
        // A nanoTime suffix gives each run a new peer, so no earlier history can change the counts
        // below.
        String peer = "t1-peer-" + System.nanoTime();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, signIn("customer")).setup();
        MainActivity m = c.get();
        NimUIKit.startP2PSession(m, peer);
        P2PMessageActivity chat = next(m, P2PMessageActivity.class);
        assertEquals(peer, chat.getTitle().toString());

        type(chat, R.id.message_edit_text, "  ");
        chat.findViewById(R.id.message_send_button).performClick();
        // Whitespace-only text is not sent: nothing shows and the box is kept.
        assertEquals(0, shown(chat));
        type(chat, R.id.message_edit_text, "hello");
        chat.findViewById(R.id.message_send_button).performClick();
        assertEquals(1, shown(chat));
        // A real send clears the box and stores the message in MsgService under the peer.
        assertEquals("", ((TextView) chat.findViewById(R.id.message_edit_text)).getText().toString());
        assertEquals("hello", NIMClient.getService(MsgService.class).queryMessageList(peer).get(0).getContent());

        // Pausing and resuming the main screen lets its session list pick up the new chat as row
        // 0.
        c.pause().resume();
        layout(m.getWindow().getDecorView());
        ListView list = m.findViewById(R.id.session_list_view);
        View row = list.getChildAt(0);
        assertEquals(peer, ((TextView) row.findViewById(R.id.session_item_name)).getText().toString());
        assertEquals("hello", ((TextView) row.findViewById(R.id.session_item_content)).getText().toString());
        list.performItemClick(row, 0, 0);
        // Tapping the row reopens the chat with its one message loaded.
        assertEquals(1, shown(next(m, P2PMessageActivity.class)));
    }

    @Test
    public void snapChatJsonCarriesThePathOnlyWhenNotSending() {
        JSONObject in = JSON.parseObject("{\"path\":\"/sd/a.jpg\",\"md5\":\"m5\",\"url\":\"http://h/a.jpg\",\"size\":12}");
        SnapChatAttachment a = new SnapChatAttachment(in);
        // toJson(false) wraps every field, including path, under data with type 2.
        JSONObject kept = JSON.parseObject(a.toJson(false));
        assertEquals(2, kept.getIntValue("type"));
        assertEquals(in, kept.getJSONObject("data"));
        // toJson(true), the form for sending, leaves out only path.
        JSONObject sent = JSON.parseObject(a.toJson(true));
        in.remove("path");
        assertEquals(in, sent.getJSONObject("data"));

        // With only url given, size is written as 0 and md5 and path are left out.
        JSONObject bare = JSON.parseObject(new SnapChatAttachment(JSON.parseObject("{\"url\":\"u\"}")).toJson(false));
        assertEquals(JSON.parseObject("{\"type\":2,\"data\":{\"url\":\"u\",\"size\":0}}"), bare);
    }
}
