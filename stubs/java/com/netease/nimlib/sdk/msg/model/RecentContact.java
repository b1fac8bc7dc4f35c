// Plain stand-in for the NIM SDK's RecentContact: one session of the recent list with its last text.
package com.netease.nimlib.sdk.msg.model;

public class RecentContact {

    private final String contactId;
    private final String content;
    private final long time;

    /**
     * In the NIM SDK, RecentContact is an interface; here it is a plain value class.
     */
    public RecentContact(String contactId, String content, long time) {
        this.contactId = contactId;
        this.content = content;
        this.time = time;
    }

    public String getContactId() {
        return contactId;
    }

    /** The last message's text. */
    public String getContent() {
        return content;
    }

    /** The last message's time, in milliseconds. */
    public long getTime() {
        return time;
    }
}
