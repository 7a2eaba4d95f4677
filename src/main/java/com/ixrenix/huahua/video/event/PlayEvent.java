package com.ixrenix.huahua.video.event;

/**
 * 任务页要求切到视频 Tab 播放。
 */
public class PlayEvent {
}
