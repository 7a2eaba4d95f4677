/*
 * Represents one medal task and maps its numeric type to an icon and a localized title. Type 2 is
 * the daily play-count medal and type 3 the daily play-time medal. Any other value is treated as
 * the sign-in-days medal.
 */
package com.ixrenix.huahua.video.entity;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.ring.mvshow.video.R;

public class MedalTask {
    @SerializedName("actualActiveDays")
    public int actualActiveDays;
    @SerializedName("state")
    public int state;//0未达成 1待领取 2已领取
    @SerializedName("type")
    public int type;//1注册后签到打卡勋章 2每日点击播放视频的次数标题 3每日点击播放视频的时长标题（秒）
    @SerializedName("conditionValue")
    public int conditionValue;
    @SerializedName("number")
    public long number;

    /**
     * Set by getTitle on first use and returned as is afterwards.
     */
    public String cachedTitle;

    public static final int DRAWABLE_ID_DAYS = R.drawable.ic_medal_days;
    public static final int DRAWABLE_ID_DURATION = R.drawable.ic_medal_daily_duration;
    public static final int DRAWABLE_ID_VIEWS = R.drawable.ic_medal_daily_views;

    //2每日点击播放视频的次数标题
    public static final int TYPE_COUNT = 2;
    //3每日点击播放视频的时长标题（秒）
    public static final int TYPE_DURATION = 3;

    /**
     * Any type other than 2 or 3, including 1 or an unknown value, falls back to the days icon.
     */
    public int getIconResId() {
        if (type == TYPE_COUNT) {
            return DRAWABLE_ID_VIEWS;
        }
        if (type == TYPE_DURATION) {
            return DRAWABLE_ID_DURATION;
        }
        return DRAWABLE_ID_DAYS;
    }


    public boolean isViewCountType() {
        return type == TYPE_COUNT;
    }

    public boolean isDurationType() {
        return type == TYPE_DURATION;
    }

    public boolean isViewOrDurationType() {
        return isViewCountType() || isDurationType();
    }

    public String getTitle(Context context) {
        // The title is built only while cachedTitle is null or empty, so later calls skip the
        // resource lookup.
        if (TextUtils.isEmpty(cachedTitle)) {
            if (type == TYPE_COUNT) {
                cachedTitle = context.getString(R.string.medal_daily_video_count_title);
            } else if (type == TYPE_DURATION) {
                cachedTitle = context.getString(R.string.medal_daily_video_time_title);
            } else {
                // For the days medal, the string is formatted with conditionValue; a
                // conditionValue of 7 fills the format argument with 7.
                cachedTitle = context.getString(R.string.medal_signin_days_title, conditionValue);
            }
        }
        return cachedTitle;
    }

}
