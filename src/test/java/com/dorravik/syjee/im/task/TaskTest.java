/*
 * Robolectric tests of the task screens. The first two drive the tasks tab of MainActivity: four
 * tasks load from the test server, a take button removes one task and shows toasts, and a row's
 * picture opens TaskDetailActivity with its rows, pictures and files. The detail helper saves
 * taskId and interlinkingId to UserPreferences before setting up the activity, so both are stored
 * when it starts. The last test builds TaskAdapter by hand and checks which accountType values
 * show the take button.
 */
package com.dorravik.syjee.im.task;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorravik.syjee.im.AppTest;
import com.dorravik.syjee.im.R;
import com.dorravik.syjee.im.main.activity.*;
import com.dorravik.syjee.im.order.OrderTest;
import com.netease.nim.uikit.business.TaskAdapter;
import com.netease.nim.uikit.business.preference.UserPreferences;
import com.netease.nim.uikit.business.task.TaskData;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

public class TaskTest extends AppTest {

    /**
     * Fails the test with an exception if id is missing under v or is not a TextView.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Both ids are saved before setupActivity so they exist when the activity is created. Callers
     * get the activity only after taskone has at least one row, so they can read rows at once.
     */
    static TaskDetailActivity detail(String taskId, String interlinkingId) {
        UserPreferences.saveString("taskId", taskId);
        UserPreferences.saveString("interlinkingId", interlinkingId);
        TaskDetailActivity d = Robolectric.setupActivity(TaskDetailActivity.class);
        waitFor(() -> ((ViewGroup) d.findViewById(R.id.taskone)).getChildCount() > 0);
        return d;
    }

    @Test
    public void tasksTabListsTakesAndOpensATaskWithPicturesAndFile() {
        // Signs in as designer and taps the third tab (index 2) of main_tab_bar; the task list is
        // then read from rv_task.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, signIn("designer")).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(2).performClick();
        RecyclerView rv = ((PullLoadMoreRecyclerView) main.findViewById(R.id.rv_task)).getRecyclerView();
        waitFor(() -> rv.getAdapter().getItemCount() == 4);
        // A RecyclerView has child views only after a layout pass, so this comes before any
        // getChildAt on rv.
        layout(rv);
        assertEquals("类型:家装  风格:现代  品质:精品", text(rv.getChildAt(0), R.id.task_fgfl));

        // A double tap: the first takes the task, the second gets the server's refusal.
        View take = rv.getChildAt(0).findViewById(R.id.gettask);
        take.performClick();
        take.performClick();
        // Both toasts and the drop from 4 rows to 3 are awaited together: two taps on one row must
        // remove exactly one task.
        waitFor(() -> ShadowToast.showedToast("成功领取") && ShadowToast.showedToast("任务已被领取")
                && rv.getAdapter().getItemCount() == 3);
        assertTrue(ShadowToast.showedToast("任务已被领取"));
        assertEquals(3, rv.getAdapter().getItemCount());

        // Lays the list out again after the removal so row 0 is bound to the current data before
        // its picture is tapped.
        layout(rv);
        rv.getChildAt(0).findViewById(R.id.img_pic).performClick();
        TaskDetailActivity d = next(main, TaskDetailActivity.class);
        ViewGroup one = d.findViewById(R.id.taskone), jd = d.findViewById(R.id.taskjdimg), ck = d.findViewById(R.id.taskckimg);
        waitFor(() -> one.getChildCount() > 0);
        assertEquals("味道餐饮 工装-中式", text(d.getWindow().getDecorView(), R.id.khmc) + " " + text(d.getWindow().getDecorView(), R.id.ordertype));
        // Expected counts: 2 rows in taskone, 1 picture in taskjdimg and 2 in taskckimg.
        assertEquals(asList(2, 1, 2), asList(one.getChildCount(), jd.getChildCount(), ck.getChildCount()));
        assertEquals("￥900", text(one.getChildAt(1), R.id.money));

        ck.getChildAt(1).performClick();
        // The started intent is peeked before next(d, ...) so its extras can still be checked
        // afterwards.
        Intent watch = shadowOf(d).peekNextStartedActivity();
        next(d, WatchPictureActivity.class);
        String files = server.url().replace("/app", "/files/");
        // Three URLs, matching the 1 picture in taskjdimg plus the 2 in taskckimg. Each URL is the
        // server URL with /app replaced by /files/. The tapped picture is ck index 1, and
        // defaultIndex 2 fits a list with the jd picture first (1 + 1).
        assertEquals(asList(files + "red.png", files + "purple.png", files + "orange.png"), watch.getStringArrayListExtra("imgList"));
        assertEquals(2, watch.getIntExtra("defaultIndex", -1));

        OrderTest.bindDownloader();
        ((ViewGroup) d.findViewById(R.id.taskckfile)).getChildAt(0).findViewById(R.id.file).performClick();
        waitFor(() -> {
            // Each poll moves the main looper clock on by 50 ms, so delayed work posted by the
            // download can run before the toast is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return ShadowToast.showedToast("下载完成");
        });
        assertTrue(ShadowToast.showedToast("下载完成"));
        // The download must end as plan.txt at the root of external storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "plan.txt").exists());
    }

    @Test
    public void aRowTappedWhileTheListReloadsTakesItsTaskAndAFailedReloadStops() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, signIn("designer")).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(2).performClick();
        PullLoadMoreRecyclerView pull = main.findViewById(R.id.rv_task);
        RecyclerView rv = pull.getRecyclerView();
        waitFor(() -> rv.getAdapter().getItemCount() == 4);
        layout(rv);
        // The take tap comes while the refresh started here is still running, and it must still
        // remove exactly one row (4 to 3).
        pull.refresh();
        rv.getChildAt(0).findViewById(R.id.gettask).performClick();
        waitFor(() -> ShadowToast.showedToast("成功领取") && rv.getAdapter().getItemCount() == 3);
        assertTrue(ShadowToast.showedToast("成功领取"));
        assertEquals(3, rv.getAdapter().getItemCount());

        // serverFails(false) is called before the second refresh, which must end with the 网络异常
        // toast and with spinning(pull) false.
        serverFails(false);
        pull.refresh();
        waitFor(() -> ShadowToast.showedToast("网络异常"));
        assertTrue(ShadowToast.showedToast("网络异常"));
        assertFalse(spinning(pull));
    }

    @Test
    public void detailRowsFollowTheInterlinkingIdAndTypeEightSeesNoCustomerName() {
        signIn("drafter");
        // Each case is {id used as both taskId and interlinkingId, expected}. The expected value
        // has one V or G per layout (hxlxLyt, gnlxLyt, kjdxLyt, fzcdLyt) for visible or GONE, a
        // space, then the hxlx text followed by the kjdx text. Case 1, VVGG, means hxlxLyt and
        // gnlxLyt show and the other two are GONE. Case 3 expects all four GONE and both texts
        // empty.
        String[][] cases = {{"1", "VVGG 三室两厅"}, {"2", "GVVV 40平米"}, {"3", "GGGG "}};
        for (String[] c : cases) {
            TaskDetailActivity d = detail(c[0], c[0]);
            View row = ((ViewGroup) d.findViewById(R.id.taskone)).getChildAt(0);
            StringBuilder v = new StringBuilder();
            for (int id : new int[]{R.id.hxlxLyt, R.id.gnlxLyt, R.id.kjdxLyt, R.id.fzcdLyt}) {
                // Anything but GONE counts as V, so an INVISIBLE layout would also read as V.
                v.append(row.findViewById(id).getVisibility() == View.GONE ? 'G' : 'V');
            }
            assertEquals(c[1], v + " " + text(row, R.id.hxlx) + text(row, R.id.kjdx));
            // With the drafter sign-in, khmc must read *** in every case.
            assertEquals("***", text(d.getWindow().getDecorView(), R.id.khmc));
        }
    }

    @Test
    public void onlyTypesSixSevenAndEightGetTheTakeButton() {
        // Types 6, 7 and 8 expect VISIBLE and 0, 1, 5 and 9 expect GONE. "678".contains picks them
        // out because every type tried is a single character.
        for (String type : new String[]{"0", "1", "5", "6", "7", "8", "9"}) {
            UserPreferences.saveString("accountType", type);
            // accountType is saved before a new adapter is built on each pass, so the adapter sees
            // that pass's type whether it reads it when built or when bound. A bare TaskData and a
            // FrameLayout parent are enough because the holder is created and bound directly,
            // without a RecyclerView.
            TaskAdapter a = new TaskAdapter(RuntimeEnvironment.getApplication(), Collections.singletonList(new TaskData()));
            RecyclerView.ViewHolder h = a.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
            a.onBindViewHolder(h, 0);
            assertEquals(type, "678".contains(type) ? View.VISIBLE : View.GONE, h.itemView.findViewById(R.id.gettask).getVisibility());
        }
    }
}
