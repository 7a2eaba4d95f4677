/*
 * Event payload that carries one string in a public, non-final field.
 */
package com.ixrenix.huahua.video.event;

/**
 * 微信登录返回的授权 code。
 */
public class TextEvent {
    public String text;

    public TextEvent(String text) {
        this.text = text;
    }
}
