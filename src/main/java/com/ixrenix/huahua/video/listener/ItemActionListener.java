/*
 * Generic item callback: implementers must handle play, and adapter events do nothing by default.
 */
package com.ixrenix.huahua.video.listener;

/**
 * 列表条目内的操作（如在列表中直接播放）。
 */
public interface ItemActionListener<T> {
    void onVideoPlay(T item, int position);

    default void onAdapterEvent(int event) {
    }
}
