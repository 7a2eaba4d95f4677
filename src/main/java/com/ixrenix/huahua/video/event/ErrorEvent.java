package com.ixrenix.huahua.video.event;

/**
 * 任务页要求切到小视频 Tab。
 */
public class ErrorEvent {
}
