package com.ixrenix.huahua.video.event;

/**
 * 青少年模式切换后刷新小视频页。
 */
public class CoinEvent {
}
