/*
 * Static accessors that keep app configuration, per-unit ad session configs, one-shot progress
 * flags and small counters in the LocalStorage singleton. Each method reads or writes one storage
 * key, or a key built from a fixed prefix plus its argument. Getters supply a default when the key
 * is unset, and each "...Pending" or "should..." getter negates a boolean flag, so it returns true
 * until the matching setter stores true. A few setters also reach outside storage: the
 * task-enabled LiveData, EventBus CloseEvent or TaskEvent posts on a real change, and EventTracker
 * on the first finished task.
 */
package com.ixrenix.huahua.video.net;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ixrenix.huahua.video.EventTracker;
import com.ixrenix.huahua.video.ad.AdUnitIds;
import com.ixrenix.huahua.video.entity.AdSessionInfo;
import com.ixrenix.huahua.video.entity.IpInfo;
import com.ixrenix.huahua.video.event.CloseEvent;
import com.ixrenix.huahua.video.event.TaskEvent;
import com.ixrenix.huahua.video.task.dailytask.VideoTaskManager;
import com.ixrenix.huahua.video.util.DisplayUtils;
import com.ixrenix.huahua.video.util.JsonUtils;
import com.ixrenix.huahua.video.util.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;
import java.util.Set;

/**
 * 本地保存的 app 配置与状态标记（含广告配置）
 */
public class AppSettings {
    /**
     * Stored under the plain key "device_uuid" with no "k_" prefix; getDeviceUuid uses the
     * no-default getString, so what it returns when unset depends on LocalStorage.
     */
    public static void setDeviceUuid(String deviceUuid) {
        LocalStorage.getInstance().putString("device_uuid", deviceUuid);
    }

    public static String getDeviceUuid() {
        return LocalStorage.getInstance().getString("device_uuid");
    }

    public static void setBeautyChannelId(String channelId) {
        LocalStorage.getInstance().putString("key_beacid", channelId);
    }

    public static String getBeautyChannelId() {
        // Returns the stored channel id, or the literal "15025" until setBeautyChannelId has
        // written one.
        return LocalStorage.getInstance().getString("key_beacid", "15025");
    }

    public static void setFeaturedChannelId(String channelId) {
        LocalStorage.getInstance().putString("key_rcnelid", channelId);
    }

    public static String getFeaturedChannelId() {
        // Defaults to "15020", the same default getLsvc uses, though the two read separate keys.
        return LocalStorage.getInstance().getString("key_rcnelid", "15020");
    }

    public static void setNtp(String ntp) {
        LocalStorage.getInstance().putString("k_ntp", ntp);
    }

    public static String getNtp() {
        // The default "8,20" is returned as a raw string; any splitting or parsing is left to the
        // caller.
        return LocalStorage.getInstance().getString("k_ntp", "8,20");
    }

    /**
     * The key is "k_prefix_sth_" plus the prefix, so each prefix has its own flag. setPrefixSth
     * only ever writes true and nothing in this class clears it, so once set the flag stays true.
     */
    public static boolean isPrefixSth(String prefix) {
        return LocalStorage.getInstance().getBoolean("k_prefix_sth_" + prefix);
    }

    public static void setPrefixSth(String prefix) {
        LocalStorage.getInstance().putBoolean("k_prefix_sth_" + prefix, true);
    }

    public static void setScPoRatio(int scPoRatio) {
        LocalStorage.getInstance().putInt("k_sc_po_ratio", scPoRatio);
    }

    public static int getScPoRatio() {
        // Uses the no-default getInt overload, unlike most int getters here that pass an explicit
        // default.
        return LocalStorage.getInstance().getInt("k_sc_po_ratio");
    }

    /**
     * Write-only here: no getter for "k_n_e" exists in this class, and the same holds for setNare.
     */
    public static void setNe(boolean ne) {
        LocalStorage.getInstance().putBoolean("k_n_e", ne);
    }

    public static void setNBCpuId(String cpuId) {
        LocalStorage.getInstance().putString("k_n_b_cpu_id", cpuId);
    }

    public static String getNBCpuId() {
        // Until a value is set, the returned id is the fixed placeholder string given as the
        // default.
        return LocalStorage.getInstance().getString("k_n_b_cpu_id", "YOUR_BAIDU_APP_ID");
    }

    public static void setNare(boolean nare) {
        LocalStorage.getInstance().putBoolean("k_nare", nare);
    }

    public static int getCpvpiNew() {
        // Both this and getCvpiNo default to 1 rather than 0 when unset.
        return LocalStorage.getInstance().getInt("k_cpvpi_new", 1);
    }

    public static void setCpvpiNew(int cpvpiNew) {
        LocalStorage.getInstance().putInt("k_cpvpi_new", cpvpiNew);
    }

    public static int getCvpiNo() {
        return LocalStorage.getInstance().getInt("k_cvpi_no", 1);
    }

    public static void setCvpiNo(int cvpiNo) {
        LocalStorage.getInstance().putInt("k_cvpi_no", cvpiNo);
    }

    public static int getVBubbleIndex() {
        // Defaults to 60 while the matching enabled flag defaults to true, so the bubble counts as
        // on with index 60 until either is written.
        return LocalStorage.getInstance().getInt("k_vbubble_i", 60);
    }

    public static void setVBubbleIndex(int index) {
        LocalStorage.getInstance().putInt("k_vbubble_i", index);
    }

    public static boolean isVBubbleEnabled() {
        return LocalStorage.getInstance().getBoolean("k_vbubble_e", true);
    }

    public static void setVBubbleEnabled(boolean enabled) {
        LocalStorage.getInstance().putBoolean("k_vbubble_e", enabled);
    }

    public static void setVCad(int vCad) {
        LocalStorage.getInstance().putInt("k_v_cad", vCad);
    }

    public static int getVCad() {
        // getVCad, getVdi and getVBi each default to 5 but read separate keys, so setting one
        // leaves the others at their own value.
        return LocalStorage.getInstance().getInt("k_v_cad", 5);
    }

    public static void setVdi(int vdi) {
        LocalStorage.getInstance().putInt("k_vdi", vdi);
    }

    public static int getVdi() {
        return LocalStorage.getInstance().getInt("k_vdi", 5);
    }

    public static void setTvnar(double ratio) {
        // The double is narrowed to float before storing, so precision beyond float is lost; for
        // example, 0.1 is stored as 0.1f and read back as that float. getTvnar defaults to 0.2f.
        LocalStorage.getInstance().putFloat("k_tvnar", (float) ratio);
    }

    public static float getTvnar() {
        return LocalStorage.getInstance().getFloat("k_tvnar", 0.2f);
    }

    public static void setVdle(boolean enabled) {
        LocalStorage.getInstance().putBoolean("k_vdle", enabled);
    }

    public static boolean isVdle() {
        return LocalStorage.getInstance().getBoolean("k_vdle", false);
    }

    public static void setVBi(int interval) {
        LocalStorage.getInstance().putInt("k_v_bi", interval);
    }

    public static int getVBi() {
        return LocalStorage.getInstance().getInt("k_v_bi", 5);
    }

    public static void setVLr(double ratio) {
        // Narrowed to float like setTvnar; getVLr defaults to 0.2f when unset.
        LocalStorage.getInstance().putFloat("k_v_lr", (float) ratio);
    }

    public static float getVLr() {
        return LocalStorage.getInstance().getFloat("k_v_lr", 0.2f);
    }

    public static void setVOAr(double ratio) {
        // Same float narrowing; getVOAr defaults to 0.2f.
        LocalStorage.getInstance().putFloat("k_v_o_ar", (float) ratio);
    }

    public static float getVOAr() {
        return LocalStorage.getInstance().getFloat("k_v_o_ar", 0.2f);
    }

    /**
     * Takes no argument and only ever writes true, so isTdg can go from false to true but never
     * back through this class.
     */
    public static void setTdg() {
        LocalStorage.getInstance().putBoolean("k_tdg", true);
    }

    public static boolean isTdg() {
        return LocalStorage.getInstance().getBoolean("k_tdg", false);
    }

    public static void setPriA(boolean priA) {
        LocalStorage.getInstance().putBoolean("k_pri_a", priA);
    }

    public static boolean isPriA() {
        return LocalStorage.getInstance().getBoolean("k_pri_a", false);
    }

    /**
     * Reads the flag first and writes only when it is still false, so repeated calls cause at most
     * one write and the flag never returns to false.
     */
    public static void setRStartTmOnce() {
        if (!isRStartTm()) {
            LocalStorage.getInstance().putBoolean("k_r_staartm", true);
        }
    }

    public static boolean isRStartTm() {
        return LocalStorage.getInstance().getBoolean("k_r_staartm");
    }

    /**
     * The key "k_ad_config_sid_" + uuid is the same one getAdConfig reads, so a config stored here
     * for a unit id replaces the createActive fallback for that id.
     */
    public static void setAdConfig(String uuid, AdSessionInfo adSessionInfo) {
        LocalStorage.getInstance().putObject("k_ad_config_sid_" + uuid, adSessionInfo);
    }

    public static void setLsvc(String lsvc) {
        LocalStorage.getInstance().putString("k_lsvc", lsvc);
    }

    public static String getLsvc() {
        // Defaults to "15020", matching the featured-channel default.
        return LocalStorage.getInstance().getString("k_lsvc", "15020");
    }

    /**
     * Reads "k_lsvr_config", the key setLsvrConfig writes. The default comma-separated string is
     * returned unparsed.
     */
    public static String getLockRatioConfig() {
        return LocalStorage.getInstance().getString("k_lsvr_config", "0.3,0.4,0,0.3");
    }

    public static void setLsvrConfig(String config) {
        // A null or empty config is ignored, so the stored value, or the default from
        // getLockRatioConfig, stays in effect.
        if (TextUtils.isEmpty(config)) return;
        LocalStorage.getInstance().putString("k_lsvr_config", config);
    }

    /**
     * Persists lst and then pushes (lst != -1) to the task manager's tasks-enabled holder. For
     * example, -1 gives false, while 0 or 3 give true. The storage write comes first, so an
     * observer that reads getLst sees the new value.
     */
    public static void setLstAndNotify(int lst) {
        LocalStorage.getInstance().putInt("k_lst", lst);
        boolean ret = lst != -1;
        VideoTaskManager.getInstance().getTasksEnabledLiveData().setValue(ret);
    }

    public static int getLst() {
        return LocalStorage.getInstance().getInt("k_lst", 0);
    }

    public static void setLrmc(int lrmc) {
        LocalStorage.getInstance().putInt("k_lrmc", lrmc);
    }

    public static int getLrmc() {
        return LocalStorage.getInstance().getInt("k_lrmc", 0);
    }

    public static void setCRInterval(long cr) {
        LocalStorage.getInstance().putLong("k_c_r_i", cr);
    }

    public static long getCRInterval() {
        // Returns -1L when no interval has been stored, which callers can tell apart from any
        // stored non-negative interval.
        return LocalStorage.getInstance().getLong("k_c_r_i", -1L);
    }

    /**
     * Write-only here: no getter for "k_news_i" exists in this class.
     */
    public static void setNewsIndex(int i) {
        LocalStorage.getInstance().putInt("k_news_i", i);
    }

    public static void setCR(boolean cr) {
        LocalStorage.getInstance().putBoolean("k_c_r", cr);
    }

    public static boolean isCR() {
        return LocalStorage.getInstance().getBoolean("k_c_r");
    }

    public static String getUs() {
        // Returns "" when unset; there is no setter for "k_us" in this class.
        return LocalStorage.getInstance().getString("k_us", "");
    }

    public static void setLastSignInTime(long t) {
        LocalStorage.getInstance().putLong("k_last_sign_in_time", t);
    }

    public static long getLastSignInTime() {
        // Defaults to 0L; UserSession.logout writes 0L here, so after logout the value matches the
        // never-signed-in default.
        return LocalStorage.getInstance().getLong("k_last_sign_in_time", 0L);
    }

    public static void removeHdst(String cmsText) {
        // The key is "k_hdst" directly followed by cmsText with no separator, and only removal is
        // offered here.
        LocalStorage.getInstance().remove("k_hdst" + cmsText);
    }

    public static void setLastEnterAppTime(long t) {
        LocalStorage.getInstance().putLong("k_last_enter_app_time", t);
    }

    public static void setAutoWakeUpTime(long t) {
        LocalStorage.getInstance().putLong("k_auto_wake_up_time", t);
    }

    public static void setIpLoc(@NonNull IpInfo s) {
        // IpInfo is stored as a JSON string produced by JsonUtils; there is no matching getter in
        // this class.
        LocalStorage.getInstance().putString("k_ip_loc", JsonUtils.toJson(s));
    }

    public static void setTodayChargerTime(long todayChargerTime) {
        LocalStorage.getInstance().putLong("today_charger_time", todayChargerTime);
    }

    public static long getTodayChargerTime() {
        return LocalStorage.getInstance().getLong("today_charger_time");
    }

    public static void setCacheValue(String key, String value) {
        // Values live under "k_cache_" + key. getCacheValue returns "" for a key never set, so an
        // empty stored value looks the same as a missing one.
        LocalStorage.getInstance().putString("k_cache_" + key, value);
    }

    public static String getCacheValue(String key) {
        return LocalStorage.getInstance().getString("k_cache_" + key, "");
    }

    public static int getAdShowCount() {
        return LocalStorage.getInstance().getInt("k_ad_show_count", 0);
    }

    public static boolean hasUAdLimit() {
        // True only when unit U's request interval value is positive. With no stored config this
        // depends on the createActive default.
        return getAdLimitU() > 0;
    }

    public static int getAdLimitU() {
        // The three getAdLimit methods differ only in the unit id; each goes through getAdConfig
        // and needs no null check because of its fallback.
        return getAdConfig(AdUnitIds.AD_UNIT_U).getAdRequestIntervalValue();
    }

    public static int getAdLimitF() {
        return getAdConfig(AdUnitIds.AD_UNIT_F).getAdRequestIntervalValue();
    }

    public static int getAdLimitD() {
        return getAdConfig(AdUnitIds.AD_UNIT_D).getAdRequestIntervalValue();
    }

    public static AdSessionInfo getAdConfig(String uuid) {
        // Reads the serialized AdSessionInfo stored by setAdConfig under the same prefixed key.
        AdSessionInfo adSessionInfo = LocalStorage.getInstance().getObject("k_ad_config_sid_" + uuid, AdSessionInfo.class);
        // When nothing is stored for this uuid, getObject yields null and a fresh active config is
        // built instead. It is not written back, so each call builds a new one until setAdConfig
        // stores a config.
        if (adSessionInfo == null) {
            adSessionInfo = AdSessionInfo.createActive();
        }
        return adSessionInfo;
    }

    /**
     * True means the ad unit is enabled: the stored ad config for this sid (or the default from
     * getAdConfig) has status "1".
     */
    public static boolean isAdEnabled(String key) {
        return getAdConfig(key).isActive();
    }

    /**
     * Holds the ids recorded through addVideoPlayId; the CMS variant keeps a separate set under
     * its own key.
     */
    public static Set<String> getVideoPlaySet() {

        return LocalStorage.getInstance().getStringSet("k_video_play_set");
    }

    public static Set<String> getCmsVideoPlaySet() {
        return LocalStorage.getInstance().getStringSet("k_cms_video_play_set");
    }

    public static void addVideoPlayId(String vid) {
        // Read-modify-write: the stored set is loaded, the id added, and the whole set written
        // back. Since it is a Set, adding an id already present leaves a single entry.
        Set<String> localSet = getVideoPlaySet();
        localSet.add(vid);
        LocalStorage.getInstance().putStringSet("k_video_play_set", localSet);
    }

    public static void addCmsVideoPlayId(String vid) {
        // Same read-add-write cycle as addVideoPlayId, on the CMS key.
        Set<String> localSet = getCmsVideoPlaySet();
        localSet.add(vid);
        LocalStorage.getInstance().putStringSet("k_cms_video_play_set", localSet);
    }

    public static void clearVideoPlaySet() {
        // Stores an empty set rather than removing the key, so getVideoPlaySet afterwards reads an
        // empty set.
        LocalStorage.getInstance().putStringSet("k_video_play_set", Collections.emptySet());
    }

    public static void clearCmsVideoPlaySet() {
        LocalStorage.getInstance().putStringSet("k_cms_video_play_set", Collections.emptySet());
    }

    public static String getTimeStamp() {
        // Holds the value last written by setTimeStamp, which takes the current stamp from
        // DisplayUtils rather than a caller value.
        return LocalStorage.getInstance().getString("time_stamp");
    }

    public static void setTimeStamp() {
        LocalStorage.getInstance().putString("time_stamp", DisplayUtils.currentTimeStamp());
    }

    public static void setAdShowCount(int count) {
        // "k_ad_show_count" and "k_show_ad_count" are separate keys. getAdShowCount defaults to 0
        // explicitly, while getShowAdCount uses the no-default overload.
        LocalStorage.getInstance().putInt("k_ad_show_count", count);
    }

    public static void setShowAdCount(int count) {
        LocalStorage.getInstance().putInt("k_show_ad_count", count);
    }

    public static int getShowAdCount() {
        return LocalStorage.getInstance().getInt("k_show_ad_count");
    }

    /**
     * The flag is written before the notifier runs, so a nested or repeated call cannot fire
     * finishOneTask a second time. Only the first call ever notifies.
     */
    public static void markFinishOneTask() {
        Logger.log("setFinishOneTask");
        if (!isFFTask()) {
            LocalStorage.getInstance().putBoolean("k_f_f_task", true);
            EventTracker.finishOneTask();
        }
    }

    public static boolean isFFTask() {
        return LocalStorage.getInstance().getBoolean("k_f_f_task");
    }

    /**
     * After this runs, isFWithdrawPending returns false.
     */
    public static void setFWithdraw() {
        LocalStorage.getInstance().putBoolean("k_f_withdraw", true);
    }

    public static boolean isFWithdrawPending() {
        return !LocalStorage.getInstance().getBoolean("k_f_withdraw");
    }

    public static void setWdFtFS() {
        LocalStorage.getInstance().putBoolean("k_wd_ft_f_s", true);
    }

    public static boolean isWdFtFS() {
        return LocalStorage.getInstance().getBoolean("k_wd_ft_f_s");
    }

    public static void setReportScoreCycle(int reportScoreCycle) {
        LocalStorage.getInstance().putInt("k_report_score_cycle", reportScoreCycle);
    }

    public static int getReportScoreCycle() {
        // Uses the no-default getInt, so the value before any set depends on LocalStorage.
        return LocalStorage.getInstance().getInt("k_report_score_cycle");
    }

    public static void setReachFWithdrawC() {
        LocalStorage.getInstance().putBoolean("k_reach_f_withdraw_c", true);
    }

    public static boolean isReachFWithdrawCPending() {
        return !LocalStorage.getInstance().getBoolean("k_reach_f_withdraw_c");
    }

    public static void setRegister(boolean registered) {
        LocalStorage.getInstance().putBoolean("k_register", registered);
    }

    public static boolean isRegistered() {
        // Unlike the one-shot flags, setRegister can store false again.
        return LocalStorage.getInstance().getBoolean("k_register");
    }

    public static void setFs() {
        LocalStorage.getInstance().putBoolean("k_fs", true);
    }

    public static boolean isFsPending() {
        return !LocalStorage.getInstance().getBoolean("k_fs");
    }

    public static void setFCalenderR() {
        LocalStorage.getInstance().putBoolean("k_f_s_calender_r", true);
    }

    public static boolean isFCalenderRPending() {
        return !LocalStorage.getInstance().getBoolean("k_f_s_calender_r");
    }

    public static void setRAppList() {
        LocalStorage.getInstance().putBoolean("k_f_r_app_list", true);
    }

    public static boolean isRAppListPending() {
        return !LocalStorage.getInstance().getBoolean("k_f_r_app_list");
    }


    public static void setFLoginSuccess() {
        LocalStorage.getInstance().putBoolean("k_f_login_success", true);
    }

    public static boolean isLoginSuccessPending() {
        return !LocalStorage.getInstance().getBoolean("k_f_login_success");
    }

    /**
     * Seven independent minute flags (1, 2, 3, 4, 5, 10 and 15) each have their own key. Setting
     * one leaves the others pending.
     */
    public static void setFReport1Min() {
        LocalStorage.getInstance().putBoolean("k_f_report_1_min", true);
    }

    public static boolean isReport1MinPending() {
        return !LocalStorage.getInstance().getBoolean("k_f_report_1_min");
    }

    public static void setFReport2Min() {
        LocalStorage.getInstance().putBoolean("k_f_report_2_min", true);
    }

    public static boolean isReport2MinPending() {
        return !LocalStorage.getInstance().getBoolean("k_f_report_2_min");
    }

    public static void setFReport3Min() {
        LocalStorage.getInstance().putBoolean("k_f_report_3_min", true);
    }

    public static boolean isReport3MinPending() {
        return !LocalStorage.getInstance().getBoolean("k_f_report_3_min");
    }

    public static void setFReport4Min() {
        LocalStorage.getInstance().putBoolean("k_f_report_4_min", true);
    }

    public static boolean isReport4MinPending() {
        return !LocalStorage.getInstance().getBoolean("k_f_report_4_min");
    }

    public static void setFReport5Min() {
        LocalStorage.getInstance().putBoolean("k_f_report_5_min", true);
    }

    public static boolean isReport5MinPending() {
        return !LocalStorage.getInstance().getBoolean("k_f_report_5_min");
    }

    public static void setFReport10Min() {
        LocalStorage.getInstance().putBoolean("k_f_report_10_min", true);
    }

    public static boolean isReport10MinPending() {
        return !LocalStorage.getInstance().getBoolean("k_f_report_10_min");
    }

    public static void setFReport15Min() {
        LocalStorage.getInstance().putBoolean("k_f_report_15_min", true);
    }

    public static boolean isReport15MinPending() {
        return !LocalStorage.getInstance().getBoolean("k_f_report_15_min");
    }

    public static void setFCTaskWithLogin() {
        LocalStorage.getInstance().putBoolean("k_f_c_task_with_login", true);
    }

    /**
     * True until setFCTaskWithLogin stores true.
     */
    public static boolean isFCTaskWithLoginPending() {
        return !LocalStorage.getInstance().getBoolean("k_f_c_task_with_login");
    }

    public static void setFCNewHandTask() {
        LocalStorage.getInstance().putBoolean("k_f_c_new_hand_task", true);
    }

    public static boolean isNewHandTaskPending() {
        return !LocalStorage.getInstance().getBoolean("k_f_c_new_hand_task");
    }

    public static boolean isDebugShowAd() {
        // Defaults to true, and no setter for it exists in this class.
        return LocalStorage.getInstance().getBoolean("k_debug_show_ad", true);
    }

    public static void setTaskPageFS() {
        LocalStorage.getInstance().putBoolean("k_task_page_f_s", true);
    }

    public static boolean isTaskPageFSPending() {
        return !LocalStorage.getInstance().getBoolean("k_task_page_f_s");
    }

    public static void setChannelPageIndex(String cid, int index) {
        // One index per channel, keyed by "k_channel_page_index_" + cid; getChannelPageIndex
        // returns 1 for a channel never stored.
        LocalStorage.getInstance().putInt("k_channel_page_index_" + cid, index);
    }

    public static int getChannelPageIndex(String cid) {
        return LocalStorage.getInstance().getInt("k_channel_page_index_" + cid, 1);
    }


    public static void setHotVideoOnlyForPaidUser(boolean b) {
        // Write-only here: no getter for this key exists in this class.
        LocalStorage.getInstance().putBoolean("hot_video_only_for_paid_user", b);
    }

    public static boolean isShowHomeTab() {
        return LocalStorage.getInstance().getBoolean("k_show_home_tab", true);
    }

    public static void setShowHomeTab(boolean show) {
        // Writes and posts CloseEvent only when the value actually changes. The unset default is
        // true, so setShowHomeTab(true) on a fresh install does nothing, while
        // setShowHomeTab(false) writes the value and posts once.
        if (isShowHomeTab() != show) {
            LocalStorage.getInstance().putBoolean("k_show_home_tab", show);
            EventBus.getDefault().post(new CloseEvent());
        }
    }

    public static boolean isShowTaskTab() {
        return LocalStorage.getInstance().getBoolean("k_show_task_tab", false);
    }

    public static boolean isShowTinyTab() {
        return LocalStorage.getInstance().getBoolean("k_show_tiny_tab", false);
    }

    public static void setShowTaskTab(boolean show) {
        // Same change-only write and CloseEvent as the home tab, but the unset default is false,
        // so the first setShowTaskTab(false) posts nothing.
        if (isShowTaskTab() != show) {
            LocalStorage.getInstance().putBoolean("k_show_task_tab", show);
            EventBus.getDefault().post(new CloseEvent());
        }
    }

    public static void setShowTinyTab(boolean show) {
        // Change-only write with a false default, posting CloseEvent only when the stored value
        // flips.
        if (isShowTinyTab() != show) {
            LocalStorage.getInstance().putBoolean("k_show_tiny_tab", show);
            EventBus.getDefault().post(new CloseEvent());
        }
    }

    public static boolean isDAppTaskCompleted() {
        return LocalStorage.getInstance().getBoolean("k_d_app_task_completed");
    }

    public static void setDAppTaskCompleted() {
        LocalStorage.getInstance().putBoolean("k_d_app_task_completed", true);
    }

    public static void setRunningFiveMin() {
        LocalStorage.getInstance().putBoolean("k_running_five_min", true);
    }

    public static void setRunningThreeMin() {
        LocalStorage.getInstance().putBoolean("k_running_three_min", true);
    }

    public static boolean isRunningFiveMin() {
        return LocalStorage.getInstance().getBoolean("k_running_five_min");
    }

    public static boolean isRunningThreeMin() {
        return LocalStorage.getInstance().getBoolean("k_running_three_min");
    }

    public static void setShowYouthMode(boolean show) {
        LocalStorage.getInstance().putBoolean("k_show_youth_mode", show);
    }

    public static boolean isShowYouthMode() {
        return LocalStorage.getInstance().getBoolean("k_show_youth_mode");
    }

    public static void setYouthMode(int mode) {
        // getYouthMode returns 0 until a mode is stored, whereas isShowYouthMode uses the
        // no-default boolean overload.
        LocalStorage.getInstance().putInt("k_youth_mode", mode);
    }

    public static int getYouthMode() {
        return LocalStorage.getInstance().getInt("k_youth_mode", 0);
    }

    public static void setFEarnEggReward() {
        LocalStorage.getInstance().putBoolean("k_f_earn_egg_reward", true);
    }

    public static boolean isEggRewardPending() {
        return !LocalStorage.getInstance().getBoolean("k_f_earn_egg_reward");
    }

    public static void setFEarnTPReward() {
        LocalStorage.getInstance().putBoolean("k_f_earn_t_p_reward", true);
    }

    public static boolean isTPRewardPending() {
        return !LocalStorage.getInstance().getBoolean("k_f_earn_t_p_reward");
    }

    public static void markWithdrawGuideShown() {
        LocalStorage.getInstance().putBoolean("k_f_i_t_wd", true);
    }

    /**
     * True until markWithdrawGuideShown stores true, after which it stays false.
     */
    public static boolean shouldShowWithdrawGuide() {
        return !LocalStorage.getInstance().getBoolean("k_f_i_t_wd");
    }

    public static void setFGetMedalReward() {
        LocalStorage.getInstance().putBoolean("k_f_get_madel_r", true);
    }

    public static boolean isMedalRewardPending() {
        return !LocalStorage.getInstance().getBoolean("k_f_get_madel_r");
    }

    public static void markMedalClicked() {
        LocalStorage.getInstance().putBoolean("k_medal_anim", true);
    }

    /**
     * Reads the "k_medal_anim" key, the same one markMedalClicked writes.
     */
    public static boolean isMedalClicked() {
        return LocalStorage.getInstance().getBoolean("k_medal_anim");
    }

    public static void setShowAllVc(boolean show) {
        // Follows the same change-only pattern as the tab setters but posts TaskEvent instead of
        // CloseEvent. The default is false, so the first setShowAllVc(true) writes and posts.
        if (isShowAllVc() != show) {
            LocalStorage.getInstance().putBoolean("k_show_all_vc", show);
            EventBus.getDefault().post(new TaskEvent());
        }
    }

    public static boolean isShowAllVc() {
        return LocalStorage.getInstance().getBoolean("k_show_all_vc", false);
    }
}
