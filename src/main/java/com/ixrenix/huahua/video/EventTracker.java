/*
 * Turns app events into analytics calls that go to MobclickAgent and to a_2.d, and sets up a_2
 * through initAnalytics, startReport and reportAlive. Most public methods choose an event key,
 * sometimes built from a parameter, plus an optional attribute map, and hand both to reportEvent
 * or reportEventValues. Those two log the key, send it to MobclickAgent and then call a_2.d, so
 * changing them changes every event that uses them. finishOneTask and registerUserId bypass that
 * path and call a_2.d directly. The class holds no fields, and every event call uses
 * App.getInstance() rather than a caller's context.
 */
package com.ixrenix.huahua.video;

import android.content.Context;

import com.ixrenix.huahua.video.util.DateUtil;
import com.ixrenix.huahua.video.util.TimeUtils;
import com.ixrenix.huahua.video.util.Logger;
import com.ixrenix.huahua.video.entity.MedalTask;
import com.umeng.analytics.MobclickAgent;

import dgb.e4.a_2;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * A stateless group of static methods; any thread or component can call them without an instance,
 * and one call keeps nothing for the next.
 */
public class EventTracker {

    /**
     * Fills all seven fields of a fresh a_2.b config, then passes it to a_2.c, so a_2.c never
     * receives a partly set config.
     */
    public static void initAnalytics(Context context) {
        a_2.b config = new a_2.b();
        // Stores the application context, not the Context passed in, so an Activity given by the
        // caller is not kept by the config.
        config.a = context.getApplicationContext();
        config.b = false;
        config.c = "prod";
        config.d = "https://stat.analytics.example";
        config.e = "https://rec.analytics.example";
        config.f = false;
        config.g = false;
        a_2.c(config);
    }

    /**
     * Takes no Context argument and always passes App.getInstance() to a_2.f, as the event methods
     * below also do.
     */
    public static void startReport() {
        a_2.f(App.getInstance());
        Logger.debug("UMReport", "report start");
    }

    /**
     * Matches startReport except that it calls a_2.e and logs different text under the same
     * UMReport tag, so filtering logs by that tag shows both.
     */
    public static void reportAlive() {
        a_2.e(App.getInstance());
        Logger.debug("UMReport", "report alive");
    }


    /**
     * The shared path for events without attributes. It logs the key under the UMReport tag, sends
     * it to MobclickAgent.onEvent, then calls a_2.d with the same key and null as the third
     * argument.
     */
    public static void reportEvent(String mainKey) {
        Logger.debug("UMReport", "mainKey = " + mainKey);
        MobclickAgent.onEvent(App.getInstance(), mainKey);
        // Null goes where reportEventValues passes a JSONObject of attributes.
        a_2.d(App.getInstance(),mainKey,null);
    }

    /**
     * The shared path for events with attributes. MobclickAgent.onEventObject gets the caller's
     * map itself, while a_2.d gets a JSONObject copy built entry by entry from the same map.
     */
    public static void reportEventValues(String mainKey, Map<String, Object> values) {
        Logger.debug("UMReport", "mainKey = " + mainKey + " , values = " + values);
        MobclickAgent.onEventObject(App.getInstance(), mainKey, values);
        // The JSONObject is created even when values is null, so a_2.d then receives an empty
        // object rather than null.
        JSONObject jsonObject = new JSONObject();
        if (values != null) {
            for (Map.Entry<String, Object> stringObjectEntry : values.entrySet()) {
                // Each put has its own try, so an entry that JSONObject rejects is printed and
                // skipped while the other entries are still copied.
                try {
                    // Values keep their own types. Strings stay strings, while a boxed Integer,
                    // Long or Boolean from callers such as reportTimeRewardClick or
                    // taskSpinResultShow stays a number or boolean in the JSON. A null value is
                    // removed rather than stored by Android's JSONObject.put.
                    jsonObject.put(stringObjectEntry.getKey(), stringObjectEntry.getValue());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs after the MobclickAgent call, so an exception thrown there would keep this call
        // from running.
        a_2.d(App.getInstance(),mainKey,jsonObject);
    }

    public static void reportHomePageShow() {
        reportEvent("home_page_show");
    }

    /**
     * HOME首页的视频模块按钮点击
     */
    public static void reportHomeVideoPanelBtnClick(String clickBtn) {
        // The button label goes under click_btn exactly as given, with no check on it.
        Map<String, Object> values = new HashMap<>();
        values.put("click_btn", clickBtn);
        reportEventValues("home_video_panel_btn_click", values);
    }

    /**
     * 当Home首页视频模块播放视频时进行统计
     */
    public static void reportHomeVideoPlay(boolean isAutoPlay) {
        Map<String, Object> values = new HashMap<>();
        // Maps the flag to one of two fixed labels: true gives auto_play and false gives
        // click_btn_play.
        String playMode = isAutoPlay ? "auto_play" : "click_btn_play";
        values.put("play_mode", playMode);
        reportEventValues("home_video_play", values);
    }

    public static void reportTaskInvitationBtnClick() {
        reportEvent("task_invitation_btn_click");
    }

    public static void reportTaskInvitationBtnShow() {
        reportEvent("task_invitation_btn_show");
    }

    public static void invitationByQrcodeClick() {
        reportEvent("invitation_by_qrcode_click");
    }

    public static void invitationByWxClick() {
        reportEvent("invitation_by_wx_click");
    }

    public static void invitationCodeCopyClick() {
        reportEvent("invitation_code_copy_click");
    }

    public static void invitationDetailClick() {
        reportEvent("invitation_detail_click");
    }

    public static void reportInvitationDialogCancelClick() {
        reportEvent("invitation_dialog_cancel_click");
    }

    public static void reportInvitationDialogConfirmClick() {
        reportEvent("invitation_dialog_confirm_click");
    }

    public static void reportInvitationDialogShow() {
        reportEvent("invitation_dialog_show");
    }

    public static void invitationPageShow() {
        reportEvent("invitation_page_show");
    }

    /**
     * 取消青少年模式
     */
    public static void reportCancelYouthModeClick() {
        reportEvent("cancel_youth_mode_click");
    }

    /**
     * 青少年模式
     */
    public static void reportEnterYouthModeClick() {
        reportEvent("enter_youth_mode_click");
    }

    /**
     * 青少年模式维度视图
     */
    public static void reportYouthModeShow() {
        reportEvent("youth_mode_show");
    }

    /**
     * 统计Task页面点击广告点击量
     */
    public static void reportTaskViewAdClick() {
        reportEvent("task_view_ad_click");
    }

    /**
     * 统计Task页面点击广告奖励领取量
     */
    public static void reportTaskViewAdRewardClick() {
        reportEvent("task_view_ad_reward_click");
    }

    /**
     * 统计Task页面广告按钮展示量
     */
    public static void reportTaskViewAdShow() {
        reportEvent("task_view_ad_show");
    }

    /**
     * 统计完成一次任务事件
     */
    public static void finishOneTask() {
        // Uses its own route instead of reportEvent. It logs with Logger.log, calls a_2.d
        // directly, sends nothing to MobclickAgent, and then also sends a separate short key to
        // StatReporter.reportEvent.
        Logger.log("mainKey = event_finish_one_task");
        a_2.d(App.getInstance(), "event_finish_one_task", null);
        StatReporter.reportEvent("fftitt");
    }

    /**
     * 注册成功
     */
    public static void registerUserId() {
        // Builds a one-entry map whose userid value comes from a_2.b for the app instance, then
        // copies it into a JSONObject the same way reportEventValues does.
        Map<String, String> map = new HashMap<>();
        map.put("userid", a_2.b(App.getInstance()));
        JSONObject extra = new JSONObject();
        Set<Map.Entry<String, String>> entrys = map.entrySet();
        for (Map.Entry<String, String> entry : entrys) {
            try {
                extra.put(entry.getKey(), entry.getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Two a_2.d calls follow in order: the first carries the userid JSON under __register, and
        // the second sends campaign_event_register with null. Neither call goes through
        // MobclickAgent.
        a_2.d(App.getInstance(), "__register", extra);
        a_2.d(App.getInstance(), "campaign_event_register", null);
    }

    public static void reportLoginDialogShow() {
        reportEvent("login_dialog_show");
    }

    public static void reportLoginDialogClickLogin() {
        reportEvent("login_dialog_click_login");
    }

    public static void reportLoginDialogClickCancel() {
        reportEvent("login_dialog_click_cancel");
    }

    /**
     * @param reason 登录失败原因
     */
    public static void reportLoginFail(String reason) {
        // The free-text reason becomes the only attribute, so each distinct reason string is a
        // separate value under login_fail.
        Map<String, Object> values = new HashMap<>();
        values.put("reason", reason);
        reportEventValues("login_fail", values);
    }

    public static void reportLoginSuccess() {
        reportEvent("login_success");
    }

    public static void reportLoginSuccessDialogShow() {
        reportEvent("login_success_dialog_show");
    }

    public static void reportLoginSuccessRewardShow() {
        reportEvent("login_success_reward_show");
    }

    public static void reportPageMainShow() {
        reportEvent("page_main_show");
    }

    public static void chargePageShow(String status) {
        // The status string is passed on unchanged under the status attribute; the event key stays
        // charge_page_show whatever the status is.
        Map<String, Object> values = new HashMap<>();
        values.put("status", status);
        reportEventValues("charge_page_show", values);
    }

    /**
     * 充值说明点击
     */
    public static void chargeExplainClick() {
        reportEvent("charge_explain_click");
    }

    /**
     * 充值任务显示（展示）
     */
    public static void reportChargeTaskShow() {
        reportEvent("charge_task_show");
    }

    /**
     * 充值框出现
     */
    public static void reportChargeFloatingWindowShow() {
        reportEvent("charge_floating_window_show");
    }

    /**
     * 充值框关闭
     */
    public static void reportChargeFloatingWindowDismiss() {
        reportEvent("charge_floating_window_dismiss");
    }

    /**
     * 充值框点击
     */
    public static void reportChargeFloatingWindowClick() {
        reportEvent("charge_floating_window_click");
    }

    /**
     * 新手任务展示
     */
    public static void reportNewHandTinyVideoTaskShow() {
        reportEvent("new_hand_tiny_video_task_show");
    }

    /**
     * 新手小视频任务点击去完成或去领取
     */
    public static void reportNewHandTinyVideoClick(boolean isGo) {
        // Builds the key from the flag: true gives new_hand_tiny_video_go_click and false gives
        // new_hand_tiny_video_get_click.
        reportEvent("new_hand_tiny_video_" + (isGo ? "go" : "get") + "_click");
    }

    /**
     * 新手视频任务展示
     */
    public static void reportNewHandVideoTaskShow() {
        reportEvent("new_hand_video_task_show");
    }

    /**
     * 新手视频任务点击去完成或去领取
     */
    public static void reportNewHandVideoClick(boolean isGo) {
        // Uses the same go/get choice as the tiny-video method but with the new_hand_video_
        // prefix: true gives new_hand_video_go_click.
        reportEvent("new_hand_video_" + (isGo ? "go" : "get") + "_click");
    }

    /**
     * 每日小视频任务点击
     */
    public static void reportDailyTinyVideoTaskClick() {
        reportEvent("daily_tiny_video_task_click");
    }

    /**
     * 每日小视频任务展示
     */
    public static void reportDailyTinyVideoTaskShow() {
        reportEvent("daily_tiny_video_task_show");
    }

    /**
     * 每日视频任务点击
     */
    public static void reportDailyVideoTaskClick() {
        reportEvent("daily_video_task_click");
    }

    /**
     * 每日视频任务展示
     */
    public static void reportDailyVideoTaskShow() {
        reportEvent("daily_video_task_show");
    }

    /**
     * 每日任务完成展示
     */
    public static void reportDailyTaskSuccessShow(String source) {
        Map<String, Object> values = new HashMap<>();
        values.put("source", source);
        reportEventValues("daily_task_success_show", values);
    }

    /**
     * 下载APP任务执行点击数
     */
    public static void reportDownloadAppTaskAction(String type) {
        // The type is appended to the key, so each distinct type reports as its own event. For
        // example, x gives download_app_task_action_x, and a null type gives
        // download_app_task_action_null through Java string concatenation.
        reportEvent("download_app_task_action_" + type);
    }

    /**
     * 下载APP任务执行展示
     */
    public static void reportDownloadAppTaskShow() {
        reportEvent("download_app_task_show");
    }

    public static void reportChargingClick() {
        reportEvent("charging_click");
    }

    /**
     * 首次提现引导点击
     */
    public static void reportFirstWithdrawClick() {
        reportEvent("first_withdraw_click");
    }

    /**
     * 首次提现奖励触发
     */
    public static void reportFirstWithdrawReward() {
        reportEvent("first_withdraw_reward");
    }

    /**
     * 首次提现引导显示
     */
    public static void reportFirstWithdrawShow(String status) {
        // Sends first_withdraw_show with status as its single attribute, in the same shape as
        // chargePageShow.
        Map<String, Object> values = new HashMap<>();
        values.put("status", status);
        reportEventValues("first_withdraw_show", values);
    }

    /**
     * 领取奖励Dialog的double点击
     */
    public static void reportRewardResultDialogDoubleClick() {
        reportEvent("get_reward_result_dialog_double_click");
    }

    /**
     * 领取奖励Dialog的展示
     */
    public static void reportRewardResultDialogShow() {
        reportEvent("get_reward_result_dialog_show");
    }

    /**
     * 去充值按钮点击
     */
    public static void reportGoToChargeClick() {
        reportEvent("go_to_charge_click");
    }

    public static void exchangeGoldClick() {
        reportEvent("exchange_gold_click");
    }

    /**
     * 熄屏红包点击开启
     */
    public static void reportScreenLockClickOpen() {
        reportEvent("screen_lock_click_open");
    }

    /**
     * 熄屏红包领取奖励
     */
    public static void reportScreenLockClickReward() {
        reportEvent("screen_lock_click_reward");
    }

    /**
     * 熄屏红包领取展示
     */
    public static void reportScreenLockShow(String type) {
        // The parameter is called type but is sent under the status attribute key.
        Map<String, Object> values = new HashMap<>();
        values.put("status", type);
        reportEventValues("screen_lock_show", values);
    }

    /**
     * A separate event from screen_lock_show: it uses the key lock_screen_show and carries the
     * locker_type attribute instead of status.
     */
    public static void reportLockScreenShow(String lockerType) {
        Map<String, Object> values = new HashMap<>();
        values.put("locker_type", lockerType);
        reportEventValues("lock_screen_show", values);
    }

    /**
     * 新手注册红包界面取消
     */
    public static void reportRegisterRedRewardCancel() {
        reportEvent("register_red_reward_cancel");
    }

    /**
     * 新手注册红包界面领取奖励
     */
    public static void reportRegisterRedRewardClick() {
        reportEvent("register_red_reward_click");
    }

    /**
     * 新手注册红包界面展示
     */
    public static void reportRegisterRedRewardShow() {
        reportEvent("register_red_reward_show");
    }

    /**
     * 签到成功
     */
    public static void reportSignInSuccessShow(int day) {
        // The day number is appended to the key, so day 3 gives sign_in_success_show_3 and each
        // day is a separate event. Zero or negative values are appended as written, so -1 gives
        // sign_in_success_show_-1.
        reportEvent("sign_in_success_show_" + day);
    }

    /**
     * Its key differs from reportSignInSuccessDoubleShow's only in word order, and the two are
     * counted as different events.
     */
    public static void reportSignInDoubleSuccessShow() {
        reportEvent("sign_in_double_success_show");
    }

    public static void reportSignInSuccessDoubleShow() {
        reportEvent("sign_in_success_double_show");
    }

    /**
     * 签到提醒按钮展现
     */
    public static void reportTaskSignRemindBtnShow() {
        reportEvent("task_sign_remind_btn_show");
    }

    /**
     * 签到提醒按钮点击
     */
    public static void reportTaskSignRemindClick() {
        reportEvent("task_sign_remind_click");
    }

    /**
     * 签到提醒奖励领取
     */
    public static void reportTaskSignRemindRewardClick() {
        reportEvent("task_sign_remind_reward_click");
    }

    /**
     * 签到提醒展示（dialog）
     */
    public static void reportTaskSignRemindShow() {
        reportEvent("task_sign_remind_show");
    }

    /**
     * 转盘任务图标点击
     */
    public static void reportSpinTaskClick() {
        reportEvent("spin_task_click");
    }

    /**
     * 转盘任务图标展示
     */
    public static void reportSpinTaskShow() {
        reportEvent("spin_task_show");
    }

    public static void splashAdLoadAd() {
        reportEvent("page_splash_ad_loadad");
    }

    public static void splashAdShow() {
        reportEvent("page_splash_ad_show");
    }

    public static void splashAdDisable() {
        reportEvent("splash_ad_disable");
    }

    public static void splashLoadAd() {
        reportEvent("page_splash_loadad");
    }

    public static void splashPostLoadAd() {
        reportEvent("page_splash_post_loadad");
    }

    public static void splashPageFinished() {
        reportEvent("splash_page_finished");
    }

    /**
     * 点击隐私协议
     */
    public static void splashPagePrivacy() {
        reportEvent("splash_page_privacy");
    }

    public static void splashPageShow() {
        reportEvent("page_splash_show");
    }

    public static void reportPageTaskShow(boolean isLogin) {
        Map<String, Object> values = new HashMap<>();
        // The flag is sent as the strings true and false, not as a Boolean object.
        values.put("isLogin", isLogin ? "true" : "false");
        reportEventValues("page_task_show", values);
    }

    /**
     * 统计任务指南点击
     */
    public static void reportTaskGuideDialogClick() {
        reportEvent("task_guide_dialog_click");
    }

    /**
     * 统计任务指南显示
     */
    public static void reportTaskGuideDialogShow() {
        reportEvent("task_guide_dialog_show");
    }

    /**
     * 广告加载
     */
    public static void reportAdLoad(String adSid, String adAid, String adType) {
        // ad_app_version and ad_app_flavor are fixed literals rather than values read at run time.
        // is_new_user is worked out again on every call through isNewUser.
        Map<String, Object> values = new HashMap<>();
        values.put("ad_sid", adSid);
        values.put("ad_aid", adAid);
        values.put("ad_adtype", adType);
        values.put("ad_app_version", String.valueOf(12));
        values.put("ad_app_flavor", "market");
        values.put("is_new_user", isNewUser() ? "true" : "false");
        reportEventValues("ad_load", values);
    }

    /**
     * 广告加载成功
     */
    public static void reportAdLoadSuccess(String adSid, String adAid, String adType) {
        // Sends the same six attributes as reportAdLoad; only the event key ad_load_success
        // differs.
        Map<String, Object> values = new HashMap<>();
        values.put("ad_sid", adSid);
        values.put("ad_aid", adAid);
        values.put("ad_adtype", adType);
        values.put("ad_app_version", String.valueOf(12));
        values.put("ad_app_flavor", "market");
        values.put("is_new_user", isNewUser() ? "true" : "false");
        reportEventValues("ad_load_success", values);
    }

    /**
     * 广告加载失败
     */
    public static void reportAdLoadError(String adSid, String adAid, String adType, int errorCode, String errorMessage) {
        Map<String, Object> values = new HashMap<>();
        values.put("ad_sid", adSid);
        values.put("ad_aid", adAid);
        values.put("ad_adtype", adType);
        values.put("ad_app_version", String.valueOf(12));
        values.put("ad_app_flavor", "market");
        // The numeric code is turned into a string, so -1 is sent as the text -1, in the same way
        // as in reportAdShowError.
        values.put("error_code", String.valueOf(errorCode));
        values.put("error_message", errorMessage);
        values.put("is_new_user", isNewUser() ? "true" : "false");
        reportEventValues("ad_load_error", values);
    }

    /**
     * 广告点击
     */
    public static void reportAdClicked(String adSid, String adAid, String adType) {
        // Carries the same fixed ad fields as the load events but no is_new_user attribute, so
        // this event and reportAdShown do not call isNewUser.
        Map<String, Object> values = new HashMap<>();
        values.put("ad_sid", adSid);
        values.put("ad_aid", adAid);
        values.put("ad_adtype", adType);
        values.put("ad_app_version", String.valueOf(12));
        values.put("ad_app_flavor", "market");
        reportEventValues("ad_clicked", values);
    }

    /**
     * 广告展示
     */
    public static void reportAdShown(String adSid, String adAid, String adType) {
        // Has the same attribute set as reportAdClicked, without is_new_user, under the key
        // ad_shown.
        Map<String, Object> values = new HashMap<>();
        values.put("ad_sid", adSid);
        values.put("ad_aid", adAid);
        values.put("ad_adtype", adType);
        values.put("ad_app_version", String.valueOf(12));
        values.put("ad_app_flavor", "market");
        reportEventValues("ad_shown", values);
    }

    /**
     * 广告展示失败
     */
    public static void reportAdShowError(String adSid, String adAid, String adType, int errorCode, String errorMessage) {
        // Has the same shape as reportAdLoadError, with error_code sent as a string and
        // is_new_user included, but under the key ad_show_error.
        Map<String, Object> values = new HashMap<>();
        values.put("ad_sid", adSid);
        values.put("ad_aid", adAid);
        values.put("ad_adtype", adType);
        values.put("ad_app_version", String.valueOf(12));
        values.put("ad_app_flavor", "market");
        values.put("error_code", String.valueOf(errorCode));
        values.put("error_message", errorMessage);
        values.put("is_new_user", isNewUser() ? "true" : "false");
        reportEventValues("ad_show_error", values);
    }

    /**
     * 广告SDK未初始化
     */
    public static void adSdkNotInit() {
        reportEvent("ad_sdk_not_init");
    }

    /**
     * 记录的时间与当前时间是否为同一天
     */
    private static boolean isNewUser() {
        // Puts the stored first-launch time into a Calendar and returns DateUtil.isSameDay's
        // answer for it against a Calendar for now. Both calendars come from
        // Calendar.getInstance(), so they use the device's default time zone.
        long curTime = TimeUtils.getFirstLaunchTime();
        Calendar curCalendar = Calendar.getInstance();
        curCalendar.setTimeInMillis(curTime);
        return DateUtil.isSameDay(curCalendar, Calendar.getInstance());
    }

    public static void reportNewWithdrawRedPacketClick() {
        reportEvent("new_withdraw_red_packet_click");
    }

    public static void reportWithdrawDialogShow() {
        // Sends new_withdraw_red_packet_show, the show key that pairs with
        // reportNewWithdrawRedPacketClick's click key.
        reportEvent("new_withdraw_red_packet_show");
    }

    /**
     * 资讯条目点击
     */
    public static void reportNewsItemClick() {
        reportEvent("news_item_click");
    }

    /**
     * 资讯条目展示
     */
    public static void reportNewsItemShow() {
        reportEvent("news_item_show");
    }

    /**
     * 资讯子tab切换（点击分类）
     */
    public static void onCpuChannelSelected(String category) {
        // The selected category is sent under category with the key news_top_category_click.
        Map<String, Object> values = new HashMap<>();
        values.put("category", category);
        reportEventValues("news_top_category_click", values);
    }

    /**
     * 资讯tab 展示
     */
    public static void onCpuTabShown() {
        reportEvent("news_page_show");
    }

    /**
     * 横版视频分类
     *
     * @param categoryName 子tab名
     * @param categoryId   分类id
     */
    public static void reportChannelSelect(String categoryName, String categoryId) {
        // Sends two attributes, name and id, both taken from the caller as they are.
        Map<String, Object> values = new HashMap<>();
        values.put("name", categoryName);
        values.put("id", categoryId);
        reportEventValues("video_landscape_category", values);
    }

    /**
     * 播放竖版视频
     */
    public static void reportVideoPlayPortrait(boolean isCms) {
        Map<String, Object> values = new HashMap<>();
        // Maps the flag to a source label: true gives cms and false gives other. The other
        // video-play methods below use the same mapping.
        values.put("source", isCms ? "cms" : "other");
        reportEventValues("video_play_portrait", values);
    }

    /**
     * 视频列表播放横版视频
     */
    public static void reportVideoListLandscapePlay(boolean isCms) {
        Map<String, Object> values = new HashMap<>();
        // This shares the event name video_play_landscape with onLockVideoPlay; only the
        // page value tells them apart.
        values.put("page", "page_video_list");
        values.put("source", isCms ? "cms" : "other");
        reportEventValues("video_play_landscape", values);
    }

    /**
     * 锁屏页播放横版视频
     */
    public static void onLockVideoPlay(boolean isCms) {
        Map<String, Object> values = new HashMap<>();
        // This shares the event name video_play_landscape with reportVideoListLandscapePlay; only the
        // page value tells them apart.
        values.put("page", "page_lock_screen");
        values.put("source", isCms ? "cms" : "other");
        reportEventValues("video_play_landscape", values);
    }

    /**
     * 播放视频详情（横屏）
     */
    public static void trackVideoPlay(boolean isCms) {
        Map<String, Object> values = new HashMap<>();
        // Shares the page attribute style of the landscape events but uses its own key,
        // video_play_landscape_detail, so it is counted apart from video_play_landscape.
        values.put("page", "page_video_detail");
        values.put("source", isCms ? "cms" : "other");
        reportEventValues("video_play_landscape_detail", values);
    }

    public static void trackVideoDetailShow() {
        reportEvent("video_detail_show");
    }

    public static void reportVideoDownload(boolean isCms) {
        Map<String, Object> values = new HashMap<>();
        // video_type is always video_landscape, whatever the caller passes; only source changes
        // with the flag.
        values.put("video_type", "video_landscape");
        values.put("source", isCms ? "cms" : "other");
        reportEventValues("video_download", values);
    }

    public static void reportVideoItemShow() {
        reportEvent("video_item_show");
    }

    /**
     * 通知展示
     */
    public static void notificationShow() {
        reportEvent("notification_show");
    }

    /**
     * 通知点击
     */
    public static void reportNotificationClick() {
        reportEvent("notification_click");
    }

    public static void reportVideoEggDoubleSuccessShow() {
        reportEvent("video_egg_double_success_show");
    }

    public static void reportVideoEggSuccessDoubleClick() {
        reportEvent("video_egg_success_double_click");
    }

    public static void reportVideoEggClick() {
        reportEvent("video_egg_click");
    }

    public static void reportVideoEggShow() {
        reportEvent("video_egg_show");
    }

    public static void reportVideoEggSuccessShow() {
        reportEvent("video_egg_success_show");
    }

    public static void reportPushTaskClick() {
        reportEvent("push_task_click");
    }

    public static void reportPushTaskShow() {
        reportEvent("push_task_show");
    }

    public static void reportTinyVideoShow() {
        reportEvent("tiny_video_show");
    }

    public static void reportTinyVideoDownloadClick() {
        reportEvent("tiny_video_download_click");
    }

    public static void reportTinyVideoCollectClick() {
        reportEvent("tiny_video_collect_click");
    }

    public static void reportTinyVideoLikeClick() {
        reportEvent("tiny_video_like_click");
    }

    public static void reportTimeRewardRedPacketDialogShow(boolean isClickItem) {
        Map<String, Object> values = new HashMap<>();
        // true gives click_item and false gives click_tab under the source attribute.
        values.put("source", isClickItem ? "click_item" : "click_tab");
        reportEventValues("time_reward_red_packet_dialog_show", values);
    }

    public static void reportTimeRewardRedPacketDialogClick() {
        reportEvent("time_reward_red_packet_dialog_click");
    }

    /**
     * 领取成功弹出
     */
    public static void reportTimeRewardSuccessShow() {
        reportEvent("time_reward_success_show");
    }

    public static void reportTaskTabClick(String tabStatus) {
        Map<String, Object> values = new HashMap<>();
        values.put("status", tabStatus);
        reportEventValues("task_tab_click", values);
    }

    /**
     * 定时奖励点击上报
     */
    public static void reportTimeRewardClick(int number) {
        Map<String, Object> values = new HashMap<>();
        // The index goes in as a boxed Integer, so the JSON copy holds the number 2 rather than
        // the string "2".
        values.put("index", number);
        reportEventValues("time_reward_click", values);
    }

    /**
     * 页面展示时候上报
     */
    public static void taskSpinRulesPageShow() {
        reportEvent("task_spin_rules_page_show");
    }

    /**
     * 转盘图标点击上报
     */
    public static void taskSpinStarterBtnClick() {
        reportEvent("task_spin_starter_btn_click");
    }

    public static void taskSpinPageClick() {
        reportEvent("task_spin_page_click");
    }

    /**
     * 红包奖励界面展示上报
     */
    public static void taskSpinResultShow(boolean isMoreThanOne) {
        Map<String, Object> values = new HashMap<>();
        // The flag is sent as a Boolean object, not as a "true"/"false" string as in reportPageTaskShow.
        values.put("is_more_than_1", isMoreThanOne);
        reportEventValues("task_spin_result_show", values);
    }

    /**
     * 转盘领取点击时候上报
     */
    public static void taskSpinReceiveBtnClick() {
        reportEvent("task_spin_receive_btn_click");
    }

    /**
     * 勋章悬停条展示
     */
    public static void reportMedalHangupShow() {
        reportEvent("medal_hangup_show");
    }

    /**
     * 勋章悬停条领取点击上报
     */
    public static void medalHangupReceiveBtnClick() {
        reportEvent("medal_hangup_receive_btn_click");
    }

    /**
     * 勋章悬停条关闭上报
     */
    public static void medalHangupCloseBtnClick() {
        reportEvent("medal_hangup_close_btn_click");
    }

    /**
     * 勋章任务图标点击上报
     *
     * @param medalTask  勋章的任务信息，用于上报conditionValue
     * @param isReceivable 是否为可领取状态
     */
    public static void trackMedalClick(boolean isReceivable, MedalTask medalTask) {
        Map<String, Object> values = new HashMap<>();
        // Chooses medal_title by priority. A receivable medal gets the pending label whatever its
        // type; otherwise isViewOrDurationType decides between the two other labels. medalTask is
        // read after the branch on every path, so it must not be null even when isReceivable is
        // true.
        if (isReceivable) {
            values.put("medal_title", "待领取徽章");
        } else if (medalTask.isViewOrDurationType()) {
            values.put("medal_title", "每日挑战");
        } else {
            values.put("medal_title", "日积月累");
        }
        // type and conditionValue are sent with their own field types and go into the JSON copy
        // with those types.
        values.put("medal_type", medalTask.type);
        values.put("condition_value", medalTask.conditionValue);
        reportEventValues("medal_reward_click", values);
    }

    /**
     * 勋章任务展示上报
     */
    public static void medalRewardShow() {
        reportEvent("medal_reward_show");
    }

    public static void medalPageShow() {
        reportEvent("medal_page_show");
    }

    /**
     * 勋章完成点击上报
     */
    public static void reportTaskMedalBtnClick(boolean isReceivable) {
        // The flag selects one of two event keys instead of being sent as an attribute.
        if (isReceivable) {
            reportEvent("task_medal_btn_click_receivable");
        }   else {
            reportEvent("task_medal_btn_click_unreceivable");
        }
    }

    /**
     * 勋章完成按钮展示上报
     */
    public static void reportTaskMedalBtnShow() {
        reportEvent("task_medal_btn_show");
    }

    public static void reportNewHandTaskSuccessShow(String status) {
        // The status is appended to the key, so x gives new_hand_task_success_show_x, and each
        // status is a separate event.
        reportEvent("new_hand_task_success_show_" + status);
    }

    /*
     * 成功提现弹窗展示
     */
    public static void reportWithdrawSuccessDialogShow() {
        reportEvent("withdraw_success_dialog_show");
    }

    /*
     * 成功提现弹窗点击数
     */
    public static void reportWithdrawSuccessDialogBtnClick() {
        reportEvent("withdraw_success_dialog_btn_click");
    }

    /**
     * 成功提现金额
     */
    public static void reportWithdrawSuccess(long amount) {
        final Map<String, Object> values = new HashMap<>();
        // The amount goes in as a boxed Long, so the JSON copy keeps it numeric.
        values.put("amount", amount);
        reportEventValues("withdraw_success", values);
    }

    /**
     * 提现记录上报
     */
    public static void withdrawRecordShow(String status) {
        final Map<String, Object> map = new HashMap<>();
        map.put("status", status);
        reportEventValues("withdraw_record_show", map);
    }

    /**
     * 提现记录点击上报
     */
    public static void withdrawRecordClick() {
        reportEvent("withdraw_record_click");
    }

    /**
     * 提现页面展示上报
     */
    public static void withdrawPageShow() {
        reportEvent("withdraw_page_show");
    }

    /**
     * 提现失败展示上报
     */
    public static void reportWithdrawFailedInfo(String scene) {
        // The scene string is appended to withdraw_failed_info_, so each scene reports under its
        // own key.
        reportEvent("withdraw_failed_info_" + scene);
    }

    /**
     * 提示的金额点击数
     *
     * @param amount 元为单位
     */
    public static void withdrawAmountClick(String amount) {
        final Map<String, Object> values = new HashMap<>();
        // String.format adds the 元 suffix to the text as given, so 5 is sent as 5元. The text is
        // not parsed, so 0.3 stays 0.3元 and null becomes null元.
        values.put("amount", String.format("%s元", amount));
        reportEventValues("withdraw_amount_click", values);
    }

    public static void reportPageTaskWithdrawalClick() {
        // Sends a fixed key with no attributes through reportEvent; the key names a button,
        // page_task_btn_withdrawal_click.
        reportEvent("page_task_btn_withdrawal_click");
    }

}
