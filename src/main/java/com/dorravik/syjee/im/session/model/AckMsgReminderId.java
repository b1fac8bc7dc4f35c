/*
 * Two codes for read-receipt state: 0 means unread and 1 means read.
 */
package com.dorravik.syjee.im.session.model;

public class AckMsgReminderId {
    /**
     * 消息已读回执的未读回执类型
     */
    public static final int UNREAD = 0;

    /**
     * 消息已读回执的已读回执类型
     */
    public static final int READ = 1;
}
