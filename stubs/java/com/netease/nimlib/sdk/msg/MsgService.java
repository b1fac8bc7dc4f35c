// Plain stand-in for the NIM SDK's MsgService, an IM cloud that is not rebuilt: messages are kept in
// memory for the run, per session, and nothing is sent anywhere.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MsgService {

    private final Map<String, List<IMMessage>> sessions = new HashMap<>();
    /** Session ids, the one with the newest message first. */
    private final LinkedList<String> recent = new LinkedList<>();

    /** Stores the message in its session and moves that session to the top of the recent list. */
    public synchronized void sendMessage(IMMessage message) {
        // In the NIM SDK, sendMessage also takes a resend flag and returns an InvocationFuture,
        // and queryRecentContacts is asynchronous too. Here both calls return at once and only
        // touch memory.
        String sessionId = message.getSessionId();
        List<IMMessage> list = sessions.get(sessionId);
        if (list == null) {
            list = new ArrayList<>();
            sessions.put(sessionId, list);
        }
        list.add(message);
        recent.remove(sessionId);
        recent.addFirst(sessionId);
    }

    /** That session's messages, oldest first (a copy; empty for an unknown session). */
    public synchronized List<IMMessage> queryMessageList(String sessionId) {
        List<IMMessage> list = sessions.get(sessionId);
        return list == null ? new ArrayList<IMMessage>() : new ArrayList<>(list);
    }

    /** One entry per session with its last message, newest first. */
    public synchronized List<RecentContact> queryRecentContacts() {
        List<RecentContact> result = new ArrayList<>();
        for (String sessionId : recent) {
            List<IMMessage> list = sessions.get(sessionId);
            IMMessage last = list.get(list.size() - 1);
            result.add(new RecentContact(sessionId, last.getContent(), last.getTime()));
        }
        return result;
    }
}
