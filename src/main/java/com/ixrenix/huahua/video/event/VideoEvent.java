/*
 * Event payload that carries one Video reference in a public, non-final field.
 */
package com.ixrenix.huahua.video.event;

import com.ixrenix.huahua.video.entity.Video;

/**
 * 详情页播放的视频变化，列表页同步该条目。
 */
public class VideoEvent {
    public Video video;

    public VideoEvent(Video video) {
        this.video = video;
    }
}
