package com.ixrenix.huahua.video.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixrenix.huahua.video.AppHarness;
import com.ixrenix.huahua.video.MainActivity;
import com.ixrenix.huahua.video.net.AppSettings;
import com.ixrenix.huahua.video.net.UserSession;
import com.ring.mvshow.video.R;
import com.ring.mvshow.video.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The account screens, from the app's start against the API server replacement. WeChat is installed on this device
 * (signed with the certificate the open SDK checks) and answers the app's login request the way it does: it opens
 * the app's WXEntryActivity with a SendAuth.Resp bundle. The server's remote config shows the task tab, so the Mine
 * screen opens from the task tab's avatar.
 */
public class AccountTest extends AppHarness {

    @Before
    public void freshDevice() throws Exception {
        // Methods share the process: the session singleton outlives the app of the previous method.
        UserSession.getInstance().logout();
        installWeChat();
    }

    /** Avatar by photo and by picked picture, nickname, invitation code and logout. */
    @Test
    public void profileOnTheMineScreen() throws Exception {
        MineActivity mine = openMineFromTaskTab().get();
        TextView nickname = mine.findViewById(R.id.mine_nickname);
        loginWithWeChat(mine, "wx-code-carol");
        String token = UserSession.getInstance().getToken();
        assertEquals(serverUser(token).get("name").getAsString(), nickname.getText().toString());

        // Take a photo: the camera writes the picture to the app's file and answers RESULT_OK.
        byte[] photo = download(server.url() + "media/cover2.png");
        mine.findViewById(R.id.mine_avatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.take_photo).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(mine).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        try (OutputStream out = mine.getContentResolver().openOutputStream(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(photo);
        }
        shadowOf(mine).receiveResult(camera.intent, Activity.RESULT_OK, null);
        String photoUrl = awaitAvatarChange(null);
        assertArrayEquals(photo, download(photoUrl));
        assertEquals(photoUrl, serverUser(token).get("avatar").getAsString());
        assertAvatarShows(mine, photoUrl);

        // Pick a picture: the gallery answers with a content URI of its own.
        byte[] picture = download(server.url() + "media/cover5.png");
        Uri picked = Uri.parse("content://media/external/images/media/31");
        shadowOf(mine.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(picture));
        mine.findViewById(R.id.mine_avatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.select_pic).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(mine).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        shadowOf(mine).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        String pictureUrl = awaitAvatarChange(photoUrl);
        assertArrayEquals(picture, download(pictureUrl));
        assertEquals(pictureUrl, serverUser(token).get("avatar").getAsString());
        assertAvatarShows(mine, pictureUrl);

        // Nickname: a blank one is refused in the dialog, a real one reaches the server and the page.
        nickname.performClick();
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        EditText nameInput = nameDialog.findViewById(R.id.input);
        assertEquals(nickname.getText().toString(), nameInput.getText().toString());
        nameInput.setText("   ");
        nameDialog.findViewById(R.id.ok).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertTrue(nameDialog.isShowing());
        nameInput.setText("爱看视频的卡罗尔");
        nameDialog.findViewById(R.id.ok).performClick();
        await("nickname", 3000, () -> "爱看视频的卡罗尔".equals(nickname.getText().toString()));
        assertEquals("爱看视频的卡罗尔", serverUser(token).get("name").getAsString());

        // Invitation code: empty is refused, an unknown code fails at the server, a friend's code binds.
        View invitation = mine.findViewById(R.id.mine_invitation_code);
        assertEquals(View.VISIBLE, invitation.getVisibility());
        invitation.performClick();
        Dialog codeDialog = ShadowDialog.getLatestDialog();
        codeDialog.findViewById(R.id.ok).performClick();
        assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());
        ((EditText) codeDialog.findViewById(R.id.input)).setText("99999");
        codeDialog.findViewById(R.id.ok).performClick();
        idle(500);
        assertEquals("邀请码绑定失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        String friend = otherPhoneLogin("wx-code-dave").get("userId").getAsString();
        invitation.performClick();
        codeDialog = ShadowDialog.getLatestDialog();
        ((EditText) codeDialog.findViewById(R.id.input)).setText(friend);
        codeDialog.findViewById(R.id.ok).performClick();
        await("invitation bound", 3000, () -> invitation.getVisibility() == View.GONE);
        assertEquals("邀请码绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(friend, serverUser(token).get("invitationUserId").getAsString());

        // Logout: the server drops the token, the page asks to log in again.
        mine.findViewById(R.id.mine_login).performClick();
        await("logout", 3000, () -> "点击登录".equals(nickname.getText().toString()));
        assertEquals("微信登录", ((TextView) mine.findViewById(R.id.mine_login)).getText().toString());
        assertFalse("the server still knows the token", serverUser(token).has("accessToken"));
    }

    /** WeChat login on the Mine screen opened from the task tab's avatar; a cancel in WeChat, then two accounts. */
    @Test
    public void weChatLoginFromTheTaskTabAvatar() throws Exception {
        MineActivity mine = openMineFromTaskTab().get();
        TextView nickname = mine.findViewById(R.id.mine_nickname);
        assertEquals("点击登录", nickname.getText().toString());

        // The user cancels in WeChat: the login dialog stays for another try, nobody is logged in.
        mine.findViewById(R.id.mine_login).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        login.findViewById(R.id.dialog_login_btn).performClick();
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertTrue(login.isShowing());
        assertFalse(UserSession.getInstance().isLoggedIn());

        login.findViewById(R.id.dialog_login_btn).performClick();
        weChatAnswers(BaseResp.ErrCode.ERR_OK, "wx-code-alice");
        await("alice logged in", 3000, () -> !"点击登录".equals(nickname.getText().toString()));
        assertFalse(login.isShowing());
        JsonObject alice = serverUser(UserSession.getInstance().getToken());
        assertEquals(alice.get("name").getAsString(), nickname.getText().toString());
        assertEquals("退出登录", ((TextView) mine.findViewById(R.id.mine_login)).getText().toString());

        // Another WeChat account on the same phone is another user of the server.
        mine.findViewById(R.id.mine_login).performClick();
        await("logout", 3000, () -> "点击登录".equals(nickname.getText().toString()));
        loginWithWeChat(mine, "wx-code-bob");
        JsonObject bob = serverUser(UserSession.getInstance().getToken());
        assertNotEquals(alice.get("userId"), bob.get("userId"));
        assertEquals(bob.get("name").getAsString(), nickname.getText().toString());
    }

    /** Settings on the Mine screen: version, lock-screen type, calendar reminder, upgrade check, debug, logout. */
    @Test
    public void settingsFromTheMineScreen() throws Exception {
        ActivityController<MineActivity> mineScreen = openMineFromTaskTab();
        MineActivity mine = mineScreen.get();
        loginWithWeChat(mine, "wx-code-erin");
        mine.findViewById(R.id.mine_settings).performClick();
        mineScreen.pause().stop();
        SettingsActivity settings = next(SettingsActivity.class).setup().get();
        assertEquals("当前版本 0.0.1", ((TextView) settings.findViewById(R.id.version)).getText().toString());

        // Lock-screen type: the sheet marks the current choice; each choice shows and holds.
        TextView lockTip = settings.findViewById(R.id.lock_tip);
        assertEquals("随机", lockTip.getText().toString());
        settings.findViewById(R.id.lock_type).performClick();
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.random_check).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.video).performClick();
        assertEquals("视频", lockTip.getText().toString());
        lockTip.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.video_check).getVisibility());
        sheet.findViewById(R.id.off).performClick();
        assertEquals("关闭", lockTip.getText().toString());
        assertEquals(-1, AppSettings.getLst());

        // Calendar reminder: denied access leaves it off; granted, the daily sign-in event goes into the calendar.
        SwitchCompat remind = settings.findViewById(R.id.switch_calendar_remind);
        Robolectric.setupContentProvider(DeviceCalendar.class, CalendarContract.AUTHORITY);
        String[] calendar = {Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR};
        assertEquals(View.VISIBLE, remind.getVisibility());
        assertFalse(remind.isChecked());
        remind.performClick();
        assertArrayEquals(calendar, shadowOf(settings).getLastRequestedPermission().requestedPermissions);
        settings.onRequestPermissionsResult(102, calendar, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertFalse(remind.isChecked());
        remind.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(calendar);
        settings.onRequestPermissionsResult(102, calendar, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(remind.isChecked());
        ContentValues event = DeviceCalendar.rows.get("/events").get(0);
        assertEquals("FREQ=DAILY", event.getAsString(CalendarContract.Events.RRULE));
        assertEquals(DeviceCalendar.rows.get("/calendars").size(), (long) event.getAsLong(CalendarContract.Events.CALENDAR_ID));
        assertEquals(1, DeviceCalendar.rows.get("/reminders").size());
        remind.performClick();
        Intent appDetails = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, appDetails.getAction());

        // Upgrade check: Bugly's own check, which needs Bugly's server; here it answers nothing and the screen stays.
        settings.findViewById(R.id.upgrade).performClick();
        idle(500);
        assertFalse(settings.isFinishing());

        // Debug: shows the session's token; an empty token is ignored, a missing APK is told.
        settings.findViewById(R.id.debug_ad).performClick();
        DebugActivity debug = next(DebugActivity.class).setup().get();
        String token = UserSession.getInstance().getToken();
        EditText tokenInput = debug.findViewById(R.id.token_input);
        assertEquals(token, tokenInput.getText().toString());
        tokenInput.setText("");
        debug.findViewById(R.id.token_confirm).performClick();
        assertEquals(token, UserSession.getInstance().getToken());
        debug.findViewById(R.id.install_apk).performClick();
        assertEquals("安装包不存在，请重新下载", ShadowToast.getTextOfLatestToast());

        // Logout: the entries that need an account go, the Mine screen asks to log in again.
        View logout = settings.findViewById(R.id.logout_btn);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        await("logout", 3000, () -> logout.getVisibility() == View.GONE);
        assertEquals(View.GONE, settings.findViewById(R.id.invitation_code).getVisibility());
        mineScreen.restart().start().resume();
        assertEquals("点击登录", ((TextView) mine.findViewById(R.id.mine_nickname)).getText().toString());
    }

    /** The Mine screen as the task tab's avatar opens it. */
    private static ActivityController<MineActivity> openMineFromTaskTab() {
        MainActivity main = launch().get();
        View taskTab = main.findViewById(R.id.task_tab);
        View redPacketTab = main.findViewById(R.id.red_packet_tab);
        await("task tab from the remote config", 3000, () -> taskTab.getVisibility() == View.VISIBLE || redPacketTab.getVisibility() == View.VISIBLE);
        (taskTab.getVisibility() == View.VISIBLE ? taskTab : redPacketTab).performClick();
        idle(500);
        main.getSupportFragmentManager().findFragmentByTag("task").requireView().findViewById(R.id.avatar).performClick();
        ActivityController<MineActivity> mine = next(MineActivity.class).setup();
        idle(300);
        return mine;
    }

    private static void loginWithWeChat(Activity host, String code) {
        host.findViewById(R.id.mine_login).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_login_btn).performClick();
        weChatAnswers(BaseResp.ErrCode.ERR_OK, code);
        TextView nickname = host.findViewById(R.id.mine_nickname);
        await("login " + code, 3000, () -> !"点击登录".equals(nickname.getText().toString()));
    }

    private static void assertAvatarShows(Activity host, String url) {
        DraweeController shown = ((SimpleDraweeView) host.findViewById(R.id.mine_avatar)).getController();
        assertTrue("avatar does not show " + url, ((PipelineDraweeController) shown)
                .isSameImageRequest(Fresco.newDraweeControllerBuilder().setUri(url).build()));
    }

    private static String awaitAvatarChange(String old) {
        await("avatar uploaded", 3000, () -> UserSession.getInstance().getAvatar() != null
                && UserSession.getInstance().getAvatar().contains("/media/avatar/")
                && !UserSession.getInstance().getAvatar().equals(old));
        return UserSession.getInstance().getAvatar();
    }

    /** The user the server holds for an access token. */
    private static JsonObject serverUser(String token) throws IOException {
        return call("GET", "api/v1/users", token, null);
    }

    /** Another phone logs in with WeChat: a second user of the server. */
    private static JsonObject otherPhoneLogin(String code) throws IOException {
        return call("POST", "api/v1/users/login?type=WeChat&code=" + code, null, "other-phone");
    }

    private static JsonObject call(String method, String path, String token, String uuid) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("token", token);
        if (uuid != null) c.setRequestProperty("uuid", uuid);
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, JsonObject.class).getAsJsonObject("result");
        }
    }

    private static byte[] download(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
