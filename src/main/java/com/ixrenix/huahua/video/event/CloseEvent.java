package com.ixrenix.huahua.video.event;

/**
 * 底部 Tab 开关变化，MainActivity 重建 Tab。
 */
public class CloseEvent {
}
