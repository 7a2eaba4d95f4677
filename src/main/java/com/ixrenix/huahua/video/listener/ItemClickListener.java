/*
 * Single-method generic callback, so callers can pass a lambda taking the item and its position.
 */
package com.ixrenix.huahua.video.listener;

/**
 * 列表条目的点击。
 */
public interface ItemClickListener<T> {
    void onItemPlay(T item, int position);
}
