/*
 * Exercises the gallery tab after a real sign-in: the first page, filtering by type and style,
 * both sort orders, reset and paging by scrolling. It opens a model in PicActivity, which saves
 * its picture, shares it to three platforms, copies its link and offers a long-press menu. It also
 * covers the standalone share screen and the picture pager. open signs in and switches to the
 * third tab; pick lays the screen out and taps a row. shows, tap and shared wait for and check
 * what the screens show; the titles and counts are those AppServer serves.
 */
package com.dorravik.syjee.im.gallery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorravik.syjee.im.AppTest;
import com.dorravik.syjee.im.R;
import com.dorravik.syjee.im.main.activity.MainActivity;
import com.dorravik.syjee.im.main.activity.PicActivity;
import com.dorravik.syjee.im.main.activity.ShareActivity;
import com.dorravik.syjee.im.main.activity.WatchPictureActivity;
import com.dorravik.syjee.im.main.fragment.ImgListFragment;
import com.netease.nim.uikit.business.ImgAdapter;
import com.netease.nim.uikit.business.img.ImgFragment;
import com.netease.nim.uikit.business.preference.UserPreferences;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class GalleryTest extends AppTest {
    /**
     * Set by open and used by pick, so each test calls open first.
     */
    MainActivity main;
    RecyclerView grid;

    ImgAdapter open() {
        main = Robolectric.buildActivity(MainActivity.class, signIn("customer")).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(2).performClick();
        grid = ((PullLoadMoreRecyclerView) main.findViewById(R.id.rv_img)).getRecyclerView();
        // The request count keeps this from returning before the other start-up requests are made,
        // since the grid alone can fill first.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0
                && server.eventCodes().size() > 3);
        return (ImgAdapter) grid.getAdapter();
    }

    /** Taps the second model of the grid. */
    PicActivity pick() {
        // Without a layout the RecyclerView has no children, and getChildAt(1) would be null.
        layout(main.getWindow().getDecorView());
        // Row 1 is the second model, whose title the tests check.
        grid.getChildAt(1).findViewById(R.id.img_pic).performClick();
        return next(main, PicActivity.class);
    }

    /** Waits until the grid shows n models, the first titled first. */
    static void shows(ImgAdapter a, int n, String first) {
        // Waits on both the count and the first title, because a sort reply leaves the count
        // unchanged and only the order changes.
        waitFor(() -> a.getItemCount() == n && a.list.get(0).getModel_title().equals(first));
        // Asserted again because waitFor ends silently on timeout.
        assertEquals(n, a.getItemCount());
        assertEquals(first, a.list.get(0).getModel_title());
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void filterSortResetAndNextPage() {
        ImgAdapter a = open();
        ImgFragment f = (ImgFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(x -> x instanceof ImgFragment).findFirst().get();
        // Waits for both tag lists from the server before the filter panel is used.
        waitFor(() -> f.modelTypeDataList != null && f.styleTypeDataList != null);
        View panel = main.findViewById(R.id.rlyType);
        main.findViewById(R.id.shaixuan).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        ViewGroup types = main.findViewById(R.id.type_max_flowlayout), styles = main.findViewById(R.id.type_style_flowlayout);
        // Child 1 of the types layout is checked by its text before it is tapped.
        assertEquals("卧室", ((TextView) types.getChildAt(1)).getText().toString());
        types.getChildAt(1).performClick();
        // Each tap refilters at once: one type gives 6, adding a style narrows it to 1, and
        // another style gives 3.
        shows(a, 6, "现代卧室 暖光主卧");
        styles.getChildAt(1).performClick();
        shows(a, 1, "中式卧室 实木主卧");
        styles.getChildAt(0).performClick();
        shows(a, 3, "现代卧室 暖光主卧");
        main.findViewById(R.id.ok).performClick();
        // The confirm button hides the panel as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, panel.getVisibility());

        ((RadioButton) main.findViewById(R.id.updateimg)).setChecked(true);
        // Checking a sort button reorders the filtered set: still 3 models, but a different one
        // first.
        shows(a, 3, "现代卧室 衣帽间");
        ((RadioButton) main.findViewById(R.id.downloadimg)).setChecked(true);
        shows(a, 3, "现代卧室 暖光主卧");

        main.findViewById(R.id.reset).performClick();
        // Reset drops both filters, and the grid is back to the 20-model first page with the first
        // tags selected again.
        shows(a, 20, "家具沙发 三人布艺沙发");
        assertTrue(types.getChildAt(0).isSelected() && styles.getChildAt(0).isSelected());

        layout(main.getWindow().getDecorView());
        // Scrolling far past the end makes the list ask for the next page. It appends 8 models
        // after the 20, 28 in all, with the first page still in front.
        grid.scrollBy(0, 20000);
        waitFor(() -> a.getItemCount() == 28);
        assertEquals(28, a.getItemCount());
        assertEquals("中式客厅 禅意茶室", a.list.get(27).getModel_title());
        assertEquals("家具沙发 三人布艺沙发", a.list.get(0).getModel_title());

        // Past the last page the server sends no models: the grid keeps the pages it has.
        int n = server.eventCodes().size();
        layout(main.getWindow().getDecorView());
        grid.scrollBy(0, 20000);
        // Waits for the next-page request and its reply before checking that nothing was added.
        replied(n + 1);
        assertEquals(28, a.getItemCount());
    }

    @Test
    public void galleryShowsTheFirstPageAndOpensAModel() {
        ImgAdapter a = open();
        // All three request codes must have reached the server by the time the first page shows.
        assertTrue(server.eventCodes().containsAll(Arrays.asList("modelAllSelect", "findStyleData", "findModelData")));
        assertEquals(20, a.getItemCount());
        assertEquals("中式客厅 电视背景墙", a.list.get(1).getModel_title());
        pick();
        // Opening a model stores its picture URL, title and a flag in UserPreferences; shared
        // later compares the share's URL with the stored one.
        assertTrue(UserPreferences.getString("sharepic").endsWith("/files/red.png"));
        assertEquals("中式客厅 电视背景墙", UserPreferences.getString("sharetitle"));
        assertEquals("1", UserPreferences.getString("ismodify"));
    }

    static void tap(Activity a, String text) {
        ArrayList<View> v = new ArrayList<>();
        // Searches the whole window for views whose text contains the given text. get(0) taps the
        // first match and throws when there is none.
        a.getWindow().getDecorView().findViewsWithText(v, text, View.FIND_VIEWS_WITH_TEXT);
        v.get(0).performClick();
    }

    static void shared(Activity a, int id, String platform, String title) {
        // id 0 means the button is found by its text.
        if (id != 0) a.findViewById(id).performClick(); else tap(a, "分享");
        // OnekeyShare.last holds the latest share request; the picture test clears it first so a
        // share left over from earlier can't satisfy these checks.
        assertEquals(platform, OnekeyShare.last.getPlatform());
        assertEquals(title, OnekeyShare.last.getTitle());
        assertEquals("中式客厅 电视背景墙", OnekeyShare.last.getText());
        assertEquals(UserPreferences.getString("sharepic"), OnekeyShare.last.getUrl());
    }

    @Test
    public void pictureIsSavedSharedAndOffersItsMenu() {
        OnekeyShare.last = null;
        open();
        PicActivity pic = pick();
        // PicActivity downloads the picture into this folder on external storage; the test waits
        // until the file exists and has bytes.
        File saved = new File(Environment.getExternalStorageDirectory(), "lttg/red.png");
        waitFor(saved::exists);
        assertTrue(saved.length() > 0);

        View panel = pic.findViewById(R.id.sharerl);
        tap(pic, "分享");
        assertEquals(View.VISIBLE, panel.getVisibility());
        shared(pic, R.id.wx, Wechat.NAME, "示例科技素材");
        // A share closes the panel. The later shared calls click the hidden panel's buttons, which
        // performClick still reaches.
        assertEquals(View.GONE, panel.getVisibility());
        shared(pic, R.id.friend, WechatMoments.NAME, "示例科技素材");
        shared(pic, R.id.qq, QQ.NAME, "示例科技素材");
        pic.findViewById(R.id.link).performClick();
        ClipboardManager cm = (ClipboardManager) pic.getSystemService(Context.CLIPBOARD_SERVICE);
        // The link button puts the stored picture URL on the clipboard.
        assertEquals(UserPreferences.getString("sharepic"), cm.getPrimaryClip().getItemAt(0).getText().toString());

        ViewGroup root = pic.findViewById(R.id.rlRoot);
        long t = SystemClock.uptimeMillis();
        // A lone ACTION_DOWN followed by two seconds of looper time lets the long press fire; no
        // UP is sent.
        root.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 9, 9, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Arrays.asList("发送给好友", "修改图片", "保存图片"), Arrays.asList(shadowOf(menu).getItems()));
        // While the menu shows, the callback held by NimUIKitImpl is the image list fragment.
        assertTrue(NimUIKitImpl.getOnclickCallBack() instanceof ImgListFragment);
        shadowOf(menu).clickOnItem(0);
        // Choosing an item closes the menu.
        assertFalse(menu.isShowing());
        // performLongClick opens the menu again without any touch timing.
        root.getChildAt(0).performLongClick();
        // Item 2 saves the picture: a toast, and an insert into the media store with the
        // downloaded file's path in the _data column.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(saved.getAbsolutePath(), MediaStoreOfADevice.inserted.get(0).getAsString(MediaStore.Images.Media.DATA));

        // Started on its own, ShareActivity shares the same stored picture under a different
        // title; its third entry is found by text.
        ShareActivity share = Robolectric.setupActivity(ShareActivity.class);
        shared(share, R.id.wx, Wechat.NAME, "示例科技图片素材");
        shared(share, R.id.friend, WechatMoments.NAME, "示例科技图片素材");
        shared(share, 0, QQ.NAME, "示例科技图片素材");

        // start builds the intent from pic; next then launches it, and the pager holds three
        // pictures opened at index 1.
        WatchPictureActivity.start(pic, new ArrayList<>(Arrays.asList("a.png", "b.png", "c.png")), 1);
        ViewPager pager = next(pic, WatchPictureActivity.class).findViewById(R.id.vp_images);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }
}
