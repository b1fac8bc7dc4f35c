/*
 * Walks the customer's me tab (index 3) and everything it opens. That covers the order list, the
 * about link, settings with its profile head and new-message toggle, the avatar picker with its
 * crop, the password form and sign-out. started and next read Robolectric's queue of started
 * intents, so launches must be checked in the order they happened. The last test runs the password
 * form's local refusals and a server-side refusal.
 */
package com.dorravik.syjee.im.main;

import static com.dorravik.syjee.im.main.MainScreenTest.main;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dorravik.syjee.im.AppTest;
import com.dorravik.syjee.im.R;
import com.dorravik.syjee.im.config.preference.Preferences;
import com.dorravik.syjee.im.contact.activity.UserProfileActivity;
import com.dorravik.syjee.im.login.LoginActivity;
import com.dorravik.syjee.im.main.activity.MainActivity;
import com.dorravik.syjee.im.main.activity.ModifyPasswordActivity;
import com.dorravik.syjee.im.main.activity.OrderListActivity;
import com.dorravik.syjee.im.main.activity.SettingsActivity;
import com.dorravik.syjee.im.main.model.Extras;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.preference.UserPreferences;
import com.netease.nim.uikit.common.media.picker.activity.PickImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Collections;

public class MeTabTest extends AppTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Intent started(Activity from, Class<?> type) {
        // getNextStartedActivity removes the intent from the queue, so each launch can be read
        // only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void meTabShowsTheAccountAndOpensOrdersAboutSettingsAndProfile() {
        MainActivity m = main(signIn("customer"), 3);
        View root = m.getWindow().getDecorView();
        assertEquals("customer", text(root, R.id.nametv));
        m.findViewById(R.id.myorder).performClick();
        started(m, OrderListActivity.class);
        m.findViewById(R.id.about).performClick();
        Intent about = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, about.getAction());
        // About is not an app screen but an ACTION_VIEW intent; startsWith("http") accepts both
        // http and https links.
        assertTrue(about.getData().getScheme().startsWith("http"));

        m.findViewById(R.id.settings).performClick();
        SettingsActivity settings = next(m, SettingsActivity.class);
        ListView list = settings.findViewById(R.id.settings_list);
        // The list is laid out first so getChildAt returns real rows.
        layout(list);
        // The account head is the row at position 1, not 0.
        View head = list.getChildAt(1);
        assertEquals("customer", text(head, R.id.settings_head_name));
        assertEquals("帐号：customer01", text(head, R.id.settings_head_account));
        // Clicking row 4 switches the new-message notice off, and the choice is stored as "0"
        // under KEY_NOTICE_NEW_MSG.
        list.performItemClick(list.getChildAt(4), 4, 4);
        assertFalse(((CompoundButton) list.getChildAt(4).findViewById(R.id.settings_item_toggle)).isChecked());
        assertEquals("0", UserPreferences.getString(SettingsActivity.KEY_NOTICE_NEW_MSG));

        // Tapping the head opens the user's own profile, which shows the same name and 帐号： line.
        list.performItemClick(head, 1, 1);
        UserProfileActivity profile = next(settings, UserProfileActivity.class);
        assertEquals("customer", text(profile.getWindow().getDecorView(), R.id.user_profile_name));
        assertEquals("帐号：customer01", text(profile.getWindow().getDecorView(), R.id.user_profile_account));
    }

    @Test
    public void profileOfAnUnknownAccountShowsTheAccount() {
        Intent intent = new Intent().putExtra(Extras.EXTRA_ACCOUNT, "stranger01");
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
        // With no user info known for the account, the profile falls back to showing the account
        // id as the name.
        assertEquals("stranger01", text(profile.getWindow().getDecorView(), R.id.user_profile_name));
    }

    @Test
    public void avatarPickPasswordChangeAndSignOut() {
        MainActivity m = main(signIn("customer"), 3);
        m.findViewById(R.id.head_image).performClick();
        IntentForResult pick = shadowOf(m).getNextStartedActivityForResult();
        // The picker is built from the very intent the main screen sent, so it runs with the
        // extras the app chose.
        PickImageActivity picker = Robolectric.buildActivity(PickImageActivity.class, pick.intent).setup().get();
        // The system picker hands back a 300x200 picture; it is cropped to 720x720 and saved.
        Intent system = shadowOf(picker).getNextStartedActivityForResult().intent;
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/1");
        // The picker asks the system for a picture; the test answers by serving a 300x200 PNG
        // under a content URI and returning that URI as the result.
        shadowOf(picker.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(picker).receiveResult(system, Activity.RESULT_OK, new Intent().setData(uri));
        // The picker's result code and intent are handed back to the main screen as the reply to
        // its original request, which triggers the crop and save.
        shadowOf(m).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        String path = UserPreferences.getString("userpic");
        // The saved file is 720 pixels high although the source was 200, so it was scaled to the
        // crop size rather than copied.
        assertEquals(720, BitmapFactory.decodeFile(path).getHeight());
        // The saved path becomes the avatar that NIM's user info provider reports for customer01.
        assertEquals(path, NimUIKit.getUserInfoProvider().getUserInfo("customer01").getAvatar());

        m.findViewById(R.id.modifypwd).performClick();
        ModifyPasswordActivity change = next(m, ModifyPasswordActivity.class);
        type(change, R.id.old_password, "123456");
        type(change, R.id.password, "654321");
        type(change, R.id.password_, "654321");
        change.findViewById(R.id.ok).performClick();
        waitFor(change::isFinishing);
        assertTrue(change.isFinishing());
        // Old password 123456 is accepted here, and the form finishes with 修改成功.
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        m.findViewById(R.id.logout_btn).performClick();
        // Sign-out clears the token and the NIM account, finishes the main screen and starts
        // login.
        assertEquals("", Preferences.getUserToken());
        assertNull(NimUIKit.getAccount());
        assertTrue(m.isFinishing());
        started(m, LoginActivity.class);
    }

    @Test
    public void passwordFormRefusesBadInputAndAWrongOldPassword() {
        signIn("customer");
        ModifyPasswordActivity change = Robolectric.setupActivity(ModifyPasswordActivity.class);
        // Each row breaks one rule: an empty old password, an empty new password, or confirmation
        // 654322 against 654321. The fourth column is the toast expected for that row.
        String[][] cases = {{"", "654321", "654321", "请输入原密码"}, {"123456", "", "", "请输入新密码"},
                {"123456", "654321", "654322", "两次输入的新密码不一致"}};
        for (String[] c : cases) {
            type(change, R.id.old_password, c[0]);
            type(change, R.id.password, c[1]);
            type(change, R.id.password_, c[2]);
            change.findViewById(R.id.ok).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // None of the three reached the server: the only event is the sign-in's accountLogin.
        assertEquals(Collections.singletonList("accountLogin"), server.eventCodes());

        type(change, R.id.old_password, "wrong");
        type(change, R.id.password, "654321");
        type(change, R.id.password_, "654321");
        change.findViewById(R.id.ok).performClick();
        // A wrong old password passes the local checks and is refused by the server
        // asynchronously, and the form stays open.
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());
    }
}
