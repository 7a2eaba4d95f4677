/*
 * Checks three task-tab pages, each test reaching its page through openTaskTab() and a task row.
 * The medal test claims the sign-in medal first. It then plays the detail screen's up-next queue
 * until VideoTaskManager counts five videos and claims the daily medal. The spin test draws ten
 * times, sums the prizes parsed from the result text, and expects an eleventh draw to be refused.
 * The invite test copies the code and binds it from two other devices over plain HTTP. It then
 * checks the WeChat share text and decodes the QR dialog's bitmap with ZXing to compare it with
 * that text.
 */
package com.ixrenix.huahua.video.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixrenix.huahua.video.AppHarness;
import com.ixrenix.huahua.video.MainActivity;
import com.ixrenix.huahua.video.home.VideoDetailActivity;
import com.ixrenix.huahua.video.task.dailytask.VideoTaskManager;
import com.ring.mvshow.video.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/**
 * Medals, the lucky spin and inviting friends, each from its row of the task tab. The methods share the server's
 * visitor account (signed in once by the task tab), so amounts are taken relative to the coins shown before.
 */
public class MedalSpinInviteTest extends AppHarness {

    @Test
    public void claimTheSignInMedal() {
        MainActivity home = openTaskTab();
        long coins = coins(home);
        taskRow(home, "领取勋章").findViewById(R.id.task_action).performClick();
        MedalActivity page = next(MedalActivity.class).setup().get();
        idle(1000);
        RecyclerView list = page.findViewById(R.id.recycler_view_medal);
        // Sections: receivable (one sign-in day reached), daily (4), sign-in days (5).
        assertEquals(3 + 1 + 4 + 5, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("待领取徽章", "累计签到1天", "1", "200金币", "每日勋章"), texts(list).subList(0, 5));

        // Three sign-in days are not reached yet: tapping the medal claims nothing.
        medal(list, "勋章墙", 2).performClick();
        // assertNull works because openTaskTab() reset ShadowToast, so any toast here would come
        // from this tap.
        idle(500);
        assertNull(ShadowToast.getLatestToast());
        assertEquals(coins, coins(home));

        medal(list, "待领取徽章", 1).performClick();
        idle(1000);
        assertEquals("恭喜获得200金币", ShadowToast.getTextOfLatestToast());
        assertEquals(coins + 200, coins(home));
        // Claiming removes the receivable section's header and medal, taking the count from 13 to
        // 11.
        assertEquals(2 + 4 + 5, list.getAdapter().getItemCount());
        assertEquals("每日勋章", texts(list).get(0));

        // Videos watched one after another from the detail screen's up-next queue make a daily medal receivable.
        page.finish();
        home.findViewById(R.id.home_tab).performClick();
        idle(1000);
        home.findViewById(R.id.bottom_view).performClick();
        ActivityController<VideoDetailActivity> detail = next(VideoDetailActivity.class).setup();
        // Up to 1500 passes of 100 ms, i.e. 150 s of simulated time, stopping as soon as five
        // medal videos are counted; skipOpeningAd runs each pass.
        for (int i = 0; i < 1500 && VideoTaskManager.getInstance().getTodayMedalVideoCount() < 5; i++) {
            skipOpeningAd(detail.get());
            idle(100);
        }
        detail.pause().stop().destroy();
        home.findViewById(R.id.task_tab).performClick();
        idle(3000);   // the watch-time rewards the watching earned come in
        TextView action = taskRow(home, "领取勋章").findViewById(R.id.task_action);
        assertEquals("a medal to claim", "去领取", action.getText().toString());
        action.performClick();
        RecyclerView again = next(MedalActivity.class).setup().get().findViewById(R.id.recycler_view_medal);
        idle(1000);
        assertEquals("待领取徽章", texts(again).get(0));
        // Re-read after watching because the watch-time rewards changed the balance, so the 100 is
        // checked against the new figure.
        long watched = coins(home);
        medal(again, "待领取徽章", 1).performClick();
        idle(1000);
        assertEquals("恭喜获得100金币", ShadowToast.getTextOfLatestToast());
        assertEquals(watched + 100, coins(home));
    }

    @Test
    public void spinUntilNoDrawIsLeft() {
        MainActivity home = openTaskTab();
        long coins = coins(home);
        taskRow(home, "幸运转盘").findViewById(R.id.task_action).performClick();
        SpinActivity page = next(SpinActivity.class).setup().get();
        idle(1000);
        RecyclerView wheel = page.findViewById(R.id.spin_list);
        // Eight wheel cells, matching the eight amounts the result regex accepts.
        assertEquals(8, wheel.getAdapter().getItemCount());
        assertEquals("今日剩余次数：10/10", text(page, R.id.spin_times));

        // Each draw lands on a prize; one bet claims it as drawn.
        long won = 0;
        // left runs from 9 to 0, ten draws, each checked against the remaining count shown after
        // it.
        for (int left = 9; left >= 0; left--) {
            page.findViewById(R.id.spin_start).performClick();
            idle(2000);
            assertEquals("今日剩余次数：" + left + "/10", text(page, R.id.spin_times));
            String result = text(page, R.id.spin_result);
            assertTrue(result, result.matches("恭喜抽中(10|20|30|50|80|100|200|500)金币"));
            page.findViewById(R.id.spin_receive).performClick();
            idle(500);
            assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
            // Drops every non-digit, e.g. "恭喜抽中200金币" gives 200; won sums what was claimed.
            won += Long.parseLong(result.replaceAll("\\D", ""));
        }
        assertEquals(coins + won, coins(home));

        // An eleventh draw: none left today.
        page.findViewById(R.id.spin_start).performClick();
        idle(500);
        assertEquals("今日次数已用完，明天再来吧", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, page.findViewById(R.id.spin_result).getVisibility());
        // The refused draw leaves the balance unchanged.
        assertEquals(coins + won, coins(home));
    }

    @Test
    public void inviteFriends() throws Exception {
        MainActivity home = openTaskTab();
        taskRow(home, "邀请好友").findViewById(R.id.task_action).performClick();
        InviteFriendActivity page = next(InviteFriendActivity.class).setup().get();
        idle(1000);
        String code = text(page, R.id.tv_invite_code);
        // The code must be digits only, because friendEntersCode() sends it as-is inside the JSON
        // body.
        assertTrue(code.matches("\\d+"));
        assertEquals("0", text(page, R.id.tv_invite_friend_number));
        page.findViewById(R.id.tv_invite_copy_code).performClick();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("邀请码已复制", ShadowToast.getTextOfLatestToast());

        // No friend yet: the income detail is empty.
        page.findViewById(R.id.to_invite_detail).performClick();
        InviteFriendDetailActivity detail = next(InviteFriendDetailActivity.class).setup().get();
        idle(1000);
        assertEquals("还没有邀请到好友", ShadowToast.getTextOfLatestToast());
        // Both the toast and an empty adapter are required when no friend has bound the code.
        assertEquals(0, ((RecyclerView) detail.findViewById(R.id.recycler_view_invite_detail)).getAdapter().getItemCount());
        detail.finish();
        page.finish();

        // Two friends enter the code on their own phones; each brings 3000 coins (0.3 yuan).
        friendEntersCode("friend-1", code);
        friendEntersCode("friend-2", code);
        taskRow(home, "邀请好友").findViewById(R.id.task_action).performClick();
        page = next(InviteFriendActivity.class).setup().get();
        idle(1000);
        assertEquals("2", text(page, R.id.tv_invite_friend_number));
        // Two friends at 3000 coins each, shown as 0.6 yuan, so 3000 coins display as 0.3 yuan
        // here.
        assertEquals("0.6", text(page, R.id.tv_invite_reward_number));

        // Share: the text with the code and the download address goes to WeChat.
        installWeChat();
        page.findViewById(R.id.invite_type_wx).performClick();
        idle(300);
        String shared = null;
        // Keeps the last start aimed at the WeChat package and rebuilds its SendMessageToWX.Req
        // from the extras to read the shared text.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && "com.tencent.mm".equals(i.getComponent().getPackageName())) {
                shared = ((WXTextObject) new SendMessageToWX.Req(i.getExtras()).message.mediaObject).text;
            }
        }
        assertEquals("我在用短视频看视频赚金币，填写我的邀请码" + code + "一起赚钱吧！下载地址：" + server.url(), shared);

        page.findViewById(R.id.invite_type_qrcode).performClick();
        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(qr.isShowing());
        Bitmap image = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.invitation_qrcode)).getDrawable()).getBitmap();
        // The ARGB pixels feed ZXing's luminance source; decode() throws if no QR code is found,
        // which fails the test.
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        BinaryBitmap scanned = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)));
        assertEquals("a friend scans the share text with the code", shared, new QRCodeReader().decode(scanned).getText());
        qr.dismiss();

        page.findViewById(R.id.to_invite_detail).performClick();
        detail = next(InviteFriendDetailActivity.class).setup().get();
        idle(1000);
        List<String> rows = texts(detail.findViewById(R.id.recycler_view_invite_detail));
        // Six rows, three per friend: the visitor name, then the two amounts.
        assertEquals(6, rows.size());
        assertTrue(rows.get(0).startsWith("游客") && rows.get(3).startsWith("游客"));
        assertEquals(Arrays.asList("0.3元", "1元", "0.3元", "1元"), Arrays.asList(rows.get(1), rows.get(2), rows.get(4), rows.get(5)));
    }

    private static MainActivity openTaskTab() {
        ActivityController<MainActivity> main = launch();
        main.get().findViewById(R.id.task_tab).performClick();
        idle(3000);
        // Null-checked because the sign-in dialog only shows on the day's first open, and a later
        // test may find none.
        Dialog signIn = ShadowDialog.getLatestDialog();
        if (signIn != null) {
            signIn.dismiss();
        }
        // Clears toasts from startup so that each test's toast checks only see its own.
        ShadowToast.reset();
        return main.get();
    }

    private static long coins(MainActivity home) {
        return Long.parseLong(text(home, R.id.total_coin));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The button of the task row with this title. */
    /** The n-th medal (from 1) under a section title: its progress ring, which takes the tap. */
    private static View medal(RecyclerView list, String section, int n) {
        // Scrolls each position into layout before looking it up, since
        // findViewHolderForAdapterPosition returns null for positions not laid out.
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            idle(50);
            TextView title = list.findViewHolderForAdapterPosition(p).itemView.findViewById(R.id.medal_title);
            // Item views without a medal_title are medal cells and are passed over.
            if (title != null && section.contentEquals(title.getText())) {
                // n counts from the header, e.g. a header at position 0 and n = 1 give position 1.
                list.scrollToPosition(p + n);
                idle(50);
                return list.findViewHolderForAdapterPosition(p + n).itemView.findViewById(R.id.item_medal_progress);
            }
        }
        // Reached only when no header shows that section title.
        throw new AssertionError("no medal section " + section);
    }

    /** A friend's own phone (another device) binds the invitation code at the server. */
    private static void friendEntersCode(String device, String code) throws Exception {
        // Goes straight to the test server, outside the app, with a uuid header standing for the
        // friend's own device.
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + "api/v1/invitation/code").openConnection();
        http.setRequestMethod("POST");
        http.setRequestProperty("uuid", device);
        http.setRequestProperty("Content-Type", "application/json");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(("{\"invitationCode\":\"" + code + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws on an HTTP error status; otherwise success means the body contains
        // "code":200.
        assertTrue(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"code\":200"));
    }
}
