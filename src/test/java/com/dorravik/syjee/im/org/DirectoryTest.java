/*
 * Covers the organisation tree screens. OrgListActivity2, reached from the contacts tab, shows
 * member counts and opens member lists, chats and profiles. OrgListActivity is a plain tree with
 * expand, collapse and tick boxes. tree waits for the server's reply, and row lays the list out
 * before fetching a holder by adapter position. Node ids, and which departments open a member
 * list, are checked for the designer account.
 */
package com.dorravik.syjee.im.org;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorravik.syjee.im.AppTest;
import com.dorravik.syjee.im.NimApplication;
import com.dorravik.syjee.im.R;
import com.dorravik.syjee.im.contact.activity.UserProfileActivity;
import com.dorravik.syjee.im.main.activity.*;
import com.dorravik.syjee.im.main.model.Member;
import com.dorravik.syjee.im.tree.Node;
import com.dorravik.syjee.im.tree.TreeRecyclerAdapter;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class DirectoryTest extends AppTest {

    /** The tree shown by an org screen, once the server's reply is in. */
    static RecyclerView tree(Activity a) {
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        // The adapter stays empty until the reply arrives.
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        return rv;
    }

    static List<String> labels(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            out.add(((TextView) row(rv, i).findViewById(R.id.id_treenode_label)).getText().toString());
        }
        return out;
    }

    static View row(RecyclerView rv, int i) {
        layout(rv);
        // Layout runs before every lookup because taps change the rows; without it the holder for
        // a new position could be null.
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static String account(Activity from, Class<? extends Activity> type) {
        return next(from, type).getIntent().getStringExtra("account");
    }

    @Test
    public void contactsTabOpensTheDirectoryADepartmentsMembersChatAndProfile() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, signIn("customer")).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(1).performClick();
        main.findViewById(R.id.contacts_company).performClick();
        OrgListActivity2 org = next(main, OrgListActivity2.class);
        RecyclerView rv = tree(org);
        // On this screen, departments holding members show their count in brackets.
        assertEquals(asList("示例设计公司", "设计部", "客服部(2)", "业务部(2)"), labels(rv));

        row(rv, 2).performClick();
        MemberListActivity members = next(org, MemberListActivity.class);
        // The member list's title is the department name without the count.
        assertEquals("客服部", ((TextView) members.findViewById(R.id.actionbar_title)).getText().toString());
        RecyclerView list = members.findViewById(R.id.recycler_view);
        layout(list);
        assertEquals("小丽", ((TextView) list.getChildAt(1).findViewById(R.id.name)).getText().toString());
        // Tapping a member row opens a chat, while tapping its head image opens the profile; rows
        // 0 and 1 are service01 and service02.
        list.getChildAt(0).performClick();
        assertEquals("service01", account(members, P2PMessageActivity.class));
        list.getChildAt(1).findViewById(R.id.headimg).performClick();
        assertEquals("service02", account(members, UserProfileActivity.class));
    }

    @Test
    public void orgListExpandsTicksAndShowsTheTickedNames() {
        signIn("customer");
        OrgListActivity org = Robolectric.setupActivity(OrgListActivity.class);
        RecyclerView rv = tree(org);
        assertEquals(asList("示例设计公司", "设计部", "客服部", "业务部"), labels(rv));
        // Tapping row 1 inserts its two groups directly below it, and a second tap collapses the
        // tree back to 4 rows.
        row(rv, 1).performClick();
        assertEquals(asList("示例设计公司", "设计部", "效果图组", "施工图组", "客服部", "业务部"), labels(rv));
        row(rv, 1).performClick();
        assertEquals(4, rv.getAdapter().getItemCount());

        row(rv, 2).findViewById(R.id.cb_select_tree).performClick();
        row(rv, 3).findViewById(R.id.cb_select_tree).performClick();
        ((ViewGroup) rv.getParent()).getChildAt(2).performClick();
        assertEquals("客服部,业务部", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDirectoryThatCantBeLoadedSaysSo() throws Exception {
        signIn("customer");
        serverFails(true);
        Robolectric.setupActivity(OrgListActivity2.class);
        waitFor(() -> ShadowToast.showedToast("获取失败"));
        assertTrue(ShadowToast.showedToast("获取失败"));
    }

    @Test
    public void nodeIdsNameThePathAndOnlyLeafDepartmentsListMembers() {
        signIn("designer");
        OrgListActivity2 org = Robolectric.setupActivity(OrgListActivity2.class);
        RecyclerView rv = tree(org);
        List<Object> ids = new ArrayList<>();
        for (Node n : ((TreeRecyclerAdapter) rv.getAdapter()).getAllNodes()) ids.add(n.getId());
        // Each id is its parent's id, an underscore and its own number, starting from "0". For
        // example, 0_1_11_111_202 lies under 111, which lies under 11, under 1. Collapsed nodes
        // are included too.
        assertEquals(asList("0_1", "0_1_11", "0_1_11_111", "0_1_11_111_202", "0_1_11_111_203", "0_1_11_112",
                "0_1_11_112_204", "0_1_11_201", "0_1_12", "0_1_12_301", "0_1_12_302", "0_1_13", "0_1_13_401",
                "0_1_13_402"), ids);

        // A department with sub-departments only opens up, its own members among its rows.
        row(rv, 1).performClick();
        // 设计部 has sub-groups, so a tap only opens it up and starts nothing; its own member 周总监
        // appears after the groups.
        assertNull(shadowOf(org).getNextStartedActivity());
        assertEquals(asList("示例设计公司", "设计部", "效果图组(2)", "施工图组(1)", "周总监", "客服部(2)", "业务部(2)"), labels(rv));
        // A member drawn on a holder that showed a department: no arrow, the member's colour.
        TreeRecyclerAdapter a = (TreeRecyclerAdapter) rv.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(rv, 0);
        // Binding department row 1 and then member row 4 on one holder checks that the member's
        // binding clears the arrow and sets the colour rgb(51, 51, 51) itself, rather than keeping
        // the department's look.
        a.bindViewHolder(h, 1);
        a.bindViewHolder(h, 4);
        assertEquals(View.INVISIBLE, h.itemView.findViewById(R.id.right).getVisibility());
        assertEquals(Color.rgb(51, 51, 51), ((TextView) h.itemView.findViewById(R.id.id_treenode_label)).getCurrentTextColor());
        row(rv, 4).performClick();
        // A member row opens a chat with that member, and its head icon opens the profile.
        assertEquals("director01", account(org, P2PMessageActivity.class));
        row(rv, 4).findViewById(R.id.headicon).performClick();
        assertEquals("director01", account(org, UserProfileActivity.class));

        // 效果图组 has no sub-groups, so it opens MemberListActivity, with NimApplication.memberList
        // holding its two members in order.
        row(rv, 2).performClick();
        next(org, MemberListActivity.class);
        List<String> names = new ArrayList<>();
        for (Member m : NimApplication.memberList) names.add(m.getMember_name());
        assertEquals(asList("赵设计", "王设计"), names);
    }
}
