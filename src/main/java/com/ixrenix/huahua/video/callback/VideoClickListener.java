/*
 * Has one abstract method, so a lambda can take the clicked view, item and position.
 */
package com.ixrenix.huahua.video.callback;

import android.view.View;

/**
 * 视频条目上某个按钮的点击。
 */
public interface VideoClickListener<T> {
    void onItemClick(View view, T item, int position);
}
