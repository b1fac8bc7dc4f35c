// Plain stand-in for the NIM SDK's MessageBuilder: makes text messages.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MessageBuilder {

    private MessageBuilder() {
    }

    /** A text message to the account sessionId, stamped now. */
    public static IMMessage createTextMessage(String sessionId, String text) {
        // The NIM SDK's createTextMessage also takes a SessionTypeEnum; this one has no session
        // type.
        return new IMMessage(sessionId, text, System.currentTimeMillis());
    }
}
