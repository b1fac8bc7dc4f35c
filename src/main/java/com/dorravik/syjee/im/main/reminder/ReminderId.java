/*
 * Integer reminder keys that are matched against each tab's reminderId; INVALID is -1, and no
 * constant here uses the value 1.
 */
package com.dorravik.syjee.im.main.reminder;

public class ReminderId {
    public static final int INVALID = -1;
    public static final int SESSION = 0;
    public static final int TASK = 2;
    public static final int IMG = 3;
    public static final int CONTACT = 4;
    public static final int ME = 5;
}
