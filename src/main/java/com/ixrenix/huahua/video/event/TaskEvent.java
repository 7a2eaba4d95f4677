package com.ixrenix.huahua.video.event;

/**
 * 频道列表开关变化，首页重建频道 Tab。
 */
public class TaskEvent {
}
