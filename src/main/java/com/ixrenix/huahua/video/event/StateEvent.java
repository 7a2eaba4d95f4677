package com.ixrenix.huahua.video.event;

/**
 * 新手引导，state 为 true 表示横版视频任务、false 表示小视频任务。
 */
public class StateEvent {
    public boolean state;

    public StateEvent(boolean state) {
        this.state = state;
    }
}
