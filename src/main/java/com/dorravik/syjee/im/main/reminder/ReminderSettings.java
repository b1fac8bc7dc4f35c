/*
 * Caps the unread count that is displayed, with a limit of 99.
 */
package com.dorravik.syjee.im.main.reminder;

public class ReminderSettings {

    /**
     * 最大未读显示数量
     */
    public static final int MAX_UNREAD_SHOW_NUMBER = 99;

    /**
     * 获取未读消息显示数量，不超过最大未读显示数量
     */
    public static int unreadMessageShowRule(int count) {
        // For example, 150 becomes 99 and 5 stays 5; negative counts pass through unchanged.
        return Math.min(MAX_UNREAD_SHOW_NUMBER, count);
    }
}
