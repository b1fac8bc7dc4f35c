/*
 * Five-tab form of the main tab set, which adds a task tab at position 2 and moves the image and
 * me tabs to 3 and 4. Each constant ties a position, a reminder id, a fragment class and resources
 * together. The static lookups scan values() and return null when no constant matches.
 */
package com.dorravik.syjee.im.main.model;

import com.dorravik.syjee.im.R;
import com.dorravik.syjee.im.main.fragment.ContactListFragment;
import com.dorravik.syjee.im.main.fragment.ImgListFragment;
import com.dorravik.syjee.im.main.fragment.MainTabFragment;
import com.dorravik.syjee.im.main.fragment.MeListFragment;
import com.dorravik.syjee.im.main.fragment.SessionListFragment;
import com.dorravik.syjee.im.main.fragment.TaskListFragment;
import com.dorravik.syjee.im.main.reminder.ReminderId;

public enum MainTab0 implements BaseTab {
    RECENT_CONTACTS(0, ReminderId.SESSION, SessionListFragment.class, R.string.main_tab_session, R.layout.session_list, R.drawable.tab_session_slector),
    CONTACT(1, ReminderId.CONTACT, ContactListFragment.class, R.string.main_tab_contact, R.layout.contacts_list, R.drawable.tab_contacts_slector),
    TASK(2, ReminderId.TASK, TaskListFragment.class, R.string.main_tab_task, R.layout.task_list, R.drawable.tab_task_slector),
    IMG(3, ReminderId.IMG, ImgListFragment.class, R.string.main_tab_img, R.layout.img_list, R.drawable.tab_img_slector),
    ME(4, ReminderId.ME, MeListFragment.class, R.string.main_tab_me, R.layout.me_list, R.drawable.tab_me_slector);

    public final int tabIndex;

    /**
     * The reminder id and the index differ for CONTACT (1 and 4) and ME (4 and 5), but they match
     * for TASK (2) and IMG (3).
     */
    public final int reminderId;

    public final int resId;

    // tab顺序改变也要改变tab对应的fragment位置
    public final int fragmentId;

    public final Class<? extends MainTabFragment> clazz;

    public final int layoutId;
    public final int imgId;

    private MainTab0(int tabIndex, int reminderId, Class<? extends MainTabFragment> clazz, int resId, int layoutId, int imgId) {
        this.tabIndex = tabIndex;
        this.reminderId = reminderId;
        this.clazz = clazz;
        this.resId = resId;
        // Because fragmentId equals tabIndex, inserting TASK at 2 also moves the fragment
        // positions of IMG and ME.
        fragmentId = tabIndex;
        this.layoutId = layoutId;
        this.imgId = imgId;
    }

    /**
     * ReminderId.TASK (2) resolves to TASK here, unlike in MainTab; INVALID (-1) gives null.
     */
    public static final MainTab0 fromReminderId(int reminderId) {
        for (MainTab0 tab : MainTab0.values()) {
            if (tab.reminderId == reminderId) {
                return tab;
            }
        }

        return null;
    }

    /**
     * Returns null for indexes outside 0 to 4.
     */
    public static final MainTab0 fromTabIndex(int tabIndex) {
        for (MainTab0 tab : MainTab0.values()) {
            if (tab.tabIndex == tabIndex) {
                return tab;
            }
        }

        return null;
    }

}
