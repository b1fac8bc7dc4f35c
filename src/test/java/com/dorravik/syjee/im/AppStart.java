/*
 * Drives the real sign-in screen with typed credentials and waits for either a finished login or a
 * toast. It then builds the main activity from the intent login started. It prints the screen's
 * title, its tab labels and any activity opened on top of it.
 */
package com.dorravik.syjee.im;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorravik.syjee.im.login.LoginActivity;
import com.dorravik.syjee.im.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (see README): runs the app from its launcher under Robolectric against the
 * app-server stand-in, signs in with -Daccount / -Dpassword and prints what the main screen shows.
 * Its name keeps it out of the test run.
 */
public class AppStart extends AppTest {

    @Test
    public void start() {
        System.out.println("App server stand-in: " + server.url());
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.login_account, System.getProperty("account", "customer"));
        type(login, R.id.login_password, System.getProperty("password", "123456"));
        login.findViewById(R.id.login_btn).performClick();
        // Either outcome ends the wait: a finishing login means success, and a toast means the
        // sign-in was refused. waitFor also gives up after about five seconds.
        waitFor(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
        if (!login.isFinishing()) {
            System.out.println("Sign-in refused: " + ShadowToast.getTextOfLatestToast());
            return;
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        System.out.println("Screen: " + main.getTitle());
        ViewGroup tabs = main.findViewById(R.id.main_tab_bar);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            // isSelected marks the tab whose page is showing.
            System.out.println("Tab " + (i + 1) + ": " + tab.getText() + (tab.isSelected() ? " (shown)" : ""));
        }
        // Null when the main screen started nothing while it was being created.
        Intent over = shadowOf(main).getNextStartedActivity();
        if (over != null) {
            System.out.println("Opened over it: " + over.getComponent().getShortClassName());
        }
    }
}
