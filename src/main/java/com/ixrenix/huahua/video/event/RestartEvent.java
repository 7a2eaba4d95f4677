package com.ixrenix.huahua.video.event;

/**
 * 任务页需要刷新。
 */
public class RestartEvent {
}
