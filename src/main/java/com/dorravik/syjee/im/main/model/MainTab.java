/*
 * Defines the four main tabs, each tying a position, a reminder id, a fragment class and string,
 * layout and drawable resources together. The two static lookups scan values() in order to map a
 * reminder id or a position back to its tab, and return null when nothing matches.
 */
package com.dorravik.syjee.im.main.model;

import com.dorravik.syjee.im.R;
import com.dorravik.syjee.im.main.fragment.ContactListFragment;
import com.dorravik.syjee.im.main.fragment.ImgListFragment;
import com.dorravik.syjee.im.main.fragment.MainTabFragment;
import com.dorravik.syjee.im.main.fragment.MeListFragment;
import com.dorravik.syjee.im.main.fragment.SessionListFragment;
import com.dorravik.syjee.im.main.reminder.ReminderId;

public enum MainTab implements BaseTab {
    RECENT_CONTACTS(0, ReminderId.SESSION, SessionListFragment.class, R.string.main_tab_session, R.layout.session_list, R.drawable.tab_session_slector),
    CONTACT(1, ReminderId.CONTACT, ContactListFragment.class, R.string.main_tab_contact, R.layout.contacts_list, R.drawable.tab_contacts_slector),
    IMG(2, ReminderId.IMG, ImgListFragment.class, R.string.main_tab_img, R.layout.img_list, R.drawable.tab_img_slector),
    ME(3, ReminderId.ME, MeListFragment.class, R.string.main_tab_me, R.layout.me_list, R.drawable.tab_me_slector);

    public final int tabIndex;

    /**
     * Key from ReminderId; it is not the same as tabIndex, so CONTACT has index 1 but reminder id
     * 4, and ME has index 3 but reminder id 5.
     */
    public final int reminderId;

    public final int resId;

    // tab顺序改变也要改变tab对应的fragment位置
    public final int fragmentId;

    public final Class<? extends MainTabFragment> clazz;

    public final int layoutId;
    public final int imgId;

    /**
     * The argument order puts clazz before resId, and this order differs from the order of the
     * fields.
     */
    private MainTab(int tabIndex, int reminderId, Class<? extends MainTabFragment> clazz, int resId, int layoutId, int imgId) {
        this.tabIndex = tabIndex;
        this.reminderId = reminderId;
        this.clazz = clazz;
        this.resId = resId;
        // fragmentId is always copied from tabIndex, so each fragment's position follows the tab
        // order.
        fragmentId = tabIndex;
        this.layoutId = layoutId;
        this.imgId = imgId;
    }

    /**
     * Linear search by reminder id; ReminderId.IMG (3) returns IMG, while ReminderId.TASK (2)
     * returns null because no tab in this enum uses it.
     */
    public static final MainTab fromReminderId(int reminderId) {
        for (MainTab tab : MainTab.values()) {
            if (tab.reminderId == reminderId) {
                return tab;
            }
        }

        return null;
    }

    /**
     * Returns null for any index outside 0 to 3.
     */
    public static final MainTab fromTabIndex(int tabIndex) {
        for (MainTab tab : MainTab.values()) {
            if (tab.tabIndex == tabIndex) {
                return tab;
            }
        }

        return null;
    }

}
