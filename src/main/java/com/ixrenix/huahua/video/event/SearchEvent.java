package com.ixrenix.huahua.video.event;

/**
 * 微信登录失败。
 */
public class SearchEvent {
}
