/*
 * Event payload that carries one boolean in a public, non-final field.
 */
package com.ixrenix.huahua.video.event;

/**
 * 登录状态变化，enabled 为已登录。
 */
public class ToggleEvent {
    public boolean enabled;

    public ToggleEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
