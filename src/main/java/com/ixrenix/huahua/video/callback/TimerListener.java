package com.ixrenix.huahua.video.callback;

/**
 * 充电计时（TickTimer）的回调。
 */
public interface TimerListener {
    void onStart();

    void onStop();

    /**
     * @param totalMs 今日累计充电时长（毫秒）
     */
    void onTick(long totalMs);

    /**
     * @param ticks 累计积分
     */
    void onProgress(long ticks);
}
