/*
 * Checks the main screen's tab bar for both kinds of account and the lookup tables behind it. A
 * customer gets four tabs. Other account types get five, with a task tab inserted at index 2, so
 * the same index can mean different pages. The lookups show MainTab serving the four-tab layout
 * and MainTab0 the five-tab one. The cap applied to unread counts is checked as well.
 */
package com.dorravik.syjee.im.main;

import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorravik.syjee.im.AppTest;
import com.dorravik.syjee.im.R;
import com.dorravik.syjee.im.main.activity.MainActivity;
import com.dorravik.syjee.im.main.fragment.ImgListFragment;
import com.dorravik.syjee.im.main.fragment.TaskListFragment;
import com.dorravik.syjee.im.main.model.MainTab;
import com.dorravik.syjee.im.main.model.MainTab0;
import com.dorravik.syjee.im.main.reminder.ReminderId;
import com.dorravik.syjee.im.main.reminder.ReminderSettings;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainScreenTest extends AppTest {

    /** Opens the main screen from sign-in's intent and taps the tab at the index. */
    static MainActivity main(Intent signedIn, int tab) {
        MainActivity m = Robolectric.buildActivity(MainActivity.class, signedIn).setup().get();
        ((ViewGroup) m.findViewById(R.id.main_tab_bar)).getChildAt(tab).performClick();
        // The layout pass after the tap ensures the newly shown page is laid out before callers
        // read its views.
        layout(m.getWindow().getDecorView());
        return m;
    }

    private static List<String> titles(MainActivity m) {
        ViewGroup bar = m.findViewById(R.id.main_tab_bar);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Each tab-bar child is read as a TextView, so the list follows the tabs'
            // left-to-right index order.
            out.add(((TextView) bar.getChildAt(i)).getText().toString());
        }
        return out;
    }

    private static void assertPage(MainActivity m, int index, Class<?> type) {
        ViewPager pager = m.findViewById(R.id.main_tab_pager);
        // The pager index, the selected tab and the fragment class must all agree; a tap that
        // changed only one of them fails here.
        assertEquals(index, pager.getCurrentItem());
        assertTrue(((ViewGroup) m.findViewById(R.id.main_tab_bar)).getChildAt(index).isSelected());
        android.support.v4.app.Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        assertEquals(type, page.getClass());
        // A non-null view shows that getItem returned the fragment actually on screen, not a
        // fresh, unattached instance.
        assertNotNull(page.getView());
    }

    @Test
    public void customerGetsFourTabsAndATapShowsItsPage() {
        MainActivity m = main(signIn("customer"), 2);
        assertEquals(Arrays.asList("会话", "通讯录", "图库", "我的"), titles(m));
        // For a customer, index 2 is the gallery.
        assertPage(m, 2, ImgListFragment.class);
    }

    @Test
    public void otherAccountTypesGetTheTaskTabAndNoOrders() {
        MainActivity m = main(signIn("designer"), 2);
        // With 任务 at index 2 the gallery moves to 3 and 我的 to 4.
        assertEquals(Arrays.asList("会话", "通讯录", "任务", "图库", "我的"), titles(m));
        assertPage(m, 2, TaskListFragment.class);

        ((ViewGroup) m.findViewById(R.id.main_tab_bar)).getChildAt(4).performClick();
        layout(m.getWindow().getDecorView());
        assertEquals("designer", ((TextView) m.findViewById(R.id.nametv)).getText().toString());
        assertEquals(View.GONE, m.findViewById(R.id.myorder).getVisibility());
    }

    @Test
    public void tabLookUpsAndTheUnreadCap() {
        // MainTab maps nothing to TASK and stops at index 3. MainTab0 covers indices 0 to 4 and
        // returns null for 5, for -1 and for an id it does not know, such as 1.
        assertEquals(MainTab.CONTACT, MainTab.fromReminderId(ReminderId.CONTACT));
        assertEquals(MainTab.ME, MainTab.fromTabIndex(3));
        assertNull(MainTab.fromReminderId(ReminderId.TASK));
        assertNull(MainTab.fromReminderId(ReminderId.INVALID));
        assertNull(MainTab.fromTabIndex(4));
        assertEquals(MainTab0.TASK, MainTab0.fromReminderId(ReminderId.TASK));
        assertEquals(MainTab0.IMG, MainTab0.fromTabIndex(3));
        assertEquals(MainTab0.ME, MainTab0.fromReminderId(ReminderId.ME));
        assertNull(MainTab0.fromReminderId(1));
        assertNull(MainTab0.fromTabIndex(5));
        assertNull(MainTab0.fromTabIndex(-1));

        // Counts pass through unchanged up to 99; anything above is capped, so 150 shows as 99.
        assertEquals(0, ReminderSettings.unreadMessageShowRule(0));
        assertEquals(98, ReminderSettings.unreadMessageShowRule(98));
        assertEquals(99, ReminderSettings.unreadMessageShowRule(99));
        assertEquals(99, ReminderSettings.unreadMessageShowRule(150));
    }
}
