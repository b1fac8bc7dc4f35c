/*
 * Base for the app's Robolectric tests. Each test gets a fresh AppServer, whose URL is saved as
 * the app's server setting before any screen starts, and a media store provider that records
 * inserts. The helpers drive screens as a user would: sign in, type, tap and lay out. They keep
 * the main looper running while replies come back on network threads. Tests count the requests in
 * server.eventCodes to know when a reply has had time to land.
 */
package com.dorravik.syjee.im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dorravik.syjee.im.login.LoginActivity;
import com.netease.nim.uikit.business.preference.UserPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import appserver.AppServer;

/** Starts the app-server stand-in for each test and points the app's server setting at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start();
        // Saved before any activity is built, so the app's first request already goes to this
        // server.
        UserPreferences.saveString(UserPreferences.KEY_SERVER_URL, server.url());
        // Registered under the real media store authority, so the app's inserts reach this
        // provider and not Robolectric's own.
        Robolectric.setupContentProvider(MediaStoreOfADevice.class, MediaStore.AUTHORITY);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (the server's replies arrive on OkHttp's threads). */
    protected static void waitFor(BooleanSupplier condition) {
        // Up to 250 rounds of 20 ms, about five seconds. It returns without failing when the
        // condition never holds, so callers assert afterwards.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            // Runs posted main-thread work, such as callbacks the network threads posted, before
            // checking again.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A last idle, so work posted by the final reply runs even when the condition held at
        // once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the server has had n requests, then lets their replies reach the screens. */
    protected void replied(int n) {
        // eventCodes grows per request received, not per reply handled, hence the extra wait
        // below.
        waitFor(() -> server.eventCodes().size() >= n);
        long end = System.currentTimeMillis() + 300;
        // A fixed 300 ms with the looper idling lets the replies be sent and handled; it also
        // works when a test expects nothing to change and so has no change to wait for.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Points the app at a server address that answers 404 (or, with down, at one that is gone). */
    protected void serverFails(boolean down) throws Exception {
        // Swapping the path segment keeps the same host and port.
        String url = server.url().replace("/app", "/gone");
        if (down) {
            // A server started and then stopped leaves an address with nothing listening, so
            // requests fail to connect.
            AppServer gone = AppServer.start();
            url = gone.url();
            gone.stop();
        }
        UserPreferences.saveString(UserPreferences.KEY_SERVER_URL, url);
    }

    /** Whether a pull-to-refresh list still shows its spinner. */
    protected static boolean spinning(View pullLoadMoreRecyclerView) {
        // Relies on the pull-to-refresh view holding its SwipeRefreshLayout as its first child.
        return ((SwipeRefreshLayout) ((ViewGroup) pullLoadMoreRecyclerView).getChildAt(0)).isRefreshing();
    }

    /**
     * Sets the text directly; no key events or editor actions are sent.
     */
    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Signs in through the launcher screen and returns the intent it starts. */
    protected Intent signIn(String account) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.login_account, account);
        type(login, R.id.login_password, "123456");
        login.findViewById(R.id.login_btn).performClick();
        // Waits only for success. A refused sign-in lets the wait time out, and the intent
        // returned is then null.
        waitFor(login::isFinishing);
        // getNextStartedActivity also takes the intent off the shadow's queue, so next(login, ...)
        // would not see it again.
        return shadowOf(login).getNextStartedActivity();
    }

    /** Starts the activity that the given one started last, as the system would, and asserts its class. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails on a class name mismatch instead of starting the wrong screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs create, start, post-create, resume and visible, so the screen is ready to
        // use.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lays a view out at phone size so that lists bind their rows. */
    protected static void layout(View view) {
        // An exact 1080 x 1920 pixels gives RecyclerViews room to create the rows that fit.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * The media store of a device, for an app that targets SDK 28: it takes the legacy _data column
     * (Robolectric's own refuses it) and keeps what was inserted.
     */
    public static class MediaStoreOfADevice extends ContentProvider {
        /**
         * Static so tests can read it; onCreate empties it each time the provider is set up.
         */
        public static final List<ContentValues> inserted = new ArrayList<>();

        @Override
        public boolean onCreate() {
            inserted.clear();
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            inserted.add(values);
            // Ids count from 1 in insert order: the second insert returns uri/2.
            return ContentUris.withAppendedId(uri, inserted.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Only insert records anything; the other operations report no rows.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
