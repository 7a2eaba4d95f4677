/*
 * Has one abstract method, so callers can supply a lambda that takes the result.
 */
package com.ixrenix.huahua.video.callback;

/**
 * 单个结果的回调。
 */
public interface Callback<T> {
    void onResult(T result);
}
