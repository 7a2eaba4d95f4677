package com.ixrenix.huahua.video.event;

/**
 * 本地视频库有变化。
 */
public class RefreshEvent {
}
