/*
 * Event payload that carries one string in a public, non-final field.
 */
package com.ixrenix.huahua.video.event;

/**
 * 广告加载成功，message 为广告位 id。
 */
public class MessageEvent {
    public String message;

    public MessageEvent(String message) {
        this.message = message;
    }
}
