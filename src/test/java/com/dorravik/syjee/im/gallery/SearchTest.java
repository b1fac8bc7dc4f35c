/*
 * Tests the two search screens after sign-in: ImgSearchActivity's toolbar SearchView, and
 * ImgSearch2Activity's text box with its history and hot tags. Each search replaces the grid with
 * its own results, so overlapping searches must end with one search's results. A search with no
 * hits must end empty, and a failed request must end with a toast and no spinner. shows waits
 * until the grid holds n models whose titles all contain the word.
 */
package com.dorravik.syjee.im.gallery;

import static org.junit.Assert.*;

import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.dorravik.syjee.im.AppTest;
import com.dorravik.syjee.im.R;
import com.dorravik.syjee.im.config.preference.Preferences;
import com.dorravik.syjee.im.main.activity.ImgSearch2Activity;
import com.dorravik.syjee.im.main.activity.ImgSearchActivity;
import com.netease.nim.uikit.business.ImgAdapter;
import com.netease.nim.uikit.business.img.ImgData;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends AppTest {

    /** Waits until the grid shows n models, all titled with word. */
    static void shows(PullLoadMoreRecyclerView rv, int n, String word) {
        ImgAdapter a = (ImgAdapter) rv.getRecyclerView().getAdapter();
        // Checks the titles as well as the count, so a grid still holding the previous search's 6
        // results doesn't pass.
        waitFor(() -> a.getItemCount() == n && a.list.stream().allMatch(d -> d.getModel_title().contains(word)));
        assertEquals(n, a.getItemCount());
        // The failing title is used as the assertion's message.
        for (ImgData d : a.list) assertTrue(d.getModel_title(), d.getModel_title().contains(word));
    }

    @Test
    public void toolbarSearchShowsOnlyEachSearchsResults() {
        signIn("customer");
        ImgSearchActivity s = Robolectric.setupActivity(ImgSearchActivity.class);
        Toolbar bar = s.findViewById(R.id.toolbar);
        // The toolbar's menu is inflated later, so the search item only exists after the looper
        // has run.
        waitFor(() -> bar.getMenu().size() > 0);
        SearchView sv = (SearchView) bar.getMenu().findItem(R.id.action_search).getActionView();
        PullLoadMoreRecyclerView rv = s.findViewById(R.id.rv_img);
        // true submits the query, as pressing search would.
        sv.setQuery("客厅", true);
        shows(rv, 6, "客厅");
        assertEquals(View.VISIBLE, rv.getVisibility());
        sv.setQuery("卧室", true);
        shows(rv, 6, "卧室");
        // Two searches that overlap: each page 1 replaces the grid, so one search's results show, not both.
        int m = server.eventCodes().size();
        // Sent back to back without waiting; whichever first page arrives last fills the grid, and
        // either search gives 6.
        sv.setQuery("客厅", true);
        sv.setQuery("卧室", true);
        // Two more requests, one per search.
        replied(m + 2);
        assertEquals(6, rv.getRecyclerView().getAdapter().getItemCount());
        // Nothing found: the server sends no model list and the grid ends empty.
        int n = server.eventCodes().size();
        sv.setQuery("不存在", true);
        replied(n + 1);
        // Zero, not the previous 6.
        assertEquals(0, rv.getRecyclerView().getAdapter().getItemCount());
    }

    static void search(ImgSearch2Activity s, String text) {
        s.inputEd.setText(text);
        // onEditorAction with the search action runs the box's editor-action listener, as the
        // keyboard would.
        s.inputEd.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void historyAndHotTagsSearchAndClear() {
        signIn("customer");
        ImgSearch2Activity s = Robolectric.setupActivity(ImgSearch2Activity.class);
        PullLoadMoreRecyclerView rv = s.mPullRecyclerView;
        search(s, "卧室");
        shows(rv, 6, "卧室");
        search(s, "客厅");
        shows(rv, 6, "客厅");
        search(s, "卧室");
        shows(rv, 6, "卧室");
        // History keeps each word once, latest first: searching the first word, then the second,
        // then the first again stores two entries.
        assertEquals("卧室,客厅", Preferences.getString("search_key"));
        // One history tag per stored word.
        assertEquals(2, s.typeMaxFlowlayout.getChildCount());

        // History tag 1 is the older word; tapping it searches for it again.
        s.typeMaxFlowlayout.getChildAt(1).performClick();
        shows(rv, 6, "客厅");
        // The third hot tag gives 3 models.
        s.typeStyleFlowlayout.getChildAt(2).performClick();
        shows(rv, 3, "主题餐厅");

        // Clearing empties both the stored history and its tags.
        s.clearlTv.performClick();
        assertEquals("", Preferences.getString("search_key"));
        assertEquals(0, s.typeMaxFlowlayout.getChildCount());
    }

    @Test
    public void searchesThatOverlapFindNothingOrFailEndCleanly() throws Exception {
        signIn("customer");
        ImgSearch2Activity s = Robolectric.setupActivity(ImgSearch2Activity.class);
        PullLoadMoreRecyclerView rv = s.mPullRecyclerView;
        ImgAdapter a = (ImgAdapter) rv.getRecyclerView().getAdapter();

        // A hot tag tapped before the typed search's results are in: one search's results, not both.
        int n = server.eventCodes().size();
        search(s, "卧室");
        // Tapped before the typed search's reply arrives, so both requests are in flight together.
        s.typeStyleFlowlayout.getChildAt(2).performClick();
        replied(n + 2);
        long bedrooms = a.list.stream().filter(d -> d.getModel_title().contains("卧室")).count();
        // Either the typed search's 6 models, all with the word, or the tag's 3 with none of it;
        // any mix of the two fails.
        assertTrue(a.getItemCount() + " shown", a.getItemCount() == 6 && bedrooms == 6 || a.getItemCount() == 3 && bedrooms == 0);

        search(s, "不存在");
        // A search with no results hides the grid as INVISIBLE.
        waitFor(() -> rv.getVisibility() == View.INVISIBLE);
        assertEquals(View.INVISIBLE, rv.getVisibility());
        assertEquals(0, a.getItemCount());

        // With true the address has no server listening, so the search request fails to connect.
        serverFails(true);
        search(s, "客厅");
        waitFor(() -> ShadowToast.showedToast("获取素材服务器异常"));
        assertTrue(ShadowToast.showedToast("获取素材服务器异常"));
        // The pull-to-refresh spinner must have stopped after the failure.
        assertFalse(spinning(rv));
    }
}
