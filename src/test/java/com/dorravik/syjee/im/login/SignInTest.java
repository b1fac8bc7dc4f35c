/*
 * Drives the login screen with Robolectric against the test server from AppTest. A good sign-in
 * writes the account to two preference stores and to the NIM UIKit account. Empty fields are
 * refused before any request, and a wrong password is refused after one. The "designer" account is
 * forced to change its password on its first main screen, and leaving that form signs it out.
 */
package com.dorravik.syjee.im.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorravik.syjee.im.AppTest;
import com.dorravik.syjee.im.R;
import com.dorravik.syjee.im.config.preference.Preferences;
import com.dorravik.syjee.im.main.activity.MainActivity;
import com.dorravik.syjee.im.main.activity.ModifyPasswordActivity1;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.preference.UserPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class SignInTest extends AppTest {

    @Test
    public void signInStoresTheAccountAndOpensTheMainScreen() {
        Intent main = signIn("customer");

        // signIn returns the intent the login screen started, so its target class shows where a
        // good sign-in leads.
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Both stores are checked because they use different key spellings: camel-case
        // accountType/accountId/accountname in UserPreferences, and lowercase
        // accounttype/accountid in Preferences.
        assertEquals("0", UserPreferences.getString("accountType"));
        assertEquals("1", UserPreferences.getString("accountId"));
        assertEquals("customer", UserPreferences.getString("accountname"));
        assertEquals("0", Preferences.getString("accounttype"));
        assertEquals("1", Preferences.getString("accountid"));
        assertEquals("1", Preferences.getString("companyId"));
        // For this account oneflag is already "2", the same value the designer account holds only
        // after finishing the forced change in firstSignInForcesAPasswordChange.
        assertEquals("2", Preferences.getString("oneflag"));
        assertEquals("customer01", NimUIKit.getAccount());
        assertEquals("token-customer01", Preferences.getUserToken());

        // A saved token opens the main screen at once.
        LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
        // setupActivity runs the activity through onResume, so it is already finishing at this
        // point only because it redirected while it was being created.
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // With both fields empty the account check wins, so the toast asks for the account; once
        // the account is typed, the same click asks for the password instead.
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_account, "customer");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // Neither refusal reached the server: no event code has been recorded yet.
        assertTrue(server.eventCodes().isEmpty());

        type(login, R.id.login_password, "wrong");
        login.findViewById(R.id.login_btn).performClick();
        // The wrong password is rejected by the server asynchronously, so the test polls until the
        // request is recorded and a toast mentioning 密码 has appeared.
        waitFor(() -> !server.eventCodes().isEmpty() && ShadowToast.getTextOfLatestToast().contains("密码"));
        // Exactly one call, accountLogin, was made; a refused password triggers no follow-up
        // request.
        assertEquals(Arrays.asList("accountLogin"), server.eventCodes());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("密码"));
        assertTrue(!login.isFinishing());
        // No token was saved, so unlike the first test a later launch would not jump to the main
        // screen.
        assertEquals("", Preferences.getUserToken());
    }

    @Test
    public void firstSignInForcesAPasswordChange() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, signIn("designer")).setup().get();
        // For this account the main screen starts ModifyPasswordActivity1 by itself, with no tap;
        // the form takes the old password and then the new one twice.
        ModifyPasswordActivity1 change = next(main, ModifyPasswordActivity1.class);

        type(change, R.id.old_password, "123456");
        type(change, R.id.password, "654321");
        type(change, R.id.password_, "654321");
        change.findViewById(R.id.ok).performClick();
        // The change completes on the server's reply, so the test waits for the form to finish
        // before checking what it stored.
        waitFor(change::isFinishing);

        assertTrue(change.isFinishing());
        // After the change oneflag reads "2", matching the customer's value in the first test.
        assertEquals("2", Preferences.getString("oneflag"));
        assertTrue(server.eventCodes().contains("accountPsw"));
    }

    @Test
    public void leavingTheForcedChangeSignsOut() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, signIn("designer")).setup().get();
        ModifyPasswordActivity1 change = next(main, ModifyPasswordActivity1.class);

        // Here the action bar's home button signs out rather than just going back: the token is
        // cleared, the NIM account is null and the login screen is started.
        change.findViewById(R.id.actionbar_home).performClick();

        assertEquals("", Preferences.getUserToken());
        assertNull(NimUIKit.getAccount());
        assertTrue(change.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
    }
}
