/*
 * Event payload that carries one boolean in a public, non-final field.
 */
package com.ixrenix.huahua.video.event;

/**
 * 充电状态变化，visible 为正在充电（显示充电悬浮条）。
 */
public class VisibilityEvent {
    public boolean visible;

    public VisibilityEvent(boolean visible) {
        this.visible = visible;
    }
}
