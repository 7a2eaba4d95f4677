package com.ixrenix.huahua.video.event;

/**
 * 从提现页返回任务页。
 */
public class ProgressEvent {
}
