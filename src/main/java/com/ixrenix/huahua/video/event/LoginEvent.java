package com.ixrenix.huahua.video.event;

/**
 * 远程配置已保存。
 */
public class LoginEvent {
}
