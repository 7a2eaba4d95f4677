package com.ixrenix.huahua.video.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrenix.huahua.video.AppHarness;
import com.ixrenix.huahua.video.MainActivity;
import com.ixrenix.huahua.video.net.AppSettings;
import com.ring.mvshow.video.R;
import com.ring.mvshow.video.wxapi.WXEntryActivity;

import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import server.ApiServer;

/**
 * Withdraw, from the task tab's withdraw button. The server's tiers: 0.3 yuan once for new users, 1 yuan after
 * two sign-in days, 5 yuan after five, 20 yuan after a seven-day streak; 10000 coins a yuan; a first WeChat login
 * brings 3000 coins.
 */
public class WithdrawTest extends AppHarness {

    private static final long DAY = 24 * 3600 * 1000L;

    @Test
    public void withdrawFromTheTaskTab() throws Exception {
        // Yesterday the task tab signed the user in (100 coins); today it signs in for the second day (200 coins).
        ApiServer.clockOffset = -DAY;
        ActivityController<MainActivity> main = openTaskTab();
        ShadowDialog.getLatestDialog().dismiss();
        main.pause().stop().destroy();
        ApiServer.clockOffset = 0;
        AppSettings.setLastSignInTime(AppSettings.getLastSignInTime() - DAY);
        main = openTaskTab();
        ShadowDialog.getLatestDialog().dismiss();

        main.get().findViewById(R.id.withdraw).performClick();
        WithdrawActivity page = next(WithdrawActivity.class).setup().get();
        idle(1500);
        assertEquals("300", text(page, R.id.withdraw_banner_balance));
        assertEquals("≈0.03元", text(page, R.id.withdraw_banner_balance_rmb));
        RecyclerView grid = page.findViewById(R.id.select_withdraw_list);
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals(Arrays.asList("0.3元", "新人专享", "1元", "签到2天", "5元", "签到5天"), texts(grid).subList(0, 6));

        // Logged out: withdrawing asks for the WeChat login first; WeChat answers through WXEntryActivity.
        installWeChat();
        page.findViewById(R.id.withdraw_btn).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(texts(login.getWindow().getDecorView()).contains("微信登录"));
        login.findViewById(R.id.dialog_login_btn).performClick();
        idle(300);
        weChatAnswers(BaseResp.ErrCode.ERR_OK, "wx-e1");
        idle(1500);
        assertTrue(text(page, R.id.withdraw_wechat_user_name).startsWith("微信用户"));
        assertEquals("3300", text(page, R.id.withdraw_banner_balance));
        assertEquals("≈0.33元", text(page, R.id.withdraw_banner_balance_rmb));

        // 1 yuan: two sign-in days make it open, but 0.33 yuan does not cover it.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        page.findViewById(R.id.withdraw_btn).performClick();
        idle(300);
        Dialog less = ShadowDialog.getLatestDialog();
        assertTrue(less.isShowing());
        assertTrue(texts(less.getWindow().getDecorView()).contains("金币不足"));
        less.findViewById(R.id.dialog_close).performClick();

        // 0.3 yuan: withdrawn, 3000 coins leave the balance, the once-only tier leaves the grid.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        page.findViewById(R.id.withdraw_btn).performClick();
        idle(1500);
        Dialog success = ShadowDialog.getLatestDialog();
        assertTrue(success.isShowing());
        assertEquals("0.3", ((TextView) success.findViewById(R.id.withdraw_success_amount)).getText().toString());
        success.findViewById(R.id.withdraw_success_cancel).performClick();
        assertEquals("300", text(page, R.id.withdraw_banner_balance));
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("1元", texts(grid).get(0));

        page.findViewById(R.id.withdraw_record_tip).performClick();
        WithdrawRecordActivity records = next(WithdrawRecordActivity.class).setup().get();
        idle(1500);
        List<String> rows = texts(records.findViewById(R.id.recycler_view));
        assertEquals(Arrays.asList("微信", "0.3元"), rows.subList(0, 2));
        assertEquals("已经支付", rows.get(3));
    }

    private static ActivityController<MainActivity> openTaskTab() {
        ActivityController<MainActivity> main = launch();
        main.get().findViewById(R.id.task_tab).performClick();
        idle(3000);
        return main;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

}
