package com.ixrenix.huahua.video.event;

/**
 * 领取奖励后刷新勋章任务。
 */
public class RewardEvent {
}
