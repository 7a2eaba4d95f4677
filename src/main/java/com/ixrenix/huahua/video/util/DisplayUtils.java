/*
 * Static formatters for amounts, countdowns and dates, plus the screen width taken from
 * DensityUtil.
 */
package com.ixrenix.huahua.video.util;

import android.content.Context;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 显示用的格式化：金额、倒计时、日期与屏幕宽度。
 */
public class DisplayUtils {

    public static int getScreenWidth(Context context) {
        return DensityUtil.getScreenWidth(context);
    }

    /**
     * 金额以分为单位，转成元并去掉多余的 0，例如 30 得 "0.3"，100 得 "1"，1234 得 "12.34"。
     */
    public static String formatAmount(long amount) {
        // valueOf with scale 2 divides by 100 exactly, without floating point.
        return BigDecimal.valueOf(amount, 2).stripTrailingZeros().toPlainString();
    }

    /**
     * 毫秒数格式化为 "HH:mm:ss"。
     */
    public static String formatTime(long millis) {
        // Negative input shows as 00:00:00, and hours do not wrap: 90000000 ms gives "25:00:00",
        // and 3725000 ms gives "01:02:05".
        long seconds = Math.max(millis, 0) / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * 当前时间戳（毫秒）的文本。
     */
    public static String currentTimeStamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * 今天的日期 "yyyy-MM-dd"，用作积分过期记录（ScoreInvalid.invalidTime）的按天查询键。
     */
    public static String getTimeString() {
        // Uses the device's current time zone and default locale.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }
}
