package com.ixrenix.huahua.video.event;

/**
 * 青少年模式切换后刷新视频列表。
 */
public class ExitEvent {
}
