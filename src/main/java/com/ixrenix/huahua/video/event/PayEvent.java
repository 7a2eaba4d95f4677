package com.ixrenix.huahua.video.event;

/**
 * 从提现页回到任务页后滚动到任务列表。
 */
public class PayEvent {
}
