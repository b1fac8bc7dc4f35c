// Plain stand-in for the NIM SDK's IMMessage: a text message in a one-to-one session.
package com.netease.nimlib.sdk.msg.model;

public class IMMessage {

    private final String sessionId;
    private final String content;
    private final long time;

    /**
     * In the NIM SDK, IMMessage is an interface built through MessageBuilder; here it is a plain
     * class anyone can construct.
     */
    public IMMessage(String sessionId, String content, long time) {
        this.sessionId = sessionId;
        this.content = content;
        this.time = time;
    }

    /** The other account of the session. */
    public String getSessionId() {
        return sessionId;
    }

    /** The text. */
    public String getContent() {
        return content;
    }

    /** When it was made, in milliseconds. */
    public long getTime() {
        return time;
    }
}
