package com.ixrenix.huahua.video.event;

/**
 * 屏幕点亮。
 */
public class ScoreEvent {
}
