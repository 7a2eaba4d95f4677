/*
 * Formats the strings shown on the lock screen and in video lists (date, weekday, play counts,
 * durations, publish dates, source) and builds list data with ad slots. prepareVideoList and
 * insertDrawAds both go through one loop, insertAds, which reads the interval from
 * AppSettings.getVdi() on every call. The members are static and share no state besides the
 * Random.
 */
package com.ixrenix.huahua.video.util;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ixrenix.huahua.video.entity.Video;
import com.ixrenix.huahua.video.net.AppSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * 列表与锁屏用的文本格式化，以及视频列表的整理（插入广告位）。
 */
public class LockTextUtils {
    private static final Random RANDOM = new Random();
    private static final String[] WEEKS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * 锁屏日期，例如 "3月8日"。
     */
    public static String getDateText() {
        return new SimpleDateFormat("M月d日", Locale.CHINA).format(new Date());
    }

    public static String getWeekText() {
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes
        // WEEKS starting at 星期日.
        return WEEKS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static int randomInt(int bound) {
        // The result lies in 0..bound-1, and Random.nextInt throws IllegalArgumentException when
        // bound is 0 or less.
        return RANDOM.nextInt(bound);
    }

    /**
     * 是否为 CMS（本服务器）视频：有服务端 id 的视频，播放记录按 serverId 上报。
     */
    public static boolean isCmsVideo(Video video) {
        return video != null && !TextUtils.isEmpty(video.serverId);
    }

    /**
     * 万以下原样显示，以上按 "万" 保留一位小数（截断），如 12345 得 "1.2万"，20000 得 "2万"。
     */
    public static String formatCount(int count) {
        if (count < 10000) {
            // Negative counts also land here and show as "0".
            return String.valueOf(Math.max(count, 0));
        }
        // Keeps only the thousands digit, so 12999 gives 12999 % 10000 = 2999, then 2 and "1.2万",
        // while 20500 gives 0 and "2万".
        int thousands = count % 10000 / 1000;
        return (count / 10000) + (thousands > 0 ? "." + thousands : "") + "万";
    }

    /**
     * 秒数格式化为 "mm:ss"，满一小时为 "h:mm:ss"。
     */
    public static String formatDuration(long seconds) {
        seconds = Math.max(seconds, 0);
        if (seconds >= 3600) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 发布时间只显示日期部分，如 "2021-03-08 12:00:00" 得 "2021-03-08"。
     */
    public static String formatTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        return time.length() > 10 ? time.substring(0, 10) : time;
    }

    public static String getSource(Video video) {
        return TextUtils.isEmpty(video.author) ? "" : "来源：" + video.author;
    }

    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * 横版列表：每 AppSettings.getVdi() 个视频后插入一个广告位（Video.createPlain()）。
     */
    public static List<Video> prepareVideoList(List<Video> videos) {
        return insertAds(videos, AppSettings.getVdi());
    }

    /**
     * 竖版列表：第一个视频后插入一个 draw 广告位，之后每 AppSettings.getVdi() 个视频再插一个。
     */
    public static List<Video> insertDrawAds(List<Video> videos) {
        return insertAds(videos, 1);
    }

    private static List<Video> insertAds(List<Video> videos, int first) {
        int interval = AppSettings.getVdi();
        List<Video> result = new ArrayList<>();
        for (int i = 0; i < videos.size(); i++) {
            result.add(videos.get(i));
            int count = i + 1;
            // interval > 0 guards the modulo and turns ads off at 0 or less. With interval 4,
            // first 4 puts ads after videos 4, 8 and 12, while first 1 puts them after videos 1, 5
            // and 9.
            if (interval > 0 && count >= first && (count - first) % interval == 0) {
                result.add(Video.createPlain());
            }
        }
        return result;
    }
}
