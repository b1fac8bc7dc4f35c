/*
 * Exercises the customer order screens against the test server. That covers the list's tab pages
 * with their totals, rows that open a chat or the detail screen, and the detail image's show,
 * share and save actions. It also covers paging for an account with more than one page of orders,
 * a refused request, and detail states that withhold the image. Helpers wait on visible results
 * instead of sleeping. The download service is bound by hand, because Robolectric binds only a
 * service registered with the shadow application.
 */
package com.dorravik.syjee.im.order;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorravik.syjee.im.AppTest;
import com.dorravik.syjee.im.R;
import com.dorravik.syjee.im.main.activity.*;
import com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService;
import com.netease.nim.uikit.business.preference.UserPreferences;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.common.util.storage.StorageUtil;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

public class OrderTest extends AppTest {

    /**
     * The binder is static, so it survives across tests and is created only once.
     */
    private static IBinder downloadService;

    /**
     * Binds FileDownloader's service, built once for the run: the library keeps it in static state,
     * as it would for the life of the app's process.
     */
    public static void bindDownloader() {
        if (downloadService == null) {
            downloadService = Robolectric.buildService(SeparateProcessService.class).create().get().onBind(new Intent());
        }
        Application app = RuntimeEnvironment.getApplication();
        // Registration is repeated on every call because Robolectric gives each test a new
        // application, while the binder is kept.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SeparateProcessService.class), downloadService);
    }

    static String texts(View v, int... ids) {
        StringBuilder sb = new StringBuilder();
        // The texts are joined with single spaces in id order and trimmed, giving strings such as
        // "2笔 ￥6000 ￥2400 ￥3600".
        for (int id : ids) sb.append(((TextView) v.findViewById(id)).getText()).append(' ');
        return sb.toString().trim();
    }

    /** Taps the page's tab and returns the page once its reply is in. */
    static View page(ViewPager pager, int i) {
        ((ViewGroup) ((View) pager.getParent()).findViewById(R.id.stl_main)).getChildAt(i).performClick();
        // Laying out the pager after the tap creates the page fragment's view before it is read.
        layout(pager);
        View f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
        // The count label stays empty until the reply arrives, so a non-empty count marks the page
        // as loaded.
        waitFor(() -> !texts(f, R.id.order_count).isEmpty());
        return f;
    }

    static String totals(View page) {
        return texts(page, R.id.order_count, R.id.total_money, R.id.zf_money, R.id.qk_money);
    }

    OrderDetailActivity detail(String id) {
        OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("orderId", id)).setup().get();
        // The wait stops on either a toast or the shown orderId matching, so an unknown id such as
        // 9999 does not wait forever.
        waitFor(() -> ShadowToast.getLatestToast() != null || texts(d.getWindow().getDecorView(), R.id.orderId).equals(id));
        return d;
    }

    @Test
    public void myOrdersShowTotalsRowsDetailChatPictureSaveAndShare() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, signIn("customer")).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(3).performClick();
        main.findViewById(R.id.myorder).performClick();
        OrderListActivity orders = next(main, OrderListActivity.class);
        ViewPager pager = orders.findViewById(R.id.vp_main);
        // Each total reads count, total, paid and owed; for this page 2400 + 3600 = 6000.
        assertEquals("2笔 ￥6000 ￥2400 ￥3600", totals(page(pager, 1)));
        assertEquals("2笔 ￥9500 ￥8000 ￥1500", totals(page(pager, 2)));
        View all = page(pager, 0);
        // The all page sums the two pages: 2 + 2 orders, 6000 + 9500 = 15500, 2400 + 8000 = 10400
        // paid and 3600 + 1500 = 5100 owed.
        assertEquals("4笔 ￥15500 ￥10400 ￥5100", totals(all));

        RecyclerView rv = ((PullLoadMoreRecyclerView) all.findViewById(R.id.rv_order)).getRecyclerView();
        layout(rv);
        assertEquals(4, rv.getChildCount());
        View row = rv.getChildAt(3);
        assertEquals("儿童房单间效果图 进行中 2024-04-02", texts(row, R.id.order_name, R.id.order_status, R.id.order_date));
        // The kf button on the fourth row opens a chat with that order's service account.
        row.findViewById(R.id.kf).performClick();
        assertEquals("service02", next(orders, P2PMessageActivity.class).getIntent().getStringExtra("account"));
        rv.getChildAt(0).findViewById(R.id.detail).performClick();
        OrderDetailActivity detail = next(orders, OrderDetailActivity.class);
        View d = detail.getWindow().getDecorView();
        waitFor(() -> texts(d, R.id.orderId).equals("1001"));
        assertEquals("1001 家装 ￥6000 ￥0 ￥6000 满意 三居室全屋效果图 已交付 8 张业务 2024-01-10 2024-01-25 已全款",
                texts(d, R.id.orderId, R.id.gnflName, R.id.money, R.id.payment, R.id.paidMoney, R.id.satisfactionName,
                        R.id.orderNameProgress, R.id.drawing, R.id.bussesName, R.id.orderDates, R.id.yesimageDates, R.id.remitData));

        View img = d.findViewById(R.id.img);
        // For order 1001 the image stays hidden until showView is tapped; orders 1002 and 1003
        // show an alert instead, as in the last test.
        assertEquals(View.GONE, img.getVisibility());
        d.findViewById(R.id.showView).performClick();
        assertEquals(View.VISIBLE, img.getVisibility());
        img.performLongClick();
        AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(asList("保存到手机", "分享"), asList(shadowOf(menu).getItems()));
        // Item 1, share, stores the picture's server URL and the order's title in UserPreferences
        // and opens PicActivity.
        shadowOf(menu).clickOnItem(1);
        next(detail, PicActivity.class);
        assertEquals(server.url().replace("/app", "/files/blue.png"), UserPreferences.getString("sharepic"));
        assertEquals("家装", UserPreferences.getString("sharetitle"));

        // Save: downloaded and entered in the media store.
        bindDownloader();
        img.performLongClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        File saved = new File(StorageUtil.getSystemImagePath(), "blue.png");
        waitFor(() -> {
            // Each poll advances the main looper by 50 ms, so delayed main-thread work from the
            // download gets to run between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return ShadowToast.showedToast("图片保存成功");
        });
        assertEquals(136, saved.length());
        // The saved file's path is what was entered in the media store.
        assertEquals(saved.getPath(), MediaStoreOfADevice.inserted.get(0).getAsString(MediaStore.Images.Media.DATA));
    }

    @Test
    public void laterOrdersLoadPageByPageAndAnEmptyListStaysEmpty() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, signIn("client")).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(3).performClick();
        main.findViewById(R.id.myorder).performClick();
        ViewPager pager = next(main, OrderListActivity.class).findViewById(R.id.vp_main);
        View doing = page(pager, 1);
        assertEquals("0笔 ￥0 ￥0 ￥0", totals(doing));
        PullLoadMoreRecyclerView doingList = doing.findViewById(R.id.rv_order);
        // The event count taken before the refresh lets replied wait for exactly one more server
        // event; the empty list stays empty afterwards.
        int n = server.eventCodes().size();
        doingList.refresh();
        replied(n + 1);
        assertEquals(0, doingList.getRecyclerView().getAdapter().getItemCount());

        View all = page(pager, 0);
        assertEquals("21笔 ￥21000 ￥21000 ￥0", totals(all));
        RecyclerView rv = ((PullLoadMoreRecyclerView) all.findViewById(R.id.rv_order)).getRecyclerView();
        // The first load holds 20 of the 21 orders; scrolling far past the end loads the next
        // page, which brings in the 21st.
        assertEquals(20, rv.getAdapter().getItemCount());
        layout(rv);
        rv.scrollBy(0, 20000);
        waitFor(() -> rv.getAdapter().getItemCount() == 21);
        assertEquals(21, rv.getAdapter().getItemCount());
    }

    @Test
    public void aRefusedRequestStopsTheSpinnerAndSaysSo() throws Exception {
        signIn("customer");
        serverFails(false);
        ViewPager pager = Robolectric.setupActivity(OrderListActivity.class).findViewById(R.id.vp_main);
        ((ViewGroup) ((View) pager.getParent()).findViewById(R.id.stl_main)).getChildAt(2).performClick();
        View done = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView();
        // With requests refused, the done tab must both toast the error and stop its spinner;
        // waiting on both keeps the test from passing while the spinner still runs.
        waitFor(() -> ShadowToast.showedToast("获取订单服务器异常") && !spinning(done.findViewById(R.id.rv_order)));
        assertTrue(ShadowToast.showedToast("获取订单服务器异常"));
        assertFalse(spinning(done.findViewById(R.id.rv_order)));
    }

    @Test
    public void moneyFlagsTwoAndThreeExplainInsteadOfShowingTheImage() {
        signIn("customer");
        // Each row pairs an order id with the alert expected when showView is tapped; in both
        // cases the image stays hidden.
        String[][] cases = {{"1002", "订单款项未结清，请安排款项"}, {"1003", "项目正在制作中"}};
        for (String[] c : cases) {
            View d = detail(c[0]).getWindow().getDecorView();
            d.findViewById(R.id.showView).performClick();
            assertEquals(c[1], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
            assertEquals(View.GONE, d.findViewById(R.id.img).getVisibility());
        }
        // An unknown order produces a toast instead of a filled screen.
        detail("9999");
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
    }
}
