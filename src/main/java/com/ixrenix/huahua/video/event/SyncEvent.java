package com.ixrenix.huahua.video.event;

/**
 * 需要检查勋章列表。
 */
public class SyncEvent {
}
