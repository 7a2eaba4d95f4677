package com.ixrenix.huahua.video.task;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.ixrenix.huahua.video.AppHarness;
import com.ixrenix.huahua.video.MainActivity;
import com.ixrenix.huahua.video.net.ConfigManager;
import com.ring.mvshow.video.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The register reward. A WeChat login started on the mine tab while the start's remote config is still on its
 * way; the config switches the task tab on, and the first login of that WeChat account shows its reward.
 */
public class RegisterRewardTest extends AppHarness {

    @BeforeClass
    public static void taskTabOff() {
        server.config().addProperty("show_task_tab", false);
    }

    @Test
    public void firstLoginShowsTheRegisterReward() throws Exception {
        installWeChat();
        MainActivity main = launch().get();
        main.findViewById(R.id.mine_tab).performClick();
        main.findViewById(R.id.mine_login).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        login.findViewById(R.id.dialog_login_btn).performClick();

        server.config().addProperty("show_task_tab", true);
        ConfigManager.init();   // the start's config answer, arriving now
        idle(500);
        assertTrue(main.findViewById(R.id.task_tab).isShown());
        weChatAnswers(BaseResp.ErrCode.ERR_OK, "wx-d9");
        idle(1000);
        List<String> shown = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("登录成功", "恭喜获得新人奖励3000金币", "我的金币：3000 ≈ 0.3元")));
    }
}
