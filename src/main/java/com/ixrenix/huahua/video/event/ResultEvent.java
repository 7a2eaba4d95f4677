/*
 * Event payload that carries one boolean in a public, non-final field.
 */
package com.ixrenix.huahua.video.event;

/**
 * 任务页返回，checked 表示完成了任务。
 */
public class ResultEvent {
    public boolean checked;

    public ResultEvent(boolean checked) {
        this.checked = checked;
    }
}
