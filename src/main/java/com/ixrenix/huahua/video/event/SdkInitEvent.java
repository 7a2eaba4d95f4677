package com.ixrenix.huahua.video.event;

/**
 * 广告 SDK 初始化完成。
 */
public class SdkInitEvent {
}
